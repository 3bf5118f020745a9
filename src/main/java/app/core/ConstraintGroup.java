/*
 * ConstraintWidget that keeps an ordered, growable array of child widgets to meet the
 * WidgetContainer contract. addChild appends a child, ˊ rebuilds the list from another group
 * through a widget-to-widget map, and reset empties it.
 */
package app.core;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.Arrays;
import java.util.HashMap;

public class ConstraintGroup extends ConstraintWidget implements WidgetContainer {
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    public ConstraintGroup() {
    }

    @Override
    public void addChild(ConstraintWidget widget) {
        if(widget != this && widget != null) {
            // The array doubles when the next slot would pass its end, so a fifth child turns
            // capacity 4 into 8. Self and null are ignored.
            int id = this.childCount + 1;
            if(id > this.children.length) {
                this.children = (ConstraintWidget[]) Arrays.copyOf(this.children, this.children.length * 2);
            }

            this.children[this.childCount] = widget;
            ++this.childCount;
        }
    }

    @Override
    public void ˊ(ConstraintWidget source, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.ˊ(source, map);
        ConstraintGroup c = (ConstraintGroup)source;
        // The list is rebuilt from scratch. Source children that are missing from the map come
        // back as null and addChild skips them.
        this.childCount = 0;

        for(int i = 0; i < c.childCount; ++i) {
            this.addChild((ConstraintWidget)map.get(c.children[i]));
        }

    }

    @Override
    public void reset() {
        super.reset();
        this.childCount = 0;
        // Nulls every slot so removed children are no longer referenced; the capacity stays the
        // same.
        Arrays.fill(this.children, (Object)null);
    }

    @Override
    public void onEvent(WidgetContainerSolver solver) {
    }
}
