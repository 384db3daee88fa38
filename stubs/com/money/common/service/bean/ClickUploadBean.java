package com.money.common.service.bean;

/** Stand-in for the ad report service's upload record of one ad click (the upload is not rebuilt). */
public class ClickUploadBean {
    public String adScene;
    public String adSource;
    public String adType;
    public String adId;
    public String thirdAdId;
    public String priority;
    public int adActionType;
    public int adClickNum;
    public long adClickTime;
}
