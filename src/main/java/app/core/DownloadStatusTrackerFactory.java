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

  private final Provider<EmojiDao> emojiRecordDaoProvider;

  public DownloadStatusTrackerFactory(DataSourceModule module, Provider<EmojiDao> emojiRecordDaoProvider) {
    this.module = module;
    this.emojiRecordDaoProvider = emojiRecordDaoProvider;
  }

  @Override
  public EmojiRecordRepository get() {
    return provideEmojiRepository(module, emojiRecordDaoProvider.get());
  }

  public static DownloadStatusTrackerFactory create(DataSourceModule module, Provider<EmojiDao> emojiRecordDaoProvider) {
    return new DownloadStatusTrackerFactory(module, emojiRecordDaoProvider);
  }

  public static EmojiRecordRepository provideEmojiRepository(DataSourceModule module, EmojiDao emojiRecordDao) {
    return Preconditions.checkNotNull(module.provideEmojiRepository(emojiRecordDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
