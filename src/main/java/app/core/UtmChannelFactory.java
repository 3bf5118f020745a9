/*
 * Supplies an IUTMChannel from AppModule.utmChannel, which takes no arguments, so get and the
 * static proxyUtmChannel reduce to one module call. A null channel makes checkNotNull throw a
 * NullPointerException rather than returning.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.qualevik.premium.log.utm_source.IUTMChannel;

public final class UtmChannelFactory implements Factory<IUTMChannel> {
  private final AppModule module;

  public UtmChannelFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IUTMChannel get() {
    return Preconditions.checkNotNull(module.utmChannel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UtmChannelFactory create(AppModule module) {
    return new UtmChannelFactory(module);
  }

  public static IUTMChannel proxyUtmChannel(AppModule instance) {
    return Preconditions.checkNotNull(instance.utmChannel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
