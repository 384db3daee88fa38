/*
 * Sets up the push SDK and wires its callbacks for custom messages, notification building and
 * notification clicks, then tags the device with its brand. A custom message that carries a
 * "dialog" extra becomes a PushDialogData, which is stored as JSON in preferences and posted on
 * the EventBus. Notifications are built per builder_id by NotificationFactory, and clicks are
 * routed back to the same factory, either by message id or by the message's custom string.
 */
package defaultpackage;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import org.greenrobot.eventbus.EventBus;

public class PushInit {
    public static void initPush(Application application){
        // The last argument is true when the device counts as overseas or when RegionConfig is
        // enabled.
        PushSdk.initPush(application, "5ff559ccadb42d5826a00e03",
                "687c3ee2a7a4841d31702faf04d5a578",
                PushConfig.getMessageSecret(), DeviceUtils.isOverseas() ||
                                RegionConfig.instance.isEnabled());
        PushSdk.addMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                AppLogger.log("Push", "dealWithCustomMessage " + uMessage.getRaw().toString());
                // The dialog extra only gates the branch; its value is not read further, and the
                // dialog body comes from the custom field.
                String dialog = uMessage.extra.get("dialog");
                if (!TextUtils.isEmpty(dialog)) {
                    // Force is set only for the exact string "true", so "TRUE" or a missing extra
                    // gives false.
                    PushDialogData pushDialog = new PushDialogData(uMessage.custom , "true".equals(uMessage.extra.get("force")));
                    // The dialog is saved under this key before it is posted, so a copy stays in
                    // preferences after the event is delivered.
                    PrefsStore.getInstance().put("PUSH_DIALOG_MASSAGE", new Gson().toJson(pushDialog));
                    EventBus.getDefault().post(pushDialog);
                }
            }

            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                AppLogger.log("Push", "getNotification " + uMessage.getRaw().toString());
                int id = uMessage.builder_id;
                // This handler only builds notifications for builder_id 1.
                switch (id) {
                    case 1: {
                        // A message that gets no promo text takes the push service's own notification
                        // here, so the next handler does not build and count it a second time.
                        Notification notification = NotificationFactory.getInstance().buildNotification(uMessage.msg_id);
                        return notification != null ? notification : super.getNotification(context, uMessage);
                    }
                }
                // Any builder_id other than 1 gets null from this handler.
                return null;
            }
        });

        PushSdk.addMessageHandler(new NotificationHandler());
        PushSdk.addClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                super.dealWithCustomAction(context, uMessage);
                AppLogger.log("Push", "dealWithClick" + uMessage.getRaw().toString());
                // TextUtils.equals tolerates a null custom value, which then goes to handleClick.
                if (TextUtils.equals(uMessage.custom, "open_fun")) {
                    AppLogger.log("Push", "open_fun");
                    NotificationFactory.getInstance().handleCachedClick(context, uMessage.msg_id);
                } else {
                    NotificationFactory.getInstance().handleClick(context, uMessage.custom);
                }
            }
        });

        // A null or empty brand becomes "UNKNOWN"; otherwise it is upper-cased, so "abc" gives the
        // tag "ABC".
        String phoneBrand = TextUtils.isEmpty(Build.BRAND) ? "UNKNOWN" : Build.BRAND.toUpperCase();
        setPushTags(application, phoneBrand);

    }

    public static void setPushTags(Context context, String tag) {
        // A null or empty tag returns without touching the tag manager.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                AppLogger.log("Push", "tag set result: " + b + ", " + (result.jsonString));
            }
        }, tag);
    }

    /**
     * Keeps the last notification it built in a public field, which is overwritten for builder ids
     * 1 to 3 and left alone for other ids.
     */
    public static class NotificationHandler extends UmengMessageHandler {
        public Notification notification;

        @Override
        public void dealWithNotificationMessage(Context context, UMessage uMessage) {
            super.dealWithNotificationMessage(context, uMessage);
        }

        @Override
        public Notification getNotification(Context context, UMessage uMessage) {
            AppLogger.log("Push", "getNotification " + uMessage.getRaw().toString());
            int id = uMessage.builder_id;
            switch (id) {
                case 1: {
                    // Unlike the first handler, this branch returns the factory result even when
                    // it is null, with no SDK fallback.
                    notification = NotificationFactory.getInstance().buildNotification(uMessage.msg_id);
                    return notification;
                }
                case 2:
                case 3: {
                    // The handler passes itself so the factory can work with this instance.
                    notification = NotificationFactory.getInstance().buildCustomNotification(uMessage.builder_id, uMessage.msg_id, uMessage, this);
                    return notification;
                }
                default:
                    // Builder ids other than 1, 2 and 3 get the SDK's default notification.
                    return super.getNotification(context, uMessage);
            }
        }
    }
}
