package app.core;

/** Uploads feedback attachments; the component binds it, and no caller uses a member yet. */
public interface FeedbackUploader {
}
