// Stand-in for Firebase Cloud Messaging (not served here; its push service can't be reached): the
// continuations of the broadcast processor's tasks.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public final class FcmBroadcastProcessor {
    private FcmBroadcastProcessor() {
    }

    /** The result code of a started messaging service: the task's result, or -1 when it failed. */
    public static Object c(Task<?> task) {
        return task.isSuccessful() ? task.getResult() : -1;
    }

    /** Whether the message was handed on: the task succeeded. */
    public static Object d(Task<?> task) {
        return task.isSuccessful();
    }
}
