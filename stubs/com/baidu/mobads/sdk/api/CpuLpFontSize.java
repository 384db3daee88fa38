package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu content feed SDK (not served): the feed's text size. */
public enum CpuLpFontSize {
    LARGE
}
