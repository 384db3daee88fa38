/*
 * Sets the gaps of each staggered-grid card from the column it sits in. Columns come from the span
 * index, not from the adapter position.
 */
package defaultpackage;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/** Even gaps around the cards of a staggered grid: full at the outer edges, half between columns. */
public class HeaderBanner extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final StaggeredGridLayoutManager manager;

    public HeaderBanner(int spacing, StaggeredGridLayoutManager manager) {
        this.spacing = spacing;
        this.manager = manager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 2 spans and a spacing of 16, column 0 gets 16 on the left and 8 on the right, and
        // column 1 gets 8 and 16. The two halves between the columns add up to the full edge gap.
        int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        outRect.left = column == 0 ? spacing : spacing / 2;
        outRect.right = column == manager.getSpanCount() - 1 ? spacing : spacing / 2;
        // Only a bottom gap is set, so rows are spaced below each card and the first row has no
        // gap above it.
        outRect.bottom = spacing;
    }
}
