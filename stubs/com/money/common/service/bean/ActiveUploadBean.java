package com.money.common.service.bean;

/** Stand-in for the ad report service's record of an app activation (the upload is not rebuilt). */
public class ActiveUploadBean {
    public String appId;
    public String appKey;
    public String appName;
}
