package com.zenroro.bigprint.bean.face;

import android.os.Parcel;
import android.os.Parcelable;

/** Extra scan data a report may be handed (none of the current pages hands one). */
public class ScanInfoBean implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
