package defaultpackage;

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

    static {
        // Most results in this block are discarded or kept only in locals; only the calls
        // themselves run.
        AppContextHolder.get().getPackageName();
        PrefsHelper.getString(AppContextHolder.get(), "filter_plugin", true);
        Environment.getExternalStorageDirectory().getAbsolutePath();
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String defaultVideo = getVideoDirectory() + File.separator + "basic_video_50.mp4";
        PrefsHelper.getString(AppContextHolder.get(), "download", true);
        String[] imageSuffix = new String[]{"jpg", "jpeg", "gif", "png", "bmp"};
        String shareFolerPath = Environment.getExternalStorageDirectory() + "/" + "ZEROSMS" + "/.goshare/";
    }

    @NonNull
    public static String getVideoDirectory() {
        return PrefsHelper.getString(AppContextHolder.get(), "video", true);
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

}
