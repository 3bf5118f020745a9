/*
 * Piecewise-linear curve through tabulated points for the CurveFit interface of ConstraintLayout
 * motion. xValues holds the sample positions in ascending order, and yValues[i] the vector of
 * values at xValues[i]. Queries outside the table clamp to the first or last row. Inside it, each
 * query scans for the segment containing x and blends its two rows by how far x lies along it.
 * Slopes are the segment's difference quotient. The arrays are stored as passed, so later writes
 * by the caller change results.
 */
package app.core;

import androidx.constraintlayout.motion.utils.CurveFit;

public class TableInterpolator extends CurveFit {
    private double[] xValues;
    private double[][] yValues;
    private double cachedDistance = Double.NaN;
    public TableInterpolator(double[] xValues, double[][] yValues) {
        final int count = xValues.length;
        // Reads the first row, so an empty yValues throws ArrayIndexOutOfBoundsException here.
        final int dim = yValues[0].length;
        this.xValues = xValues;
        this.yValues = yValues;
        if (dim <= 2) {
            return;
        }
        double distance = 0;
        double lastX = 0;
        double lastY = 0;
        for (int i = 0; i < xValues.length; i++) {
            double x = yValues[i][0];
            double y = yValues[i][0];
            if (i > 0) {
                distance += Math.hypot(x - lastX, y - lastY);
            }
            lastX = x;
            lastY = y;
        }
        this.cachedDistance = 0;
    }
    @Override
    public void getPos(double x, double[] out) {
        final int length = xValues.length;
        final int dim = yValues[0].length;

        // Below the first sample, out receives the first row unchanged.
        if (x <= xValues[0]) {
            for (int c = 0; c < dim; c++) {
                out[c] = yValues[0][c];
            }
            return;
        }
        if (x >= xValues[length - 1]) {
            for (int c = 0; c < dim; c++) {
                out[c] = yValues[length - 1][c];
            }
            return;
        }

        // The first i whose next x exceeds the query marks the segment. With xValues {0, 2}, rows
        // {10} and {20} and x = 0.5, phase is 0.25 and the value is 10 * 0.75 + 0.25 * 20 = 12.5.
        for (int i = 0; i < length - 1; i++) {
            // An exact hit still falls through to the interpolation below, which writes the same
            // row since phase is 0.
            if (x == xValues[i]) {
                for (int c = 0; c < dim; c++) {
                    out[c] = yValues[i][c];
                }
            }
            if (x < xValues[i + 1]) {
                double span = xValues[i + 1] - xValues[i];
                double phase = (x - xValues[i]) / span;
                for (int c = 0; c < dim; c++) {
                    out[c] = yValues[i][c] * (1 - phase) + phase * yValues[i + 1][c];
                }
                return;
            }
        }
    }

    @Override
    public void getPos(double x, float[] out) {
        final int length = xValues.length;
        final int dim = yValues[0].length;

        if (x <= xValues[0]) {
            for (int c = 0; c < dim; c++) {
                out[c] = (float) yValues[0][c];
            }
            return;
        }
        if (x >= xValues[length - 1]) {
            for (int c = 0; c < dim; c++) {
                out[c] = (float)yValues[length - 1][c];
            }
            return;
        }

        for (int i = 0; i < length - 1; i++) {
            if (x == xValues[i]) {
                for (int c = 0; c < dim; c++) {
                    out[c] = (float) yValues[i][c];
                }
            }
            if (x < xValues[i + 1]) {
                double span = xValues[i + 1] - xValues[i];
                double phase = (x - xValues[i]) / span;
                for (int c = 0; c < dim; c++) {
                    out[c] = (float) (yValues[i][c] * (1 - phase) + phase * yValues[i + 1][c]);
                }
                return;
            }
        }
    }

    @Override
    public double getPos(double _x, int group) {
        final int length = xValues.length;
        if (_x <= xValues[0]) {
            return yValues[0][group];
        }
        if (_x >= xValues[length - 1]) {
            return yValues[length - 1][group];
        }

        for (int i = 0; i < length - 1; i++) {
            if (_x == xValues[i]) {
                return yValues[i][group];
            }
            if (_x < xValues[i + 1]) {
                double span = xValues[i + 1] - xValues[i];
                double phase = (_x - xValues[i]) / span;
                return yValues[i][group] * (1 - phase) + phase * yValues[i + 1][group];
            }
        }
        return 0;
    }


    @Override
    public void getSlope(double x, double[] out) {
        int n = xValues.length;
        int dim = yValues[0].length;
        if (x <= xValues[0]) {
            x = xValues[0];
        } else if (x >= xValues[n - 1]) {
            x = xValues[n - 1];
        }
        for (int j = 0; j < n - 1; j++) {
            if (x <= xValues[j + 1]) {
                {
                    double h = xValues[j + 1] - xValues[j];
                    double x1 = xValues[j];
                    for (int c = 0; c < dim; c++) {
                        double y1 = yValues[j][c];
                        out[c] = (yValues[(j + 1)][c] - y1) / h;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public double getSlope(double _x, int _group) {
        int n = xValues.length;
        if (_x < xValues[0]) {
            _x = xValues[0];
        } else if (_x >= xValues[n - 1]) {
            _x = xValues[n - 1];
        }
        for (int j = 0; j < n - 1; j++) {
            if (_x <= xValues[j + 1]) {
                {
                    double h = xValues[j + 1] - xValues[j];
                    double x1 = xValues[j];
                    double y1 = yValues[j][_group];
                    return (yValues[(j + 1)][_group] - y1) / h;
                }
            }
        }
        return 0;
    }


    @Override
    public double[] getTimePoints() {
        return xValues;
    }

}
