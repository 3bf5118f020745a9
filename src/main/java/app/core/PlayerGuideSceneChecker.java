package app.core;

/**
 * What PlayerGuideImpl asks of a scene besides its config. A registered scene is available to the
 * guide whether or not the promoted app is installed; a scene made with its own tag is supported
 * only as a way into the installed app.
 */
final class PlayerGuideSceneChecker {

    private PlayerGuideSceneChecker() {
    }

    static boolean isSceneSupported(PlayerGuideScene scene) {
        return !scene.getSceneTag().equals(scene.getSceneId());
    }

    static boolean isSceneAvailable(PlayerGuideScene scene) {
        return PlayerGuideScene.isRegistered(scene);
    }
}
