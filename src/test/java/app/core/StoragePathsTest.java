/*
 * Checks where StoragePaths places UGC and music files as ShadowEnvironment switches the external
 * storage state between removed and mounted.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoragePathsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void ugcAndMusicDirsAreMadeWhereTheAppCanWrite() {
    // UGC files go in the app-specific external files directory "ugc".
    assertEquals(context.getExternalFilesDir("ugc").getPath(), StoragePaths.Companion.getUgcDir(context));

    // With external storage removed, music falls back to the app's private "music" directory.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    assertEquals(context.getDir("music", Context.MODE_PRIVATE).getAbsolutePath(),
        StoragePaths.Companion.getMusicDir(context));

    // Once storage is mounted, music moves to "zapee/music" under the external storage root, and
    // the directory is created.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File music = new File(StoragePaths.Companion.getMusicDir(context));
    assertTrue(music.isDirectory());
    assertEquals(new File(Environment.getExternalStorageDirectory(), "zapee/music"), music);
    assertEquals(music.getPath() + "/song.mp3", StoragePaths.getMusicFilePath(context, "song.mp3"));
    // A null file name gives null instead of a path.
    assertNull(StoragePaths.getMusicFilePath(context, null));
  }
}
