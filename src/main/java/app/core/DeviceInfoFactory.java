/*
 * Dagger factory for the EventReporter2 that MediaModule.provideDeviceInfo builds. get() delegates
 * to the static provideDeviceInfo, which fails on a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoFactory implements Factory<EventReporter2> {
  private final MediaModule module;

  public DeviceInfoFactory(MediaModule module) {
    this.module = module;
  }

  @Override
  public EventReporter2 get() {
    return provideDeviceInfo(module);
  }

  public static DeviceInfoFactory create(MediaModule module) {
    return new DeviceInfoFactory(module);
  }

  /**
   * Each call yields a new SensorsTrackerManager from the module.
   */
  public static EventReporter2 provideDeviceInfo(MediaModule instance) {
    return Preconditions.checkNotNull(instance.provideDeviceInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
