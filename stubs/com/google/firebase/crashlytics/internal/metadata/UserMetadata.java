// Stand-in for Crashlytics' UserMetadata of the version with rollouts (18.6), which no registry here serves (only
// 18.4.3, whose UserMetadata has no rollouts): the one member that the code calls, a(metadata, assignments), which
// writes a session's rollout assignments.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.ArrayList;
import java.util.List;

public class UserMetadata {
    private final List<Object> rolloutAssignments = new ArrayList<>();

    /** The rollout assignments last written. */
    public synchronized List<Object> getRolloutAssignments() {
        return new ArrayList<>(rolloutAssignments);
    }

    /** Writes [assignments] as [metadata]'s rollout assignments; returns null, as a Callable of Void. */
    public static Object a(UserMetadata metadata, List<?> assignments) {
        synchronized (metadata) {
            metadata.rolloutAssignments.clear();
            metadata.rolloutAssignments.addAll(assignments);
        }
        return null;
    }
}
