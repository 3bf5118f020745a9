/*
 * Lays out a tree of constraint widgets by building a LinearSystem from the container and its
 * children and minimizing it. updateChildren first updates nested containers, then runs passes.
 * Each pass resets the system and chain lists, creates variables, adds constraints through
 * layoutChildren, minimizes and copies results back; layoutChildren also resolves chains
 * registered with addChain. After each pass the container may grow a wrap-content size to fit the
 * children, raise a size to its minimum, or cap wrap-content growth at the starting size, and any
 * of these starts another pass. Measurement and graph solving go to WidgetMeasureSpec and
 * WidgetDependencyGraph.
 */
package app.core;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Container for everything dealing with the Solver.
 * It lays out the children widgets and adds them to the system to resolve the constraints.
 */
public class WidgetContainerSolver extends ConstraintContainer {

    /**
     * Shared with the LinearSystem through setCache, which keeps both on the same cache.
     */
    public SolverCache cache;
    /**
     * measure sets these from the previous measure's sizes, and reset zeroes them.
     */
    public int measuredWidth;
    public int measuredHeight;
    int minWidth;
    int minHeight;

    WidgetMeasureSpec measurer = new WidgetMeasureSpec(this);

    /**
     * The solveGraph methods use this graph, and setMeasureCallback gives it the same measurer as
     * this container.
     */
    public WidgetDependencyGraph widgetGraph = new WidgetDependencyGraph(this);

    protected WidgetMeasureSpec.WidgetMeasurer measureCallback = null;
    private boolean hasBarrier = false;

    /**
     * Every pass of updateChildren reuses this one system and resets it at the start of the pass.
     */
    protected LinearSystem system = new LinearSystem();

    /**
     * Chain counts are zeroed at the start of each pass. Only the first count entries of each
     * array belong to the current pass, and later slots may still hold chains from earlier passes.
     */
    int horizontalChainCount = 0;
    int verticalChainCount = 0;
    WidgetChain[] verticalChains = new WidgetChain[4];
    WidgetChain[] horizontalChains = new WidgetChain[4];

    public boolean optimize = false;
    public boolean simple = false;
    public boolean needsRedo = false;

    public int offsetX = 0;
    public int offsetY = 0;

    private int optimizationLevel = 263;

    public boolean resetFlag = false;
    /**
     * updateChildren sets these when a wrap-content dimension grew past the container's size at
     * the start of the call, and clears them at the start of each call.
     */
    private boolean widthOverflow = false;
    private boolean heightOverflow = false;
    int offset = 0;

    /**
     * These graph methods forward their arguments to widgetGraph unchanged and return its results.
     */
    public void resetGraph() {
        widgetGraph.reset();
    }

    public void invalidateGraph() {
        widgetGraph.invalidate();
    }

    public boolean solveGraph(boolean ax) {
        return widgetGraph.solve(ax);
    }

    public boolean solveGraphFast(boolean ax) {
        return widgetGraph.solveFast(ax);
    }

    public boolean solveGraphInDirection(boolean ax,int direction) {
        return widgetGraph.solveInDirection(ax,direction);
    }

    /**
     * Records the previous measured sizes first, then hands off to solverMeasure. Its argument
     * order differs, with the previous sizes placed before the padding. The returned value is
     * passed through unchanged.
     */
    public long measure(int optimizationLevel,
                        int paddingX,
                        int paddingY,
                        int widthMode,
                        int widthSize,
                        int heightMode,
                        int heightSize,
                        int lastMeasureWidth,
                        int lastMeasureHeight) {
        measuredWidth = lastMeasureWidth;
        measuredHeight = lastMeasureHeight;
        return measurer.solverMeasure(this,optimizationLevel,lastMeasureWidth,lastMeasureHeight,
                paddingX,paddingY,widthMode,widthSize,
                heightMode,heightSize);
    }
    public void measureWidgets() {
        measurer.updateHierarchy(this);
    }

    /**
     * Keeps the container and its dependency graph on the same measurer; setting the field alone
     * would leave the graph with the old one.
     */
    public void setMeasureCallback(WidgetMeasureSpec.WidgetMeasurer callback) {
        measureCallback = callback;
        widgetGraph.setMeasurer(callback);
    }

    public WidgetMeasureSpec.WidgetMeasurer getMeasureCallback() {
        return measureCallback;
    }

    /**
     * Sets the cache used by this container
     *
     * @param value the new cache
     */
    public void setCache(SolverCache value) {
        cache = value;
        system.setCache(cache);
    }

