package defaultpackage;

import com.zenroro.bigprint.bean.FaceScanBean;
import com.zenroro.bigprint.bean.HomeMaterialBean;

import java.util.List;

public interface MainView {
    /**
     * Every method defaults to a no-op, so a view overrides only the callbacks it needs.
     */
    default void onAdLoad(String adUnitId) {
    }

    /** The home page's face scan templates, which its materials of type 0 open. */
    default void setFaceScanList(List<FaceScanItem> items) {
    }

    default void showMaterials(List<HomeMaterialBean> materials) {
    }

    default void showFaceScans(List<FaceScanBean> items) {
    }
}
