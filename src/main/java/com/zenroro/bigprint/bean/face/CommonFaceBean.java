/*
 * Carries a face's box and roll angle between components as a Parcelable. writeToParcel and
 * CREATOR must use the same order: the rect first, then the angle.
 */
package com.zenroro.bigprint.bean.face;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/** A face in photo coordinates: its bounds and roll angle (degrees). */
public class CommonFaceBean implements Parcelable {
    public RectF faceRect;
    public float rollAngle;

    public CommonFaceBean(RectF faceRect, float rollAngle) {
        this.faceRect = faceRect;
        this.rollAngle = rollAngle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // faceRect must be non-null here; the RectF writes its four floats.
        faceRect.writeToParcel(dest, flags);
        dest.writeFloat(rollAngle);
    }

    public static final Creator<CommonFaceBean> CREATOR = new Creator<CommonFaceBean>() {
        @Override
        public CommonFaceBean createFromParcel(Parcel in) {
            // A fresh RectF is filled in place before the angle is read, which matches the write
            // order.
            RectF rect = new RectF();
            rect.readFromParcel(in);
            return new CommonFaceBean(rect, in.readFloat());
        }

        @Override
        public CommonFaceBean[] newArray(int size) {
            return new CommonFaceBean[size];
        }
    };
}
