package app.core;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;

/**
 * ExoPlayer's default extractors with the MP4 flags set here, the MP4 extractor wrapped so that
 * a URI naming an .mp4 file is taken as MP4 (Mp4ExtractorWrapper). The flag store is kept for the
 * player's switches.
 */
public class ConfigurableExtractorsFactory implements ExtractorsFactory {
  private final FlagStore flagStore;
  private int flags;

  public ConfigurableExtractorsFactory(FlagStore flagStore) {
    this.flagStore = flagStore;
  }

  public FlagStore getFlagStore() {
    return flagStore;
  }

  /** The Mp4Extractor flags. */
  public void setFlags(int flags) {
    this.flags = flags;
  }

  @Override
  public Extractor[] createExtractors() {
    Extractor[] extractors = new DefaultExtractorsFactory().setMp4ExtractorFlags(flags).createExtractors();
    for (int i = 0; i < extractors.length; i++) {
      if (extractors[i] instanceof Mp4Extractor) {
        extractors[i] = new Mp4ExtractorWrapper((Mp4Extractor) extractors[i]);
      }
    }
    return extractors;
  }
}
