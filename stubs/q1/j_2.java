// Stand-in for Google Play services base (not served here): the source of a task, completed
// once, with a result (c) or an exception (b).
package q1;

public class j_2 {
    private boolean complete;
    private Object result;
    private Exception exception;

    /** Completes the task with its result. */
    public void c(Object result) {
        complete();
        this.result = result;
    }

    /** Fails the task with the exception. */
    public void b(Exception exception) {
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
