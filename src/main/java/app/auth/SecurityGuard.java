/*
 * Holds an app id and three credential strings, starts CYFWebViewService while the app is visible,
 * and tracks two result tracks through atomic flags and status codes in the shared e.a object: a
 * session token (field n) and an SSO credential pair (field o). The constructor or reinitialize
 * stores the config, clears flags and calls startMonitoring, which starts the service and
 * schedules a StartTask ten seconds later. updateToken leads to enable or markInactive, and
 * applyCredentials leads to activate or clearCredentials. restart stops the service and posts a
 * single PostTask to the main-thread handler. The handler, pendingTask, pendingRunnable and worker
 * are shared by these methods; worker changes are guarded by lock.
 */
package app.auth;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.CYFWebViewService;

import app.logging.Logger2;
import app.dispatch.HashCombiner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class SecurityGuard {
    /**
     * Class.toString() prefixes the name with "class ", so every log line carries "class
     * app.auth.SecurityGuard".
     */
    public static final String TAG = SecurityGuard.class.toString();
    // Seeds for the opaque branch guards below; with these values the guarded branches do not run.
    public static int controlSeed = 4848;
    public static int branchSeed = 9160;
    /**
     * Stays null if the constructor received no context; startMonitoring then goes straight to
     * restart(true), and both ActivityManager checks return false.
     */
    public Application appContext = null;
    /**
     * appId and keyA, keyB and keyC are the live values copied into the service intent;
     * hasBasicConfig and hasBothKeys test them.
     */
    public volatile String appId;
    /**
     * initFlag and pendingFlag are cleared only by resetFlags; checkCompletion treats the basic
     * track as unfinished while both are false and hasBasicConfig holds.
     */
    public final AtomicBoolean initFlag = new AtomicBoolean(false);
    /**
     * Set to true by both enable and markInactive, so canRetry counts the token track as settled
     * whether the token was accepted or rejected; restart clears it.
     */
    public final AtomicBoolean sessionStarted = new AtomicBoolean(false);
    /**
     * The credential-track counterpart of sessionStarted: set by activate and by markStopping,
     * cleared by restart, reinitialize and reset.
     */
    public final AtomicBoolean readyFlag = new AtomicBoolean(false);
    /**
     * Set when the service is already reported as running right after startService; restart then
     * leaves the service running instead of stopping it.
     */
    public final AtomicBoolean disabledFlag = new AtomicBoolean(false);
    public final AtomicBoolean pendingFlag = new AtomicBoolean(false);
    /**
     * Lets restart run only once; reinitialize and reset clear it so a later failure can restart
     * again.
     */
    public final AtomicBoolean stoppedFlag = new AtomicBoolean(false);
    public final AtomicBoolean restartFlag = new AtomicBoolean(false);
    public final AtomicBoolean reportedFlag = new AtomicBoolean(false);
    public final AtomicBoolean verifiedFlag = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so the StartTask and PostTask run on the UI thread;
     * removeCallbacks only works through this same handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Slot for the single PostTask queued by restart; cancelScheduled empties it and removes the
     * queued task.
     */
    public final AtomicReference<Runnable> pendingRunnable = new AtomicReference<>(null);
    /**
     * While false, getToken returns null, and so isReady returns false, even though token is still
     * stored.
     */
    public volatile boolean enabled = true;
    public volatile String token;
    public volatile String[] tokenParts;
    public volatile String keyA;
    public volatile String keyB;
    public volatile String keyC;
    /**
     * configA to configD are a snapshot of the last constructor or reinitialize arguments;
     * matchesConfig compares new arguments against them to decide whether to rebuild state.
     */
    public volatile String configA;
    public volatile String configB;
    public volatile String configC;
    public volatile String configD;
    /**
     * rawConfig is the full SSO token passed to applyCredentials, and configKey is its first three
     * separator-delimited parts; getPrimaryValue prefers configKey over the stored copy.
     */
    public volatile String rawConfig;
    public volatile String configKey;
    /**
     * The user id from applyCredentials; getSecondaryValue prefers it over ConfigStore's tag.
     */
    public volatile String rawTag;
    /**
     * The fourth separator-delimited part of the SSO token, kept only when e.j is set.
     */
    public volatile String lastKey;
    /**
     * Copy of keyA taken in cacheKey; isReady requires it to be non-null.
     */
    public volatile String cachedKey;
    public StartTask pendingTask;
    /**
     * Reset to 0 when updateToken rejects a token.
     */
    public volatile int statusCode = 0;
    /**
     * Read and cleared only inside synchronized (lock) in releaseWorker.
     */
    public Worker worker = null;
    public final Object lock = new Object();

    /**
     * A null context is logged and the object keeps its defaults, with no service started.
     * Otherwise the arguments are stored twice, once as live keys and once as the snapshot for
     * matchesConfig, and flags are cleared before startMonitoring reads them. Exceptions are
     * logged and recorded, never rethrown, so construction does not fail for callers.
     */
    public SecurityGuard(Application context, String appId, String cyfToken, String cyfHashKey, String cykToken) {
        try {
            if (context == null) {
                Logger2.error(TAG, CYFWebViewInitProvider.a(""));
                return;
            }
            this.appContext = context;
            this.appId = appId;
            this.keyA = cyfToken;
            this.keyB = cyfHashKey;
            this.keyC = cykToken;
            this.configA = appId;
            this.configB = cyfToken;
            this.configC = cyfHashKey;
            this.configD = cykToken;
            resetFlags();
            this.reportedFlag.set(false);
            this.verifiedFlag.set(false);
            startMonitoring();
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
            ExceptionTraceRecorder.logException(e);
        }
    }

    /**
     * Clears the two basic-track flags read by checkCompletion; the constructor and reinitialize
     * both call it before startMonitoring.
     */
    public final void resetFlags() {
        this.initFlag.set(false);
        if (controlSeed <= 4847) {
            int seed;
            do {
                seed = controlSeed;
            } while (seed + 13 != 4);
            while (true) {
                controlSeed = controlSeed + seed + seed >> 92;
            }
        }
        this.pendingFlag.set(false);
    }

    /**
     * Acts only when the app is visible and no CYFWebViewService instance is listed; otherwise it
     * does nothing and no StartTask is scheduled. A missing context or any exception routes to
     * restart(true), which writes error code 16 for every configured track.
     */
    public final void startMonitoring() {
        try {
            if (this.appContext == null) {
                Logger2.error(TAG, CYFWebViewInitProvider.a(""));
                restart(true);
                return;
            }
            if (isAppInForeground() && !isServiceRunning()) {
                // The intent carries appId, the three keys and the start time, so the keys must
                // already be stored before this call.
                this.appContext.startService(buildServiceIntent());
                // Removes any StartTask left over from an earlier call, so at most one ten-second
                // task is pending.
                cancelPendingStart();
                StartTask startTask = new StartTask(this);
                this.pendingTask = startTask;
                this.handler.postDelayed(startTask, 10000L);
                // If the service already shows as running, markDisabled cancels the task just
                // scheduled and sets disabledFlag, which keeps restart from stopping this service.
                if (isServiceRunning()) {
                    markDisabled();
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
            ExceptionTraceRecorder.logException(e);
            restart(true);
        }
    }

    /**
     * Computes a done value per track: 0 means the track is configured and both of its flags are
     * still false, and 1 means it is finished or not configured. For example, with keyB blank,
     * hasBothKeys is false and keysDone is 1 whatever the flags are. Only when both values are 1
     * does it choose between restart(false) and e.d().
     */
    public final void checkCompletion() {
        try {
            int credentialsDone = !this.initFlag.get() && !this.pendingFlag.get() && hasBasicConfig() ? 0 : 1;
            int keysDone = !this.reportedFlag.get() && !this.verifiedFlag.get() && hasBothKeys() ? 0 : 1;
            if (credentialsDone != 0 && keysDone != 0) {
                // A configured track that ended with pendingFlag or verifiedFlag set leads to a
                // single restart without error codes, skipped if a restart already ran; any other
                // finished state calls e.d() instead.
                if (hasBasicConfig() && this.pendingFlag.get() || hasBothKeys() && this.verifiedFlag.get()) {
                    if (!this.stoppedFlag.get()) {
                        restart(false);
                    }
                    return;
                }
                com.lormeto.cyfsecurity.e.d();
            }
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e), new Throwable[0]);
        }
    }

    /**
     * Always clears stoppedFlag first, so restart can run again even when the arguments are
     * unchanged. When all four arguments equal the snapshot, nothing else changes and no service
     * start is attempted. Otherwise the state is rebuilt as in the constructor, with
     * sessionStarted, readyFlag and disabledFlag also cleared.
     */
    public final void reinitialize(Application context, String appId, String cyfToken, String cyfHashKey, String cykToken) {
        boolean changed = true;
        try {
            if (context == null) {
                Logger2.error(TAG, CYFWebViewInitProvider.a(""));
                return;
            }
            this.stoppedFlag.set(false);
            if (matchesConfig(appId, cyfToken, cyfHashKey, cykToken)) {
                changed = false;
            }
            if (changed) {
                this.sessionStarted.set(false);
                this.readyFlag.set(false);
                this.disabledFlag.set(false);
                this.appContext = context;
                this.appId = appId;
                this.keyA = cyfToken;
                this.keyB = cyfHashKey;
                this.keyC = cykToken;
                this.configA = appId;
                this.configB = cyfToken;
                this.configC = cyfHashKey;
                this.configD = cykToken;
                resetFlags();
                this.reportedFlag.set(false);
                this.verifiedFlag.set(false);
                startMonitoring();
            }
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
            ExceptionTraceRecorder.logException(e);
        }
    }

    /**
     * Returns true only if appId, cyfToken, cyfHashKey and cykToken, in that order, each match the
     * snapshot under safeEquals, where two nulls count as equal.
     */
    public final boolean matchesConfig(String appId, String cyfToken, String cyfHashKey, String cykToken) {
        if (safeEquals(this.configA, appId) && safeEquals(this.configB, cyfToken)) {
            // controlSeed starts at 4848, which is 0x12f0, so this XOR is 0 and the block is
            // skipped.
            if ((controlSeed ^ 0x12f0) != 0) {
                while (true) {
                    int seed = controlSeed;
                    int step = seed + 52;
                    if (step != 21) {
                        if (step != 157) {
                            if (step != 230) {
                                continue;
                            }
                            controlSeed = seed * 98 >> 126;
                        }
                        controlSeed = (controlSeed + seed) * 51;
                        break;
                    }
                    while (true) {
                        controlSeed = controlSeed + seed >> 121;
                    }
                }
            }
            if (safeEquals(this.configC, cyfHashKey)) {
                if ((controlSeed ^ 0x12f0) != 0) {
                    while (true) {
                        int seed = controlSeed;
                        int step = seed + 65;
                        if (step != 94) {
                            if (step != 174) {
                                continue;
                            }
                            controlSeed = seed % 19 >> 35;
                            break;
                        }
                        while (true) {
                            controlSeed = (controlSeed ^ 0x1061) >> 61 ^ 0x875;
                        }
                    }
                }
                if (safeEquals(this.configD, cykToken)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cancels the StartTask and the PostTask, releases the worker, then removes every remaining
     * callback and message from the handler (a null token matches all of them). It drops the SSO
     * data and keyC but keeps appId, keyA and keyB, and it does not stop the service.
     */
    public final void reset() {
        try {
            this.stoppedFlag.set(false);
            cancelPendingStart();
            cancelScheduled();
            releaseWorker();
            this.handler.removeCallbacksAndMessages((Object) null);
            this.rawConfig = null;
            this.rawTag = null;
            this.keyC = null;
            this.readyFlag.set(false);
            this.disabledFlag.set(false);
            this.verifiedFlag.set(false);
            this.reportedFlag.set(false);
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
        }
    }

    /**
     * Accepted-token path. It marks the session started, reports the token ready to
     * SdkStateMachine, ignoring failures, and caches keyA, then moves e.a.n: 3 becomes 11, 2
     * becomes 10, a missing keyA gives 9, and anything else gives 1. Only the last case goes on to
     * call G().
     */
    public final void enable() {
        this.sessionStarted.set(true);
        try {
            SdkStateMachine.getInstance().setTokenReady(Boolean.TRUE);
        } catch (Exception unused) {
        }
        cacheKey();
        com.lormeto.cyfsecurity.d_2 state;
        try {
            state = com.lormeto.cyfsecurity.e.a;
            int code = state.n;
            if (code == 3) {
                state.n = 11;
                return;
            } else if (code == 2) {
                state.n = 10;
                return;
            } else if (this.keyA == null) {
                state.n = 9;
                return;
            } else {
                state.n = 1;
            }
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
            return;
        }
        try {
            state.G();
        } catch (Exception unused2) {
        }
    }

    /**
     * Accepted-credentials path: marks the credential track ready, reports keys ready, sets e.a.o
     * to 1 and calls G(); a failing SdkStateMachine call does not stop the state update.
     */
    public final void activate() {
        this.readyFlag.set(true);
        try {
            SdkStateMachine.getInstance().setKeysReady(Boolean.TRUE);
        } catch (Exception unused) {
        }
        try {
            com.lormeto.cyfsecurity.d_2 state = com.lormeto.cyfsecurity.e.a;
            state.o = 1;
            state.G();
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
        }
    }

    /**
     * Rejected-token path. sessionStarted is still set to true, so canRetry sees this track as
     * settled. With FeatureToggle on, e.a.n moves 2 to 5 and 4 to 7, and any other value becomes
     * 8; with it off, n becomes 6 whatever its value.
     */
    public final void markInactive() {
        this.sessionStarted.set(true);
        try {
            SdkStateMachine.getInstance().setTokenReady(Boolean.FALSE);
        } catch (Exception unused) {
        }
        cacheKey();
        try {
            if (FeatureToggle.isEnabled()) {
                com.lormeto.cyfsecurity.d_2 state = com.lormeto.cyfsecurity.e.a;
                int code = state.n;
                if (code == 2) {
                    state.n = 5;
                } else if (code == 4) {
                    state.n = 7;
                } else {
                    state.n = 8;
                }
            } else {
                com.lormeto.cyfsecurity.e.a.n = 6;
            }
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
        }
    }

    /**
     * cachedKey takes keyA even when that is null, which keeps isReady false. The hex digest is
     * saved to ConfigStore only when both keyA and the digest are non-null.
     */
    public final void cacheKey() {
        try {
            this.cachedKey = this.keyA;
            if (this.keyA != null) {
                String digest = UrlUtils.hashHex(this.keyA);
                if (digest != null) {
                    ConfigStore.INSTANCE.saveKeyDigest(digest);
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
        }
    }

    /**
     * Rejected-credentials path: readyFlag is set to true like activate, keys are reported not
     * ready, and e.a.o becomes 8 with FeatureToggle on or 6 with it off.
     */
    public final void markStopping() {
        this.readyFlag.set(true);
        try {
            SdkStateMachine.getInstance().setKeysReady(Boolean.FALSE);
        } catch (Exception unused) {
        }
        try {
            if (FeatureToggle.isEnabled()) {
                com.lormeto.cyfsecurity.e.a.o = 8;
            } else {
                com.lormeto.cyfsecurity.e.a.o = 6;
            }
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
        }
    }

    /**
     * Used when the service is found running right after startService; cancelling the StartTask
     * here means its ten-second step never runs for this start.
     */
    public final void markDisabled() {
        try {
            this.disabledFlag.set(true);
            cancelPendingStart();
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e), new Throwable[0]);
        }
    }

    /**
     * A second call finds pendingTask null and does nothing, so restart and startMonitoring can
     * call it freely.
     */
    public final void cancelPendingStart() {
        try {
            StartTask task = this.pendingTask;
            if (task != null) {
                this.handler.removeCallbacks(task);
                this.pendingTask = null;
            }
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e), new Throwable[0]);
        }
    }

    /**
     * compareAndSet lets only the first caller through until stoppedFlag is cleared, so concurrent
     * failures produce one restart. The service is stopped only if it was started by this object,
     * meaning disabledFlag is false, and is still listed. With markError, each configured track
     * gets code 16 unless it already holds 15 or 16, so an existing 15 is kept.
     */
    public final void restart(boolean markError) {
        if (this.stoppedFlag.compareAndSet(false, true)) {
            cancelPendingStart();
            this.restartFlag.compareAndSet(false, true);
            try {
                if (!this.disabledFlag.get() && isServiceRunning() && this.appContext != null) {
                    this.appContext.stopService(buildServiceIntent());
                }
            } catch (Exception e) {
                Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
            }
            if (markError) {
                try {
                    if (hasBasicConfig()) {
                        com.lormeto.cyfsecurity.d_2 state = com.lormeto.cyfsecurity.e.a;
                        int code = state.n;
                        if (!(code == 15 || code == 16)) {
                            state.n = 16;
                        }
                    }
                    if (hasBothKeys()) {
                        com.lormeto.cyfsecurity.d_2 state = com.lormeto.cyfsecurity.e.a;
                        int code = state.o;
                        if (!(code == 15 || code == 16)) {
                            state.o = 16;
                        }
                    }
                } catch (Exception e2) {
                    Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e2));
                }
            }
            // The StartTask and any queued PostTask are cancelled before a new one is queued;
            // without a context or a non-blank appId it logs and stops here, leaving no task
            // queued.
            try {
                cancelPendingStart();
                cancelScheduled();
                if (this.appContext == null || this.appId == null || this.appId.trim().isEmpty()) {
                    Logger2.error(TAG, CYFWebViewInitProvider.a(""));
                    return;
                }
                // Both tracks are reopened, so canRetry returns false again until new results
                // arrive.
                this.sessionStarted.set(false);
                this.readyFlag.set(false);
                releaseWorker();
                PostTask postTask = new PostTask(this);
                // Only one posted task at a time; give up if another one is already queued.
                while (!this.pendingRunnable.compareAndSet(null, postTask)) {
                    // If compareAndSet failed only because another thread emptied the slot in
                    // between, the loop tries again instead of giving up.
                    if (this.pendingRunnable.get() != null) {
                        return;
                    }
                }
                this.handler.post(postTask);
            } catch (Exception e3) {
                Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e3));
            }
        }
    }

    /**
     * The lock keeps two callers from both releasing the same worker; the field is cleared only
     * after release() returns, so a failing release leaves the worker in place.
     */
    public final void releaseWorker() {
        try {
            synchronized (this.lock) {
                Worker current = this.worker;
                if (current != null) {
                    current.release();
                    this.worker = null;
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
        }
    }

    public final void cancelScheduled() {
        try {
            // getAndSet claims the runnable atomically, so only one caller removes it, and the
            // slot is left null for restart's compareAndSet.
            Runnable existing = this.pendingRunnable.getAndSet(null);
            if (existing != null) {
                this.handler.removeCallbacks(existing);
            }
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e), new Throwable[0]);
        }
    }

    /**
     * Scans every running service (Integer.MAX_VALUE is the listing limit) for the
     * CYFWebViewService class name. A missing context or manager gives false. An exception gives
     * true, so startMonitoring will not start a second instance.
     */
    public final boolean isServiceRunning() {
        try {
            if (this.appContext != null) {
                ActivityManager am = (ActivityManager) this.appContext.getSystemService(CYFWebViewInitProvider.a(""));
                if (am != null) {
                    for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
                        if (CYFWebViewService.class.getName().equals(service.service.getClassName())) {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e), new Throwable[0]);
            return true;
        }
    }

    /**
     * Matches only the process whose name equals the package name exactly, so secondary ":suffix"
     * processes are ignored. Importance 200 or lower means foreground or visible. An exception
     * returns true, which lets startMonitoring go on to the service check.
     */
    public final boolean isAppInForeground() {
        List<ActivityManager.RunningAppProcessInfo> appProcesses;
        try {
            if (this.appContext != null) {
                ActivityManager am = (ActivityManager) this.appContext.getSystemService(CYFWebViewInitProvider.a(""));
                if (am != null && (appProcesses = am.getRunningAppProcesses()) != null) {
                    String packageName = this.appContext.getPackageName();
                    for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
                        if (info.processName.equals(packageName)) {
                            return info.importance <= 200;
                        }
                    }
                    return false;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e), new Throwable[0]);
            return true;
        }
    }

    /**
     * Carries five extras: appId, the three keys and the start time as a decimal string. The same
     * intent is used for stopService, where the target component is what selects the service.
     */
    public final Intent buildServiceIntent() {
        Intent intent = new Intent(this.appContext, CYFWebViewService.class);
        intent.putExtra(CYFWebViewInitProvider.a(""), this.appId);
        intent.putExtra(CYFWebViewInitProvider.a(""), this.keyA);
        intent.putExtra(CYFWebViewInitProvider.a(""), this.keyB);
        intent.putExtra(CYFWebViewInitProvider.a(""), this.keyC);
        intent.putExtra(CYFWebViewInitProvider.a(""), Long.toString(TimingState.startTimeMillis));
        return intent;
    }

    /**
     * True only after cacheKey has stored a non-null keyA and a token is set and visible through
     * getToken.
     */
    public final Boolean isReady() {
        try {
            if (this.cachedKey == null || getToken() == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
            return Boolean.FALSE;
        }
    }

    public final String getToken() {
        if (this.enabled) {
            return this.token;
        }
        return null;
    }

    /**
     * A null or invalid token runs markInactive before the fields are cleared, so the state codes
     * change even if a clearing step fails. A valid token is stored before enable, so anything
     * enable triggers already sees it through getToken.
     */
    public final void updateToken(String newToken) {
        try {
            if (newToken == null || !isValidInput(newToken)) {
                try {
                    markInactive();
                    this.token = null;
                    this.tokenParts = null;
                    this.statusCode = 0;
                } catch (Exception e) {
                    Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
                }
            } else {
                this.token = newToken;
                enable();
            }
        } catch (Exception e2) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e2));
        }
    }

    /**
     * The in-memory configKey from applyCredentials wins. Otherwise it returns the persisted
     * value, and an empty stored value comes back as "".
     */
    public final String getPrimaryValue() {
        if (this.configKey != null && !this.configKey.isEmpty() && !"".equals(this.configKey)) {
            return this.configKey;
        }
        String key = ConfigStore.INSTANCE.getConfigKey();
        return (key.isEmpty() || "".equals(key)) ? "" : key;
    }

    /**
     * Same precedence as getPrimaryValue, using the user id from applyCredentials and then
     * ConfigStore's tag.
     */
    public final String getSecondaryValue() {
        if (this.rawTag != null && !this.rawTag.isEmpty() && !"".equals(this.rawTag)) {
            return this.rawTag;
        }
        String tag = ConfigStore.INSTANCE.getTag();
        return (tag.isEmpty() || "".equals(tag)) ? "" : tag;
    }

    /**
     * Requires appId and keyA to be non-null and not blank after trimming; for example, an appId
     * of "  " counts as missing.
     */
    public final boolean hasBasicConfig() {
        if (this.appId != null && !this.appId.trim().isEmpty() && this.keyA != null && !this.keyA.trim().isEmpty()) {
            if (branchSeed <= 9159) {
                int seed;
                do {
                    seed = branchSeed;
                } while (seed + 26 != 89);
                while (true) {
                    branchSeed = ((branchSeed >> 103) + seed) * 39;
                    if ((controlSeed ^ 0x12f0) != 0) {
                        while (true) {
                            int inner = controlSeed;
                            int step = inner + 52;
                            if (step != 9) {
                                if (step != 39) {
                                    if (step != 144) {
                                        continue;
                                    }
                                    while (true) {
                                        controlSeed = controlSeed + inner ^ 0xee4;
                                    }
                                }
                                controlSeed = (inner * 96 + inner) * 33;
                                break;
                            }
                            controlSeed = ((inner >> 69) + inner) % 40;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as hasBasicConfig, applied to keyB and keyC; the credential track counts as
     * configured only when both are present.
     */
    public final boolean hasBothKeys() {
        return this.keyB != null && !this.keyB.trim().isEmpty() && this.keyC != null && !this.keyC.trim().isEmpty();
    }

    /**
     * The token must pass isValidInput, and both it and userId must be non-blank; any failure
     * clears the SSO data through clearCredentials, which also runs markStopping. On success, the
     * fourth part is stored only when e.j is set, the three-part key and the user id are kept in
     * memory and persisted, and activate runs last.
     */
    public final void applyCredentials(String ssoToken, String userId) {
        try {
            if (!isValidInput(ssoToken)) {
                Logger2.warn(TAG, CYFWebViewInitProvider.a(""));
                clearCredentials();
                return;
            }
            if (userId != null && !userId.trim().isEmpty()) {
                if (ssoToken != null && !ssoToken.trim().isEmpty()) {
                    if (com.lormeto.cyfsecurity.e.j.get()) {
                        String lk = extractFourthPart(ssoToken);
                        if (lk != null && !lk.isEmpty()) {
                            this.lastKey = lk;
                            ConfigStore.INSTANCE.saveExtraKey(lk);
                        }
                    }
                    String ck = trimToThreeParts(ssoToken);
                    this.rawConfig = ssoToken;
                    this.configKey = ck;
                    this.rawTag = userId;
                    ConfigStore.INSTANCE.saveCredentials(userId, ck);
                    activate();
                    return;
                }
                Logger2.warn(TAG, CYFWebViewInitProvider.a(""));
                clearCredentials();
                return;
            }
            Logger2.warn(TAG, CYFWebViewInitProvider.a(""));
            clearCredentials();
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
        }
    }

    /**
     * Only rawConfig and rawTag are dropped; configKey and lastKey keep their last values, so
     * getPrimaryValue can still return the earlier key.
     */
    public final void clearCredentials() {
        try {
            markStopping();
            this.rawConfig = null;
            this.rawTag = null;
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e));
        }
    }

    /**
     * Null counts as valid, so callers check for null separately. A non-null string fails if it
     * contains any of the four marker strings or is longer than 10000 characters; 10000 passes and
     * 10001 fails. Any exception counts as invalid.
     */
    public static boolean isValidInput(String input) {
        if (input != null) {
            try {
                if (!input.contains(CYFWebViewInitProvider.a("")) && !input.contains(CYFWebViewInitProvider.a("")) && !input.contains(CYFWebViewInitProvider.a("")) && !input.contains(CYFWebViewInitProvider.a("")) && input.length() <= 10000) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e), new Throwable[0]);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * The token needs at least four parts; with separator S, "aSbScS d " gives "d", while "aSbSc"
     * gives null. String.split treats the separator as a regular expression and drops trailing
     * empty parts, so a trailing separator with nothing after it does not count as a part.
     */
    public static String extractFourthPart(String input) {
        try {
            if (input == null || input.isEmpty() || "".equals(input)) {
                return null;
            }
            String[] parts = input.split(CYFWebViewInitProvider.a(""));
            if (parts.length >= 4) {
                String lk = parts[3].trim();
                if (!lk.isEmpty()) {
                    return lk;
                }
            }
            return null;
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e), new Throwable[0]);
        }
        return null;
    }

    /**
     * Inputs with fewer than four parts, or that are null or empty, come back unchanged. Longer
     * inputs are rebuilt from parts 0 to 2 only, and everything from the fourth part onward is
     * dropped.
     */
    public static String trimToThreeParts(String input) {
        try {
            if (input != null && !input.isEmpty() && !"".equals(input)) {
                String[] parts = input.split(CYFWebViewInitProvider.a(""));
                if (parts.length >= 4) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 3 && i < parts.length; i++) {
                        if (i > 0) {
                            sb.append("");
                        }
                        sb.append(parts[i]);
                    }
                    return sb.toString();
                }
                return input;
            }
            return input;
        } catch (Exception e) {
            Logger2.error(TAG, HashCombiner.concatWithPrefix("", new StringBuilder(), e), new Throwable[0]);
        }
        return input;
    }

    /**
     * Two nulls are equal, a null paired with a non-null value is not, and otherwise String.equals
     * decides; a null second argument is also caught by equals returning false.
     */
    public static boolean safeEquals(String value1, String value2) {
        if (value1 == null) {
            if (value2 == null) {
                return true;
            }
            if (controlSeed <= 4847) {
                while (true) {
                    int seed = controlSeed;
                    int step = seed + 39;
                    if (step != 7) {
                        if (step != 63) {
                            if (step != 82) {
                                if (step != 194) {
                                    continue;
                                }
                            } else {
                                controlSeed = (seed >> 88 ^ 0x1179) + seed;
                            }
                            while (true) {
                                controlSeed = controlSeed % 106 ^ 0x114a;
                            }
                        }
                        while (true) {
                            controlSeed = controlSeed % 126 + seed;
                        }
                    }
                    while (true) {
                        controlSeed = controlSeed % 13 % 10 * 62;
                    }
                }
            }
            return false;
        }
        return value1.equals(value2);
    }

    /**
     * Each track scores 0 while it is configured and its flag is still false. Returns true only
     * when both tracks are settled or unconfigured. For example, with sessionStarted true,
     * readyFlag false and both keys present, keysDone is 0 and the result is false.
     */
    public static boolean canRetry(SecurityGuard service) {
        int credentialsDone = !service.sessionStarted.get() && service.hasBasicConfig() ? 0 : 1;
        int keysDone;
        if (!service.readyFlag.get() && service.hasBothKeys()) {
            keysDone = 0;
        } else {
            // branchSeed starts at 9160, which is 0x23c8, so this XOR is 0 and keysDone is set to
            // 1 directly.
            if ((branchSeed ^ 0x23c8) != 0) {
                while (true) {
                    int seed = branchSeed;
                    int step = seed + 78;
                    if (step == 94) {
                        break;
                    }
                    if (step != 191) {
                        if (step == 275) {
                            do {
                                branchSeed = (branchSeed * 23 ^ 0x11c2) + seed;
                            } while ((controlSeed ^ 0x12f0) == 0);
                            while (true) {
                                int inner = controlSeed;
                                int innerStep = inner + 195;
                                if (innerStep == 14) {
                                    break;
                                }
                                if (innerStep != 27) {
                                    if (innerStep != 198) {
                                        continue;
                                    }
                                    while (true) {
                                        controlSeed = controlSeed % 22 * 47 >> 90;
                                    }
                                }
                                controlSeed = inner + inner + inner;
                            }
                            while (true) {
                                controlSeed = (controlSeed ^ 0xbca) % 75;
                            }
                        }
                        if (step != 279) {
                            continue;
                        }
                        branchSeed = (seed + seed) % 53 + seed;
                    }
                    branchSeed = branchSeed + seed >> 73;
                    break;
                }
                do {
                    branchSeed = (branchSeed ^ 0x14c7) * 69;
                } while (controlSeed > 4847);
                while (true) {
                    int seed = controlSeed;
                    int step = seed + 169;
                    if (step != 47) {
                        if (step != 226) {
                            if (step != 309) {
                                continue;
                            }
                            while (true) {
                                controlSeed = controlSeed * 113 >> 78;
                            }
                        }
                    } else {
                        controlSeed = ((seed >> 16) + seed) * 12;
                    }
                    controlSeed = controlSeed * 41 % 60 ^ 0x12f7;
                }
            }
            keysDone = 1;
        }
        if (credentialsDone != 0 && keysDone != 0) {
            if ((branchSeed ^ 0x23c8) != 0) {
                if ((controlSeed ^ 0x12f0) != 0) {
                    int seed;
                    do {
                        seed = controlSeed;
                    } while (seed + 130 != 89);
                    while (true) {
                        controlSeed = controlSeed + seed >> 78;
                    }
                }
                while (true) {
                    int seed = branchSeed;
                    int step = seed + 104;
                    if (step != 66) {
                        if (step != 219) {
                            continue;
                        }
                        branchSeed = seed % 45 * 5;
                        if ((controlSeed ^ 0x12f0) != 0) {
                            while (true) {
                                int inner = controlSeed;
                                int innerStep = inner + 143;
                                if (innerStep != 14) {
                                    if (innerStep != 192) {
                                        if (innerStep != 212) {
                                            continue;
                                        }
                                        while (true) {
                                            controlSeed = controlSeed % 5 * 27 + inner;
                                        }
                                    }
                                    while (true) {
                                        controlSeed = (controlSeed >> 56) % 17 % 73;
                                    }
                                }
                                controlSeed = (inner >> 123 ^ 0x12a6) * 88;
                            }
                        }
                    }
                    while (true) {
                        branchSeed = branchSeed * 28 + seed;
                    }
                }
            }
            return true;
        }
        return false;
    }
}
