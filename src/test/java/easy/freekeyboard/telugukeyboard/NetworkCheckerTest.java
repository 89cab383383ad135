/*
 * Checks that NetworkChecker reports a connection only while the ConnectivityManager has an active
 * network that is actually connected, by swapping the active network on Robolectric's
 * ConnectivityManager shadow between calls on one checker.
 */
package easy.freekeyboard.telugukeyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {
    @Test
    public void connectedOnlyWithAnActiveConnectedNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // One checker instance serves every check below, so isConnected must read the manager's
        // state on each call rather than remember an earlier answer.
        NetworkChecker checker = NetworkChecker.getInstance(context);
        // The untouched shadow starts with an active network, which must count as connected.
        assertTrue(checker.isConnected(context));

        shadowOf(cm).setActiveNetworkInfo(null);
        // No active network at all reads as offline.
        assertFalse(checker.isConnected(context));

        // A Wi-Fi network that exists but is still CONNECTING must also read as offline, so having
        // an active network is not enough.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(checker.isConnected(context));
    }
}
