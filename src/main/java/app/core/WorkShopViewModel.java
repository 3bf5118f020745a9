package app.core;

import androidx.lifecycle.ViewModel;

import com.alvatix.exoplayer.impl.Topic;
import com.qualevik.premium.feature.ugc.view.music.entities.Music;

/**
 * What the video work shop was opened with (music, topic, template) and what the user picked on
 * its pages, shared by the shop's pages.
 */
public class WorkShopViewModel extends ViewModel {
  private Music currentMusic;
  private Topic topic;
  private long templateId;
  private boolean videoVolumeOff;
  private Music selectedMusic;
  private Object selectedAsset;
  private String selectedText;

  /** The music of the work. */
  public Music getCurrentMusic() {
    return currentMusic;
  }

  public void setCurrentMusic(Music music) {
    this.currentMusic = music;
  }

  /** The music the shop was opened with becomes the work's music. */
  public void setMusic(Music music) {
    this.currentMusic = music;
  }

  public Topic getTopic() {
    return topic;
  }

  public void setTopic(Topic topic) {
    this.topic = topic;
  }

  public long getTemplateId() {
    return templateId;
  }

  public void setTemplateId(long templateId) {
    this.templateId = templateId;
  }

  public boolean isVideoVolumeOff() {
    return videoVolumeOff;
  }

  public void setVideoVolumeOff(boolean videoVolumeOff) {
    this.videoVolumeOff = videoVolumeOff;
  }

  /** The template's music. */
  public Music getSelectedMusic() {
    return selectedMusic;
  }

  public void updateMusic(Music music) {
    this.selectedMusic = music;
  }

  /** The template's effect asset. */
  public Object getSelectedAsset() {
    return selectedAsset;
  }

  public void updateAsset(Object asset) {
    this.selectedAsset = asset;
  }

  /** The template's caption text (PostTplEvents.TextEvent), which a work of the template starts with. */
  public String getSelectedText() {
    return selectedText;
  }

  public void updateText(String text) {
    this.selectedText = text;
  }

  /** Drops what the template chose. */
  public void resetTemplate() {
    selectedMusic = null;
    selectedAsset = null;
    selectedText = null;
  }
}
