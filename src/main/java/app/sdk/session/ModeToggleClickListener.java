/*
 * Click listener that flips AuthSession's session between modes: status 1 switches to mode 2,
 * status 3 switches to mode 0, and any other status does nothing. Exceptions from either level are
 * recorded by ExceptionTraceRecorder.
 */
package app.sdk.session;

import android.view.View;

import app.auth.AuthSession;
import app.auth.ExceptionTraceRecorder;
import app.auth.SessionBase;
import app.auth.SessionState;

public final class ModeToggleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // A null SessionState.INSTANCE throws NullPointerException here, which the outer catch
        // records.
        SessionState.INSTANCE.getClass();
        try {
            SessionBase sessionBase = AuthSession.instance;
            sessionBase.getClass();
            try {
                int mode = sessionBase.status;
                if (mode == 1) {
                    sessionBase.switchMode(2);
                } else if (mode == 3) {
                    sessionBase.switchMode(0);
                }
            } catch (Exception e) {
                ExceptionTraceRecorder.logException(e);
            }
        } catch (Exception e) {
            ExceptionTraceRecorder.logException(e);
        }
    }
}