    public void setOptimizationLevel(int level) {
        optimizationLevel = level;
        // The dependency-ordering switch is a static field of LinearSystem. Setting it here
        // changes it for every other system too, and the last container to set its level decides
        // it.
        LinearSystem.USE_DEPENDENCY_ORDERING = SolverOptimizer.enabled(optimizationLevel, 256);
    }

    public int getOptimizationLevel() {
        return optimizationLevel;
    }

    /**
     * True only when every bit of flag is set. With the default level 263, flag 256 gives 263 &
     * 256 = 256 (true), while flag 64 gives 0 (false). A flag of 0 is always true.
     */
    public boolean hasOptimization(int flag) {
        return (optimizationLevel & flag) == flag;
    }

    @Override
    public void reset() {
        // The container's own solver state is cleared before super.reset runs.
        system.reset();
        minWidth = 0;
        measuredWidth = 0;
        minHeight = 0;
        measuredHeight = 0;
        resetFlag = false;
        super.reset();
    }

    public boolean isWidthOverflow() {
        return widthOverflow;
    }

    public boolean isHeightOverflow() {
        return heightOverflow;
    }

    /**
     * Fixed at false, so every horizontal chain built in addHorizontalChain gets false as its last
     * constructor argument.
     */
    public boolean isRtl() {
        return false;
    }

    /**
     * Adds the container first, then its children, then the chains. Barrier marks are cleared on
     * both axes for all children before any BarrierHelper marks its widgets, so a later child's
     * clear cannot wipe marks a helper has set. Children reporting addFirst go in before all
     * others and are skipped later. It returns true, so updateChildren always minimizes and copies
     * results through updateChildrenFromSolver.
     */
    public boolean layoutChildren(LinearSystem parentSystem) {
        addToSolver(parentSystem);
        boolean hasFlexibleChildren = false;
        int count = children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget child = children.get(i);
            child.setInBarrier( 0, false);
            child.setInBarrier( 1, false);
            if (child instanceof BarrierHelper) {
                hasFlexibleChildren = true;
            }
        }


        if (hasFlexibleChildren) {
            for (int i = 0; i < count; i++) {
                ConstraintWidget child = children.get(i);
                if (child instanceof BarrierHelper) {
                    ((BarrierHelper)child).markWidgets();
                }
            }
        }

        for (int i = 0; i < count; i++) {
            ConstraintWidget child = children.get(i);
            if (child.addFirst()) {
                child.addToSolver(parentSystem);
            }
        }

        for (int i = 0; i < count; i++) {
            ConstraintWidget child = children.get(i);
            if (child instanceof WidgetContainerSolver) {
                ConstraintWidget.DimensionBehaviour widthMode = child.mListDimensionBehaviors[DIMENSION_HORIZONTAL];
                ConstraintWidget.DimensionBehaviour heightMode = child.mListDimensionBehaviors[DIMENSION_VERTICAL];
                // A nested wrap-content container is added to this system as FIXED, so its size,
                // already computed by its own updateChildren, is taken as given. Its behaviour is
                // restored right after.
                if (widthMode == DimensionBehaviour.WRAP_CONTENT) {
                    child.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                }
                if (heightMode == DimensionBehaviour.WRAP_CONTENT) {
                    child.setVerticalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                }
                child.addToSolver(parentSystem);
                if (widthMode == DimensionBehaviour.WRAP_CONTENT) {
                    child.setHorizontalDimensionBehaviour(widthMode);
                }
                if (heightMode == DimensionBehaviour.WRAP_CONTENT) {
                    child.setVerticalDimensionBehaviour(heightMode);
                }
            } else {
                // SolverOptimizer first checks other children for match-parent handling, and their
                // constraints are added after that.
                SolverOptimizer.checkMatchParent(this, parentSystem, child);
                if (!child.addFirst()) {
                    child.addToSolver(parentSystem);
                }
            }
        }

        // Chains registered while widgets were added are applied last, horizontal with orientation
        // 0 and vertical with 1.
        if (horizontalChainCount > 0) {
            ChainResolver.applyChainConstraints(this, parentSystem, 0);
        }
        if (verticalChainCount > 0) {
            ChainResolver.applyChainConstraints(this, parentSystem, 1);
        }

