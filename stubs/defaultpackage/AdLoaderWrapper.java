package defaultpackage;

import android.content.Intent;
import android.view.View;

/**
 * Stand-in for the ad mediation service's native-ad view loader. It is reached only for an ad
 * that the service holds, and the stand-in service holds none.
 */
public class AdLoaderWrapper {
    private final Info info = new Info();

    public static AdLoaderWrapper create(String placement, Object options) {
        return new AdLoaderWrapper();
    }

    public void load(Intent intent) {
    }

    public Info getAdInfo() {
        return info;
    }

    public View createView(boolean withClose, boolean withLabel) {
        return null;
    }

    public void pause() {
    }

    public void resume() {
    }

    public static class Info {
        public boolean isExpired() {
            return true;
        }

        public int getWidth() {
            return 0;
        }
    }
}
