/*
 * Describes a scene by id, tag and a set of media types. Only the constructor taking media types
 * adds the instance to a static registry, under a lock on that list, and it uses the id as the
 * tag. The constructor taking a tag defaults to audio and video and does not register, so
 * isRegistered returns false for such scenes.
 */
package app.core;

import com.alvatix.player_guide.IPlayerGuide;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放广告条的场景
 */

public class PlayerGuideScene {
    /**
     * Must stay declared above IMMERSIVE_DETAIL: static initializers run in order, and that
     * constant's constructor adds to this list.
     */
    private static List<PlayerGuideScene> registry = new CopyOnWriteArrayList<>(new ArrayList<PlayerGuideScene>());

    public static final PlayerGuideScene IMMERSIVE_DETAIL = new PlayerGuideScene("adpos_immersive_detail",
            EnumSet.of(IPlayerGuide.MediaType.MEDIA_AUDIO, IPlayerGuide.MediaType.MEDIA_VIDEO));

    private final String sceneId;
    private final String sceneTag;
    private final EnumSet<IPlayerGuide.MediaType> mediaTypes;

    public String getSceneId() {
        return sceneId;
    }

    public EnumSet<IPlayerGuide.MediaType> getMediaTypes() {
        return mediaTypes;
    }

    public String getSceneTag() {
        return sceneTag;
    }

    /** Whether the scene was made by the registering constructor. */
    public static boolean isRegistered(PlayerGuideScene scene) {
        // equals is not overridden, so this matches only the same instance, not a scene with equal
        // fields.
        return registry.contains(scene);
    }

    public PlayerGuideScene(String sceneId, EnumSet<IPlayerGuide.MediaType> mediaTypes) {
        synchronized (registry) {
            this.sceneId = sceneId;
            this.mediaTypes = mediaTypes;
            this.sceneTag = sceneId;
            registry.add(this);
        }
    }

    public PlayerGuideScene(String sceneId, String sceneTag) {
        this.sceneId = sceneId;
        this.sceneTag = sceneTag;
        this.mediaTypes = EnumSet.of(IPlayerGuide.MediaType.MEDIA_AUDIO, IPlayerGuide.MediaType.MEDIA_VIDEO);
    }

}
