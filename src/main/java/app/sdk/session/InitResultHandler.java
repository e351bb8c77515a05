/*
 * InitListener for the SDK start request. With no network, it records status 3, may register a
 * network callback, and marks the SdkStateMachine not ready. On success, it unregisters the
 * monitor, may configure AuthSession, forwards two values from the JSON to e.a(...) and marks the
 * machine ready. On failure, it falls back to a scheduled session step, records status 2, forwards
 * nulls and marks the machine not ready.
 */
package app.sdk.session;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.d_2;
import com.lormeto.cyfsecurity.e;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthSession;
import app.auth.InitListener;
import app.auth.NetworkMonitorHolder;
import app.auth.NetworkStateListener;
import app.auth.SdkStateMachine;
import app.auth.SecurityGuard;
import app.auth.SessionBase;
import v3.DeviceIdProvider;
import app.dispatch.HashCombiner;
import app.logging.Logger2;

public final class InitResultHandler implements InitListener {
    public static String keySecret = CYFWebViewInitProvider.a("");
    public static String keyAppId = CYFWebViewInitProvider.a("");
    public final Application application;
    public final boolean sessionEnabled;

    public InitResultHandler(boolean z, Application application) {
        this.sessionEnabled = z;
        this.application = application;
    }

    @Override
    public final void onNetworkUnavailable() {
        e.a.n = 3;
        // The whole network-callback step is skipped when NetworkMonitorHolder.context is null.
        if (NetworkMonitorHolder.context != null) {
            try {
                d_2 analyticsPipeline = e.a;
                boolean networkAvailable;
                // The guard is read under the lock of e.a. A null guard counts as not ready, so
                // the callback is registered.
                synchronized (analyticsPipeline) {
                    SecurityGuard securityGuard = analyticsPipeline.i;
                    networkAvailable = securityGuard != null ? securityGuard.isReady().booleanValue() : false;
                }
                if (!networkAvailable) {
                    // The listener is created once and reused on later calls.
                    if (NetworkMonitorHolder.callback == null) {
                        NetworkMonitorHolder.callback = new NetworkStateListener();
                    }
                    ConnectivityManager connectivityManager = (ConnectivityManager) NetworkMonitorHolder.context.getSystemService(CYFWebViewInitProvider.a(""));
                    if (connectivityManager != null) {
                        // 12 is NET_CAPABILITY_INTERNET
                        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).build(), NetworkMonitorHolder.callback);
                    }
                }
            } catch (Exception ex) {
                Logger2.error(CYFWebViewInitProvider.a(""), HashCombiner.concatWithPrefix("", new StringBuilder(), ex));
            }
        }
        // This runs even after a logged exception, because the catch block sits inside the if
        // block.
        SdkStateMachine.getInstance().setReady(false);
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        NetworkMonitorHolder.unregister();
        e.a.getClass();
        d_2.o();
        if (this.sessionEnabled) {
            SessionBase sessionBase = AuthSession.instance;
            Application application = this.application;
            String str = e.f;
            sessionBase.getClass();
            // The identifier and device id are set only when both the application and e.f are
            // non-null. Otherwise the session keeps its previous values.
            if (application != null && str != null) {
                sessionBase.appIdentifier = str;
                sessionBase.deviceId = DeviceIdProvider.getDeviceId(application);
            }
            // Without a JSON body there is no config to apply, so the session schedules step 0
            // with 1000L instead.
            if (jSONObject == null) {
                sessionBase.schedule(0, 1000L);
            } else {
                sessionBase.applyConfig(jSONObject, 0);
            }
        }
        String str = null;
        String str2 = null;
        try {
            // If the secret read throws, both values stay null. If only the second read throws,
            // the secret is kept and the app id stays null.
            if (jSONObject != null) {
                str2 = jSONObject.getString(keySecret);
                str = jSONObject.getString(keyAppId);
            }
        } catch (JSONException unused) {
            e.a.n = 4;
        }
        e.a.n = 17;
        // e.a receives the values as read, and either or both may be null.
        e.a(this.application, str2, str);
        SdkStateMachine.getInstance().setReady(true);
    }

    @Override
    public final void onFailure() {
        // This mirrors the success path, except that it always uses schedule because there is no
        // config to apply.
        if (this.sessionEnabled) {
            SessionBase sessionBase = AuthSession.instance;
            Application application = this.application;
            String str = e.f;
            sessionBase.getClass();
            if (application != null && str != null) {
                sessionBase.appIdentifier = str;
                sessionBase.deviceId = DeviceIdProvider.getDeviceId(application);
            }
            sessionBase.schedule(0, 1000L);
        }
        d_2 analyticsPipeline = e.a;
        analyticsPipeline.getClass();
        d_2.o();
        analyticsPipeline.n = 2;
        e.a(this.application, null, null);
        SdkStateMachine.getInstance().setReady(false);
    }
}
