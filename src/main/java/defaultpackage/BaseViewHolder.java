/*
 * Wraps a row view; setImageResource finds the ImageView child by id and returns the holder so
 * calls can chain.
 */
package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(resId);
        return this;
    }
}
