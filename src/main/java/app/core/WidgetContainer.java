/*
 * Contract that ConstraintGroup fulfils: clear the children, append one, and receive a solver
 * event.
 */
package app.core;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

public interface WidgetContainer {

    public void reset();

    public void addChild(ConstraintWidget widget);

    public void onEvent(WidgetContainerSolver solver);
}
