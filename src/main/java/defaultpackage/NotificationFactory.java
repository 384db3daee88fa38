/*
 * Builds and handles push notifications as a single process-wide instance over the application
 * context. buildNotification uses the install day, the background state and a stored counter to
 * decide whether to fill in content. createContent picks one of two content types using bit flags
 * kept in preferences, and the chosen content is cached by function id. buildCustomNotification
 * builds custom-layout notifications from a push message and caches the expanded view.
 * handleCachedClick opens the screen for cached content, or else leaves it to handleClick to map
 * the id; both may also launch a splash screen.
 */
package defaultpackage;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.components.MainActivity;
import com.components.SplashSwitchAdActivity;
import com.components.TakePhotoActivity;
import com.zenroro.bigprint.MyApplication;
import com.money.common.app.BaseApplication;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知栏工厂类
 */
public class NotificationFactory extends ContextWrapper {


    public static volatile NotificationFactory instance;


    public NotificationManager notificationManager;


    /**
     * Wraps the application context, so system services and resources come from it. On API 26 and
     * later the channel is created once per instance, before either builder uses its id.
     */
    public NotificationFactory() {
        super(AppContextHolder.getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * creating an instance; the field is volatile so no thread sees it before it is constructed.
     */
    public static NotificationFactory getInstance() {
        if (instance == null) {
            synchronized (NotificationFactory.class) {
                if (instance == null) {
                    instance = new NotificationFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Content built by buildNotification, keyed by function id and read back by handleCachedClick.
     * It lives only in memory.
     */
    public Map<String, PushContent> contents;

    /**
     * Created on first use with the two content types in random order; createContent takes the
     * first one whose bit is not yet set in flags.
     */
    public List<Integer> pushTypes;

    /**
     * 已推送过的推送类型标记位
     */
    public int flags = -1;

    /**
     * Expanded custom views built by buildCustomNotification, keyed by function id.
     */
    public Map<String, RemoteViews> remoteViews;

    /**
     * Picks a content type and fills in a title, text and action for it, choosing between two text
     * variants by the parity of the current time.
     */
    public final PushContent createContent() {
        if (pushTypes == null) {
            pushTypes = new ArrayList<>();
            pushTypes.add(4);
            pushTypes.add(2048);
            Collections.shuffle(pushTypes);
            if (flags < 0) {
                flags = AppPreferences.getPushFlags();
            }
        }
        int type = -1;
        for (Integer i : pushTypes) {
            // Types are single bits, 4 and 2048. With flags 4 the loop skips 4 and picks 2048;
            // with flags 0 it takes whichever type was shuffled first.
            if ((flags & i) == 0) {
                type = i;
                break;
            }
        }
        // A value of -1 has every bit set, so the loop found nothing; addFlag(0) leaves it
        // unchanged and a reshuffled list supplies the type. If both bits are set but flags is not
        // -1, as with 2052, type stays -1 and the switch matches nothing, so the default texts go
        // out with type -1. Recording that type through addFlag then turns flags into -1.
        if (flags == -1) {
            addFlag(0);
            Collections.shuffle(pushTypes);
            type = pushTypes.get(0);
        }
        String action = "ACTION_REJUVENATION_SHUTTER";
        String text = "来看看你年少的模样";
        String title = "我还是从前那个少年···>>";
        // The current time modulo 2 is 0 or 1 and selects between the two text variants of each
        // type.
        int i = (int) (System.currentTimeMillis() % 2);
        switch (type) {
            case 4:
                if (i != 0) {
                    text = "点击查看童颜的Ta";
                    title = "你的过去未来我都要参与";
                }
                break;
            case 2048:
                action = "ACTION_ANIMAL_PREDICT";
                if (i == 0) {
                    text = "快来看看自己是什么动物吧";
                    title = "白天忙工作晚上变萌宠";
                } else {
                    text = "你呢？";
                    title = "冷酷少爷变身憨厚大白熊";
                }
                break;
        }
        return new PushContent(type, title, text, action);
    }

    /**
     * ORs the bit into flags and writes the result to preferences at once. A negative flags value
     * is first reloaded from preferences, so bits already stored are kept.
     */
    public void addFlag(int flag) {
        if (flags < 0) {
            flags = AppPreferences.getPushFlags();
        }
        flags = flags | flag;
        AppPreferences.setPushFlags(flags);
    }

    /**
     * The manager is looked up once and reused.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


    @TargetApi(Build.VERSION_CODES.O)
    public final void createChannel() {
        // The id faceCamera must match the one passed to both builders below; the channel uses
        // default importance.
        NotificationChannel mChannel = new NotificationChannel("faceCamera",
                "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
        getNotificationManager().createNotificationChannel(mChannel);
    }

    /**
     * 构建通知栏通知
     *
     * @return notification
     */
    public Notification buildNotification(String functionId) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, "faceCamera");
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        // Day numbers count from 1 on the install day, so an app installed one day before today is
        // on day 2.
        long installEpochDay = TimeUtil.toDays(AppPreferences.getInstallTime());
        int installDay = (int) (TimeUtil.toDays(System.currentTimeMillis()) - installEpochDay + 1);
        int notifyTime = AppPreferences.getNotifyCount();
        // Content is set only in two cases: in the background during days 1 to 3 with fewer than 3
        // notifications counted, or from day 4 with fewer than 2. Otherwise nothing is set on the
        // builder: with no small icon the system refuses to post it, so null is returned and the
        // push SDK shows the message's own notification.
        if ((BaseApplication.isBackground() && installDay < 4 && notifyTime < 3) || (installDay > 3 && notifyTime < 2)) {
            PushContent content = createContent();
            builder.setContentTitle(content.getTitle())
                    .setContentText(content.getText())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setLargeIcon(BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(),
                            R.mipmap.ic_notification))
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            if (contents == null) {
                contents = new HashMap<>();
            }
            // Stored so that a click can reopen the chosen content. The type's bit is recorded so
            // that the next createContent prefers the other type.
            contents.put(functionId, content);
            addFlag(content.getType());
            Analytics.onEvent("PushReceived");
        } else {
            builder = null;
        }
        // The counter grows on every call, including calls that return null.
        AppPreferences.setNotifyCount(notifyTime + 1);
        return builder == null ? null : builder.build();
    }

    /**
     * Maps a function id to an action. Any other non-empty value keeps the rejuvenation action,
     * and an empty or null value does nothing.
     */
    public void handleClick(Context context, String cachedAction) {
        if (TextUtils.isEmpty(cachedAction)) {
            return;
        }
        String action = "ACTION_REJUVENATION_SHUTTER";
        if (TextUtils.equals("FUNCTION_ID_REJUVENATION_SHUTTER", cachedAction)) {
            action = "ACTION_REJUVENATION_SHUTTER";
        } else if (TextUtils.equals("FUNCTION_ID_ANIMAL_PREDICT", cachedAction)) {
            action = "ACTION_ANIMAL_PREDICT";
        }
        boolean needSplash = false;
        // When the switch config is not enabled and ads are not disabled, the background timer is
        // reset and a splash screen is launched after the target screen.
        if (!AdConfigStore.getInstance().getConfig("switch").isEnabled() && !AdController.isAdDisabled()) {
            needSplash = true;
            MyApplication.resetBackgroundTime();
        }
        if (TextUtils.equals(action, "action_call_show")) {
            MainActivity.startWithTab(context, 2);
        } else if (TextUtils.equals(action, "action_wallpaper")) {
            MainActivity.startWithTab(context, 1);
        } else {
            TakePhotoActivity.startFromNotification(context, action);
        }
        if (needSplash) {
            Intent intent = new Intent(context, SplashSwitchAdActivity.class);
            // NEW_TASK is needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        Analytics.onEvent("PushClick");
    }

    /**
     * Unlike buildNotification, always returns a notification and leaves the counter, the flags
     * and contents untouched.
     */
    public Notification buildCustomNotification(int type, String functionId, UMessage message, UmengMessageHandler helper) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, "faceCamera");
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        RemoteViews mRemoteView = new RemoteViews(getPackageName(), R.layout.notification_custom);
        RemoteViews mRemoteBigView = new RemoteViews(getPackageName(), R.layout.notification_custom_big);
        mRemoteView.setTextViewText(R.id.notification_title, message.title);
        mRemoteView.setTextViewText(R.id.notification_text, message.text);
        mRemoteBigView.setTextViewText(R.id.notification_title, message.title);
        mRemoteBigView.setTextViewText(R.id.notification_text, message.text);
        // The big view shows the expand image when the helper returns one, and hides the image
        // view otherwise.
        Bitmap expandImage = helper.getExpandImage(AppContextHolder.getContext(), message);
        if (expandImage != null) {
            mRemoteBigView.setImageViewBitmap(R.id.image, expandImage);
        } else {
            mRemoteBigView.setViewVisibility(R.id.image, View.GONE);
        }
        if (remoteViews == null) {
            remoteViews = new HashMap<>();
        }
        // The same object is cached before its logo is set below, so the cached view carries the
        // logo too.
        remoteViews.put(functionId, mRemoteBigView);
        // Types 2 and 3 set a matching logo on both views; other types leave the logo view as the
        // layout defines it.
        switch (type) {
            case 2:
                mRemoteView.setImageViewResource(R.id.app_logo, R.drawable.push_logo_rejuvenation);
                mRemoteBigView.setImageViewResource(R.id.app_logo, R.drawable.push_logo_rejuvenation);
                break;
            case 3:
                mRemoteView.setImageViewResource(R.id.app_logo, R.drawable.push_logo_animal_predict);
                mRemoteBigView.setImageViewResource(R.id.app_logo, R.drawable.push_logo_animal_predict);
                break;
        }
        // DecoratedCustomViewStyle keeps the system header and frame around the custom views.
        Notification notification = builder.setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_notification)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(mRemoteView)
                .setCustomBigContentView(mRemoteBigView)
                .setAutoCancel(true)
                .build();
        Analytics.onEvent("PushReceived");
        return notification;
    }

    /**
     * A message whose content is not cached (none built yet, or the process was restarted since)
     * opens like a message with an unknown custom value.
     */
    public void handleCachedClick(Context context, String functionId) {
        if (contents == null || contents.get(functionId) == null) {
            handleClick(context, functionId);
        } else {
            boolean needSplash = false;
            if (!AdConfigStore.getInstance().getConfig("switch").isEnabled() && !AdController.isAdDisabled()) {
                needSplash = true;
                MyApplication.resetBackgroundTime();
            }
            // The cached content's action picks the screen, whereas handleClick derives it from
            // the id.
            PushContent info = contents.get(functionId);
            if (TextUtils.equals(info.getAction(), "action_call_show")) {
                MainActivity.startWithTab(context, 2);
            } else if (TextUtils.equals(info.getAction(), "action_wallpaper")) {
                MainActivity.startWithTab(context, 1);
            } else {
                TakePhotoActivity.startFromNotification(context, info.getAction());
            }
            if (needSplash) {
                Intent intent = new Intent(context, SplashSwitchAdActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            Analytics.onEvent("PushClick");
        }
    }

}
