package com.money.common.service.bean;

/** Stand-in for the ad report service's upload record of one ad logic request (the upload is not rebuilt). */
public class LogicRequestUploadBean {
    public String adScene;
    public String thirdAdId;
    public int adReqNum;
    public long adReqTime;
}
