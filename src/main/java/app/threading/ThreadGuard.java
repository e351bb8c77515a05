package app.threading;

import android.os.Looper;

/** Checks that the caller runs on the main thread. */
public final class ThreadGuard {
    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }
}
