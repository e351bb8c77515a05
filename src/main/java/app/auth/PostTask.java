package app.auth;

/** The controller's restart, posted once: monitoring starts again. */
public final class PostTask implements Runnable {
    public final SecurityGuard guard;

    public PostTask(SecurityGuard guard) {
        this.guard = guard;
    }

    @Override
    public final void run() {
        guard.pendingRunnable.compareAndSet(this, null);
        guard.startMonitoring();
    }
}
