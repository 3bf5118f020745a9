/*
 * Collects layout statistics for one chain of ConstraintWidgets along one orientation, starting
 * from a given widget. ensureBuilt runs buildChain only once. buildChain walks forward from
 * startWidget, but only while the next widget's opposite anchor targets back to the current one.
 * On the way it counts widgets, sums sizes and the ᐝ() values of the anchors, and gathers
 * MATCH_CONSTRAINT widgets and their weights. It also relinks the widgets through their เ and ۦ
 * arrays. The protected and package fields hold the results and are meaningful only after
 * ensureBuilt.
 */
package app.core;

import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

public class WidgetChain {

    protected ConstraintWidget firstVisibleWidget;
    private int orientation;
    protected int widgetCount;
    int visibleCount;
    protected ArrayList<ConstraintWidget> weightedMatchConstraintWidgets;
    protected ConstraintWidget firstMatchConstraintWidget;
    protected ConstraintWidget lastMatchConstraintWidget;
    protected ConstraintWidget lastVisibleWidget;
    protected ConstraintWidget headWidget;
    /**
     * Sums the counted sizes plus all anchor ᐝ() values, then subtracts the outer value at each
     * visible end of the chain.
     */
    int totalSize;
    protected int matchCount;
    protected boolean hasDimensionRatio;
    protected boolean hasPositiveWeight;
    protected boolean hasNegativeWeight;
    protected boolean hasBothWeights;
    protected ConstraintWidget startWidget;
    protected ConstraintWidget lastWidget;
    protected float totalWeight = 0.0f;
    int totalMargins;

    /**
     * Starts true in buildChain and is cleared when any counted MATCH_CONSTRAINT widget has a
     * non-zero value in the fields checked there.
     */
    boolean isSimple;

    private boolean initialized;

    private boolean reversed = false;

    /**
     * withoutPadding is stored as reversed. It changes only headWidget, and only when orientation
     * is 0.
     */
    public WidgetChain(ConstraintWidget widget, int orientation, boolean withoutPadding) {
        startWidget = widget;
        this.orientation = orientation;
        reversed = withoutPadding;
    }

