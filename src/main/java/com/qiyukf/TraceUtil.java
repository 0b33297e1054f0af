/*
 * Wraps a Runnable so that an elapsed time in milliseconds goes to a callback when it reaches a
 * threshold. traceRun times only the action itself. traceFromCreation times the span from wrapper
 * creation to the moment run starts, which measures the wait before the action begins.
 */
package com.qiyukf;

public class TraceUtil {

    public interface TraceCallback {

        void onElapsed(long elapsedMillis);
    }

    public static Runnable traceRun(Runnable action, long threshold, TraceCallback callback) {
        return new TraceRunnable(action, threshold, callback, false);
    }

    public static Runnable traceFromCreation(Runnable action, long threshold,
                                             TraceCallback callback) {
        return new TraceRunnable(action, threshold, callback, true);
    }

    public static void reportElapsed(long nanoStartTime, long threshold, TraceCallback callback) {
        // Nanoseconds are divided by 1,000,000 and truncated, so 2,900,000 ns counts as 2 ms.
        long elapsedTime = (System.nanoTime() - nanoStartTime) / (1000 * 1000);
        // Times under the threshold become 0, and 0 is never reported. A threshold of 5 with 4 ms
        // elapsed sends nothing, and even a threshold of 0 skips runs shorter than 1 ms.
        elapsedTime = elapsedTime >= threshold ? elapsedTime : 0;

        if (elapsedTime > 0 && callback != null) {
            // Callback exceptions are logged and swallowed, so they do not reach whoever called
            // run.
            try {
                callback.onElapsed(elapsedTime);
            } catch (Throwable throwable) {
                DebugLogger.logException("TraceUtil", throwable);
            }
        }
    }

    private static final class TraceRunnable implements Runnable {

        final Runnable runnable;

        final long threshold;

        final TraceCallback callback;

        final boolean fromCreation;

        long startTime;

        private TraceRunnable(Runnable action, long threshold, TraceCallback callback,
                              boolean fromCreation) {
            this.runnable = action;
            this.threshold = threshold;
            this.callback = callback;
            this.fromCreation = fromCreation;
            if (fromCreation) {
                markStart();
            }
        }

        void markStart() {
            startTime = System.nanoTime();
        }

        @Override
        public void run() {
            // In creation mode the start was stamped in the constructor, so the report comes
            // before the action runs; otherwise the start is stamped here and the report follows
            // the action.
            if (!fromCreation) {
                markStart();
            } else {
                reportElapsed(startTime, threshold, callback);
            }
            if (runnable != null) {
                runnable.run();
            }
            // If the action throws, this report is skipped.
            if (!fromCreation) {
                reportElapsed(startTime, threshold, callback);
            }
        }
    }
}
