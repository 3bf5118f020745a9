package app.core;

/** A card that is itself a share target: its share icon keeps its place when hidden. */
public interface ShareTarget {
}
