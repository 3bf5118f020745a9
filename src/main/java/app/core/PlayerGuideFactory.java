/*
 * Supplies an IPlayerGuide from AppModule.playerGuide, which takes no inputs, so the instance get
 * and the static proxyPlayerGuide make the same module call. checkNotNull turns a null guide into
 * a NullPointerException rather than returning it.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.alvatix.player_guide.IPlayerGuide;

public final class PlayerGuideFactory implements Factory<IPlayerGuide> {
  private final AppModule module;

  public PlayerGuideFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IPlayerGuide get() {
    return Preconditions.checkNotNull(module.playerGuide(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerGuideFactory create(AppModule module) {
    return new PlayerGuideFactory(module);
  }

  public static IPlayerGuide proxyPlayerGuide(AppModule instance) {
    return Preconditions.checkNotNull(instance.playerGuide(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
