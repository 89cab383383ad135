/*
 * Reports whether the device has an available, connected active network, through a shared instance
 * that also keeps the last context passed to getInstance. isConnected queries ConnectivityManager
 * on each call and caches the answer in a field, so a call whose query throws returns whatever the
 * previous call found, which is false at first.
 */
package easy.freekeyboard.telugukeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {
    static Context appContext;
    private static NetworkChecker instance = new NetworkChecker();
    ConnectivityManager connectivityManager;
    boolean connected = false;

    public static NetworkChecker getInstance(Context context) {
        appContext = context;
        return instance;
    }

    public boolean isConnected(Context context) {
        try {
            this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = this.connectivityManager.getActiveNetworkInfo();
            // Null info means there is no active network, which counts as disconnected.
            if (ni == null || !ni.isAvailable() || !ni.isConnected()) {
                this.connected = false;
            } else {
                this.connected = true;
            }
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return this.connected;
    }
}
