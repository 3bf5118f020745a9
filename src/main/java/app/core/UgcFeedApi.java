package app.core;

/** API of the user-made video feed, injected into UGCFeedVideosFragment; no caller uses a member yet. */
public interface UgcFeedApi {
}
