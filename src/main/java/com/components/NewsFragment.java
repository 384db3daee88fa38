/*
 * Shows a horizontal list of news channels above a Baidu CpuAdView feed for the selected channel.
 * Opening a channel replaces the feed view. Pause, resume and destroy calls are forwarded to the
 * current feed view. Two timings are sent through Analytics. One is how long the tab stays
 * visible, measured between visibility changes. The other is a reading session that startBaiduRead
 * opens and stopBaiduRead closes with its duration in seconds. setUserVisibleHint records whether
 * the tab is visible, and onResume uses that to restart the reading session.
 */
package com.components;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.zenroro.base.framework.BaseMvpFragment;

import defaultpackage.Analytics;
import defaultpackage.BaseItem;
import defaultpackage.BaseItemAdapter;
import defaultpackage.ChannelAdapter;
import defaultpackage.CounterStore;
import defaultpackage.NewsChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 资讯
 */
public class NewsFragment extends BaseMvpFragment {

  @BindView(R.id.rv_type)
  public RecyclerView rvType;
  @BindView(R.id.container_news)
  public RelativeLayout containerNews;

  /**
   * Stays null until initView opens the first channel; afterwards it always holds the feed view
   * that is currently shown.
   */
  public CpuAdView cpuAdView;
  public ChannelAdapter channelAdapter;
  /**
   * A 16-character id, persisted through CounterStore and passed to every feed request.
   */
  public String userId;

  public static NewsFragment newInstance() {
    NewsFragment fragment = new NewsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.news_fra_main;
  }

  @Override
  public void initData() {

  }

  @Override
  public void addDataSource(List<BaseItem> dataSources) {
  }

  /**
   * The first onResume returns early, so neither the feed's onResume nor startBaiduRead runs then;
   * every later resume does both when visible.
   */
  public boolean firstResume = true;

  /**
   * Zero until initView sets it, so visibility changes before the view is initialised send no
   * tab-time event.
   */
  public long tabStartTime;
  public boolean visibleToUser;
  /**
   * baiduReading guards the pair of timestamps so that a session is opened once and reported once.
   */
  public long baiduReadStart;
  public boolean baiduReading;
  public long baiduReadEnd;

  @Override
  public void onPause() {
    super.onPause();
    if (getActivity() != null) {
      if (cpuAdView != null) {
        cpuAdView.onPause();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (firstResume) {
      firstResume = false;
      return;
    }

    if (cpuAdView != null) {
      cpuAdView.onResume();
    }
    if (visibleToUser) {
      startBaiduRead();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (getActivity() != null) {
      if (cpuAdView != null) {
        cpuAdView.onDestroy();
      }
    }
  }

  @Override
  public void onStop() {
    stopBaiduRead();
    super.onStop();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.visibleToUser = isVisibleToUser;

    // Example: shown at 10,000 ms and hidden at 75,500 ms gives a diff of 65,500 ms, reported as
    // "65" because integer division truncates. Showing the tab again resets the start time.
    if (tabStartTime > 0) {
      if (visibleToUser) {
        tabStartTime = System.currentTimeMillis();
      } else {
        long diff = System.currentTimeMillis() - tabStartTime;
        Analytics.trackEvent("NewsShowTime", "functionEntrance", "Tab", "NewsShowTime",
            String.valueOf(diff / 1000));
      }
    }

    // Becoming visible does not start a reading session here; only onResume does that, while the
    // tab is visible.
    if (!isVisibleToUser) {
      stopBaiduRead();
    } else {
      initImmersionBar();
    }
  }

  public void startBaiduRead() {
    // A repeated start is ignored, so the session keeps its first start time.
    if (!baiduReading) {
      baiduReadStart = System.currentTimeMillis();
      baiduReading = true;
      Analytics.trackEvent("BaiduRead", "FunctionEntrance", "tab");
    }
  }

  public final void stopBaiduRead() {
    // A session is reported only if one is open; the flag is cleared either way, so a second stop
    // sends nothing.
    if (baiduReading) {
      baiduReadEnd = System.currentTimeMillis();
      long diff = baiduReadEnd - baiduReadStart;
      Analytics.trackEvent("BaiduReadTime", "FunctionEntrance", "tab", "BaiduReadTime",
          String.valueOf(diff / 1000));
    }
    baiduReading = false;
  }

  @Override
  public void initView(View view) {


    // Without a stored id, a random UUID has its hyphens removed (32 hex characters), is cut to
    // the first 16, and is stored so later runs reuse it.
    userId = CounterStore.getOuterId();
    if (TextUtils.isEmpty(userId)) {
      userId = UUID.randomUUID().toString();
      userId = userId.replace("-", "");
      userId = userId.substring(0,16);
      CounterStore.setOuterId(userId);
    }

    //添加数据
    List<NewsChannel> newsChannels = new ArrayList<>();
    // Each numeric channel id is passed unchanged to CpuAdView when the channel is opened.
    newsChannels.add(new NewsChannel(1022, "推荐"));
    newsChannels.add(new NewsChannel(1001, "娱乐"));
    newsChannels.add(new NewsChannel(1057, "视频"));
    newsChannels.add(new NewsChannel(1081, "热讯"));
    newsChannels.add(new NewsChannel(1043, "健康"));
    newsChannels.add(new NewsChannel(1025, "搞笑"));
    newsChannels.add(new NewsChannel(1062, "小品"));


    //初始化adapter
    channelAdapter = new ChannelAdapter(R.layout.item_news_channel, newsChannels);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
    rvType.setLayoutManager(layoutManager);
    channelAdapter.bindToRecyclerView(rvType);
    channelAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseItemAdapter adapter, View view, int position) {
        NewsChannel channel = channelAdapter.getItem(position);
        openChannel(channel);
      }
    });
    // The first channel in the list is opened straight away, so the feed is never empty after
    // initView.
    openChannel(newsChannels.get(0));

    // Tab timing starts only from this point, which makes setUserVisibleHint start reporting.
    tabStartTime = System.currentTimeMillis();
  }

  @Override
  public void initListener(View view) {

  }


  /**
   * Each call destroys and removes the previous news view, then adds the new one to the container,
   * so lifecycle calls reach the one shown.
   */
  public final void openChannel(NewsChannel newsChannel) {
    // The adapter is told which channel is selected before the feed is replaced.
    channelAdapter.selectChannel(newsChannel);
    //百度媒体id
    String appSid = "-1";

    // The request options are rebuilt on every call, always with the same userId.
    CPUWebAdRequestParam requestParam = new CPUWebAdRequestParam.Builder()
        .setLpFontSize(CpuLpFontSize.LARGE)
        .setLpDarkMode(false)
        .setCustomUserId(userId)
        .build();
    // On the first call there is no previous feed, so nothing is destroyed.
    if (cpuAdView != null) {
      cpuAdView.onDestroy();
      containerNews.removeView(cpuAdView);
    }
    cpuAdView = new CpuAdView(getContext(), appSid, newsChannel.getId(), requestParam);

    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    // The feed is centred in the container using wrap-content size.
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    containerNews.addView(cpuAdView, layoutParams);
  }

  /**
   * Returns whether the feed handled the key itself, for example a back press; cpuAdView must
   * already exist, which means initView must have run.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (cpuAdView.onKeyBackDown(keyCode, event)) {
      return true;
    } else {
      return false;
    }
  }
}
