package app.core;

import androidx.constraintlayout.solver.Cache;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

/**
 * A widget that keeps its own list of child widgets.
 */
public class ConstraintContainer extends ConstraintWidget {

    public ArrayList<ConstraintWidget> children = new ArrayList<ConstraintWidget>();

    @Override
    public void reset() {
        children.clear();
        super.reset();
    }

    public void addChild(ConstraintWidget widget) {
        // Re-adding an existing child briefly leaves two entries. remove drops the first one and
        // setParent(this) runs last, so one entry remains with this value set.
        children.add(widget);
        // A non-null getParent() must be a ConstraintContainer, or the cast throws.
        if (widget.getParent() != null) {
            ((ConstraintContainer) widget.getParent()).removeChild(widget);
        }
        widget.setParent(this);
    }

    public void removeChild(ConstraintWidget widget) {
        children.remove(widget);
        widget.setParent(null);
    }

    public ArrayList<ConstraintWidget> getChildren() {
        return children;
    }

    public void updateChildren() {
        if (children == null) {
            return;
        }

        // The size is read once, so children added during the loop are not visited. Only nested
        // containers recurse.
        final int childrenCount = children.size();
        for (int i = 0; i < childrenCount; i++) {
            ConstraintWidget child = children.get(i);
            if (child instanceof ConstraintContainer) {
                ((ConstraintContainer) child).updateChildren();
            }
        }
    }

    @Override
    public void resetSolverVariables(Cache cache) {
        // Children receive the same cache after this widget does.
        super.resetSolverVariables(cache);
        final int sz = children.size();
        for (int i = 0; i < sz; i++) {
            ConstraintWidget widget = children.get(i);
            widget.resetSolverVariables(cache);
        }
    }

    public void clearChildren() {
        children.clear();
    }

}
