package com.money.common.service.bean;

/** Stand-in for the ad report service's upload record of one ad download (the upload is not rebuilt). */
public class DownloadUploadBean {
    public String adScene;
    public String adSource;
    public String adType;
    public String adId;
    public String thirdAdId;
    public String priority;
    public int adActionType;
    public int adDownloadNum;
    public long adDownloadTime;
}
