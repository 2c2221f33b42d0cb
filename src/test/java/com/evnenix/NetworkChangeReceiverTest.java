/*
 * Checks that ConnectionModel's online flag follows connectivity broadcasts. networkBecomes sets a
 * WiFi network in the given state as the active one, broadcasts CONNECTIVITY_ACTION with matching
 * extras, and idles the main looper so receivers run before the assertions.
 */
package com.evnenix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.models.ConnectionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The connectivity flag follows the network. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void connectivityChangeSetsTheOnlineFlag() {
        // Cleared so the controller, and with it the ConnectionModel, are built fresh for this
        // test.
        AppEventsController.appController = null;
        ConnectionModel connection = AppEventsController.getInstance().getModelFacade().getConnModel();

        networkBecomes(NetworkInfo.State.CONNECTED);
        assertTrue(connection.isDeviceOnline());
        networkBecomes(NetworkInfo.State.DISCONNECTED);
        assertFalse(connection.isDeviceOnline());
    }

    private static void networkBecomes(NetworkInfo.State state) {
        Context context = RuntimeEnvironment.getApplication();
        // DetailedState.valueOf(state.name()) works because both enums share the names CONNECTED
        // and DISCONNECTED; for example, State.CONNECTED maps to DetailedState.CONNECTED.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        // Setting the active network too means anything that queries ConnectivityManager, rather
        // than the broadcast extras, sees the same state.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(network);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, state != NetworkInfo.State.CONNECTED));
        // Broadcasts are delivered on the main looper, so idling it makes the receiver run before
        // control returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
