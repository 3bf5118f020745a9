/*
 * Positions a widget along one axis as a fraction of a parent edge. apply links this run's start
 * node to the parent's start or end node and makes the widget's own start and end depend on it; it
 * uses the horizontal runs when the orientation is 1 and the vertical runs otherwise. update then
 * resolves start to that parent node's value times the ratio, and applyToWidget writes the result
 * to X or Y. apply must run before update, because update reads start.targets.get(0).
 */
package app.core;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.solver.widgets.analyzer.WidgetRun;

class ConstraintWidgetRun extends WidgetRun {
    public ConstraintWidgetRun(ConstraintWidget widget) {
        super(widget);
        // Both of the widget's own runs are cleared at construction, before apply links them to
        // this run's start.
        widget.horizontalRun.clear();
        widget.verticalRun.clear();
        this.orientation = ((ConstraintWidgetExt)widget).getOrientation();
    }
    @Override
    public void clear() {
        // Only start is cleared, since it is the only node this run links in apply.
        start.clear();
    }
    @Override
    public void reset() {
        start.resolved = false;
        end.resolved = false;
    }
    /**
     * Makes the given node depend on start: start lists it as a dependent and the node lists start
     * as a target. Resolving start can then update it.
     */
    private void addDependency(DependencyNode node) {
        start.dependencies.add(node);
        node.targets.add(start);
    }
    @Override
    public void update(Linkable dependency) {
        // Waits until start is ready to solve. After start is resolved, later updates do nothing,
        // so its value is set only once.
        if (!start.readyToSolve) {
            return;
        }
        if (start.resolved) {
            return;
        }
        // The first target is the parent node linked in apply. Its value times the ratio, rounded
        // half up, becomes the position; for example, 333 * 0.5 = 166.5, plus 0.5 gives 167. The
        // margin set in apply is not added here.
        DependencyNode node = start.targets.get(0);
        ConstraintWidgetExt mWidget = (ConstraintWidgetExt)widget;
        int v = (int)(0.5f + node.value * mWidget.getRatio());
        start.resolve(v);
    }
    @Override
    public void apply() {
        ConstraintWidgetExt mWidget = (ConstraintWidgetExt)widget;
        int startSide = mWidget.getStartSide();
        int endSide = mWidget.getEndSide();
        float ratio = mWidget.getRatio();
        if (mWidget.getOrientation() == 1) {
            // -1 means the side is unset. When both sides are set, the start side wins, and its
            // value becomes a positive margin from the parent's start.
            if (startSide != -1) {
                start.targets.add(widget.mParent.horizontalRun.start);
                widget.mParent.horizontalRun.start.dependencies.add(start);
                start.margin = startSide;
            } else if (endSide != -1) {
                start.targets.add(widget.mParent.horizontalRun.end);
                widget.mParent.horizontalRun.end.dependencies.add(start);
                start.margin = -endSide;
            } else {
                start.delegateToWidgetRun = true;
                start.targets.add(widget.mParent.horizontalRun.end);
                widget.mParent.horizontalRun.end.dependencies.add(start);
            }
            // The widget's own start and end on this axis now depend on this run's start.
            addDependency(widget.horizontalRun.start);
            addDependency(widget.horizontalRun.end);
        } else {
            if (startSide != -1) {
                start.targets.add(widget.mParent.verticalRun.start);
                widget.mParent.verticalRun.start.dependencies.add(start);
                start.margin = startSide;
            } else if (endSide != -1) {
                start.targets.add(widget.mParent.verticalRun.end);
                widget.mParent.verticalRun.end.dependencies.add(start);
                start.margin = -endSide;
            } else {
                start.delegateToWidgetRun = true;
                start.targets.add(widget.mParent.verticalRun.end);
                widget.mParent.verticalRun.end.dependencies.add(start);
            }
            addDependency(widget.verticalRun.start);
            addDependency(widget.verticalRun.end);
        }
    }
    @Override
    public void applyToWidget() {
        // Orientation 1 writes the resolved value to X and any other orientation writes it to Y,
        // matching the runs chosen in apply.
        if (((ConstraintWidgetExt)widget).getOrientation() == 1) {
            widget.setX(start.value);
        } else {
            widget.setY(start.value);
        }
    }
    @Override
    public boolean supportsWrapComputation() {
        return false;
    }
}
