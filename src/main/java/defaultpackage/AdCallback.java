package defaultpackage;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The host of an ad slot (AdLifecycleHelper): it gives the container the ad goes into and hears
 * how the slot fares. Hooks a host does not need do nothing.
 */
public interface AdCallback {
    /**
     * Only these two must be implemented. Every other hook is a no-op, and getSource and
     * getPlacement give null.
     */
    ViewGroup getAdContainerView();

    void onAdClose();

    default void onAdFailed() {
    }

    /**
     * The two onAdAvailable overloads are separate hooks. Overriding one does not catch calls to
     * the other; the same holds for onAdClick.
     */
    default void onAdAvailable(boolean available, boolean clicked) {
    }

    default void onAdAvailable(boolean available, int width) {
    }

    default String getSource() {
        return null;
    }

    default String getPlacement() {
        return null;
    }

    default void onAdReady() {
    }

    default void onAdShown() {
    }

    default void onAdClick() {
    }

    default void onAdClick(View adView) {
    }

    default void onAdProgress(int current, int total) {
    }

    default void onAdStateChanged(boolean isLoading, boolean isPlaying) {
    }

    default void onAdStatusChanged(boolean loaded, boolean empty) {
    }

    default void onAdListLoaded(List<BaseItem> items) {
    }

    default void onAdDestroyed() {
    }
}
