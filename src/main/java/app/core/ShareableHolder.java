package app.core;

/** A list card that shows a share icon of its own. */
public interface ShareableHolder {
}
