/*
 * Turns taps on RecyclerView rows into item-click callbacks. attach registers a child-attach
 * listener that puts one shared click listener on each row view as it is attached. A click looks
 * up the row's view holder and reports its adapter position and item id to the listener set
 * through setOnItemClickListener.
 */
package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.text.ParseException;

/** Reports taps on the rows of a RecyclerView with their adapter position. */
public class ItemClickHelper {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView parent, View itemView, int position, long id) throws ParseException;
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            // A tap is dropped when no listener is set, or when the row has no adapter position,
            // as with a row being removed.
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                try {
                    listener.onItemClicked(recyclerView, v, holder.getAdapterPosition(), holder.getItemId());
                } catch (ParseException e) {
                    // A ParseException thrown by the listener is logged as a warning and goes no
                    // further.
                    Log.w("ItemClickHelper", e);
                }
            }
        }
    };

    private ItemClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Setting the listener on each attach covers both recycled and new row views. It
                // replaces any click listener already set on the row view.
                view.setOnClickListener(onClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickHelper attach(RecyclerView recyclerView) {
        return new ItemClickHelper(recyclerView);
    }

    /**
     * The method returns this for chaining. Passing null turns click reports off.
     */
    public ItemClickHelper setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
