/*
 * Sends a connectivity change to the receiver twice. With no active network it must show the toast
 * checked here, whose text is read from the custom toast layout. With a connected Wi-Fi network it
 * must show no toast at all.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void tellsWhenNoNetworkIsLeftAndNothingOtherwise() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // A null active network info is the no-connection case.
        shadowOf(cm).setActiveNetworkInfo(null);
        new NetworkChangeReceiver().onReceive(app, change);
        assertEquals("当前无网络连接，请检查网络设置",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_toast)).getText().toString());

        // Clears the first toast so the count below sees only what the second call shows.
        ShadowToast.reset();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new NetworkChangeReceiver().onReceive(app, change);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
