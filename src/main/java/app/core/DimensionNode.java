/*
 * A dependency node whose dimension type follows the run that owns it. It resolves once and then
 * notifies its dependents.
 */
package app.core;

import androidx.constraintlayout.solver.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.solver.widgets.analyzer.WidgetRun;

public class DimensionNode extends DependencyNode {
    public int order;

    public DimensionNode(WidgetRun widgetRun) {
        super(widgetRun);
        // Any run that is not a HorizontalRun gets the vertical type.
        if (widgetRun instanceof HorizontalRun) {
            type = Type.HORIZONTAL_DIMENSION;
        } else {
            type = Type.VERTICAL_DIMENSION;
        }
    }

    @Override
    public void resolve(int value) {
        // Later resolves are ignored, so the first value is kept.
        if (resolved) {
            return;
        }
        this.resolved = true;
        this.value = value;
        for (Linkable linkable : dependencies) {
            linkable.update(linkable);
        }
    }
}
