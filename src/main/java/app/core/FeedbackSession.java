package app.core;

/** One feedback session; the component binds it, and no caller uses a member yet. */
public interface FeedbackSession {
}
