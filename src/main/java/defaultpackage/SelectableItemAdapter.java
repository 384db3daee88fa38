/*
 * Shows ImageItem names with one row marked as selected, starting from the position given to the
 * constructor. setSelectedPosition rebinds all rows.
 */
package defaultpackage;

import android.widget.TextView;

import java.util.List;

/** The effect strip of a common report: each effect's name, the selected one marked. */
public class SelectableItemAdapter extends BaseItemAdapter<ImageItem, BaseViewHolder> {
    /**
     * A value outside the data range marks no row.
     */
    public int selectedPosition;

    public SelectableItemAdapter(int layoutResId, List<ImageItem> data, int selectedPosition) {
        super(layoutResId, data);
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, ImageItem item) {
        TextView name = helper.itemView.findViewById(R.id.tv_sample_name);
        name.setText(item.name);
        // indexOf compares with equals, so two equal items both report the first one's index and
        // are marked or unmarked together.
        name.setSelected(getData().indexOf(item) == selectedPosition);
    }
}
