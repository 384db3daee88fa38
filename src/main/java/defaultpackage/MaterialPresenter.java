/*
 * Parses the bundled JSON into a Materials holder with Gson, then hands both lists to the attached
 * MainView, face scans first and then materials.
 */
package defaultpackage;

import android.content.Context;

import com.google.gson.Gson;
import com.zenroro.bigprint.R;
import com.zenroro.bigprint.bean.HomeMaterialBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Loads the home header's materials and the face scan templates they open from the app's data
 * (res/raw/home_materials.json).
 */
public class MaterialPresenter extends BaseItem<MainView> {

    static class Materials {
        List<FaceScanItem> faceScans;
        List<HomeMaterialBean> materials;
    }

    public MaterialPresenter(Context context) {
        super(context);
    }

    public void loadMaterials() {
        Materials data;
        // try-with-resources closes the reader even when parsing throws; the bytes are decoded as
        // UTF-8.
        try (Reader reader = new InputStreamReader(getContext().getResources().openRawResource(R.raw.home_materials), "UTF-8")) {
            data = new Gson().fromJson(reader, Materials.class);
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so loadMaterials declares nothing.
            throw new IllegalStateException(e);
        }
        // With no listener attached, the parsed data is dropped; a key absent from the JSON leaves
        // its list null.
        if (getListener() != null) {
            getListener().setFaceScanList(data.faceScans);
            getListener().showMaterials(data.materials);
        }
    }
}
