/*
 * A goal row for a linear solver that keeps an array of SolverVariable entries, each carrying a
 * nine-slot coefficient array ʽ. GoalValues is bound to one variable at a time through setVariable
 * and does the per-variable arithmetic and comparisons. findPivotVariable uses these to choose a
 * pivot, and mergeRow uses them to fold another row's coefficients into this one. insertSorted
 * sets a variable's ˊ flag and removeVariable clears it; addToValues branches on that flag.
 */
package app.core;

import androidx.constraintlayout.solver.SolverVariable;

import java.util.Arrays;
import java.util.Comparator;

public class GoalRow extends LinearRow {
    /**
     * Starting capacity of both arrays; insertSorted grows variables when it fills.
     */
    private int maxVariables = 128;
    private SolverVariable[] variables;
    private SolverVariable[] sortedVariables;
    private int variableCount;
    GoalValues tempValues;
    SolverCache system;

    public GoalRow(SolverCache cache) {
        super(cache);
        variables = new SolverVariable[maxVariables];
        sortedVariables = new SolverVariable[maxVariables];
        variableCount = 0;
        tempValues = new GoalValues(this);
        system = cache;
    }

    /**
     * Resets only the count and the constant; the old entries stay in the arrays but are ignored
     * past variableCount.
     */
    @Override
    public void clearRow() {
        this.variableCount = 0;
        this.constant = 0f;
    }

    @Override
    public SolverVariable findPivotVariable(LinearSystem system, boolean[] skipList) {
        int pivotEntry = -1;
        for (int i = 0; i < variableCount; i++) {
            SolverVariable variable = this.variables[i];

            // skipList is indexed by each variable's ˋ value, so it must be at least that long.
            if (skipList[variable.ˋ]) {
                continue;
            }
            tempValues.setVariable(variable);
            if (pivotEntry == -1) {
                if (!tempValues.isNegative()) {
                    continue;
                }
            } else {
                if (!tempValues.isLessThan(variables[pivotEntry])) {
                    continue;
                }
            }
            pivotEntry = i;
        }
        if (pivotEntry == -1) {
            return null;
        }
        return this.variables[pivotEntry];
    }

    @Override
    public void setVariableWeight(SolverVariable variable) {
        tempValues.setVariable(variable);
        tempValues.clear();
        variable.ʽ[variable.ˏ] = 1f;
        insertSorted(variable);
    }

    private final void insertSorted(SolverVariable variable) {
        // Capacity doubles when the next insert would overflow, for example from 128 to 256.
        if (variableCount + 1 > variables.length) {
            variables = Arrays.copyOf(this.variables, this.variables.length * 2);
            sortedVariables = Arrays.copyOf(this.variables, this.variables.length * 2);
        }

        // Insert the variable in our sorted array
        variables[variableCount] = variable;
        variableCount++;
        if (variableCount > 1 && variables[variableCount - 1].ˋ > variable.ˋ) {
            for (int i = 0; i < variableCount; i++) {
                sortedVariables[i] = variables[i];
            }
            Arrays.sort(sortedVariables, 0, variableCount, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return ((SolverVariable) o1).ˋ - ((SolverVariable) o2).ˋ;
                }
            });
            for (int i = 0; i < variableCount; i++) {
                variables[i] = sortedVariables[i];
            }

        }
        variable.ˊ = true;
        variable.ˊ(this);
    }

    /**
     * Shifts later entries left to keep their order, and clears the flag that insertSorted set; a
     * variable that is not present is ignored.
     */
    private final void removeVariable(SolverVariable variable) {
        for (int i = 0; i < variableCount; i++) {
            if (variables[i] == variable) {
                for (int j = i; j < variableCount - 1; j++) {
                    variables[j] = variables[j + 1];
                }
                variableCount--;
                variable.ˊ = false;
                return;
            }
        }
    }

    @Override
    public void mergeRow(LinearRow row, boolean removeFromDefinition) {
        SolverVariable variable = row.keyVariable;
        if (variable == null) {
            return;
        }
        LinearRow.RowStorage rowVariables = row.storage;
        final int rowLength = rowVariables.size();
        for (int i = 0; i < rowLength; i++) {
            SolverVariable solverVariable = rowVariables.getVariable(i);
            float value = rowVariables.getCoefficient(i);
            tempValues.setVariable(solverVariable);
            // A true result means the variable was not yet in the row and its slots were just
            // filled, so it must be inserted.
            if (tempValues.addToValues(variable, value)) {
                insertSorted(solverVariable);
            }
            constant += row.constant * value;
        }
        removeVariable(variable);
    }

    @Override
    public String toString() {
        String result = " goal -> (" + this.constant + ") : ";
        for (int i = 0; i < this.variableCount; i++) {
            SolverVariable variable = this.variables[i];
            tempValues.setVariable(variable);
            result += tempValues + " ";
        }
        return result;
    }

/**
 * Works on whichever variable setVariable last bound, so calls must bind a variable first.
 */
class GoalValues implements Comparable {
    SolverVariable variable;
    GoalRow row;

    public GoalValues(GoalRow row) {
        this.row = row;
    }

    public void setVariable(SolverVariable variable) {
        this.variable = variable;
    }

    /**
     * If the bound variable is already in the row, this adds amount times the other variable's
     * slots. Slots below 0.0001 in magnitude are zeroed, and the variable is removed if all nine
     * become zero. Otherwise it overwrites the slots with the scaled values and returns true so
     * the caller inserts it.
     */
    public boolean addToValues(SolverVariable variable, float amount) {
        if (this.variable.ˊ) {
            boolean empty = true;
            for (int i = 0; i < 9; i++) {
                this.variable.ʽ[i] += variable.ʽ[i] * amount;
                if (Math.abs(this.variable.ʽ[i]) < 0.0001f) {
                    this.variable.ʽ[i] = 0;
                } else {
                    empty = false;
                }
            }
            if (empty) {
                removeVariable(this.variable);
            }
            return false;
        } else {
            for (int i = 0; i < 9; i++) {
                float v = variable.ʽ[i];
                if (v != 0) {
                    float value = v * amount;
                    if (Math.abs(value) < 0.0001f) {
                        value = 0;
                    }
                    this.variable.ʽ[i] = value;
                } else {
                    this.variable.ʽ[i] = 0;
                }
            }
            return true;
        }
    }

    /**
     * Slot 8 is the most significant, and the first non-zero slot from the top decides the sign.
     * For example, with slot 8 at 0 and slot 7 at -1, the result is true whatever the lower slots
     * hold. All zeros count as non-negative.
     */
    public final boolean isNegative() {
        for (int i = 8; i >= 0; i--) {
            float value = variable.ʽ[i];
            if (value > 0) {
                return false;
            } else if (value < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same top-down order: the first slot that differs decides, and equal arrays give
     * false.
     */
    public final boolean isLessThan(SolverVariable solverVariable) {
        for (int i = 8; i >= 0; i--) {
            float value = solverVariable.ʽ[i];
            float a = variable.ʽ[i];
            if (a == value) {
                continue;
            }
            if (a < value) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int compareTo(Object o) {
        SolverVariable variable = (SolverVariable) o;
        return this.variable.ˋ - variable.ˋ;
    }

    public void clear() {
        Arrays.fill(this.variable.ʽ, 0);
    }

    @Override
    public String toString() {
        String result = "[ ";
        if (variable != null) {
            for (int i = 0; i < 9; i++) {
                result += variable.ʽ[i] + " ";
            }
        }
        result += "] " + variable;
        return result;
    }
}
}
