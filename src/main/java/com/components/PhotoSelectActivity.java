/*
 * initViews puts ModelSelectFragment into model_container and fills a three-column grid from
 * loadAlbum. A tap on an album photo calls pick with goScan false; selectPhoto copies a sample
 * face to a cache file and calls pick with goScan true. When EXTRA_NAVIGATE is set and the
 * function name matches, pick opens the matting or emotion editor; otherwise it returns RESULT_OK
 * with the path and the goScan flag. It finishes the page on every branch.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zenroro.bigprint.image.model.ThumbnailBean;

import defaultpackage.BaseItemAdapter;
import defaultpackage.BaseViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker: the sample faces of ModelSelectFragment above the device's photos. A pick goes
 * back to the caller as a file path, or, when the caller has closed itself, on to the function's
 * editor.
 */
public class PhotoSelectActivity extends BaseMvpActivity {
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";
    public static final String EXTRA_GO_SCAN = "EXTRA_GO_SCAN";
    public static final String EXTRA_FUNCTION = "EXTRA_FUNCTION";
    public static final String EXTRA_FROM = "EXTRA_FROM";
    public static final String EXTRA_LOCK_FUN = "EXTRA_LOCK_FUN";
    public static final String EXTRA_NAVIGATE = "EXTRA_NAVIGATE";

    /**
     * Only the function name, caller, lock flag, navigate flag and index are stored, and pick
     * reads them back.
     */
    public static void startForResult(Activity activity, int requestCode, boolean multiSelect, String functionName,
                                      String from, boolean lockFun, boolean navigatesItself, int extraIndex,
                                      String statisticName) {
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        intent.putExtra(EXTRA_FUNCTION, functionName);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_LOCK_FUN, lockFun);
        intent.putExtra(EXTRA_NAVIGATE, navigatesItself);
        intent.putExtra("extra_index", extraIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    public void initViews() {
        // Back finishes with no result set, so the caller receives RESULT_CANCELED.
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // commitNow attaches the sample fragment synchronously, before the album grid is set up.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.model_container, ModelSelectFragment.newInstance())
                .commitNow();
        RecyclerView album = findViewById(R.id.rv_album);
        album.setLayoutManager(new GridLayoutManager(this, 3));
        // Each cell is a third of the screen width, for example 360 pixels on a 1080-pixel screen.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        BaseItemAdapter<ThumbnailBean, BaseViewHolder> adapter =
                new BaseItemAdapter<ThumbnailBean, BaseViewHolder>(R.layout.item_model_select, loadAlbum()) {
                    @Override
                    public void convert(BaseViewHolder helper, ThumbnailBean item) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode reads the size without the pixels, so the sample
                        // factor can be chosen before the real decode.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(item.path, options);
                        // The factor is the shorter side divided by the cell size, at least 1. A
                        // 4000x3000 photo with 360-pixel cells gives 3000/360 = 8; a 300x200 photo
                        // gives 0, which is raised to 1.
                        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
                        options.inJustDecodeBounds = false;
                        ((ImageView) helper.itemView.findViewById(R.id.iv_preview))
                                .setImageBitmap(BitmapFactory.decodeFile(item.path, options));
                    }
                };
        adapter.setOnItemClickListener((a, view, position) -> pick(adapter.getItem(position).path, false));
        album.setAdapter(adapter);
    }

    /** The device's photos, newest first; none while the album may not be read. */
    public List<ThumbnailBean> loadAlbum() {
        List<ThumbnailBean> photos = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor yields an empty list. Column 0 is DATA, the file path.
            while (cursor != null && cursor.moveToNext()) {
                photos.add(new ThumbnailBean(cursor.getString(0)));
            }
        } catch (SecurityException e) {
            // Without read permission the query throws SecurityException, and the grid shows no
            // photos.
            photos.clear();
        }
        return photos;
    }

    /** A sample face was tapped: it is copied to a file, which goes straight on to the scan. */
    public void selectPhoto(Uri uri, int resId, int position) {
        // The file is named by the resource id, so picking the same sample again overwrites the
        // same file.
        File file = new File(getCacheDir(), "model_" + resId + ".png");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // On a copy failure the method returns without calling pick, so the page stays open.
            return;
        }
        pick(file.getAbsolutePath(), true);
    }

    /** Matting and emotion opened from the home page have no camera page waiting: their editor opens from here. */
    public void pick(String path, boolean goScan) {
        Intent intent = getIntent();
        String from = intent.getStringExtra(EXTRA_FROM);
        int index = intent.getIntExtra("extra_index", 0);
        boolean lockFun = intent.getBooleanExtra(EXTRA_LOCK_FUN, false);
        // String.valueOf turns a missing extra into the text null, so the equals checks below
        // never receive a null.
        String function = String.valueOf(intent.getStringExtra(EXTRA_FUNCTION));
        // For example, with navigate set and function PS the matting editor opens with the picked
        // path. With navigate unset, or with another function, the path goes back to the caller.
        if (intent.getBooleanExtra(EXTRA_NAVIGATE, false) && function.equals("PS")) {
            MattingEditActivity.start(this, path, index, from, lockFun);
        } else if (intent.getBooleanExtra(EXTRA_NAVIGATE, false) && function.equals("Emotion")) {
            EmotionEditActivity.start(this, path, index, from, lockFun);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_PATH, path).putExtra(EXTRA_GO_SCAN, goScan));
        }
        finish();
    }
}
