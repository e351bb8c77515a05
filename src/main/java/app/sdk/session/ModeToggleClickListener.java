package app.sdk.session;

import android.view.View;

import app.auth.AuthSession;
import app.auth.ErrorLogger;
import app.auth.SessionBase;
import app.auth.SessionState;

public final class ModeToggleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        SessionState.INSTANCE.getClass();
        try {
            SessionBase sessionBase = AuthSession.session;
            sessionBase.getClass();
            try {
                int mode = sessionBase.mode;
                if (mode == 1) {
                    sessionBase.switchMode(2);
                } else if (mode == 3) {
                    sessionBase.switchMode(0);
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
