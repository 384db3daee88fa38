/*
 * Drives the push setup that initPush installs, using the push agent's receive and click calls. It
 * checks the notifications posted, the counters kept in preferences, and the activities and
 * dialogs that follow. Each test resets the static handlers and notification factory and calls
 * initPush again, so only this run's application is registered. Tests that count promotions first
 * record the install time and set the notify count to zero, so the install-day limit starts from
 * zero.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.components.MainActivity;
import com.components.PushDialog;
import com.components.TakePhotoActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zenroro.bigprint.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push as the application starts it (PushInit.initPush in MyApplication). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The push agent for this application, used to feed in messages and clicks.
     */
    private final PushAgent agent = PushAgent.getInstance(app);

    /** Every test starts a new application, but the push handlers of the earlier ones stay registered. */
    @Before
    public void registerThisApplicationOnly() {
        // Set to null so that initPush builds them again for this application instead of keeping
        // the earlier test's.
        PushSdk.messageHandlers = null;
        PushSdk.clickHandlers = null;
        NotificationFactory.instance = null;
        PushInit.initPush(app);
    }

    /**
     * Messages are built from JSON, the way the agent receives them.
     */
    private static UMessage message(String json) throws Exception {
        return new UMessage(new JSONObject(json));
    }

    private List<Notification> posted() {
        // Every notification posted so far, read from the shadow NotificationManager.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void registrationAtStartGetsADeviceToken() {
        // Registration during initPush has already produced a token of 44 characters.
        assertEquals(44, agent.registrationId.length());
    }

    @Test
    public void aPromoMessageBuildsItsNotificationWithinTheInstallDayLimit() throws Exception {
        CounterStore.recordInstallTime();
        AppPreferences.setNotifyCount(0);
        // Each message has a distinct msg_id, so each of the four is a separate message.
        for (int i = 0; i < 4; i++) {
            agent.receive(message("{display_type: 'notification', builder_id: 1, msg_id: 'm" + i + "'}"));
        }
        List<Notification> posted = posted();
        assertEquals(4, posted.size());
        for (Notification notification : posted.subList(0, 3)) {
            // The first three are promotions on the faceCamera channel, with the notification
            // icon, a title and text.
            assertEquals("faceCamera", notification.getChannelId());
            assertEquals(R.mipmap.ic_notification, notification.getSmallIcon().getResId());
            assertNotNull(notification.extras.getString(Notification.EXTRA_TITLE));
            assertNotNull(notification.extras.getString(Notification.EXTRA_TEXT));
        }
        // In the background of the install days at most three a day carry a promotion; a later
        // one is the message's own notification, with the small icon the system asks for.
        assertNull(posted.get(3).extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(posted.get(3).getSmallIcon());
    }

    @Test
    public void aMessageWithNoPromoTextIsCountedOnceSoTheDaysPromosLast() throws Exception {
        CounterStore.recordInstallTime();
        AppPreferences.setNotifyCount(0);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // With MainActivity running, this message still counts toward the day's total.
        agent.receive(message("{display_type: 'notification', builder_id: 1, msg_id: 'fg-1'}"));
        assertEquals(1, AppPreferences.getNotifyCount());
        // The activity is taken down so that the next messages arrive with the app in the
        // background.
        home.pause().stop().destroy();
        agent.receive(message("{display_type: 'notification', builder_id: 1, msg_id: 'promo-A'}"));
        agent.receive(message("{display_type: 'notification', builder_id: 1, msg_id: 'promo-B'}"));
        // 1 + 2 = 3, so promo-B is the third posted and is still within the three-a-day limit.
        assertEquals(3, AppPreferences.getNotifyCount());
        Notification promoB = posted().get(2);
        assertEquals("faceCamera", promoB.getChannelId());
        assertNotNull(promoB.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void tappingAPromoOpensTheCameraOfItsAction() throws Exception {
        // go_custom with a custom value is what routes the tap to a camera action.
        UMessage promo = message("{display_type: 'notification', builder_id: 1, msg_id: 'p1', after_open: 'go_custom', custom: 'open_fun'}");
        agent.receive(promo);
        String title = posted().get(0).extras.getString(Notification.EXTRA_TITLE);
        // Which promotion was built decides the expected action: either of these two titles means
        // the rejuvenation camera, and any other title means the animal one.
        boolean rejuvenation = title.equals("我还是从前那个少年···>>") || title.equals("你的过去未来我都要参与");
        agent.click(promo);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(rejuvenation ? "ACTION_REJUVENATION_SHUTTER" : "ACTION_ANIMAL_PREDICT",
                camera.getStringExtra(TakePhotoActivity.EXTRA_ACTION));

        // A message built before the process restarted has no cached content: a custom id picks the camera.
        agent.click(message("{display_type: 'notification', after_open: 'go_custom', custom: 'FUNCTION_ID_ANIMAL_PREDICT'}"));
        // Other activities may be started first, so started intents are drained until the
        // camera's; if none is found, camera is null and the next line fails.
        while ((camera = shadowOf(app).getNextStartedActivity()) != null
                && !camera.getComponent().getClassName().equals(TakePhotoActivity.class.getName())) {
        }
        assertEquals("ACTION_ANIMAL_PREDICT", camera.getStringExtra(TakePhotoActivity.EXTRA_ACTION));
    }

    @Test
    public void aDialogMessageIsStoredAndShownAtTheNextStart() throws Exception {
        // display_type custom with dialog '1' makes the text get stored rather than posted.
        agent.receive(message("{display_type: 'custom', custom: '新功能上线啦', extra: {dialog: '1', force: 'false'}}"));
        assertTrue(PrefsStore.getInstance().getString("PUSH_DIALOG_MASSAGE").contains("新功能上线啦"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the dialog fragment, tagged 'push', be added at start.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = main.getSupportFragmentManager().findFragmentByTag("push").getView();
        assertEquals("新功能上线啦", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        PushDialog.dismiss(main, "push");
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the dialog clears the stored message.
        assertEquals("", PrefsStore.getInstance().getString("PUSH_DIALOG_MASSAGE"));
    }

    @Test
    public void aCustomLayoutMessageBuildsItsRemoteViewsNotification() throws Exception {
        // builder_id 3 selects the custom layout, which is filled from the message's title and
        // text.
        agent.receive(message("{display_type: 'notification', builder_id: 3, msg_id: 'c1', title: '周末特惠', text: '新背景上线'}"));
        Notification notification = posted().get(0);
        // Layout ids are compared as raw resource values.
        assertEquals(0x7f0c0137, notification.contentView.getLayoutId());
        assertEquals(0x7f0c0134, notification.bigContentView.getLayoutId());
        // Inflating the big view into a parent lets its text views be read back.
        View big = notification.bigContentView.apply(app, new FrameLayout(app));
        assertEquals("周末特惠", ((TextView) big.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("新背景上线", ((TextView) big.findViewById(R.id.notification_text)).getText().toString());
        // This message has no image field, and the image view is gone.
        assertEquals(View.GONE, big.findViewById(R.id.image).getVisibility());
    }
}
