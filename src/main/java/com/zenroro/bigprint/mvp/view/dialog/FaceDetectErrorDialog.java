/*
 * Logs a FaceDetectErrorPopup event tagged with the function item, then shows a FaceErrorDialog
 * with fixed texts.
 */
package com.zenroro.bigprint.mvp.view.dialog;

import android.support.v4.app.FragmentActivity;

import com.zenroro.bigprint.R;

import defaultpackage.Analytics;

/**
 * The face-detection failure dialog of a report: cancel, or retake the photo.
 */
public class FaceDetectErrorDialog {

    public static FaceErrorDialog show(FragmentActivity activity, Runnable onCancel, Runnable onRetake,
                                       String functionItem) {
        Analytics.trackEvent("FaceDetectErrorPopup", "functionItem", functionItem);
        // onCancel is bound to the left button and onRetake to the right one.
        return FaceErrorDialog.show(activity, R.string.face_detect_error, R.string.face_error_cancel,
                R.string.face_error_retake, onCancel, onRetake);
    }
}
