/*
 * Dagger factory for the BandwidthMeter returned by MediaModule.provideCodecConfig. get()
 * delegates to the static provideCodecConfig, which fails on a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class CodecConfigFactory implements Factory<BandwidthMeter> {
  private final MediaModule module;

  public CodecConfigFactory(MediaModule module) {
    this.module = module;
  }

  @Override
  public BandwidthMeter get() {
    return provideCodecConfig(module);
  }

  public static CodecConfigFactory create(MediaModule module) {
    return new CodecConfigFactory(module);
  }

  /**
   * Each call builds a new DefaultBandwidthMeter seeded with the default codec format's
   * recommended bitrate.
   */
  public static BandwidthMeter provideCodecConfig(MediaModule instance) {
    return Preconditions.checkNotNull(instance.provideCodecConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