    /**
     * True for a widget whose ʾ() is not 8 and that is MATCH_CONSTRAINT along orientation with ˉ 0
     * or 3. Mode 2 counts toward matchCount but is not collected here.
     */
    private static boolean isWeightedMatchConstraint(ConstraintWidget widget, int orientation) {
        return widget.ʾ() != 8 && widget.ʳ[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && (widget.ˉ[orientation] == 0 || widget.ˉ[orientation] == 3);
    }

    /**
     * The counters are never reset, so a second run would add onto the first; ensureBuilt keeps it
     * to one run.
     */
    private void buildChain() {
        // Index of the leading anchor in ﹺ, with the trailing anchor at the next index:
        // orientation 0 uses 0 and 1, orientation 1 uses 2 and 3.
        int dimensionBehaviour = orientation * 2;
        ConstraintWidget first = startWidget;
        isSimple = true;
        ConstraintWidget previous = startWidget;
        ConstraintWidget next;
        // Walk the chain through mutually connected anchors until no further widget links back.
        for (boolean done = false; !done; ) {
            widgetCount++;
            ConstraintWidget[] nextChainWidget = first.เ;
            int i = orientation;
            // Clears the old links on each widget before relinking, so stale links from an earlier
            // layout do not survive.
            nextChainWidget[i] = null;
            first.ۦ[orientation] = null;
            // Only widgets whose ʾ() is not 8 add to visibleCount, totalSize, totalMargins and the
            // match statistics. Every widget still adds to widgetCount and stays in the links.
            if (first.ʾ() != 8) {
                visibleCount++;
                if (first.ـ(orientation) != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    totalSize += first.ʼ(orientation);
                }
                // Example: two counted widgets sized 10 and 20 with value 4 on every anchor give
                // totalSize 46 here, then 38 after the ends are trimmed. totalMargins stays 16.
                totalSize += first.ﹺ[dimensionBehaviour].ᐝ();
                totalSize += first.ﹺ[dimensionBehaviour + 1].ᐝ();
                totalMargins += first.ﹺ[dimensionBehaviour].ᐝ();
                totalMargins += first.ﹺ[dimensionBehaviour + 1].ᐝ();
                if (firstVisibleWidget == null) {
                    firstVisibleWidget = first;
                }
                lastVisibleWidget = first;
                if (first.ʳ[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    if (first.ˉ[orientation] == 0 || first.ˉ[orientation] == 3 || first.ˉ[orientation] == 2) {
                        matchCount++;
                        float weight = first.ו[orientation];
                        // Only positive weights add to totalWeight. A weight of exactly 0 still
                        // sets hasPositiveWeight below.
                        if (weight > 0.0f) {
                            totalWeight += first.ו[orientation];
                        }
                        if (isWeightedMatchConstraint(first, orientation)) {
                            if (weight < 0.0f) {
                                hasNegativeWeight = true;
                            } else {
                                hasPositiveWeight = true;
                            }
                            if (weightedMatchConstraintWidgets == null) {
                                weightedMatchConstraintWidgets = new ArrayList<>();
                            }
                            weightedMatchConstraintWidgets.add(first);
                        }
                        if (firstMatchConstraintWidget == null) {
                            firstMatchConstraintWidget = first;
                        }
                        // Chains the match-constraint widgets into a singly linked list through ۦ,
                        // in chain order.
                        if (lastMatchConstraintWidget != null) {
                            lastMatchConstraintWidget.ۦ[orientation] = first;
                        }
                        lastMatchConstraintWidget = first;
                    }
                    // These checks run only for widgets that are MATCH_CONSTRAINT along
                    // orientation.
                    if (orientation == 0) {
                        if (first.ʿ != 0) {
                            isSimple = false;
                        } else if (first.ˌ != 0 || first.ˍ != 0) {
                            isSimple = false;
                        }
                    } else if (first.ˈ != 0) {
                        isSimple = false;
                    } else if (first.ـ != 0 || first.ᐧ != 0) {
                        isSimple = false;
                    }
                    if (first.ˡ != 0.0f) {
                        isSimple = false;
                        hasDimensionRatio = true;
                    }
                }
            }
            // On the first pass previous and first are both startWidget, so no widget links to
            // itself.
            if (previous != first) {
                previous.เ[orientation] = first;
            }
            previous = first;
            // A forward link counts only when it is mutual. The widget that the trailing anchor
            // targets must point its leading anchor back at the current widget, or the walk stops.
            ConstraintAnchor nextAnchor = first.ﹺ[dimensionBehaviour + 1].ˎ;
            if (nextAnchor != null) {
                next = nextAnchor.ˊ;
                if (next.ﹺ[dimensionBehaviour].ˎ == null || next.ﹺ[dimensionBehaviour].ˎ.ˊ != first) {
                    next = null;
                }
            } else {
                next = null;
            }
            // Keeping first on the current widget lets lastWidget hold the final chain member
            // after the loop.
            if (next == null) {
                next = first;
                done = true;
            }
            first = next;
        }
        if (firstVisibleWidget != null) {
            totalSize = (totalSize -firstVisibleWidget.ﹺ[dimensionBehaviour].ᐝ());
        }
        if (lastVisibleWidget != null) {
            totalSize = (totalSize -lastVisibleWidget.ﹺ[dimensionBehaviour + 1].ᐝ());
        }
        lastWidget = first;
        // In the horizontal direction a reversed chain starts from its last widget.
        if (orientation == 0 && reversed) {
            headWidget = lastWidget;
        } else {
            headWidget = startWidget;
        }
        // True only when the collected widgets mix negative weights with zero or positive ones.
        hasBothWeights = hasPositiveWeight && hasNegativeWeight;
    }

    /**
     * initialized is set after the first call, so later calls do nothing and the chain is not
     * rebuilt after the widgets change.
     */
    public void ensureBuilt() {
        if (!initialized) {
            buildChain();
        }
        initialized = true;
    }
}
