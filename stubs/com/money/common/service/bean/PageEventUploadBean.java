package com.money.common.service.bean;

/** Stand-in for the ad report service's upload record of one page event (the upload is not rebuilt). */
public class PageEventUploadBean {
    public String time;
    public String event;
    public String data;
}