        return true;
    }

    public void updateChildrenFromSolver(LinearSystem system,boolean[] flags) {
        // Clears the flag that updateChildren's wrap-content step reads before the container and
        // then each child copy their values from the solver. A value left by an earlier pass
        // therefore cannot trigger growth on its own.
        flags[2] = false;

        updateFromSolver(system);

        final int count = children.size();

        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = children.get(i);
            widget.updateFromSolver( system);
        }
    }

    @Override
    public void updateFromRuns(boolean removeAll, boolean removeCenter) {
        // The parent's runs are applied first, then each child's with the same flags.
        super.updateFromRuns(removeAll, removeCenter);
        final int count = children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = children.get(i);
            widget.updateFromRuns( removeAll, removeCenter);
        }
    }

    public void setHasBarrier(boolean value) {
        hasBarrier = value;
    }

    public boolean hasBarrier() {
        return hasBarrier;
    }

    @Override
    public void updateChildren() {

        // The container sits at the origin of its own system, so child positions are relative to
        // it. That is why the wrap step can use a child's x plus its width as an extent.
        mX = 0;
        mY = 0;

        // Sizes on entry, clamped at 0, cap wrap-content growth below, and a start size of 0 turns
        // the cap off.
        final int startWidth = Math.max(0, getWidth());
        final int startHeight = Math.max(0, getHeight());
        widthOverflow = false;
        heightOverflow = false;

        // The new graph optimizer is on only when the level is non-zero and has flag 64 or 128.
        // The default 263 has neither, so it stays off.
        boolean hardCodedWidth = hasOptimization(64)
                || hasOptimization(128);
        system.graphOptimizer = false;
        system.newGraphOptimizer = false;
        if (optimizationLevel != 0 && hardCodedWidth) {
            system.newGraphOptimizer = true;
        }

        // The passes below may overwrite these behaviours, and they are restored from these copies
        // at the end.
        DimensionBehaviour originalVBehave = mListDimensionBehaviors[1];
        DimensionBehaviour originalHBehave = mListDimensionBehaviors[0];

        ArrayList<ConstraintWidget> widgets = children;

        boolean wrap_content = getHorizontalDimensionBehaviour() == DimensionBehaviour.WRAP_CONTENT
                || getVerticalDimensionBehaviour() == DimensionBehaviour.WRAP_CONTENT;

        final int max_passes = 8;

        // Nested containers are laid out before this one, so their sizes are settled when they are
        // added as fixed widgets.
        resetChains();
        final int childCount = children.size();
        for (int j = 0; j < childCount; j++) {
            ConstraintWidget widget = children.get(j);
            if (widget instanceof ConstraintContainer) {
                (((ConstraintContainer) widget)).updateChildren();
            }
        }

        int passes = 0;
        boolean continue_running_pass = true;
        // ^--- used to know if we need to run an extra pass in case our assumptions changed
        // set once a dimension behaviour was changed and has to be restored after the passes
        boolean wrapOverride = false;

        while (continue_running_pass) {
            passes++;
            try {
                // Each pass starts from an empty system and chain list and creates fresh variables
                // for the container and every child, so no constraints from the previous pass
                // carry over.
                system.reset();
                resetChains();
                createObjectVariables(system);
                for (int i = 0; i < childCount; i++) {
                    ConstraintWidget widget = children.get(i);
                    widget.createObjectVariables( system);
                }

                continue_running_pass = layoutChildren(system);

                if (continue_running_pass) {
                    system.minimize();
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("EXCEPTION : " + e);
            }
            if (continue_running_pass) {
                updateChildrenFromSolver(system,SolverOptimizer.flags);
            } else {
                updateFromSolver(system);
                for (int i = 0; i < childCount; i++) {
                    ConstraintWidget widget = children.get(i);
                    widget.updateFromSolver( system);
                }
            }

            continue_running_pass = false;
            // Growth runs only when a dimension wraps, fewer than 8 passes have run and the solver
            // flag is set. Example: children with right edges 120 and 80, mMinWidth 100 and width
            // 90 give maxX 120, so the width becomes 120 and another pass runs.
            if (wrap_content && passes < max_passes && SolverOptimizer.flags[2]) {

                int maxX = 0;
                int maxY = 0;
                for (int i = 0; i < childCount; i++) {
                    ConstraintWidget widget = children.get(i);
                    maxX = Math.max(maxX, widget.mX + widget.getWidth());
                    maxY = Math.max(maxY, widget.mY + widget.getHeight());
                }

                maxX = Math.max(mMinWidth, maxX);
                maxY = Math.max(mMinHeight, maxY);

                if (originalHBehave == DimensionBehaviour.WRAP_CONTENT) {
                    if (getWidth() < maxX) {
                        setWidth(maxX);
                        mListDimensionBehaviors[0] = DimensionBehaviour.WRAP_CONTENT;
                        continue_running_pass = true;
                        wrapOverride = true;
                    }
                }
                if (originalVBehave == DimensionBehaviour.WRAP_CONTENT) {
                    if (getHeight() < maxY) {
                        setHeight(maxY);
                        mListDimensionBehaviors[1] = DimensionBehaviour.WRAP_CONTENT;
                        continue_running_pass = true;
                        wrapOverride = true;
                    }
                }

            }

            // Minimum sizes are enforced on every pass and switch the dimension to FIXED. For
            // example, mMinWidth 200 with a solved width of 150 sets the width to 200.
            int targetX = Math.max(mMinWidth, getWidth());
            if (targetX > getWidth()) {
                setWidth(targetX);
                mListDimensionBehaviors[0] = DimensionBehaviour.FIXED;
                continue_running_pass = true;
                wrapOverride = true;
            }
            int targetY = Math.max(mMinHeight, getHeight());
            if (targetY > getHeight()) {
                setHeight(targetY);
                mListDimensionBehaviors[1] = DimensionBehaviour.FIXED;
                continue_running_pass = true;
                wrapOverride = true;
            }
            // The cap applies only if no size was overridden earlier in this call. Example: a
            // wrap-content width of 340 with startWidth 300 is set back to 300, made FIXED and
            // flagged as overflowing, and one more pass runs with it.
            if (!wrapOverride) {
                if (mListDimensionBehaviors[0] == DimensionBehaviour.WRAP_CONTENT && startWidth > 0) {
                    if (getWidth() > startWidth) {
                        widthOverflow = true;
                        mListDimensionBehaviors[0] = DimensionBehaviour.FIXED;
                        setWidth(startWidth);
                        continue_running_pass = true;
                        wrapOverride = true;
                    }
                }
                if (mListDimensionBehaviors[1] == DimensionBehaviour.WRAP_CONTENT && startHeight > 0) {
                    if (getHeight() > startHeight) {
                        heightOverflow = true;
                        mListDimensionBehaviors[1] = DimensionBehaviour.FIXED;
                        setHeight(startHeight);
                        continue_running_pass = true;
                        wrapOverride = true;
                    }
                }
            }
        }

        children = widgets;

        // Only the behaviours are restored; the sizes keep the values from the last pass.
        if (wrapOverride) {
            mListDimensionBehaviors[0] = originalHBehave;
            mListDimensionBehaviors[1] = originalVBehave;
        }

        // Solver variables are reset once all passes are done.
        resetSolverVariables(system.getVariableCache());
    }

    /**
     * Only the counts are reset; the arrays keep their length and old entries.
     */
    private void resetChains() {
        horizontalChainCount = 0;
        verticalChainCount = 0;
    }

    /**
     * Add this chain to the list of chains to resolve
     */
    public void addChain(ConstraintWidget widget, int orientation) {
        // Orientations other than horizontal and vertical are ignored.
        if (orientation == DIMENSION_HORIZONTAL) {
            addHorizontalChain(widget);
        } else if (orientation == DIMENSION_VERTICAL) {
            addVerticalChain(widget);
        }
    }

    private void addHorizontalChain(ConstraintWidget widget) {
        // The array doubles when one free slot remains. For example, count 3 with length 4 gives 3
        // + 1 >= 4, so it grows to 8 before the fourth chain is stored.
        if (horizontalChainCount + 1 >= horizontalChains.length) {
            horizontalChains = Arrays.copyOf(horizontalChains, horizontalChains.length * 2);
        }
        horizontalChains[horizontalChainCount] = new WidgetChain(widget, DIMENSION_HORIZONTAL, isRtl());
        horizontalChainCount += 1;
    }

    /**
     * Add this chain to the list of chains to resolve
     */
    private void addVerticalChain(ConstraintWidget widget) {

        // Grows by doubling under the same one-free-slot rule as the horizontal array.
        if (verticalChainCount + 1 >= verticalChains.length) {
            verticalChains = Arrays.copyOf(verticalChains, verticalChains.length * 2);
        }
        verticalChains[verticalChainCount] = new WidgetChain(widget, DIMENSION_VERTICAL, hasBarrier());
        verticalChainCount += 1;
    }
}
