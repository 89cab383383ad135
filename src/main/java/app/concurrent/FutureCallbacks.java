/*
 * Runs a FutureCallback once a ListenableFuture finishes: addCallback wraps the callback in a
 * CallbackRunnable and registers it on the future with the given executor. When it runs, the
 * runnable reads the outcome through getDone and calls exactly one of onSuccess or onFailure.
 */
package app.concurrent;

import util.Checks;
import util.ToStringHelper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class FutureCallbacks extends FutureSupport {
    public static void addCallback(final ListenableFuture future,
                                   final FutureCallback callback,
                                   Executor executor) {
        Checks.checkNotNull(callback);
        Runnable callbackListener = new CallbackRunnable(future, callback);
        future.addListener(callbackListener, executor);
    }

    public static Object getDone(Future future) throws ExecutionException {

        // The future must already be done before its result is read, and the check's message names
        // the future.
        Checks.checkArgument(future.isDone(), "Future was expected to be done: %s", future);
        return FutureResults.getResult(future);
    }

    private static final class CallbackRunnable implements Runnable {
        final Future future;
        final FutureCallback callback;

        CallbackRunnable(Future future, FutureCallback callback) {
            this.future = future;
            this.callback = callback;
        }

        @Override
        public void run() {
            Object value;
            try {
                // An ExecutionException is unwrapped so that onFailure receives its cause, while
                // other runtime exceptions and errors thrown while reading are passed on as they
                // are.
                value = getDone(future);
            } catch (ExecutionException e) {
                callback.onFailure(e.getCause());
                return;
            } catch (RuntimeException | Error e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(value);
        }

        @Override
        public String toString() {
            return ToStringHelper.of(this).with(callback).toString();
        }
    }

}
