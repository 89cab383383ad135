// Stand-in for Google Play services base (not served here): the source of a task, completed
// once, with a result or an exception.
package com.google.android.gms.tasks;

public class TaskCompletionSource {
    private boolean complete;
    private Object result;
    private Exception exception;

    /** Completes the task with its result. */
    public void setResult(Object result) {
        complete();
        this.result = result;
    }

    /** Fails the task with the exception. */
    public void setException(Exception exception) {
        // Accepts null, which Play services rejects.
        complete();
        this.exception = exception;
    }

    private void complete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
    }
}
