package app.core;

/** Local store of the feedback module; the component binds it, and no caller uses a member yet. */
public interface FeedbackDatabase {
}
