package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Stand-in for the Baidu content feed SDK (not served): the feed is a remote service, so the view
 * only shows which channel it was given, in the font size and mode of its request. It keeps no
 * page history, so back is never consumed.
 */
public class CpuAdView extends TextView {
    public final int channelId;

    public CpuAdView(Context context, String appSid, int channelId, CPUWebAdRequestParam param) {
        super(context);
        this.channelId = channelId;
        setText("channel " + channelId);
        setTextSize(param.fontSize == CpuLpFontSize.LARGE ? 20 : 16);
        setTextColor(param.darkMode ? Color.WHITE : Color.BLACK);
        setBackgroundColor(param.darkMode ? Color.BLACK : Color.WHITE);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }
}
