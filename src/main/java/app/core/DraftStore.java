package app.core;

/** Keeps unpublished video drafts; the component binds it, and no caller uses a member yet. */
public interface DraftStore {
}
