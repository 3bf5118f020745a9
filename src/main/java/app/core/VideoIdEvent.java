package app.core;

/** Posted on the event bus when a card starts its video; the id is null when none is known. */
public class VideoIdEvent {
    public final String videoId;

    public VideoIdEvent(String videoId) {
        this.videoId = videoId;
    }
}
