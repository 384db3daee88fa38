package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the Umeng push service (not served): one pushed message, read from its JSON
 * (msg_id, display_type "notification" or "custom", title, text, custom, builder_id, after_open
 * "go_app" / "go_url" / "go_activity" / "go_custom", url, activity and an "extra" object).
 */
public class UMessage {
    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String custom;
    public int builder_id;
    public String after_open;
    public String url;
    public String activity;
    public Map<String, String> extra = new HashMap<>();

    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        msg_id = string("msg_id");
        display_type = string("display_type");
        title = string("title");
        text = string("text");
        custom = string("custom");
        builder_id = raw.optInt("builder_id");
        after_open = string("after_open");
        url = string("url");
        activity = string("activity");
        JSONObject extras = raw.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }

    private String string(String key) {
        return raw.isNull(key) ? null : raw.optString(key);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
