package defaultpackage;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.qq.e.R;

import java.io.File;

public class StoragePaths {

    /**
     * Resolved at class load, so the application context must be set before this class is first
     * used.
     */
    public static final String APP_NAME_PREFIX = AppContextHolder.get().getResources().getString(R.string.app_name) + "-";

    /** The DCIM folder; photos are saved under baseDir/Camera unless another location is set. */
    public static String baseDir;

    /** Face images of the current camera session. */
    public static final String faceDir = getDir(AppContextHolder.get(), "face", false);

    static {
        // Apart from baseDir, the results in this block are discarded or kept only in locals; only the calls
        // themselves run.
        AppContextHolder.get().getPackageName();
        getDir(AppContextHolder.get(), "filter_plugin", true);
        Environment.getExternalStorageDirectory().getAbsolutePath();
        baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String defaultVideo = getVideoDirectory() + File.separator + "basic_video_50.mp4";
        getDir(AppContextHolder.get(), "download", true);
        String[] imageSuffix = new String[]{"jpg", "jpeg", "gif", "png", "bmp"};
        String shareFolerPath = Environment.getExternalStorageDirectory() + "/" + "ZEROSMS" + "/.goshare/";
    }

    @NonNull
    public static String getVideoDirectory() {
        return getDir(AppContextHolder.get(), "video", true);
    }

    /**
     * True when reading usable space does not throw SecurityException; the amount itself is
     * ignored.
     */
    public static boolean hasUsableSpace() {
        boolean hasSpace = false;
        try {
            File root;
            root = Environment.getExternalStorageDirectory();
            root.getUsableSpace();
            hasSpace = true;
        } catch (SecurityException e) {
            //ignore
        }
        return hasSpace;
    }

    /**
     * 判断剩余空间是否小于 50M
     *
     * @return true or false
     */
    public static boolean hasLowSpace() {
        boolean lowSpace = false;
        try {
            File external = Environment.getExternalStorageDirectory();
            // Bytes are divided by 1024 twice to get MB, so for example 52,428,799 bytes gives 49
            // and counts as low; any exception gives false.
            lowSpace = (external.getUsableSpace() / 1024 / 1024) < 50;
        } catch (Exception e) {
            //ignore
        }
        return lowSpace;
    }

    /** The folder name under the app's external files (or, when external is false or missing, internal files), created when missing. */
    public static String getDir(Context context, String name, boolean external) {
        File root = external ? context.getExternalFilesDir(null) : null;
        File dir = new File(root != null ? root : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Where photos are saved: the location set in CounterStore. */
    public static String getSaveDir() {
        return CounterStore.getPhotoSaveLocation();
    }

    /** A new, time-named file in the save folder (type 4 is a GIF, others JPEG), or in the cache when cache is true. */
    public static File createFile(Context context, int type, boolean cache) {
        File dir = cache ? context.getCacheDir() : new File(getSaveDir());
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + (type == 4 ? ".gif" : ".jpg"));
    }

    /** Deletes the files in the folder, keeping the folder. */
    public static void clearDir(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
