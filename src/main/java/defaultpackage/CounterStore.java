/*
 * Persists app flags, counters, dates and settings through static accessors over the PrefsStore
 * singleton; two flags live instead in a multi-process MMKV instance with ID kep_ae. Many boolean
 * keys default to true and are switched to false once, so each reads true only until its clear or
 * consume method runs. Counters and retain counts are plain get/set pairs. The two daily counters
 * pair a count with a timestamp and treat a stamp from an earlier day as a count of zero. The
 * locked function name is also cached in a static field, so reads after the first skip the store.
 */
package defaultpackage;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.tencent.mmkv.MMKV;

import java.io.File;

public class CounterStore {
    /**
     * Returns true only on the first call ever. The stored default is true, and a true read is
     * immediately overwritten with false, so every later call reads false. The next three consume
     * methods follow the same pattern with their own keys.
     */
    public static boolean consumeSplashAdShowFirst() {
        boolean first = PrefsStore.getInstance().getBoolean("isSplashAdShowFirst", true);
        if (first) {
            PrefsStore.getInstance().putBoolean("isSplashAdShowFirst", false);
        }
        return first;
    }

    public static boolean consumeSplashAdClickFirst() {
        boolean first = PrefsStore.getInstance().getBoolean("isSplashAdClickFirst", true);
        if (first) {
            PrefsStore.getInstance().putBoolean("isSplashAdClickFirst", false);
        }
        return first;
    }




    public static boolean consumePermissionShowFirst() {
        boolean first = PrefsStore.getInstance().getBoolean("isPermissionShowFirst", true);
        if (first) {
            PrefsStore.getInstance().putBoolean("isPermissionShowFirst", false);
        }
        return first;
    }

    public static boolean consumePermissionResultFirst() {
        boolean first = PrefsStore.getInstance().getBoolean("isPermissionResultFirst", true);
        if (first) {
            PrefsStore.getInstance().putBoolean("isPermissionResultFirst", false);
        }
        return first;
    }




    /**
     * The time is written only while the stored value is 0 or below, and 0 is the default when the
     * key is absent. The first call therefore fixes the install time, and later calls keep it.
     */
    public static void recordInstallTime() {
        if (getSpInstallTime() <= 0L) {
            PrefsStore.getInstance().putLong("sp_install_time_a", System.currentTimeMillis());
        }
    }

    public static long getSpInstallTime() {
        return PrefsStore.getInstance().getLong("sp_install_time_a", 0L);
    }

    /**
     * Defaults to true until markFirstResultShown stores false; unlike the consume methods,
     * reading does not change it.
     */
    public static boolean isFirstToResult() {
        return PrefsStore.getInstance().getBoolean("IS_FRIST_TO_RESULT", true);
    }

    public static void markFirstResultShown() {
        PrefsStore.getInstance().putBoolean("IS_FRIST_TO_RESULT", false);
    }

    /**
     * The store is read only while the cache is null or empty, with LockedFunctionUnknown as the
     * default when the key is absent. The value read is kept in lockedFunctionCache, so later
     * calls return it without touching the store.
     */
    public static String getLockedFunctionName() {
        if (TextUtils.isEmpty(lockedFunctionCache)) {
            lockedFunctionCache = PrefsStore.getInstance().getString("us_pro_lk_fun", "LockedFunctionUnknown");
        }
        return lockedFunctionCache;
    }

    /**
     * Static cache shared by the getter and setter; it stays null until one of them runs and then
     * holds the last name read or written.
     */
    public static String lockedFunctionCache;

    public static void setLockedFunctionName(String name) {
        // A name equal to the cached one, both null included, is neither stored nor reported
        // again. Before the first get the cache is null, so the first non-null set always writes.
        if (TextUtils.equals(lockedFunctionCache, name)) {
            return;
        }
        lockedFunctionCache = name;
        PrefsStore.getInstance().putString("us_pro_lk_fun", name);
        // Each stored change is also passed to Analytics as the user property LockedFunctionAB.
        Analytics.setUserProperty("LockedFunctionAB", name);
    }


    /**
     * These string getters return the empty string when the key was never set; the setters store
     * the value as given without checking its format.
     */
    public static String getAppRetainInfo() {
        return PrefsStore.getInstance().getString("app_retain_info", "");
    }

