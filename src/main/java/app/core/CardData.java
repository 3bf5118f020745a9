package app.core;

/**
 * Client-side payload a card may carry beside its wire fields; subclasses add the content.
 */
public class CardData {
    /** The upload task id the card stands for, or 0 for none. */
    private int taskKey;
    /** Whether the upload was given a title. */
    private boolean hasTitle;

    public void setKey(int taskKey) {
        this.taskKey = taskKey;
    }

    public int getTaskKey() {
        return taskKey;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    public boolean hasTitle() {
        return hasTitle;
    }
}
