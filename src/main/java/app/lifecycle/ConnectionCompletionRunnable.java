/*
 * Runnable that, when run, passes its stored LifecycleHostService and task to the static
 * LifecycleHostService.handleTask.
 */
package app.lifecycle;

final class ConnectionCompletionRunnable implements Runnable {
    final LifecycleHostService owner;

    final p1.l_2 task;

    ConnectionCompletionRunnable(LifecycleHostService service, p1.l_2 task) {
        this.owner = service;
        this.task = task;
    }

    @Override
    public final void run() {
        LifecycleHostService.handleTask(this.owner, this.task);
    }
}
