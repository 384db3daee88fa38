package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;

/** Stand-in for the Umeng push service (not served): keeps the device's tags on this machine. */
public class TagManager {
    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    public final Set<String> tags = new LinkedHashSet<>();

    /**
     * This always answers success, at once and on the calling thread.
     */
    public void addTags(TCallBack callBack, String... newTags) {
        Collections.addAll(tags, newTags);
        ITagManager.Result result = new ITagManager.Result();
        result.jsonString = new JSONArray(tags).toString();
        callBack.onMessage(true, result);
    }
}
