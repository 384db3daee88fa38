/*
 * On every call, getModels builds a fresh list with one ModelBean per drawable in MODEL_IMAGES, in
 * array order.
 */
package defaultpackage;

import android.content.Context;

import com.zenroro.bigprint.R;
import com.zenroro.bigprint.bean.ModelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sample faces shown in the picker's model grid.
 */
public class ModelDataSource extends BaseItem<ModelView> {
    /**
     * The array order is the order of the returned list, and each entry adds one model.
     */
    private static final int[] MODEL_IMAGES = {
            R.drawable.model_face_1, R.drawable.model_face_2, R.drawable.model_face_3, R.drawable.model_face_4};

    public ModelDataSource(Context context) {
        super(context);
    }

    public List<ModelBean> getModels() {
        List<ModelBean> models = new ArrayList<>();
        for (int resId : MODEL_IMAGES) {
            models.add(new ModelBean(resId));
        }
        return models;
    }
}
