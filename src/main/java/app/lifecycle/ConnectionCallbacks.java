package app.lifecycle;

import java.util.Set;

/**
 * Callbacks for sign-in completion, connection failure and suspension.
 */
public interface ConnectionCallbacks {

    void onSignInComplete(X0.i_2 user, Set scopes);

    void onConnectionFailedResult(U0.b_2 errorResult);

    void onConnectionSuspended(int statusCode);
}
