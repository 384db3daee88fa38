package com.zenroro.bigprint.bean.request;

/** Body of the activation report: the device being activated. */
public class ActiveUserRequest {
    /**
     * The id of the device being reported, sent as given.
     */
    public String deviceId;

    public ActiveUserRequest(String deviceId) {
        this.deviceId = deviceId;
    }
}
