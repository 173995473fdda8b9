// Stand-in for the Embrace Android SDK, which no registry serves: runs code that may throw a
// checked exception and rethrows what it throws as an unchecked exception.
package io.embrace.android.embracesdk.utils.exceptions;

public final class Unchecked {
    private Unchecked() {
    }

    public interface CheckedRunnable {
        void run() throws Exception;
    }

    public static void wrap(CheckedRunnable runnable) {
        try {
            runnable.run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
