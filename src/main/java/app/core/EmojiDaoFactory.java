/*
 * Dagger factory for EmojiDao: each get() draws the AppDatabase from its provider and asks
 * AppModule.emojiDao for the Dao.
 */
package app.core;

import com.qualevik.premium.core.data.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EmojiDaoFactory implements Factory<EmojiDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public EmojiDaoFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EmojiDao get() {
    return proxyEmojiDao(module, databaseProvider.get());
  }

  public static EmojiDaoFactory create(AppModule module, Provider<AppDatabase> databaseProvider) {
    return new EmojiDaoFactory(module, databaseProvider);
  }

  /**
   * get() also goes through this static method; a null from the module throws NullPointerException
   * with this message.
   */
  public static EmojiDao proxyEmojiDao(AppModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.emojiDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
