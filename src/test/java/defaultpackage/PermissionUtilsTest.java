/*
 * Checks PermissionUtils under Robolectric. A permission reads as denied until the shadow
 * application grants it. A repeated request opens the app's settings page instead of asking again.
 */
package defaultpackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void deniedUntilGranted() {
        // CAMERA starts out not granted here.
        assertTrue(PermissionUtils.isPermissionDenied(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionUtils.isPermissionDenied(Manifest.permission.CAMERA));
    }

    @Test
    public void requestAsksForThePermissionsThenSendsToTheAppSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first request returns true and reaches the activity with the same permission list
        // and request code.
        assertTrue(PermissionUtils.requestPermissions(activity, 7, Manifest.permission.CAMERA));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertEquals(7, request.requestCode);

        // asked before and the system shows no prompt any more: the app's settings page opens
        assertFalse(PermissionUtils.requestPermissions(activity, 7, Manifest.permission.CAMERA));
        // The settings page is started for a result; its request code, 4008, differs from the 7
        // passed in.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(4008, settings.requestCode);
    }
}
