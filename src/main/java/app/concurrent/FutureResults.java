package app.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Reads a future's result without giving up on an interrupt.
 */
public final class FutureResults {

    /**
     * Static helpers only; never instantiated.
     */
    private FutureResults() {
    }

    /**
     * Waits for the result through interrupts; the thread's interrupt flag is set again afterwards.
     */
    public static Object getResult(Future future) throws ExecutionException {
        boolean interrupted = false;
        try {
            // Each interrupt is noted and the wait starts again. Only a result or a thrown
            // exception leaves the loop.
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            // Runs in finally, so the caller sees the interrupt even when get throws.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
