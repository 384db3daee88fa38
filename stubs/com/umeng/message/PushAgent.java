package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.security.SecureRandom;

/**
 * Stand-in for the Umeng push service (not served). register answers a device token made on this
 * machine (kept across starts); receive and click hand a message that it is given, e.g. by a test,
 * to the registered handlers as a pushed message and as a tap on its notification.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    public String resourcePackageName;
    public int displayNotificationNumber;
    public boolean notificationOnForeground = true;
    public String registrationId;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One agent per application. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Fails without the app key and message secret that UMConfigure.init is given. */
    public void register(IUmengRegisterCallback callback) {
        if (UMConfigure.appKey == null || UMConfigure.appKey.isEmpty()
                || UMConfigure.messageSecret == null || UMConfigure.messageSecret.isEmpty()) {
            callback.onFailure("-1", "app key or message secret missing");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("push_agent", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            byte[] bytes = new byte[22];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            token = hex.toString();
            prefs.edit().putString("device_token", token).apply();
        }
        registrationId = token;
        callback.onSuccess(token);
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    /**
     * This is only stored, and every notification is still posted, whereas Umeng keeps at most
     * this many shown.
     */
    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    /**
     * This is only stored, and receive posts in the foreground too, unlike Umeng when this is
     * false.
     */
    public void setNotificationOnForeground(boolean show) {
        notificationOnForeground = show;
    }

    public void onAppStart() {
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A pushed message arrives: a notification is shown, any other message is custom. */
    public void receive(UMessage message) {
        if ("notification".equals(message.display_type)) {
            messageHandler.dealWithNotificationMessage(context, message);
        } else {
            messageHandler.dealWithCustomMessage(context, message);
        }
    }

    /** The user taps the message's notification. */
    public void click(UMessage message) {
        String afterOpen = String.valueOf(message.after_open);
        if (afterOpen.equals("go_custom")) {
            clickHandler.dealWithCustomAction(context, message);
        } else if (afterOpen.equals("go_url")) {
            clickHandler.openUrl(context, message);
        } else if (afterOpen.equals("go_activity")) {
            clickHandler.openActivity(context, message);
        } else {
            clickHandler.launchApp(context, message);
        }
    }
}
