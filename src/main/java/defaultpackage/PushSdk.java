/*
 * Wraps the Umeng push SDK behind static methods and forwards its callbacks to handlers that other
 * code registers. initPush configures and initializes Umeng and stores the PushAgent in a static
 * field. It then applies display settings, registers the device, adds Huawei registration on
 * Huawei or Honor devices, installs the two chained handlers and tags the device with its brand.
 * Every setter except the add-handler methods returns silently while pushAgent is null, so they
 * only take effect after initPush. Registered handlers are read at dispatch time, so they may be
 * added before or after initPush.
 */
package defaultpackage;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.android.agoo.huawei.HuaWeiRegister;

public class PushSdk {

    /**
     * Set only by initPush; while it is null the guarded methods below treat the SDK as not
     * initialized and do nothing.
     */
    public static PushAgent pushAgent;

    /**
     * Both lists stay null until the first handler of their kind is added, so the getters and the
     * chained handlers must cope with null. Copy-on-write iteration works on a snapshot, so a
     * handler added during a dispatch does not disturb the loop in progress.
     */
    public static CopyOnWriteArrayList<UmengMessageHandler> messageHandlers;
    public static CopyOnWriteArrayList<UmengNotificationClickHandler> clickHandlers;

    public static void initPush(Application application, String umKey, String channel, String messageSecret, boolean showLog){
        UMConfigure.setLogEnabled(showLog);
        UMConfigure.init(application, umKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret);

        // Must be assigned before the two setter calls below, since each returns early while
        // pushAgent is null.
        pushAgent = PushAgent.getInstance(application);

        //是否在前台显示通知 true表示显示 false不显示
        PushSdk.setShowOnForeground(false);

        pushAgent.setResourcePackageName(application.getPackageName());

        PushSdk.setNotificationNumber(5);

        // The registration result is only logged; a failure does not stop the rest of
        // initialization.
        pushAgent.register(new IUmengRegisterCallback(){

            @Override
            public void onSuccess(String s) {
                AppLogger.logInfo(PushSdk.getTag(), "注册成功：deviceToken：-------->  " + s);
            }

            @Override
            public void onFailure(String s, String s1) {
                AppLogger.log(PushSdk.getTag(), "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        // Huawei registration is added only when the checker reports a Huawei or Honor device.
        if (HuaweiChecker.isHuawei() || HuaweiChecker.isHonor() ){
            HuaWeiRegister.register(application);
        }

        // The chained handlers are installed once here; later handlers join through the static
        // lists instead of replacing these.
        pushAgent.setNotificationClickHandler(new ChainedClickHandler());

        pushAgent.setMessageHandler(new ChainedMessageHandler());

        // An empty Build.BRAND becomes UNKNOWN; for example, brand huawei is added as the tag
        // HUAWEI.
        String brand = TextUtils.isEmpty(Build.BRAND) ? "UNKNOWN" : Build.BRAND;
        PushSdk.addTag(application, brand.toUpperCase());
    }

    public static final String TAG = "defaultpackage.PushSdk";

    public static String getTag() {
        return TAG;
    }

    public static void setNotificationNumber(int number){
        if(pushAgent == null){
            return;
        }
        pushAgent.setDisplayNotificationNumber(number);
    }

    /**
     * The stored agent is used only for the null check; the call itself fetches the agent for the
     * given activity.
     */
    public static void notifyAppStart(Activity activity) {
        if(pushAgent == null){
            return;
        }
        //应用统计
        PushAgent.getInstance(activity).onAppStart();
    }

    /**
     * Returns without doing anything before initPush or for a null or empty tag; the outcome, a
     * success flag and the result JSON, is only logged in the callback.
     */
    public static void addTag(Context context, String tag) {
        if(pushAgent == null){
            return;
        }
        if (TextUtils.isEmpty(tag)){
            return;
        }
        PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                AppLogger.log(PushSdk.getTag(), "tag set result: " + b + ", " + result.jsonString);
            }
        }, tag);
    }


    /**
     * Handlers are appended in call order and never removed; a handler added twice is called twice
     * on each dispatch.
     */
    public static void addMessageHandler(UmengMessageHandler handler){
        if(messageHandlers == null){
            messageHandlers = new CopyOnWriteArrayList<>();
        }
        messageHandlers.add(handler);
    }

    public static void addClickHandler(UmengNotificationClickHandler handler){
        if(clickHandlers == null){
            clickHandlers = new CopyOnWriteArrayList<>();
        }
        clickHandlers.add(handler);
    }


    public static void setShowOnForeground(boolean b){
        if(pushAgent == null){
            return;
        }
        pushAgent.setNotificationOnForeground(b);
    }


    /**
     * Returns the raw list, or null when no handler has been added yet.
     */
    public static CopyOnWriteArrayList getMessageHandlers() {
        return messageHandlers;
    }

    public static CopyOnWriteArrayList getClickHandlers() {
        return clickHandlers;
    }


    /**
     * Installed as the agent's message handler. It runs the default behaviour and then forwards to
     * each registered message handler in insertion order.
     */
    public static class ChainedMessageHandler extends UmengMessageHandler {

        @Override
        public void dealWithCustomMessage(Context context, final UMessage uMessage) {
            // Default processing runs before any registered handler sees the message.
            super.dealWithCustomMessage(context, uMessage);
            if(getMessageHandlers() != null){
                Iterator i = getMessageHandlers().iterator();
                while (i.hasNext()){
                    ((UmengMessageHandler)i.next()).dealWithCustomMessage(context, uMessage);
                }
            }
        }
        @Override
        public void dealWithNotificationMessage(final Context context, final UMessage uMessage) {
            // Posts the notification once, built by getNotification below through the registered handlers.
            super.dealWithNotificationMessage(context, uMessage);
        }

        /**
         * Asks each registered handler in order and returns the first non-null Notification, so an
         * earlier handler wins. When every handler returns null, or none is registered, the
         * default notification is built.
         */
        @Override
        public Notification getNotification(Context context, UMessage uMessage) {
            if(getMessageHandlers() != null){
                Iterator i = getMessageHandlers().iterator();
                while (i.hasNext()){
                    Notification notification = ((UmengMessageHandler)i.next()).getNotification(context, uMessage);
                    if(notification != null){
                        return notification;
                    }
                }
            }
            return super.getNotification(context, uMessage);
        }


    }

    /**
     * Installed as the agent's click handler. Each callback runs the default action first, then
     * repeats the same callback on every registered click handler in insertion order.
     */
    public static class ChainedClickHandler extends UmengNotificationClickHandler {
        @Override
        public void openUrl(Context context, UMessage uMessage) {
            super.openUrl(context, uMessage);
            if(getClickHandlers() != null){
                Iterator i = getClickHandlers().iterator();
                while (i.hasNext()){
                    ((UmengNotificationClickHandler)i.next()).openUrl(context, uMessage);
                }
            }
        }

        @Override
        public void openActivity(Context context, UMessage uMessage) {
            super.openActivity(context, uMessage);
            if(getClickHandlers() != null){
                Iterator i = getClickHandlers().iterator();
                while (i.hasNext()){
                    ((UmengNotificationClickHandler)i.next()).openActivity(context, uMessage);
                }
            }
        }

        @Override
        public void dealWithCustomAction(final Context context, final UMessage uMessage) {
            super.dealWithCustomAction(context, uMessage);
            if(getClickHandlers() != null){
                Iterator i = getClickHandlers().iterator();
                while (i.hasNext()){
                    ((UmengNotificationClickHandler)i.next()).dealWithCustomAction(context, uMessage);
                }
            }
        }

        @Override
        public void launchApp(Context context, UMessage uMessage) {
            super.launchApp(context, uMessage);
            if(getClickHandlers() != null){
                Iterator i = getClickHandlers().iterator();
                while (i.hasNext()){
                    ((UmengNotificationClickHandler)i.next()).launchApp(context, uMessage);
                }
            }
        }

        @Override
        public void dismissNotification(Context context, UMessage uMessage) {
            super.dismissNotification(context, uMessage);
            if(getClickHandlers() != null){
                Iterator i = getClickHandlers().iterator();
                while (i.hasNext()){
                    ((UmengNotificationClickHandler)i.next()).dismissNotification(context, uMessage);
                }
            }
        }

    }

}
