// Stand-in for Firebase Crashlytics (the version whose members the code calls is not served here; the crash
// upload service can't be reached): a crash report as the SDK sends it, by its JSON form.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
    /** The report as its transport sends it. */
    public abstract String toJson();
}
