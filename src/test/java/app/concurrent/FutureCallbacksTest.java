/*
 * Tests FutureCallbacks.addCallback and FutureCallbacks.getDone with Task, a FutureTask that runs
 * its listeners from done(), and Recorder, a callback that stores what it was given. Because each
 * listener goes through the executor passed with it, a queuing executor lets a test stop between
 * the task completing and the callback running.
 */
package app.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class FutureCallbacksTest {

    /** A FutureTask that hands its listeners to their executors once done. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static final class Task extends FutureTask implements ListenableFuture {
        final List<Runnable> listeners = new ArrayList<>();

        Task(Callable<Object> callable) {
            super(callable);
        }

        @Override
        public void addListener(Runnable listener, Executor exec) {
            // Running the wrapper only hands the real listener to its executor. A listener added
            // after the task is done is never run by this class.
            listeners.add(() -> exec.execute(listener));
        }

        @Override
        protected void done() {
            // done() runs on the thread that completes the task, through run or cancel, so
            // listeners fire right there.
            listeners.forEach(Runnable::run);
        }
    }

    /**
     * Keeps only the last result or failure; both stay null until a callback arrives.
     */
    static class Recorder implements FutureCallback {
        Object value;
        Throwable failure;

        @Override
        public void onSuccess(Object result) {
            value = result;
        }

        @Override
        public void onFailure(Throwable t) {
            failure = t;
        }
    }

    @Test
    public void callbackRunsOnTheExecutorWithTheValue() {
        List<Runnable> queued = new ArrayList<>();
        Recorder rec = new Recorder();
        Task task = new Task(() -> "value");
        FutureCallbacks.addCallback(task, rec, queued::add);
        task.run();
        assertEquals(1, queued.size());
        // The task is done, but its callback is still queued in the executor, so nothing has been
        // recorded yet.
        assertNull(rec.value);
        queued.get(0).run();
        assertEquals("value", rec.value);
        assertNull(rec.failure);
    }

    @Test
    public void failuresReachOnFailureUnwrapped() {
        IOException cause = new IOException("down");
        Recorder rec = new Recorder();
        Task failing = new Task(() -> {
            throw cause;
        });
        FutureCallbacks.addCallback(failing, rec, Runnable::run);
        failing.run();
        // onFailure gets the very IOException the callable threw, not the ExecutionException that
        // get() would wrap it in.
        assertSame(cause, rec.failure);

        Recorder cancelled = new Recorder();
        Task task = new Task(() -> "never");
        FutureCallbacks.addCallback(task, cancelled, Runnable::run);
        task.cancel(false);
        // Cancelling completes the task, and the callback receives a CancellationException through
        // onFailure.
        assertTrue(cancelled.failure instanceof CancellationException);
        assertNull(cancelled.value);
    }

    @Test
    public void onSuccessThrowingIsNotReportedAsFailure() {
        Recorder rec = new Recorder() {
            @Override
            public void onSuccess(Object result) {
                throw new IllegalStateException("in callback");
            }
        };
        Task task = new Task(() -> 1);
        Runnable[] listener = new Runnable[1];
        FutureCallbacks.addCallback(task, rec, r -> listener[0] = r);
        task.run();
        // An exception thrown by onSuccess leaves the listener as it is and is not sent to
        // onFailure.
        assertThrows(IllegalStateException.class, listener[0]::run);
        assertNull(rec.failure);
    }

    @Test
    public void nullCallbackAndNotDoneFutureAreRefused() {
        Task task = new Task(() -> 1);
        assertThrows(NullPointerException.class, () -> FutureCallbacks.addCallback(task, null, Runnable::run));
        // The null check throws before any listener is added to the task.
        assertTrue(task.listeners.isEmpty());

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> FutureCallbacks.getDone(task));
        // The task was never run, so getDone refuses it with this message prefix.
        assertTrue(e.getMessage().startsWith("Future was expected to be done: "));
    }
}
