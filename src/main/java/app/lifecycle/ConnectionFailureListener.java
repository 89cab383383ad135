/*
 * Single-method callback receiving the ConnectionResult of a failed connection.
 */
package app.lifecycle;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailureListener {

    void onConnectionFailed(ConnectionResult result);
}
