package state;

import android.app.Activity;

import app.auth.SessionState;
import app.dialog.DialogOwner;

/** Ties a challenge session to its state, by kind (20: the challenge dialog's {@link SessionState}). */
public final class StateUpdater {
    public final Object target;
    public final int kind;

    public StateUpdater(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The session is over: closes its dialog and lets a new challenge start. */
    public final void release() {
        SessionState state = (SessionState) target;
        DialogOwner dialog;
        synchronized (state.lock) {
            state.state = 0;
            dialog = state.callback;
            state.callback = null;
        }
        if (dialog != null) {
            ((Activity) dialog.target).finish();
        }
    }
}
