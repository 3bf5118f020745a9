package app.core;

/** Music backend of the music repository; no caller uses a member yet. */
public interface MusicService {
}
