package defaultpackage;

import android.content.Context;

import com.zenroro.bigprint.bean.FaceScanBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** The home grid's presenter: hands the functions to the page and opens a selected one. */
public class HeaderItem extends BaseItem<MainView> {

    public HeaderItem(Context context) {
        super(context);
    }

    public void refresh() {
        if (getListener() != null) {
            // Locked items are listed too.
            getListener().showFaceScans(ItemRepository.getInstance().getItems(false));
        }
    }

    /** Opens the function at index as its guide's "try" does; a negative index selects none. */
    public void select(int index) {
        List<FaceScanBean> items = ItemRepository.getInstance().getItems(false);
        // An index out of range, not only a negative one, selects nothing.
        if (index >= 0 && index < items.size()) {
            // Posted on the default EventBus; a subscriber for FaceScanBean opens it.
            EventBus.getDefault().post(items.get(index));
        }
    }
}
