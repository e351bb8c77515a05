package app.dialog;

import android.app.Activity;

import app.sdk.session.CircleProgressUpdater;

/** The challenge dialog as the session sees it: the activity that shows it, and its progress. */
public final class DialogOwner {
    public final Object target;

    public DialogOwner(Object target) {
        this.target = target;
    }

    /** Shows {@code progress} (0 to 1) on the dialog's progress circle, on the dialog's thread. */
    public final void updateProgress(float progress) {
        ((Activity) target).runOnUiThread(new CircleProgressUpdater(this, progress));
    }
}
