/*
 * Marks one TypeSection as selected by its position. setSelectedPosition stores the position and
 * rebinds every row, so both the old and the new row update.
 */
package defaultpackage;

import android.widget.TextView;

import java.util.List;

/** The category strip of a common report: each category's name, the selected one marked. */
public class SectionAdapter extends BaseItemAdapter<TypeSection, BaseViewHolder> {
    public int selectedPosition;

    public SectionAdapter(int layoutResId, List<TypeSection> data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, TypeSection item) {
        TextView name = helper.itemView.findViewById(R.id.tv_type_name);
        name.setText(item.name);
        // The position comes from indexOf, a linear search by equals, so equal items share the
        // first one's index.
        name.setSelected(getData().indexOf(item) == selectedPosition);
    }
}
