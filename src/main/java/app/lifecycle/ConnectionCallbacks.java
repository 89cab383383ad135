/*
 * Receives sign-in completion with an account accessor and scope set, connection failure results,
 * and suspension status codes.
 */
package app.lifecycle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface ConnectionCallbacks {

    void onSignInComplete(IAccountAccessor user, Set scopes);

    void onConnectionFailedResult(ConnectionResult errorResult);

    void onConnectionSuspended(int statusCode);
}
