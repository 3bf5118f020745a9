package app.core;

/**
 * Sets the injected fields of EmojiManager: the emoji record repository of the user.
 */
public final class EmojiManagerInjector {
  public static void injectRepository(EmojiManager instance, EmojiRecordRepository repository) {
    instance.repository = repository;
  }
}
