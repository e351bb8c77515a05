/*
 * InitListener callbacks for a configuration request. Each outcome writes a status code to e.a.o:
 * 19 on failure, 20 with no network, and 21 after success. Each outcome then passes the
 * application, id and key to e.h, either with the parsed values or with nulls, and finally clears
 * the static e.h flag. On success, the handler can also schedule delayed RequestRunnable tasks and
 * drop two integration errors from the SdkStateMachine.
 */
package app.sdk.session;

import android.app.Application;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.d_2;
import com.lormeto.cyfsecurity.e;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.InitListener;
import app.auth.SdkStateMachine;
import app.checks.IntegrationError;
import app.checks.IntegrationMode;
import app.logging.Logger2;
import app.telemetry.RequestRunnable;

public final class DelayedConfigHandler implements InitListener {
    /**
     * All of these keys and log strings are resolved once, through CYFWebViewInitProvider.a, when
     * the class loads.
     */
    public static String keyPrimary = CYFWebViewInitProvider.a("");
    public static String keyFallback = CYFWebViewInitProvider.a("");
    public static String keySecondary = CYFWebViewInitProvider.a("");
    public static String logTag = CYFWebViewInitProvider.a("");
    public static String logPrefix = CYFWebViewInitProvider.a("");
    public final Application application;
    public final String appId;
    public final String appKey;

    public DelayedConfigHandler(Application application, String str, String str2) {
        this.application = application;
        this.appId = str;
        this.appKey = str2;
    }

    @Override
    public final void onNetworkUnavailable() {
        e.a.o = 20;
        e.h(this.application, this.appId, this.appKey, null, null);
        e.h = false;
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        boolean z;
        e.a.getClass();
        d_2.o();
        String str = null;
        String str2 = null;
        String str3 = null;
        // The reads run in this order: fallback, primary, secondary. If an earlier read throws,
        // the later variables stay null. For example, a missing fallback key leaves all three
        // values null.
        try {
            str3 = jSONObject.getString(keyFallback);
            str2 = jSONObject.getString(keyPrimary);
            str = jSONObject.getString(keySecondary);
        } catch (JSONException unused) {
            e.a.o = 22;
        }
        e.a.o = 21;
        // This is true only when both the fallback value and the primary value are non-null and
        // non-empty. For example, fallback "x" with primary "" gives false.
        z = str3 != null && !str3.isEmpty() && str2 != null && !str2.isEmpty();
        e.o = z;
        e.h(this.application, this.appId, this.appKey, str3, str2);
        // Schedule at most ten delayed requests, one per listed delay in seconds.
        if (z && str != null && !str.isEmpty() && e.g == null) {
            String[] split = str.split("");
            // The number of entries is capped at 10. For example, 12 parts yield 10 slots and at
            // most 10 tasks.
            int min = Math.min(split.length, 10);
            e.g = new int[min];
            for (int i = 0; i < min; i++) {
                try {
                    // A part that does not parse leaves its slot at 0, schedules nothing and is
                    // logged. A negative delay is clamped to 0 by Math.max.
                    e.g[i] = Integer.parseInt(split[i].trim());
                    e.l.schedule(new RequestRunnable(this, 5), Math.max(0, e.g[i]), TimeUnit.SECONDS);
                } catch (NumberFormatException unused2) {
                    Logger2.warn(logTag, logPrefix + split[i]);
                }
            }
        }
        e.h = false;
        // The integration errors are cleared only after a usable config. Even then, it happens
        // only when the state machine's mode is not NONE, and any exception is swallowed.
        if (z) {
            SdkStateMachine j = SdkStateMachine.getInstance();
            j.getClass();
            try {
                if (j.mode != IntegrationMode.NONE) {
                    ArrayList issues = j.errors;
                    issues.remove(IntegrationError.CPR_CONFIG_FAILED);
                    issues.remove(IntegrationError.INITIALIZATION_NO_NETWORK);
                    j.refresh();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onFailure() {
        // The failure path writes 19 into the status and calls e.h with null values.
        d_2 analyticsPipeline = e.a;
        analyticsPipeline.getClass();
        d_2.o();
        analyticsPipeline.o = 19;
        e.h(this.application, this.appId, this.appKey, null, null);
        e.h = false;
    }
}
