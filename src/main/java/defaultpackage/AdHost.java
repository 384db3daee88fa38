package defaultpackage;

import android.view.ViewGroup;

/** A page with an ad container: where the ad goes, its layout margins, and its load and close. */
public interface AdHost {
    /**
     * Unlike AdCallback, every method here must be implemented.
     */
    ViewGroup getAdContainerView();

    int[] getAdLayoutMargins();

    void onAdLoad(String adId);

    void onAdClose();
}
