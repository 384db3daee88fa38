package com.money.common.service.bean;

/** Stand-in for the ad report service's upload record of one ad install (the upload is not rebuilt). */
public class InstallUploadBean {
    public String adScene;
    public String adSource;
    public String adType;
    public String adId;
    public String thirdAdId;
    public String priority;
    public int adActionType;
    public int adInstallNum;
    public long adInstallTime;
}
