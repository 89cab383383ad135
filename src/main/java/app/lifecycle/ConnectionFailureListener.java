package app.lifecycle;

/**
 * Receives the result when a connection attempt fails.
 */
public interface ConnectionFailureListener {

    void onConnectionFailed(U0.b_2 result);
}
