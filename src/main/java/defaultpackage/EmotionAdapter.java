/*
 * Binds each EmotionBean to a TextView tile that shows its 1-based number. The tile gets the
 * selected or normal background by comparing its position with selectedIndex. It shows a lock icon
 * below the text while EmotionRepository reports the template locked.
 */
package defaultpackage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.bigprint.R;
import com.zenroro.bigprint.bean.EmotionBean;

import java.util.List;

/** The meme template list: a numbered tile each, the selected one highlighted, locked ones marked. */
public class EmotionAdapter extends RecyclerView.Adapter<EmotionAdapter.Holder> {
    public final List<EmotionBean> emotions;
    public final Context context;
    /**
     * -1 means no tile is selected. setSelectedIndex does not refresh the list, so callers must
     * notify the adapter themselves.
     */
    public int selectedIndex = -1;

    public EmotionAdapter(List<EmotionBean> emotions, Context context) {
        this.emotions = emotions;
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.item_emotion, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Position 0 shows "1".
        holder.tile.setText(String.valueOf(position + 1));
        holder.tile.setBackgroundResource(position == selectedIndex ? R.drawable.emotion_item_selected : R.drawable.emotion_item_normal);
        // The lock is checked again on each bind, so a rebind after unlock clears the icon.
        // Passing null also removes an icon left on a recycled tile.
        Drawable lock = EmotionRepository.getInstance().isLocked(emotions.get(position))
                ? context.getResources().getDrawable(R.drawable.ic_emotion_lock) : null;
        holder.tile.setCompoundDrawablesWithIntrinsicBounds(null, null, null, lock);
    }

    @Override
    public int getItemCount() {
        return emotions.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView tile;

        public Holder(TextView tile) {
            super(tile);
            this.tile = tile;
        }
    }
}
