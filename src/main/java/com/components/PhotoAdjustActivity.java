/*
 * Decodes the photo at the given path into iv_photo. Next passes the photo, the action, the
 * caller, the statistic prefix, the lock flag and the extra index to ScanningActivity, then closes
 * this page. Back, by button or system key, starts TakePhotoActivity again with the same action
 * and flags, then closes this page.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows the photo it is given before the function goes on with it: next opens the face scan of
 * the action, back returns to the camera to take another.
 */
public class PhotoAdjustActivity extends BaseMvpActivity {
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";

    /**
     * The extras use TakePhotoActivity's keys, so onBackPressed can hand the same values back to
     * the camera page.
     */
    public static void start(Activity activity, String imagePath, String action, String from, boolean isBackCamera,
                             boolean fromCamera, String statisticPrefix, boolean lockFun, int extraIndex) {
        Intent intent = new Intent(activity, PhotoAdjustActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        intent.putExtra(TakePhotoActivity.EXTRA_ACTION, action);
        intent.putExtra(TakePhotoActivity.EXTRA_FROM, from);
        intent.putExtra(TakePhotoActivity.EXTRA_FROM_CAMERA, fromCamera);
        intent.putExtra(TakePhotoActivity.EXTRA_STATISTIC_PREFIX, statisticPrefix);
        intent.putExtra(TakePhotoActivity.EXTRA_LOCK_FUN, lockFun);
        intent.putExtra("extra_index", extraIndex);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_adjust;
    }

    @Override
    public void initViews() {
        final Intent intent = getIntent();
        final String path = intent.getStringExtra(EXTRA_IMAGE_PATH);
        final String action = intent.getStringExtra(TakePhotoActivity.EXTRA_ACTION);
        final String from = intent.getStringExtra(TakePhotoActivity.EXTRA_FROM);
        final String prefix = intent.getStringExtra(TakePhotoActivity.EXTRA_STATISTIC_PREFIX);
        final boolean lockFun = intent.getBooleanExtra(TakePhotoActivity.EXTRA_LOCK_FUN, false);
        ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            // The same path is passed for both image arguments. finish afterwards keeps this page
            // from sitting behind the scan.
            ScanningActivity.startWithImage(this, action, path, path, from, prefix, lockFun,
                    intent.getIntExtra("extra_index", 0));
            finish();
        });
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // super.onBackPressed is not called. A new camera page is started with the original
        // action, camera flag, caller, prefix and lock flag, and finish closes this one.
        TakePhotoActivity.start(this, intent.getStringExtra(TakePhotoActivity.EXTRA_ACTION),
                intent.getBooleanExtra(TakePhotoActivity.EXTRA_FROM_CAMERA, false),
                intent.getStringExtra(TakePhotoActivity.EXTRA_FROM), false,
                intent.getStringExtra(TakePhotoActivity.EXTRA_STATISTIC_PREFIX),
                intent.getBooleanExtra(TakePhotoActivity.EXTRA_LOCK_FUN, false));
        finish();
    }
}
