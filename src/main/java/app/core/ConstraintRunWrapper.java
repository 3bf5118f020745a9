/*
 * Passes the given WidgetRun unchanged to the DimensionNode constructor.
 */
package app.core;

import androidx.constraintlayout.solver.widgets.analyzer.WidgetRun;

class ConstraintRunWrapper extends  DimensionNode{
    public ConstraintRunWrapper(WidgetRun widgetRun) {
        super(widgetRun);
    }
}
