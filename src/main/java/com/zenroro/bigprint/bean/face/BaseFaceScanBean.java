package com.zenroro.bigprint.bean.face;

import android.os.Parcelable;

/** A face found by the face scan; passed between pages in intents. */
public abstract class BaseFaceScanBean implements Parcelable {
    @Override
    public int describeContents() {
        // Nothing here holds file descriptors, so 0 serves every subclass that does not override
        // it.
        return 0;
    }
}
