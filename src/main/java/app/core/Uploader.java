package app.core;

/** Uploads files for the app-level targets (shortcut badge, UTM); no caller uses a member yet. */
public interface Uploader {
}
