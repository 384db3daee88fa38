/*
 * Under Robolectric, checks three things about StoragePaths. The video folder is "video" in the
 * app's external files directory and exists as a directory. The save folder is "Camera" under
 * baseDir. Low space is reported once the storage root points at a folder that does not exist, and
 * not for the default root.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StoragePathsTest {

    @Test
    public void foldersLieInTheAppStorageAndLowSpaceIsToldApart() {
        Context context = RuntimeEnvironment.getApplication();
        File video = new File(StoragePaths.getVideoDirectory());
        assertEquals(new File(context.getExternalFilesDir(null), "video"), video);
        assertTrue(video.isDirectory());
        assertEquals(StoragePaths.baseDir + File.separator + "Camera", StoragePaths.getSaveDir());

        assertFalse(StoragePaths.hasLowSpace());
        // a storage root with no usable space
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(context.getFilesDir().getPath(), "missing"));
        assertTrue(StoragePaths.hasLowSpace());
    }
}
