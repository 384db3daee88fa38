package defaultpackage;

import android.app.Activity;

import com.money.common.util.SceneStatistics;

/** Stand-in for the ad mediation service's launcher of full-screen ad pages; with no ad it opens none. */
public class AdLauncher {
    public static class Builder {
        public Builder(Activity activity, Class<? extends Activity> page) {
        }

        public void setSceneName(String sceneName) {
        }

        public void setRequestCount(int count) {
        }

        public void setLayoutRes(int layoutRes) {
        }

        public void setHeight(int height) {
        }

        public void setFullScreen(boolean fullScreen) {
        }

        public void setStatistic(SceneStatistics.AdStatisticBuilder statistic) {
        }

        /** Opens the ad page for a loaded ad; there is none, so nothing opens. */
        public boolean launch(Object ad) {
            return false;
        }
    }
}
