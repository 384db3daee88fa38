package com.money.common.service.bean;

/** Stand-in for the ad report service's upload record of one ad show (the upload is not rebuilt). */
public class ShowUploadBean {
    public String adScene;
    public String adSource;
    public String adType;
    public String adId;
    public String thirdAdId;
    public String priority;
    public int adActionType;
    public int adShowNum;
    public long adShowTime;
}
