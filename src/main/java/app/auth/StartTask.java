package app.auth;

/** The controller's watchdog: the service it started did not come up in time, so the controller restarts. */
public final class StartTask implements Runnable {
    public final SecurityGuard guard;

    public StartTask(SecurityGuard guard) {
        this.guard = guard;
    }

    @Override
    public final void run() {
        guard.pendingTask = null;
        if (!guard.isServiceRunning()) {
            guard.restart(true);
        }
    }
}
