/*
 * Runnable whose action code picks one step on a SecurityGuard. Codes 0 to 3 each flip one of four
 * flags. Code 4 finishes session setup. Any other code marks the guard disabled.
 */
package app.sdk.session;

import com.lormeto.cyfsecurity.e;

import app.auth.SecurityGuard;
import app.dispatch.HashCombiner;
import app.logging.Logger2;

public final class DispatchTask implements Runnable {
    public final int action;
    public final SecurityGuard target;

    public DispatchTask(SecurityGuard securityGuard, int i) {
        this.action = i;
        this.target = securityGuard;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Because of compareAndSet, only the call that actually flips the flag runs
                // checkCompletion. A repeat of the same action does nothing.
                if (this.target.pendingFlag.compareAndSet(false, true)) {
                    this.target.checkCompletion();
                    return;
                }
                return;
            case 1:
                if (this.target.verifiedFlag.compareAndSet(false, true)) {
                    this.target.checkCompletion();
                    return;
                }
                return;
            case 2:
                if (this.target.initFlag.compareAndSet(false, true)) {
                    this.target.checkCompletion();
                    return;
                }
                return;
            case 3:
                if (this.target.reportedFlag.compareAndSet(false, true)) {
                    this.target.checkCompletion();
                    return;
                }
                return;
            case 4:
                SecurityGuard securityGuard = this.target;
                try {
                    // The order is cacheKey first, then the optional status codes of 15, then the
                    // two flags, releaseWorker and restart(false). An exception at any step skips
                    // the remaining steps and is only logged.
                    securityGuard.cacheKey();
                    if (securityGuard.hasBasicConfig()) {
                        e.a.n = 15;
                    }
                    if (securityGuard.hasBothKeys()) {
                        e.a.o = 15;
                    }
                    securityGuard.sessionStarted.set(true);
                    securityGuard.readyFlag.set(true);
                    securityGuard.releaseWorker();
                    securityGuard.restart(false);
                    return;
                } catch (Exception ex) {
                    Logger2.error(SecurityGuard.TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), ex));
                    return;
                }
            default:
                // Any action code outside 0 to 4 lands here.
                this.target.markDisabled();
                return;
        }
    }
}
