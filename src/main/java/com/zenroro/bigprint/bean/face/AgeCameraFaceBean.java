package com.zenroro.bigprint.bean.face;

import android.os.Parcel;

/**
 * The face the server's face check found: its contour points (x0, y0, x1, y1, ...) and roll angle in
 * the coordinates of the image that was sent, which is the photo scaled by imgScale.
 */
public class AgeCameraFaceBean extends BaseFaceScanBean {
    /**
     * Photo coordinates are the contour divided by this scale. With scale 0.5, a contour x of 300
     * is x 600 in the photo.
     */
    public float imgScale;
    public float[] faceContour;
    public float roll_angle;

    public AgeCameraFaceBean(float imgScale, float[] faceContour, float rollAngle) {
        this.imgScale = imgScale;
        this.faceContour = faceContour;
        this.roll_angle = rollAngle;
    }

    public float getImgScale() {
        return imgScale;
    }

    public float[] getFaceContour() {
        return faceContour;
    }

    public float getRoll_angle() {
        return roll_angle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (scale, contour, angle) must match the read order in createFromParcel.
        dest.writeFloat(imgScale);
        // A null contour is written as a null array and read back as null.
        dest.writeFloatArray(faceContour);
        dest.writeFloat(roll_angle);
    }

    public static final Creator<AgeCameraFaceBean> CREATOR = new Creator<AgeCameraFaceBean>() {
        @Override
        public AgeCameraFaceBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the written order.
            return new AgeCameraFaceBean(in.readFloat(), in.createFloatArray(), in.readFloat());
        }

        @Override
        public AgeCameraFaceBean[] newArray(int size) {
            return new AgeCameraFaceBean[size];
        }
    };
}
