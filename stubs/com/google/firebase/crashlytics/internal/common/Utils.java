// Stand-in for Crashlytics' task helper of the version whose UserMetadata the code calls (see
// stubs/com/google/firebase/crashlytics/internal/metadata/UserMetadata.java): the one member the code calls,
// e(callable, executor, source), which runs the callable's task and hands its outcome to the source.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Utils {
    private Utils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> void e(Callable<?> callable, Executor executor, TaskCompletionSource<T> source) {
        try {
            ((Task<T>) callable.call()).continueWith(executor, task -> {
                if (task.isSuccessful()) {
                    source.setResult(task.getResult());
                } else if (task.getException() != null) {
                    source.setException(task.getException());
                }
                return null;
            });
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
