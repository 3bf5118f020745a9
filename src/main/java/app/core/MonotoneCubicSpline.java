/*
 * Monotone-style cubic Hermite interpolation over multi-dimensional samples, exposed as a
 * ConstraintLayout motion CurveFit. The constructor derives a tangent per knot and dimension from
 * the secants, zeroes the tangents on flat segments and scales down tangents that are large
 * relative to the secant. It then keeps the input arrays. The getPos overloads return the end
 * samples outside the knot range and otherwise evaluate hermite on the containing interval. The
 * getSlope overloads clamp x into the range and divide hermiteDerivative by the interval width.
 */
package app.core;

import androidx.constraintlayout.motion.utils.CurveFit;

public class MonotoneCubicSpline extends CurveFit {
    /**
     * xValues are the knots, yValues[i] is the sample vector at knot i, and slopes[i][j] is the
     * dy/dx tangent of dimension j at knot i.
     */
    private double[] xValues;
    private double[][] yValues;
    private double[][] slopes;

    public MonotoneCubicSpline(double[] xValues, double[][] yValues) {
        int i, n = xValues.length;
        // The dimension count comes from the first row; every row must be at least this long or
        // the loops below throw.
        int increments = yValues[0].length;

        // difScratch[i][j] is the secant slope of interval i, so it has n-1 rows; a zero-width
        // interval would divide by zero here.
        double[][] difScratch = new double[n - 1][increments];
        double[][] slopes = new double[n][increments];
        double h;

        for (int j = 0; j < increments; ++j) {

            for (i = 0; i < n - 1; ++i) {
                h = xValues[i + 1] - xValues[i];
                difScratch[i][j] = (yValues[i + 1][j] - yValues[i][j]) / h;
                // End knots take their single adjacent secant and interior knots average the two
                // neighbouring secants; e.g. x = 0,1,2 and y = 0,1,3 give secants 1 and 2 and
                // tangents 1, 1.5 and 2.
                if (i == 0) {
                    slopes[i][j] = difScratch[i][j];
                } else {
                    slopes[i][j] = (difScratch[i - 1][j] + difScratch[i][j]) * 0.5;
                }
            }
            // Requires n >= 2, because with a single knot difScratch[n-2] is out of bounds.
            slopes[n - 1][j] = difScratch[n - 2][j];
        }

        // Scale down tangents that are too steep relative to the secant
        for (i = 0; i < n - 1; i++) {
            for (int j = 0; j < increments; ++j) {
                // A flat segment zeroes both of its end tangents so the curve stays flat between
                // equal samples. The zeroed right tangent is what interval i+1 reads as its left
                // one, so the order of i matters.
                if (difScratch[i][j] == 0.0) {
                    slopes[i][j] = 0.0;
                    slopes[i + 1][j] = 0.0;
                } else {
                    // alpha and beta express the end tangents as multiples of the secant. When
                    // their hypot exceeds 9, both are multiplied by 3/mag, which makes their hypot
                    // exactly 3; e.g. alpha = beta = 9 gives mag ≈ 12.73 and tau ≈ 0.236, and both
                    // become ≈ 2.12 times the secant.
                    double alpha = slopes[i][j] / difScratch[i][j];
                    double beta = slopes[i + 1][j] / difScratch[i][j];
                    double mag = Math.hypot(alpha, beta);
                    if (mag > 9.0) {
                        double tau = 3.0 / mag;
                        slopes[i][j] = alpha * tau * difScratch[i][j];
                        slopes[i + 1][j] = tau * beta * difScratch[i][j];
                    }
                }
            }
        }
        // The arrays are stored by reference, so later writes to them change the curve.
        this.xValues = xValues;
        this.yValues = yValues;
        this.slopes = slopes;
    }


    @Override
    public void getPos(double x, double[] s) {
        int i, idx;
        int n = xValues.length;
        int increments = yValues[0].length;
        // Outside the knot range the output is the end sample itself, with no extrapolation.
        if (x <= xValues[0]) {
            for (idx = 0; idx < increments; ++idx) {
                s[idx] = yValues[0][idx];
            }
            return;
        }
        if (x >= xValues[n - 1]) {
            for (idx = 0; idx < increments; ++idx) {
                s[idx] = yValues[n - 1][idx];
            }
            return;
        }

        // Linear scan for the first interval whose right knot exceeds x; t is x's fraction of that
        // interval, in [0, 1).
        i = 0;
        while (i < n - 1) {
            // At an exact knot the sample is copied, then the interval test below still runs, and
            // hermite at t = 0 writes the same y0 again.
            if (x == xValues[i]) {
                for (idx = 0; idx < increments; ++idx) {
                    s[idx] = yValues[i][idx];
                }
            }
            if (x < xValues[i + 1]) {
                double h = xValues[i + 1] - xValues[i];
                double t = (x - xValues[i]) / h;
                for (idx = 0; idx < increments; ++idx) {
                    s[idx] = hermite(h, t, yValues[i][idx], yValues[i + 1][idx],
                            slopes[i][idx], slopes[i + 1][idx]);
                }
                return;
            }
            i++;
        }
    }

