package com.umeng.message.common.inter;

/** Stand-in for the Umeng push service (not served): the result of a tag request. */
public interface ITagManager {
    class Result {
        /** The device's tags after the request, as a JSON array. */
        public String jsonString;
    }
}