    public static void setAppRetainInfo(String info) {
        PrefsStore.getInstance().putString("app_retain_info", info);
    }

    public static String getInstallDate() {
        return PrefsStore.getInstance().getString("INSTALL_DATE", "");
    }

    public static void setInstallDate(String date) {
        PrefsStore.getInstance().putString("INSTALL_DATE", date);
    }

    public static String getOpenDate() {
        return PrefsStore.getInstance().getString("open_date", "");
    }

    public static void setOpenDate(String date) {
        PrefsStore.getInstance().putString("open_date", date);
    }




    public static int getCameraUseCount() {
        return PrefsStore.getInstance().getInt("camera_use_count", 0);
    }

    /**
     * @return 返回自增后的值
     */
    public static int incrementCameraUseCount() {
        // A negative stored count is returned unchanged and nothing is written. Otherwise the
        // count is raised by one and saved: stored 3 writes and returns 4, while stored -1 returns
        // -1.
        int time = getCameraUseCount();
        if (time >= 0) {
            time++;
            setCameraUseCount(time);
        }
        return time;
    }

    public static void setCameraUseCount(int count) {
        PrefsStore.getInstance().putInt("camera_use_count", count);
    }




    public static int getWallpaperTimes() {
        return PrefsStore.getInstance().getInt("WALLPAPER_TIMES", 0);
    }

    public static void setWallpaperTimes(int wallpaperTimes) {
        PrefsStore.getInstance().putInt("WALLPAPER_TIMES", wallpaperTimes);
    }

    public static int getWallpaperGuideShowTimes() {
        return PrefsStore.getInstance().getInt("WALLPAPER_GUIDE_SHOW_TIMES", 0);
    }


    /**
     * Returns -1 when no resource id has been stored.
     */
    public static int getSelectedWallpaperResId() {
        return PrefsStore.getInstance().getInt("SELECTED_WALLPAPER_RES_ID", -1);
    }

    public static void setSelectedWallpaperResId(int resId) {
        PrefsStore.getInstance().putInt("SELECTED_WALLPAPER_RES_ID", resId);
    }

    /**
     * Read through readString rather than getString, so no default value is passed here.
     */
    public static String getWallpaperVideoPath() {
        return PrefsStore.getInstance().readString("wallpaper_video_path");
    }

    public static int getShouldRequestActive() {
        return PrefsStore.getInstance().getInt("SHOULD_REQUEST_ACTIVE", 0);
    }

    /**
     * NEWFLASH and NEWOPEN are one-way flags: each is true until its clear method stores false,
     * and no method here sets them back.
     */
    public static boolean isNewFlash() {
        return PrefsStore.getInstance().getBoolean("NEWFLASH", true);
    }

    public static void clearNewFlash() {
        PrefsStore.getInstance().putBoolean("NEWFLASH", false);
    }



    public static boolean isNewOpen() {
        return PrefsStore.getInstance().getBoolean("NEWOPEN", true);
    }

    public static void clearNewOpen() {
        PrefsStore.getInstance().putBoolean("NEWOPEN", false);
    }

    /**
     * Unlike the flags above, S_D_ST_SS defaults to false, and enableSdStSs only ever sets it to
     * true.
     */
    public static boolean isSdStSs() {
        return PrefsStore.getInstance().getBoolean("S_D_ST_SS", false);
    }

    public static void enableSdStSs() {
        PrefsStore.getInstance().putBoolean("S_D_ST_SS", true);
    }

    public static String getAgreePrivacy() {
        return PrefsStore.getInstance().readString("AGREEPRIVACYANDAGREEMENT");
    }

    public static void setAgreePrivacy(String privacy) {
        PrefsStore.getInstance().putString("AGREEPRIVACYANDAGREEMENT", privacy);
    }

    /**
     * A_U_S_S_S is only read here; no method in this class writes it.
     */
    public static boolean isAussFlagSet() {
        return PrefsStore.getInstance().getBoolean("A_U_S_S_S", false);
    }

    public static int getTakephotoRetainTimes() {
        return PrefsStore.getInstance().getInt("takephoto_retain_times", 0);
    }

    public static void setTakephotoRetainTimes(int takephotoRetainTimes) {
        PrefsStore.getInstance().putInt("takephoto_retain_times", takephotoRetainTimes);
    }

    public static int getFilterResultRetainTimes() {
        return PrefsStore.getInstance().getInt("filter_result_retain_times", 0);
    }

