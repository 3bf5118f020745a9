package app.core;

/**
 * Fills MusicViewHolder's members; each setter writes the field of its value's type.
 */
public final class MusicViewHolderInjector {
  public static void inject(MusicViewHolder instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void inject(MusicViewHolder instance, MusicDataSource musicDataSource) {
    instance.musicDataSource = musicDataSource;
  }
}
