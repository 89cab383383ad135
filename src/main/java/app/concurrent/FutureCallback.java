package app.concurrent;

/**
 * Receives the outcome of a future: its value, or the cause of its failure.
 */
public interface FutureCallback {

    /**
     * Gets the future's value once it has completed.
     */
    void onSuccess(Object result);

    /**
     * Gets the cause when the future failed, instead of a value.
     */
    void onFailure(Throwable t);
}
