package app.telemetry;

import app.auth.AuthSession;
import app.auth.SecurityGuard;

import com.lormeto.cyfsecurity.e;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Posted work, by kind: 0 resumes a coroutine waiting for the next animation frame, 5 re-checks the security
 * controller at a delay the delayed config lists, 22 sends the solved challenge of an auth session.
 */
public final class RequestRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public RequestRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((Continuation<Unit>) target).resumeWith(Unit.INSTANCE);
                return;
            case 5:
                SecurityGuard guard = e.a.i;
                if (guard != null) {
                    guard.startMonitoring();
                }
                return;
            default:
                AuthSession session = (AuthSession) target;
                AuthSession.sendRequest(session, session.answer);
        }
    }
}