    public static void setFilterResultRetainTimes(int filterResultRetainTimes) {
        PrefsStore.getInstance().putInt("filter_result_retain_times", filterResultRetainTimes);
    }

    public static int getAdjustRetainTimes() {
        return PrefsStore.getInstance().getInt("adjust_retain_times", 0);
    }

    public static void setAdjustRetainTimes(int adjustRetainTimes) {
        PrefsStore.getInstance().putInt("adjust_retain_times", adjustRetainTimes);
    }

    /**
     * When no location is stored, the default is built on each call from StoragePaths.baseDir, the
     * platform separator and Camera, so it follows the current baseDir.
     */
    public static String getPhotoSaveLocation() {
        return PrefsStore.getInstance().getString("PHOTO_SAVE_LOCATION", StoragePaths.baseDir + File.separator + "Camera");
    }

    public static void setPhotoSaveLocation(String location) {
        PrefsStore.getInstance().putString("PHOTO_SAVE_LOCATION", location);
    }

    // mode 2: MMKV multi-process mode
    public static boolean isKepAe() {
        // Uses an MMKV instance with ID kep_ae instead of PrefsStore, so other processes of the
        // app see the same value. That one instance holds both the kep_ae and init keys.
        return MMKV.mmkvWithID("kep_ae", MMKV.MULTI_PROCESS_MODE).decodeBool("kep_ae", false);
    }

    public static void markKepAe() {
        MMKV.mmkvWithID("kep_ae", MMKV.MULTI_PROCESS_MODE).encode("kep_ae", true);
    }

    public static boolean isInitMarked() {
        return MMKV.mmkvWithID("kep_ae", MMKV.MULTI_PROCESS_MODE).decodeBool("init", false);
    }

    public static void markInit() {
        MMKV.mmkvWithID("kep_ae", MMKV.MULTI_PROCESS_MODE).encode("init", true);
    }

    public static String getGuideSex() {
        return PrefsStore.getInstance().getString("guide_sex", "");
    }

    public static void setGuideSex(String sex) {
        PrefsStore.getInstance().putString("guide_sex", sex);
    }

    public static boolean isShowPsrd() {
        return PrefsStore.getInstance().getBoolean("sp_show_p_s_r_d", true);
    }

    public static void clearShowPsrd() {
        PrefsStore.getInstance().putBoolean("sp_show_p_s_r_d", false);
    }

    public static int getFunUsage() {
        return PrefsStore.getInstance().getInt("fun_usage", 0);
    }

    public static void setFunUsage(int usage) {
        PrefsStore.getInstance().putInt("fun_usage", usage);
    }

    /**
     * The stored count counts only if last_fun_usage_time falls on today's date; the default stamp
     * 0 is not today, so a never-set counter also reads 0. On a stale day the count is reset to 0
     * in the store, but the stamp stays until setFunUsageToday runs.
     */
    public static int getFunUsageToday() {
        long time = PrefsStore.getInstance().getLong("last_fun_usage_time", 0L);
        if (DateUtils.isToday(time)) {
            return PrefsStore.getInstance().getInt("fun_usage_today", 0);
        } else {
            PrefsStore.getInstance().putInt("fun_usage_today", 0);
            return 0;
        }
    }

    public static void setFunUsageToday(int count) {
        long time = PrefsStore.getInstance().getLong("last_fun_usage_time", 0L);
        // The stamp moves to now only when the old one is not from today, so it marks the first
        // write of the day. For example, after set(1) yesterday, set(2) today stamps today and
        // stores 2, and a later set(3) today keeps that stamp and stores 3.
        if (!DateUtils.isToday(time)) {
            PrefsStore.getInstance().putLong("last_fun_usage_time", System.currentTimeMillis());
        }
        PrefsStore.getInstance().putInt("fun_usage_today", count);
    }


    public static boolean isMainPageFirstOpen() {
        return PrefsStore.getInstance().getBoolean("main_page_first_open", true);
    }

    public static void clearMainPageFirstOpen() {
        PrefsStore.getInstance().putBoolean("main_page_first_open", false);
    }

