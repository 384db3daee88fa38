/*
 * Loads an ad through AdController and shows it in the container that the AdCallback supplies,
 * pausing, resuming and releasing it with the host when the context is a LifecycleOwner. loadAd
 * shows at once when AdManager reports a loadable ad for placementId. Otherwise it asks the
 * controller to show, and if that fails it keeps a weak context reference and retries from
 * onAdAvailable. The controller listener updates loading, placementId and pendingAdId, and
 * onAdLoaded calls showAd directly.
 */
package defaultpackage;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.components.ALifecycleObserver;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.money.common.util.SceneStatistics;

import java.lang.ref.WeakReference;

public class AdLifecycleHelper extends BaseItem<AdCallback> implements AdLifecycle {

  public AdController adLoader;
  public String      pendingAdId;
  /**
   * Guards loadAd against a second request; it is cleared by the loaded, error and rendered
   * callbacks and just before a retry.
   */
  public boolean     loading;
  public String      placementId;
  /**
   * Weak so the helper does not keep the context alive; set only when the controller could not
   * show, so the retry in onAdAvailable has a context.
   */
  public WeakReference<Context> contextRef;
  /**
   * Width in dp; showAd sets the height extra to 0.5625 (9/16) of its pixel size, so if dp2px
   * gives 640 the height is 360.
   */
  public int                    adWidth;
  public int slotType;
  public AdLoaderWrapper adListener;
  /**
   * True when the last controller showAd call in loadAd returned false; onAdAvailable retries only
   * then.
   */
  public boolean         loadFailed;

  public AdLifecycleHelper(Context context, int adType, long placementFlag, String serviceScene, String scene, String adUnitId) {
    super(context);

    // Without a LifecycleOwner no observer is registered, so the owner must call pauseAd, resumeAd
    // and destroyAd itself.
    if (context instanceof LifecycleOwner) {
      new ALifecycleObserver((LifecycleOwner) context, new ALifecycleObserver.LifecycleListener() {

        @Override
        public void pause() {
          super.pause();
          pauseAd();
        }

        @Override
        public void destroy() {
          super.destroy();

          destroyAd();
        }

        @Override
        public void resume() {
          super.resume();
          resumeAd();
        }
      });
    }

    adLoader = new AdController(adType, placementFlag, serviceScene, scene, adUnitId);
    adLoader.setListener(new AdController.AdListener() {
      @Override
      public void onAdLoaded(String placementId) {
        super.onAdLoaded(placementId);
        loading = false;

        adLoader.statisticAdRequest(pendingAdId, adLoader.getAdUnitId());

        pendingAdId = null;

        //直接显示广告
        AdLifecycleHelper.this.placementId = placementId;
        showAd();
      }

      @Override
      public void onAdClosed(String placementId) {
        super.onAdClosed(placementId);
        AdCallback listener = getAdCallback();
        if (listener != null) {
          listener.onAdFailed();
        }
      }

      @Override
      public void onAdError(String placementId) {
        super.onAdError(placementId);

        loading = false;
      }

      @Override
      public void onAdClicked(String placementId) {
        AdCallback callback = getAdCallback();

        if (callback == null) {
          return;
        }

        callback.onAdAvailable(true, true);
      }

      @Override
      public void onAdRendered(String placementId) {
        super.onAdRendered(placementId);

        loading = false;

        // Only a render of the placement recorded by onAdRewarded empties and hides the container
        // and reports onAdClose.
        if (TextUtils.equals(placementId, pendingAdId)) {
          ViewGroup container = getAdCallback().getAdContainerView();
          if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(container, View.GONE);
          }

          getAdCallback().onAdClose();

          AppLogger.d("ad", "=====================> onAdClose");
        }
      }

      @Override
      public void onAdAvailable(boolean loaded) {
        // A retry needs a failed earlier attempt and a live context; loading is reset first, or
        // loadAd would return at its guard.
        if (loaded && loadFailed && contextRef != null && contextRef.get() != null) {
          loading = false;
          loadAd(contextRef.get(), slotType, adWidth);
        }
      }

      @Override
      public void onAdRewarded(String placementId) {
        super.onAdRewarded(placementId);

        // Until onAdLoaded sets a placement again, showAd and isAdAvailable query a null
        // placement.
        AdLifecycleHelper.this.placementId = null;
        pendingAdId = placementId;
      }
    });
  }

  public void pauseAd() {
    if (adListener != null) {
      adListener.pause();
    }
  }

  public void destroyAd() {
    if (adLoader != null) {
      adLoader.release();
    }

    if (contextRef != null) {
      contextRef.clear();
    }

    adListener = null;
  }

  public void resumeAd() {
    if (adListener != null) {
      adListener.resume();
    }
  }

  /**
   * Logs the pending request, then forgets it and the current wrapper; does nothing when adLoader
   * is null.
   */
  public void cancelLoad() {
    if (adLoader != null) {
      adLoader.statisticAdRequest(pendingAdId, adLoader.getAdUnitId());

      pendingAdId = null;
      adListener = null;
    }
  }

  /**
   * 展示广告
   */
  public void showAd() {
    if (AdController.canShowRateGuide()) {
      return;
    }


    // The show event is recorded before the container and ad checks, so it is counted even when
    // nothing is attached.
    adLoader.newStatisticBuilder().statistic(SceneStatistics.SCENE_SHOW);

    AdCallback callback = getAdCallback();
    if (callback == null || callback.getAdContainerView() == null) {
      return;
    }

    Object ad = AdManager.getInstance().getAd(placementId);
    if (ad == null) {
      return;
    }

    Intent intent = AdIntents.createIntent(placementId, ad);
    intent.putExtra(AdIntents.KEY_SCENE, adLoader.getAdSceneName());
    intent.putExtra(AdIntents.KEY_TYPE, 2);
    intent.putExtra(AdIntents.KEY_FULLSCREEN, true);
    if (adWidth > 0) {
      intent.putExtra(AdIntents.KEY_HEIGHT, (int) (ScreenUtils.dp2px(adWidth) * 0.5625));
    }

    intent.putExtra(AdIntents.KEY_SOURCE, callback.getSource());

    adListener = AdLoaderWrapper.create(callback.getPlacement(), null);

    adListener.load(intent);

    callback.onAdAvailable(!adListener.getAdInfo().isExpired(), adListener.getAdInfo().getWidth());

    ViewGroup container = callback.getAdContainerView();
    if (container != null) {
      container.removeAllViews();
      container.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(container, View.VISIBLE);

      container.addView(adListener.createView(true, true));
    }


    adLoader.showAd(container.getContext(), slotType);
  }


  /**
   * 判断是否有可用的广告
   */
  public boolean isAdAvailable() {
    return AdManager.getInstance().isAdAvailable(placementId);
  }


  /**
   * Type and width are stored so the onAdAvailable retry and showAd reuse them.
   */
  public void loadAd(Context context, int type, int width) {
    if (AdController.canShowRateGuide()) {
      return;
    }

    adWidth = width;
    slotType = type;

    boolean loadable = AdManager.getInstance().isLoadable(placementId, adLoader.newStatisticBuilder());

    if (loadable) {
      showAd();
    } else {
      if (loading) {
        return;
      }

      loading = true;

      // A false result means the controller showed nothing, so a load response is requested and
      // the context is kept for the retry.
      loadFailed = !adLoader.showAd(context, type);
      if (loadFailed) {
        contextRef = new WeakReference<>(context);

        adLoader.loadAdResponse();
      } else {
        if (contextRef != null) {
          contextRef.clear();
        }
      }
    }
  }
}
