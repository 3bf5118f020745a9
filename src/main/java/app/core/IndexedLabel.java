/*
 * Holds a label's text with start and end positions and a span count, which is 4 when the
 * three-argument constructor is used.
 */
package app.core;

public class IndexedLabel {

    public final int startPos;

    public final int endPos;

    public int spanCount;

    public String text;

    public IndexedLabel(int startPos, int endPos, String text) {
        this(startPos, endPos, text, 4);
    }

    public IndexedLabel(int startPos, int endPos, String text, int spanCount) {
        this.startPos = startPos;
        this.endPos = endPos;
        this.text = text;
        this.spanCount = spanCount;
    }
}
