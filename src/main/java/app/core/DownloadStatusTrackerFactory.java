/*
 * Dagger factory for EmojiRecordRepository. It holds the module and the EmojiDao provider, and
 * draws the Dao from that provider on each get() before the module builds the repository around
 * it.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideEmojiRepository for a new EmojiRecordRepository;
 * the user component's DoubleCheck keeps one.
 */
public final class DownloadStatusTrackerFactory implements Factory<EmojiRecordRepository> {
  private final DataSourceModule module;

  private final Provider<EmojiDao> emojiDaoProvider;

  public DownloadStatusTrackerFactory(DataSourceModule module, Provider<EmojiDao> emojiDaoProvider) {
    this.module = module;
    this.emojiDaoProvider = emojiDaoProvider;
  }

  @Override
  public EmojiRecordRepository get() {
    return provideEmojiRepository(module, emojiDaoProvider.get());
  }

  public static DownloadStatusTrackerFactory create(DataSourceModule module, Provider<EmojiDao> emojiDaoProvider) {
    return new DownloadStatusTrackerFactory(module, emojiDaoProvider);
  }

  /**
   * A null from the module throws NullPointerException with this message rather than reaching the
   * caller.
   */
  public static EmojiRecordRepository provideEmojiRepository(DataSourceModule module, EmojiDao emojiDao) {
    return Preconditions.checkNotNull(module.provideEmojiRepository(emojiDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
