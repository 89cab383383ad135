package app.concurrent;

/**
 * Base of {@link FutureCallbacks}; holds nothing of its own.
 */
public abstract class FutureSupport {
}
