package com.money.common.service.bean;

/** Stand-in for the ad report service's upload record of one ad fill (the upload is not rebuilt). */
public class FillUploadBean {
    public String adScene;
    public String adSource;
    public String adType;
    public String adId;
    public String thirdAdId;
    public String priority;
    public int adActionType;
    public int adFillNum;
    public long adFillTime;
}