    @Override
    public void getPos(double x, float[] s) {
        int i, idx;
        int n = xValues.length;
        int increments = yValues[0].length;
        if (x <= xValues[0]) {
            for (idx = 0; idx < increments; ++idx) {
                s[idx] = (float) yValues[0][idx];
            }
            return;
        }

        if (x >= xValues[n - 1]) {
            for (idx = 0; idx < increments; ++idx) {
                s[idx] = (float) yValues[n - 1][idx];
            }
            return;
        }

        i = 0;
        while (i < n - 1) {
            if (x == xValues[i]) {
                for (idx = 0; idx < increments; ++idx) {
                    s[idx] = (float) yValues[i][idx];
                }
            }
            if (x < xValues[i + 1]) {
                double h = xValues[i + 1] - xValues[i];
                double t = (x - xValues[i]) / h;
                for (idx = 0; idx < increments; ++idx) {
                    s[idx] = (float) hermite(h, t, yValues[i][idx], yValues[i + 1][idx],
                            slopes[i][idx], slopes[i + 1][idx]);
                }
                break;
            }
            i++;
        }
    }


    @Override
    public double getPos(double x, int idx) {
        int i;
        int n = xValues.length;
        if (x <= xValues[0]) {
            return yValues[0][idx];
        }
        if (x >= xValues[n - 1]) {
            return yValues[n - 1][idx];
        }
        i = 0;
        while (i < n - 1) {
            if (x == xValues[i]) {
                return yValues[i][idx];
            }
            if (x < xValues[i + 1]) {
                double h = (xValues[i + 1] - xValues[i]);
                double t = (x - xValues[i]) / h;
                return hermite(h, t, yValues[i][idx],
                        yValues[i + 1][idx], slopes[i][idx],
                        slopes[i + 1][idx]);
            }
            i++;
        }
        return 0;
    }

    @Override
    public void getSlope(double x, double[] s) {
        int n = xValues.length;
        int increments = yValues[0].length;

        if (x <= xValues[0]) {
            x = xValues[0];
        } else if (x >= xValues[n - 1]) {
            x = xValues[n - 1];

        }
        for (int i = 0; i < n - 1; i++) {

            if (x <= xValues[i + 1]) {

                double h = xValues[i + 1] - xValues[i];
                double t = (x - xValues[i]) / h;
                for (int idx = 0; idx < increments; ++idx) {
                    s[idx] = hermiteDerivative(h, t, yValues[i][idx], yValues[i + 1][idx],
                            slopes[i][idx], slopes[i + 1][idx]) / h;
                }
                break;

            }
        }
    }

    @Override
    public double getSlope(double x, int idx) {
        int i;
        int n = xValues.length;

        if (x < xValues[0]) {
            x = xValues[0];
        } else if (x >= xValues[n - 1]) {
            x = xValues[n - 1];
        }
        i = 0;
        while (i < n - 1) {
            if (x <= xValues[i + 1]) {
                double h = xValues[i + 1] - xValues[i];
                double t = (x - xValues[i]) / h;
                return hermiteDerivative(h, t, yValues[i][idx], yValues[i + 1][idx],
                        slopes[i][idx], slopes[i + 1][idx]) / h;
            }
            i++;
        }
        return 0;
    }

    @Override
    public double[] getTimePoints() {
        // Returns the stored knot array itself, not a copy.
        return xValues;
    }

    /**
     * Expanded cubic Hermite form: y0 is weighted by 2t³ − 3t² + 1, y1 by 3t² − 2t³, h·leftSlope
     * by t³ − 2t² + t and h·rightSlope by t³ − t². The tangents are multiplied by h because they
     * are per unit of x while t runs from 0 to 1; t = 0 yields y0 and t = 1 yields y1.
     */
    private static double hermite(double h, double t, double y0, double y1,
                                  double leftSlope, double rightSlope) {
        double t2 = t * t;
        double t3 = t2 * t;
        return -2 * t3 * y1 + 3 * t2 * y1 + t3 * 2 * y0 - 3 * t2 * y0 + y0
                + h * rightSlope * t3 + t3 * (h * leftSlope) - h * rightSlope * t2
                - h * 2 * leftSlope * t2 + h * leftSlope * t;
    }

    /**
     * Derivative of hermite with respect to t, not x, so callers divide by h. At t = 0 it equals
     * h·leftSlope and at t = 1 it equals h·rightSlope, so the slope at each knot is its stored
     * tangent.
     */
    private static double hermiteDerivative(double h, double t, double y0, double y1,
                                            double leftSlope, double rightSlope) {
        double t2 = t * t;
        return -6 * t2 * y1 + 6 * t * y1 + 6 * t2 * y0 - 6 * t * y0
                + 3 * h * rightSlope * t2
                + 3 * h * leftSlope * t2
                - 2 * h * rightSlope * t
                - 4 * h * leftSlope * t + h * leftSlope;
    }
}
