package app.core;

/**
 * The playback API, a Retrofit service that AppModule.playbackApi builds from an HttpClient.
 * No caller sends a request through it yet.
 */
public interface PlaybackApi {
}
