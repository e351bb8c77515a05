/*
 * Holds UI-side state for an auth session: the DispatchHandler that gets results, the dialog
 * showing progress, and the last progress value. attach binds a dialog, installs a new
 * StateUpdater on AuthSession.instance and starts a session with authKey unless the status is 1 or
 * 3, then pushes the stored progress to the dialog.
 */
package app.auth;

import app.support.DispatchHandler;

import app.dialog.DialogOwner;

import state.StateUpdater;

public final class SessionState {
    public DispatchHandler client;
    public static final SessionState INSTANCE = new SessionState();

    public DialogOwner callback;
    /**
     * Copied into AuthSession.sessionKey when attach starts a session; left empty, buildUrl adds
     * no session-key part.
     */
    public String authKey = "";
    public int retryCount;
    public final Object lock = new Object();

    public float progress;

    /** 1 while the challenge dialog shows. */
    public int state;
    /** The key of the challenge action, set by configureChallengeAction. */
    public String challengeKey;
    public DeviceInfo applicationData;
    /** The status of the proof-of-work session, once one runs. */
    public String powStatus;

    public final void attach(DialogOwner callback) {
        this.callback = callback;
        try {
            // AuthSession casts updater.target back to SessionState, so the target must be this
            // instance. The updater is replaced even when a session is already running, so later
            // callbacks reach this state.
            StateUpdater updater = new StateUpdater(this , 20);
            AuthSession authSession = AuthSession.instance;
            String key = this.authKey;

            try {
                authSession.stateUpdater = updater;
                int status = authSession.status;
                // Status 3 is a request in flight, set by sendRequest; in that case and for status
                // 1 no new startup is issued.
                if (status != 1 && status != 3) {
                    authSession.sessionKey = key;
                    authSession.startup(1, 100L);
                }
            } catch (Exception e) {
                app.auth.ExceptionTraceRecorder.logException(e);
            }

            DialogOwner dialog = this.callback;
            if (dialog != null) {
                dialog.updateProgress(this.progress);
            }
        } catch (Exception e) {
            app.auth.ExceptionTraceRecorder.logException(e);
        }
    }
}
