/*
 * Exposes the ApiService and PlaybackApi alongside the inherited UserManagerProvider and
 * AppComponent3 members.
 */
package app.core;

public interface NetworkComponent extends UserManagerProvider,AppComponent3 {

    ApiService apiService();

    PlaybackApi playbackApi();
}
