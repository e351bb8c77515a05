package app.auth;

import android.os.Handler;
import android.os.Looper;

import app.checks.IntegrationError;
import app.checks.IntegrationMode;
import app.logging.SdkLogger;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.e;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

/**
 * The SDK's integration state: whether its init, its token and its keys succeeded, what the integration
 * checks found wrong (reported through the SDK's logger while the checks run), and the callers waiting for
 * the init's outcome.
 */
public final class SdkStateMachine {
    public static String statusKey = CYFWebViewInitProvider.a("");
    public static String statusMessage = CYFWebViewInitProvider.a("");
    private static final SdkStateMachine instance = new SdkStateMachine();

    public volatile IntegrationMode mode = IntegrationMode.NONE;
    public final ArrayList<IntegrationError> errors = new ArrayList<>();
    public volatile boolean challengeRequested;
    /** The init's outcome, null until it is known. */
    public volatile Boolean ready;
    private final ArrayList<MethodChannel.Result> readyCallbacks = new ArrayList<>();

    public static SdkStateMachine getInstance() {
        return instance;
    }

    /** Answers {@code result} with the init's outcome, now if it is known, else when it is. */
    public final synchronized void awaitReady(MethodChannel.Result result) {
        if (ready != null) {
            result.success(ready);
        } else {
            readyCallbacks.add(result);
        }
    }

    public final synchronized void setReady(boolean ready) {
        this.ready = ready;
        errors.remove(IntegrationError.INITIALIZATION_FAILED);
        errors.remove(IntegrationError.INITIALIZATION_NO_NETWORK);
        if (!ready) {
            errors.add(e.a.n == 3 ? IntegrationError.INITIALIZATION_NO_NETWORK : IntegrationError.INITIALIZATION_FAILED);
        }
        final ArrayList<MethodChannel.Result> waiting = new ArrayList<>(readyCallbacks);
        readyCallbacks.clear();
        if (!waiting.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (MethodChannel.Result result : waiting) {
                    result.success(ready);
                }
            });
        }
        refresh();
    }

    public final void setTokenReady(Boolean ready) {
        update(IntegrationError.TOKEN_FAILED, ready);
    }

    public final void setKeysReady(Boolean ready) {
        update(IntegrationError.CPR_CONFIG_FAILED, ready);
    }

    private synchronized void update(IntegrationError error, Boolean ready) {
        errors.remove(error);
        if (!ready) {
            errors.add(error);
        }
        refresh();
    }

    /** Reports the state while the integration checks run. */
    public final synchronized void refresh() {
        if (mode != IntegrationMode.NONE) {
            reportStatus(statusKey, statusMessage);
        }
    }

    public final synchronized void reportStatus(String key, String message) {
        SdkLogger.instance.log(errors.isEmpty() ? 4 : 5, key, message + errors);
    }
}
