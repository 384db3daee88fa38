/*
 * Binds each function card of the home grid: the title text, a background chosen by item id, and a
 * lock icon shown only for locked items. RecyclerView positions count the header rows, so getItem
 * shifts them back into the data list.
 */
package defaultpackage;

import android.widget.TextView;

import com.zenroro.bigprint.R;
import com.zenroro.bigprint.bean.FaceScanBean;

import java.util.List;

/** The home grid's function cards; getItem takes a position of the list, header included. */
public class FaceScanAdapter extends BaseItemAdapter<FaceScanBean, BaseViewHolder> {

    public FaceScanAdapter(List<FaceScanBean> data) {
        super(R.layout.item_face_scan, data);
    }

    /** Null at the header's position. */
    @Override
    public FaceScanBean getItem(int position) {
        // getItemCount minus the data size is the number of header rows. With one header and 4
        // items, position 1 maps to data index 0 and position 0 maps to -1.
        return super.getItem(position - (getItemCount() - getData().size()));
    }

    @Override
    public void convert(BaseViewHolder helper, FaceScanBean item) {
        TextView title = helper.itemView.findViewById(R.id.tv_face_scan_title);
        title.setText(item.getTitle());
        title.setBackgroundResource(cardArt(item.getItemId()));
        helper.itemView.findViewById(R.id.iv_face_scan_lock).setVisibility(item.isLocked() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /**
     * Ids 1 to 3 have their own card art. Any other id, 4 included, falls back to the matting
     * card.
     */
    private static int cardArt(int itemId) {
        switch (itemId) {
            case 1:
                return R.drawable.card_rejuvenation;
            case 2:
                return R.drawable.card_emotion;
            case 3:
                return R.drawable.card_animal_predict;
            default:
                return R.drawable.card_matting;
        }
    }
}
