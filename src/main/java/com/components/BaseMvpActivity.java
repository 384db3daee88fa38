package com.components;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import defaultpackage.AppPrefs;
import defaultpackage.BaseItem;
import defaultpackage.ToastHelper;

/**
 * Base of the app's pages: shows getLayoutId() (under getToolbarLayoutRes() when it has one), binds its views, collects its presenters
 * (addItems), then runs setupStatusBar, initViews and onPostInit. A page with @Subscribe methods
 * receives events while it lives.
 */
public abstract class BaseMvpActivity extends AppCompatActivity {
    public final List<BaseItem> items = new ArrayList<>();
    public Fragment currentFragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Unbinder unbinder;
    private Boolean firstIn;

    public abstract int getLayoutId();

    /** A toolbar layout shown above the page's layout; 0 for none. */
    public int getToolbarLayoutRes() {
        return 0;
    }

    public void addItems(List<BaseItem> items) {
    }

    public void setupStatusBar() {
    }

    public void initViews() {
    }

    public void onPostInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A toolbar resource of 0 means none, so the page's own layout becomes the whole content
        // view.
        if (getToolbarLayoutRes() == 0) {
            setContentView(getLayoutId());
        } else {
            // The toolbar keeps its own height, and the page's layout, with height 0 and weight 1,
            // fills the rest of the column.
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            getLayoutInflater().inflate(getToolbarLayoutRes(), column, true);
            column.addView(getLayoutInflater().inflate(getLayoutId(), column, false),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(column);
        }
        // Binding runs after the content view is set so the lookups find the views; addItems and
        // initViews can then use bound fields.
        unbinder = ButterKnife.bind(this);
        addItems(items);
        for (BaseItem item : items) {
            // Presenters are attached before setupStatusBar and initViews, so those steps may
            // already call them.
            item.attachView(this);
        }
        setupStatusBar();
        initViews();
        // EventBus throws when it registers an object with no @Subscribe method, so only pages
        // that have one are registered.
        if (subscribes(this)) {
            EventBus.getDefault().register(this);
        }
        onPostInit();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending runDelayed task so none runs after the page is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        for (BaseItem item : items) {
            item.release();
        }
        items.clear();
        unbinder.unbind();
        super.onDestroy();
    }

    /** True when the object's class, or one of the app's classes above it, has a @Subscribe method. */
    public static boolean subscribes(Object target) {
        // getDeclaredMethods skips inherited methods, hence the walk up the chain. It stops at the
        // first class whose name starts with "android", so only the app's classes are scanned.
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the task on the main thread after the delay, unless the page is destroyed first. */
    public void runDelayed(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    /** Hides the current fragment and shows the target above it; back returns to the current one. */
    public void showFragment(Fragment current, Fragment target) {
        getSupportFragmentManager().beginTransaction()
                .hide(current)
                .add(android.R.id.content, target)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        // Set at once, although the commit itself runs later.
        currentFragment = target;
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    /** Whether this is the first time the page was opened since install; fixed for the page's life. */
    public boolean isFirstIn() {
        // Read once and kept, so a change to the stored flag while the page is open is not seen.
        if (firstIn == null) {
            firstIn = AppPrefs.isFirstIn(getClass().getName());
        }
        return firstIn;
    }

    public void showToast(String msg) {
        ToastHelper.show(msg);
    }

    /** An ad on leaving may show only while the page is still up. */
    public boolean canShowExitAd() {
        return !isFinishing() && !isDestroyed();
    }
}
