/*
 * Stores padding and a measured size for a ConstraintGroup subclass, and measures its child
 * widgets through a callback taken from a WidgetContainerSolver. The padding setters write
 * overlapping fields, and resolvePadding maps start and end onto left and right by layout
 * direction. measureChildren and measureWidget both fill the single shared measureRequest, pass it
 * to the callback, and hand the measured fields back to the widget. onEvent invalidates every
 * non-null child.
 */
package app.core;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

public class ConstraintMeasurer extends ConstraintGroup {

    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int startPadding = 0;
    private int endPadding = 0;
    private int paddingStart = 0;
    private int paddingEnd = 0;
    private int resolvedPaddingLeft = 0;
    private int resolvedPaddingRight = 0;
    /**
     * Only setDirty and isDirty touch this flag.
     */
    private boolean dirty = false;
    private int measuredWidth = 0;
    private int measuredHeight = 0;

    /**
     * One request is shared by measureChildren and measureWidget, so each measure call overwrites
     * the previous call's fields.
     */
    protected WidgetMeasureSpec.MeasureRequest measureRequest = new WidgetMeasureSpec.MeasureRequest();
    /**
     * Cached by measureWidget after its first lookup. measureChildren looks the callback up again
     * each time and ignores this field.
     */
    WidgetMeasureSpec.WidgetMeasurer measurer = null;

    public void onLayout(int left, int top, int right, int bottom) {

    }

    /**
     * Sets every raw padding field to the same value, but the resolved left and right keep their
     * earlier values until resolvePadding or a start or end setter runs.
     */
    public void setPadding(int left) {
        startPadding = left;
        paddingLeft = startPadding;
        endPadding = left;
        paddingTop = startPadding;
        paddingStart = left;
        paddingEnd = left;
    }

    /**
     * Leaves paddingEnd unchanged. For example, with paddingEnd 0, setHorizontalPadding(8) gives
     * resolved 8/8, and a later resolvePadding(false) turns that into left 8, right 0.
     */
    public void setHorizontalPadding(int left) {
        paddingStart = left;
        resolvedPaddingLeft = left;
        resolvedPaddingRight = left;
    }

    public void setPaddingEnd(int padding) {
        paddingEnd = padding;
    }

    /**
     * Writes the resolved left directly, regardless of direction. resolvePadding reads
     * paddingStart and paddingEnd, not this field.
     */
    public void setStartPadding(int startPadding) {
        this.startPadding = startPadding;
        resolvedPaddingLeft = startPadding;
    }

    /**
     * Keeps the current resolved values when both start and end are zero or below. Otherwise, for
     * start 4 and end 10, RTL gives left 10, right 4, and LTR gives left 4, right 10.
     */
    public void resolvePadding(boolean isRtl) {
        if (!(paddingStart <= 0 && paddingEnd <= 0)) {
            if (isRtl) {
                resolvedPaddingLeft = paddingEnd;
                resolvedPaddingRight = paddingStart;
            } else {
                resolvedPaddingLeft = paddingStart;
                resolvedPaddingRight = paddingEnd;
            }
        }
    }

    public void setPaddingLeft(int left) {
        paddingLeft = left;
    }

    /**
     * Writes the resolved right directly. resolvePadding never reads endPadding.
     */
    public void setEndPadding(int endPadding) {
        this.endPadding = endPadding;
        resolvedPaddingRight = endPadding;
    }

    public void setPaddingTop(int top) {
        paddingTop = top;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getResolvedPaddingLeft() {
        return resolvedPaddingLeft;
    }

    public int getResolvedPaddingRight() {
        return resolvedPaddingRight;
    }

    protected void setDirty(boolean dirty){
        this.dirty = dirty;
    }

    public boolean isDirty(){
        return dirty;
    }

    @Override
    public void onEvent(WidgetContainerSolver solver) {
        // Any solver event marks every child through ˋ(true).
        invalidateChildren();
    }

    public void invalidateChildren() {
        for (int i=0; i<childCount; i++) {
            ConstraintWidget child = children[i];
            if (child != null) {
                child.ˋ(true);
            }
        }
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void setMeasuredDimension(int w, int h) {
        measuredWidth = w;
        measuredHeight = h;
    }

    protected boolean measureChildren() {
        WidgetMeasureSpec.WidgetMeasurer callback = null;
        // Returns false with nothing measured when ʴ is null or its solver has no measure
        // callback.
        if (ʴ != null) {
            WidgetContainerSolver container = (WidgetContainerSolver) ʴ;
            callback = container.getMeasureCallback();
        }
        if (callback == null) {
            return false;
        }
        for (int i=0; i<childCount; i++) {
            ConstraintWidget child = children[i];
            if (child == null) {
                continue;
            }
            // ConstraintWidgetExt children are skipped entirely.
            if (child instanceof ConstraintWidgetExt) {
                continue;
            }
            ConstraintWidget.DimensionBehaviour widthBehaviour = child.ـ(ConstraintWidget.HORIZONTAL);
            ConstraintWidget.DimensionBehaviour heightBehaviour = child.ـ(ConstraintWidget.VERTICAL);
            // The extra comparisons against 1 mean such a child is still measured when either ʿ or
            // ˈ equals 1.
            if (widthBehaviour == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT &&
                    child.ʿ != 1 &&
                    heightBehaviour == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT &&
                    child.ˈ != 1) {
                // both dimensions are match-constraint: nothing is measured here
                continue;
            }
            // A remaining match-constraint axis is measured as wrap-content, so the callback is
            // asked for the content size on that axis.
            if (widthBehaviour == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                widthBehaviour = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            }
            if (heightBehaviour == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                heightBehaviour = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            }
            WidgetMeasureSpec.MeasureRequest request = measureRequest;
            request.horizontalBehavior = widthBehaviour;
            request.verticalBehavior = heightBehaviour;
            request.horizontalDimension = child.ˌ();
            request.verticalDimension = child.ˍ();
            // The callback fills the request's measured fields, which then go to the child. Unlike
            // measureWidget, measuredBaseline is not passed on here.
            callback.measure(child, request);
            child.ʾ(request.measuredWidth);
            child.ʿ(request.measuredHeight);
            child.ˌ(request.measuredHasBaseline);
        }
        // Returns true once a callback was found, even if every child was skipped.
        return true;
    }

    protected void measureWidget(ConstraintWidget widget, ConstraintWidget.DimensionBehaviour widthBehaviour,
                                 int widthConstraint, ConstraintWidget.DimensionBehaviour heightBehaviour,
                                 int heightConstraint) {
        // Looks the callback up only while none is cached.
        while (measurer == null && ι() != null) {
            measurer = ((WidgetContainerSolver) ι()).getMeasureCallback();
        }
        WidgetMeasureSpec.MeasureRequest request = measureRequest;
        request.horizontalBehavior = widthBehaviour;
        request.verticalBehavior = heightBehaviour;

        // The constraints are passed exactly as given, whereas measureChildren reads them from the
        // child.
        request.horizontalDimension = widthConstraint;
        request.verticalDimension = heightConstraint;

        measurer.measure(widget, request);
        widget.ʾ(request.measuredWidth);
        widget.ʿ(request.measuredHeight);
        widget.ˎ(request.measuredBaseline);
        widget.ˌ(request.measuredHasBaseline);
    }

}
