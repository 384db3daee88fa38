/*
 * Binds each HomeMaterialBean to a card whose root view is a TextView: the title becomes its text
 * and the type picks its background. The list is kept by reference, so changes to it show only
 * after a notify call.
 */
package defaultpackage;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.bigprint.R;
import com.zenroro.bigprint.bean.HomeMaterialBean;

import java.util.List;

/** The home header's material cards; the list is shared with the page, which fills it. */
public class MaterialAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<HomeMaterialBean> materials;
    private final FragmentActivity activity;

    public MaterialAdapter(List<HomeMaterialBean> materials, FragmentActivity activity) {
        this.materials = materials;
        this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the parent's layout params
        // without adding it to the parent.
        return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_material, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        HomeMaterialBean material = materials.get(position);
        // The cast needs the root of item_home_material to be a TextView; any other root throws
        // ClassCastException.
        TextView title = (TextView) holder.itemView;
        title.setText(material.getTitle());
        // Only type 1 gets card_emotion; every other type, 0 included, gets card_matting.
        title.setBackgroundResource(material.getType() == 1 ? R.drawable.card_emotion : R.drawable.card_matting);
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }
}
