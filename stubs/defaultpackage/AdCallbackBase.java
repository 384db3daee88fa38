package defaultpackage;

/** Stand-in for the ad SDK's request callback: the app's ad code overrides what it handles. */
public abstract class AdCallbackBase {
    public void onAdRendered(AdInfo adInfo) {
    }

    public void onAdDismissed(AdInfo adInfo) {
    }

    public void onRenderSuccess() {
    }

    public void onAdShown(AdInfo adInfo) {
    }

    public void onAdError(AdInfo adInfo, String error) {
    }

    public void onAdLoaded(AdInfo adInfo) {
    }

    public void onAdFailed(AdInfo adInfo) {
    }

    public void onAdClosed() {
    }
}
