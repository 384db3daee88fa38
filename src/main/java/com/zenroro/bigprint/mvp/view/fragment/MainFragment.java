/*
 * The home page: a three-column grid of face-scan cards in mRecyclerView, topped by a header view
 * holding a two-column staggered grid of materials, plus a settings button. Data comes in through
 * the MainView callbacks. showFaceScans builds or refreshes the grid adapter, and showMaterials
 * refills materialList, which the header's adapter shares. The header is inflated 300 ms after
 * initView, and whichever of initHeaderView and bindFaceScans runs later attaches it to the grid
 * adapter. EventBus events update the new-feature marks and re-attach the scroll listener that
 * hides and shows a view through ScrollHelper.
 */
package com.zenroro.bigprint.mvp.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.components.BaseMvpActivity;
import com.components.MainActivity;
import com.components.TakePhotoActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.zenroro.base.framework.BaseMvpFragment;
import com.zenroro.bigprint.R;
import com.zenroro.bigprint.bean.EmotionBean;
import com.zenroro.bigprint.bean.FaceScanBean;
import com.zenroro.bigprint.bean.HomeMaterialBean;
import com.zenroro.bigprint.utils.NewFunHelper;
import com.money.common.utils.thread.ThreadPool;

import defaultpackage.AdItem;
import defaultpackage.AppContextHolder;
import defaultpackage.BaseItem;
import defaultpackage.ScreenUtils;
import defaultpackage.EmotionRepository;
import defaultpackage.FaceScanAdapter;
import defaultpackage.FaceScanItem;
import defaultpackage.GuideCloseEvent;
import defaultpackage.HeaderBanner;
import defaultpackage.HeaderItem;
import defaultpackage.ItemClickHelper;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.MainView;
import defaultpackage.MaterialAdapter;
import defaultpackage.MaterialPresenter;
import defaultpackage.NewFunEvent;
import defaultpackage.RefreshEvent;
import defaultpackage.ScrollHelper;
import defaultpackage.StatusBarCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseMvpFragment implements MainView, StatusBarCallback {

    /**
     * Argument key under which newInstance stores the entrance string that onCreate reads back.
     */
    private static final String BUNDLE_KEY_STATISTIC_ENTRANCE = "BUNDLE_KEY_STATISTIC_ENTRANCE";
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    /**
     * Shared by reference with materialAdapter and changed only in place, so the adapter sees new
     * contents without being rebuilt; the header click handler indexes into it by position.
     */
    public List<HomeMaterialBean> materialList = new ArrayList<>();
    public MaterialAdapter materialAdapter;
    public String statisticEntrance;
    /**
     * Filled by setFaceScanList; the header click handler searches it by id to find the index
     * passed to the matting screen.
     */
    public List<FaceScanItem> faceScanList = new ArrayList<>();
    public FaceScanAdapter faceScanAdapter;
    public View headerLayout;
    public RecyclerView staggeredRecyclerView;
    public MaterialPresenter materialPresenter;
    public HeaderItem headerItem;
    public AdItem adItem;

    /**
     * Handed to headerItem.select in initView; it stays -1 unless something outside sets it first.
     */
    public int pendingIndex = -1;
    public View newFunLabel;
    public View newFunBadge;

    public static MainFragment newInstance(String statisticEntrance) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_STATISTIC_ENTRANCE, statisticEntrance);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(getActivity())
                .statusBarView(R.id.status_bar_view)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be made through newInstance: without arguments the bundle is null and
        // the next line throws.
        Bundle bundle = getArguments();
        statisticEntrance = bundle.getString(BUNDLE_KEY_STATISTIC_ENTRANCE);
    }

    @Override
    public void onVisibleLazy() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume, right after the grid was set up, and redraws the cards only when
        // the page comes back while visible.
        if (!isFirstResume && getUserVisibleHint()) {
            if (faceScanAdapter != null) {
                faceScanAdapter.notifyDataSetChanged();
            }
        }
        // Cleared only after the check, so exactly the first call is skipped.
        isFirstResume = false;
    }

    // 当Fragment可见状态改变时会被调用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the fragment is attached, and ImmersionBar.with
        // needs the activity, so nothing is done then.
        if (getActivity() == null)
            return;
        if (isVisibleToUser) {
            // 可见
            initImmersionBar();
        }
    }

    public boolean isFirstResume = true;

    /** A guide over the home page has closed: the page's own status bar comes back. */
    public void onGuideClose(GuideCloseEvent event) {
        initImmersionBar();
    }

    @Override
    public void onBitmapReady(boolean isFace, Bitmap faceBitmap) {

    }

    // 更新新功能 新功能提示红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNewFun(NewFunEvent event) {
        if (faceScanAdapter != null)
            headerItem.refresh();
        // Label and badge move together: both VISIBLE when NewFunHelper reports a new feature,
        // otherwise both GONE so they take no space; each change is also passed to VdsAgent.
        if (newFunLabel != null) {
            if (NewFunHelper.getInstance().hasNewFun()) {
                newFunLabel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(newFunLabel, View.VISIBLE);
                newFunBadge.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(newFunBadge, View.VISIBLE);
            } else {
                newFunLabel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(newFunLabel, View.GONE);
                newFunBadge.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(newFunBadge, View.GONE);
            }
        }
    }

    @Override
    public void initView(View view) {
        // Same rule as updateNewFun, so the marks are right when the view is first built.
        if (newFunLabel != null) {
            if (NewFunHelper.getInstance().hasNewFun()) {
                newFunLabel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(newFunLabel, View.VISIBLE);
                newFunBadge.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(newFunBadge, View.VISIBLE);
            } else {
                newFunLabel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(newFunLabel, View.GONE);
                newFunBadge.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(newFunBadge, View.GONE);
            }
        }

        // Uses the headerItem created in addDataSource, so that call has to come before this one.
        headerItem.refresh();
        headerItem.select(pendingIndex);

        // Runs once, the next time the main message queue is idle; returning false removes the
        // handler after that first run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                MainFragment.this.initImmersionBar();
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) fragmentActivity;
                    // When the host sets homeScrollDisabled, no scroll listener is attached here.
                    if (!mainActivity.homeScrollDisabled) {
                        setupScrollListener();
                    }
                }
                return false;
            }
        });

        // 延迟添加头部布局
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                initHeaderView();
            }
        }, 300);
    }

    /** The scroll listener added last; a new call replaces it, so listeners do not stack up. */
    public RecyclerView.OnScrollListener scrollListener;

    /**
     * Called from the idle handler in initView and after each RefreshEvent; each new listener
     * starts with scrolled false.
     */
    public final void setupScrollListener() {
        mRecyclerView.removeOnScrollListener(scrollListener);
        mRecyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {

            // True between the hide and the next show, so each scroll gesture calls hide and show
            // at most once.
            public boolean scrolled;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The hidden view comes back only when scrolling has fully stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrolled && mRecyclerView != null) {
                        scrolled = false;
                        ScrollHelper.from(mRecyclerView).show();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides only on a single scroll step of more than 150 px downward: dy 200 hides,
                // while dy 100 or any upward step does not.
                if (dy > 150 && !scrolled && mRecyclerView != null) {
                    scrolled = true;
                    ScrollHelper.from(mRecyclerView).hide();
                }
            }
        });
    }

    @Override
    public void addDataSource(List<BaseItem> items) {
        // Adds the header, material presenter and ad in that order, and keeps each in a field for
        // later use: headerItem in initView and updateNewFun, materialPresenter in initData.
        headerItem = new HeaderItem(getContext());
        items.add(headerItem);
        materialPresenter = new MaterialPresenter(getContext());
        items.add(materialPresenter);
        adItem = new AdItem(getContext());
        items.add(adItem);
    }

    @Override
    public void setFaceScanList(List<FaceScanItem> items) {
        // A null or empty input leaves the list empty.
        faceScanList.clear();
        if (items != null && items.size() != 0) {
            faceScanList.addAll(items);
        }
    }

    @Override
    public void initListener(View view) {
        view.findViewById(R.id.settings_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openSettings();
            }
        });
    }

    public void openSettings() {
        FragmentActivity fragmentActivity = getActivity();
        // Only a BaseMvpActivity host can show the settings page; with any other host the click
        // does nothing.
        if (fragmentActivity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) fragmentActivity).showFragment(this, SettingsFragment.newInstance());
        }
    }

    @Override
    public void initData() {
        // Depends on materialPresenter having been set by addDataSource.
        materialPresenter.loadMaterials();
    }

    @Override
    public void showMaterials(List<HomeMaterialBean> materialList) {
        this.materialList.clear();
        // The list is filled even when the adapter does not exist yet, for example before the
        // delayed header runs; the adapter built later wraps the same list.
        if (materialList != null && materialList.size() != 0) {
            this.materialList.addAll(materialList);
        }
        if (materialAdapter != null) {
            materialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFaceScans(List<FaceScanBean> faceScanItems) {
        bindFaceScans(faceScanItems);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        // The listener is re-attached 1 second after a refresh, unless the host activity's
        // homeScrollDisabled flag is set, as initView checks.
        ThreadPool.runUITask(() -> {
            // Checked again when the task runs, since the fragment may have detached or the flag
            // changed during the delay.
            if (getActivity() instanceof MainActivity && !((MainActivity) getActivity()).homeScrollDisabled) {
                setupScrollListener();
            }
        }, 1000);
    }

    public final void initHeaderView() {
        headerLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_national_day, null);
        staggeredRecyclerView = headerLayout.findViewById(R.id.staggered_recycler_view);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredRecyclerView.setLayoutManager(manager);
        //列与行之间的间隔,6表示6dp
        int margin = ScreenUtils.dp2px(AppContextHolder.getContext(), 6.0F);

        staggeredRecyclerView.addItemDecoration(new HeaderBanner(margin, manager));
        materialAdapter = new MaterialAdapter(materialList, getActivity());
        staggeredRecyclerView.setAdapter(materialAdapter);
        materialAdapter.notifyDataSetChanged();
        ItemClickHelper.attach(staggeredRecyclerView).setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, View itemView, int position, long id) throws ParseException {
                // The position maps directly into materialList, the list the adapter draws from.
                HomeMaterialBean materialBean = materialList.get(position);
                // Type 1 opens the emotion screen at the index of the matching id in emotion list
                // 0; type 0 opens matting at the index in faceScanList. If no id matches, or the
                // type is anything else, nothing opens.
                if (materialBean.getType() == 1) {
                    List<EmotionBean> emotionList = EmotionRepository.getInstance().getEmotionList(0);
                    for (int i = 0; i < emotionList.size(); i++) {
                        if (emotionList.get(i).getId().equals(materialBean.getId())) {
                            TakePhotoActivity.startEmotion(getActivity(), i, statisticEntrance, false, true);
                            break;
                        }
                    }
                } else if (materialBean.getType() == 0) {
                    for (int i = 0; i < faceScanList.size(); i++) {
                        if (materialBean.getId().equals(faceScanList.get(i).getId())) {
                            TakePhotoActivity.startMatting(getActivity(), i, statisticEntrance, false, true);
                            break;
                        }
                    }
                }
            }
        });
        // If the grid adapter already exists, the header is attached here; otherwise bindFaceScans
        // attaches it when it creates the adapter.
        if (faceScanAdapter != null) {
            faceScanAdapter.addHeaderView(headerLayout);
        }

    }

    /**
     * The first call creates the adapter and sets up mRecyclerView; later calls only swap the
     * data, keeping the layout manager, span rule and click listener.
     */
    public final void bindFaceScans(List<FaceScanBean> items) {
        if (faceScanAdapter == null) {
            faceScanAdapter = new FaceScanAdapter(items);
            if (headerLayout != null) {
                faceScanAdapter.addHeaderView(headerLayout);
            }
            faceScanAdapter.setOnItemClickListener((adapter, view, position) -> {
                FaceScanBean bean = (FaceScanBean) adapter.getData().get(position);
                // Only function-type cards react to a tap; other card types are ignored.
                if (bean.getItemType() == FaceScanBean.TYPE_FUNCTION) {
                    ((MainActivity) getActivity()).openRecommendedFunction(bean, "HomepageCard", true);
                }
            });
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
            // One more cached view than items: for example, 8 items give a cache of 9.
            mRecyclerView.setItemViewCacheSize(items.size() + 1);
            faceScanAdapter.bindToRecyclerView(mRecyclerView);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // On the 3-span grid, a position with no item (such as the header) or a card
                    // with layout type 1 fills the whole row. Other cards take one span, so three
                    // fit in a row.
                    FaceScanBean item = faceScanAdapter.getItem(position);
                    if (item == null) {
                        return 3;
                    }
                    if (item.getLayoutType() == 1) {
                        return 3;
                    }
                    return 1;
                }
            });
        } else {
            // Replaces the adapter's data without touching the RecyclerView setup.
            faceScanAdapter.setNewData(items);
        }
    }

}