    /**
     * Same one-shot pattern as the splash and permission flags, but the flip goes through
     * clearKidGuideFirstShow, which can also be called alone to turn the flag off without reading
     * it.
     */
    public static boolean consumeKidGuideFirstShow() {
        boolean first = PrefsStore.getInstance().getBoolean("kid_guide_first_show", true);
        if (first) {
            clearKidGuideFirstShow();
        }
        return first;
    }

    public static void clearKidGuideFirstShow() {
        PrefsStore.getInstance().putBoolean("kid_guide_first_show", false);
    }


    /**
     * Each distinct key gets its own entry named sp_first_key_ plus the key, so the first call per
     * key returns true and later calls return false. A null key is concatenated as the text null.
     */
    public static boolean consumeSpFirstKey(String key) {
        boolean first = PrefsStore.getInstance().getBoolean("sp_first_key_" + key, true);
        if (first) {
            PrefsStore.getInstance().putBoolean("sp_first_key_" + key, false);
        }
        return first;
    }


    /**
     * Defaults to false, unlike the other guide flags, and its setter can store either value.
     */
    public static boolean isShowRejuvenationGuide() {
        return PrefsStore.getInstance().getBoolean("SHOW_REJUVENATION_GUIDE", false);
    }

    public static void setShowRejuvenationGuide(boolean showRejuvenationGuide) {
        PrefsStore.getInstance().putBoolean("SHOW_REJUVENATION_GUIDE", showRejuvenationGuide);
    }

    public static boolean isFirstShowTakePhotoGuide() {
        return PrefsStore.getInstance().getBoolean("is_first_show_take_photo_guide", true);
    }

    public static void hideTakePhotoGuide() {
        PrefsStore.getInstance().putBoolean("is_first_show_take_photo_guide", false);
    }

    public static boolean isShowAgeGuide() {
        return PrefsStore.getInstance().getBoolean("SHOW_AGE_GUIDE", true);
    }

    public static void hideAgeGuide() {
        PrefsStore.getInstance().putBoolean("SHOW_AGE_GUIDE", false);
    }

    /** Set when a recommendation was turned down; a later "try" then counts as "CancelRecPopup". */
    public static String getRecommendCancelFlag() {
        return PrefsStore.getInstance().getString("recommend_cancel_flag", "");
    }

    public static void setSpFirstShowGuideItemId(int spFirstShowGuideItemId) {
        PrefsStore.getInstance().putInt("SpFirstShowGuideItemId", spFirstShowGuideItemId);
    }

    /**
     * Returns 0 when no item id has been stored.
     */
    public static int getSpFirstShowGuideItemId() {
        return PrefsStore.getInstance().getInt("SpFirstShowGuideItemId", 0);
    }


    public static void setCommonResultRetainTimes(int takephotoRetainTimes) {
        PrefsStore.getInstance().putInt("common_result_retain_times", takephotoRetainTimes);
    }

    /**
     * Uses the same day-scoped scheme as getFunUsageToday but with its own count and stamp keys,
     * so the usage and notify counts reset independently.
     */
    public static int getFunNotifyToday() {
        long time = PrefsStore.getInstance().getLong("last_fun_notify_time", 0L);
        if (DateUtils.isToday(time)) {
            return PrefsStore.getInstance().getInt("fun_notify_today", 0);
        } else {
            PrefsStore.getInstance().putInt("fun_notify_today", 0);
            return 0;
        }
    }

    public static void setFunNotifyToday(int count) {
        long time = PrefsStore.getInstance().getLong("last_fun_notify_time", 0L);
        if (!DateUtils.isToday(time)) {
            PrefsStore.getInstance().putLong("last_fun_notify_time", System.currentTimeMillis());
        }
        PrefsStore.getInstance().putInt("fun_notify_today", count);
    }

    public static void setInitDbDataSuccess(boolean isSuccess) {
        PrefsStore.getInstance().putBoolean("INIT_DB_DATA_SUCCESS", isSuccess);
    }

    public static int getMaxTextureSize() {
        return PrefsStore.getInstance().getInt("MAX_TEXTURE_SIZE", 0);
    }

    public static void setOuterId(String outerId) {
        PrefsStore.getInstance().putString("outer_id", outerId);
    }

    public static String getOuterId() {
        return PrefsStore.getInstance().getString("outer_id", "");
    }

    public static void setShowCallshowGuide(boolean showGuide) {
        PrefsStore.getInstance().putBoolean("SHOW_CALLSHOW_GUIDE", showGuide);
    }
}
