package defaultpackage;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.zenroro.bigprint.R;
import com.zenroro.bigprint.bean.FaceScanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The functions of the home grid, read from the app's resources (res/values/home_items.xml):
 * rejuvenation 1, emotion 2, animal prediction 3, matting 4, with their titles and lock flags.
 */
public class ItemRepository {
    private static ItemRepository instance;

    private final List<FaceScanBean> items = new ArrayList<>();
    public boolean recommendShown;

    /**
     * The list is filled only here, once per process.
     */
    private ItemRepository() {
        Resources res = AppContextHolder.getContext().getResources();
        int[] ids = res.getIntArray(R.array.home_item_ids);
        int[] layouts = res.getIntArray(R.array.home_item_layouts);
        int[] locked = res.getIntArray(R.array.home_item_locked);
        TypedArray titles = res.obtainTypedArray(R.array.home_item_titles);
        // The arrays are read side by side by index; layouts, locked and titles need at least as
        // many entries as ids.
        for (int i = 0; i < ids.length; i++) {
            // A missing title resource at an index gives resource id 0.
            items.add(new FaceScanBean(ids[i], titles.getResourceId(i, 0), FaceScanBean.TYPE_FUNCTION,
                    layouts[i], locked[i] != 0, false));
        }
        // A TypedArray must be recycled once read.
        titles.recycle();
    }

    public static synchronized ItemRepository getInstance() {
        if (instance == null) {
            instance = new ItemRepository();
        }
        return instance;
    }

    /** The item recommended to this user: one of the items, by the user id; 0 without a user id. */
    public static int getRecommendItemId(String userId) {
        List<FaceScanBean> all = getInstance().items;
        if (TextUtils.isEmpty(userId) || all.isEmpty()) {
            return 0;
        }
        // The same user id always maps to the same item; abs after % keeps the index in range:
        // hash -7 with 4 items gives -7 % 4 = -3, index 3.
        return all.get(Math.abs(userId.hashCode() % all.size())).getItemId();
    }

    /** All items, or with unlockedOnly those that open without unlocking. */
    public List<FaceScanBean> getItems(boolean unlockedOnly) {
        // A new list on each call, though the beans in it are shared.
        List<FaceScanBean> result = new ArrayList<>();
        for (FaceScanBean item : items) {
            if (!unlockedOnly || !item.isLocked()) {
                result.add(item);
            }
        }
        return result;
    }

    public FaceScanBean getItem(int itemId) {
        for (FaceScanBean item : items) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }

    public boolean isLocked(int itemId) {
        FaceScanBean item = getItem(itemId);
        // An unknown id counts as open.
        return item != null && item.isLocked();
    }

    /** Whether the last function was opened from a recommendation. */
    public void setRecommendShown(boolean shown) {
        recommendShown = shown;
    }
}
