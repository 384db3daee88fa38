/*
 * Builds a two-item report, with the original photo at position 0 and the kid face at position 1,
 * and opens on the result. applyItem sends the photo at imagePath to the face service's kidFace
 * call, writes the Base64 image it returns to a cache file and loads that file; a failure along
 * the way ends in handleFailure(true). The other overrides fix this page's statistics names, its
 * page type and its camera action.
 */
package com.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.zenroro.base.framework.BaseResponse;
import com.zenroro.bigprint.bean.face.AgeCameraResultBean;
import com.zenroro.bigprint.bean.face.ScanInfo;
import com.zenroro.bigprint.bean.request.KidFaceRequest;

import defaultpackage.FaceScanPlugin;
import defaultpackage.ImageItem;
import defaultpackage.TypeSection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The rejuvenation report: the photo and the kid face that the face server makes of it. */
public class KidFaceReportActivity extends CommonUIReportActivity<AgeCameraResultBean> {

    /**
     * Packs the scan info, the caller name, the statistic prefix and the lock flag into the intent
     * under the keys shown.
     */
    public static void start(Context context, ScanInfo scanInfo, String from, String prefix, boolean lockFun) {
        Intent intent = new Intent(context, KidFaceReportActivity.class);
        intent.putExtra("EXTRA_KEY_SCAN_INFO", scanInfo);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", prefix);
        intent.putExtra("EXTRA_LOCK_FUN", lockFun);
        context.startActivity(intent);
    }

    @Override
    public List<ImageItem> getDataList() {
        return Arrays.asList(new ImageItem(0, getString(R.string.report_item_original), true, true),
                new ImageItem(1, getPageTypeName(), false, false));
    }

    @Override
    public List<TypeSection> getTypeList() {
        return Collections.singletonList(new TypeSection(getPageTypeName(), 0, 2));
    }

    /** Opens on the kid face. */
    @Override
    public int getInitialPosition() {
        // Must equal the index of the kid-face item in getDataList, which is 1.
        return 1;
    }

    @Override
    public void applyItem(ImageItem item) {
        // The whole image at imagePath is decoded and encoded as the request's photo before the
        // call is queued.
        String photo = FaceScanPlugin.encode(BitmapFactory.decodeFile(imagePath));
        FaceScanPlugin.getApi(this).kidFace(new KidFaceRequest(photo)).enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                BaseResponse<String> body = response.body();
                // The millisecond timestamp in the name gives each result its own file instead of
                // overwriting an earlier one.
                File file = new File(getCacheDir(), "kid_face_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // A null body or malformed Base64 throws inside this try and is caught below,
                    // so those cases also go to handleFailure(true) and no image is loaded.
                    out.write(Base64.decode(body.data, Base64.DEFAULT));
                } catch (Exception e) {
                    handleFailure(true);
                    return;
                }
                loadImage(file.getPath());
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                handleFailure(true);
            }
        });
    }

    @Override
    public boolean shouldAnimate() {
        return true;
    }

    @Override
    public String initStatistics() {
        return statisticPrefix;
    }

    @Override
    public String getFunctionItem() {
        return "Rejuvenation";
    }

    @Override
    public String getPageType() {
        return "CommonResultShow";
    }

    @Override
    public String getIntentKey() {
        return getPageTypeName();
    }

    @Override
    public String setWrapper() {
        return null;
    }

    @Override
    public String getAction() {
        return TakePhotoActivity.ACTION_REJUVENATION_SHUTTER;
    }

    @Override
    public String getPageTypeName() {
        return getString(R.string.page_type_kid);
    }
}
