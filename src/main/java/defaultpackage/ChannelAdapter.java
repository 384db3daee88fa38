/*
 * Shows each NewsChannel as a tab with its name, and the tab's selected state marks the chosen
 * channel.
 */
package defaultpackage;

import android.widget.TextView;

import java.util.List;

/** The news feed's channel tabs; the selected channel is marked. */
public class ChannelAdapter extends BaseItemAdapter<NewsChannel, BaseViewHolder> {
    /**
     * Compared by reference in convert; selectChannel redraws every row so the previous tab loses
     * its mark.
     */
    private NewsChannel selected;

    public ChannelAdapter(int layoutResId, List<NewsChannel> data) {
        super(layoutResId, data);
    }

    public void selectChannel(NewsChannel channel) {
        selected = channel;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, NewsChannel item) {
        TextView name = (TextView) helper.itemView;
        name.setText(item.getName());
        name.setSelected(item == selected);
    }
}
