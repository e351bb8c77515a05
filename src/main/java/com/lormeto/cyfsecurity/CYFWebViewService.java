package com.lormeto.cyfsecurity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.auth.CaptureMode;
import app.auth.SecurityGuard;
import app.auth.WebPageLoader;
import app.sdk.session.DeferredAssignTask;
import app.sdk.session.DispatchTask;
import app.sdk.session.WebViewServiceListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The service that the security controller starts: it loads the SDK's hidden web page ({@link WebPageLoader})
 * for the captures the controller's keys allow, hands what each capture gives to the controller, tells it
 * which ended and how (through {@link DispatchTask}), and stops when both ended.
 */
public final class CYFWebViewService extends Service {
    /** The BMP / CPR capture ended. */
    public final AtomicBoolean i = new AtomicBoolean(false);
    public final AtomicBoolean j = new AtomicBoolean(false);
    /** The service stopped. */
    public final AtomicBoolean j0 = new AtomicBoolean(false);
    /** The BMP / CPR capture was asked for. */
    public boolean k0;
    public boolean l0;
    /** The BMP capture: token, its parts, status code, whether the token is in use. */
    public String e;
    public String[] f;
    public Integer g;
    public boolean h;
    /** The CPR capture: user id and token. */
    public String d;
    public String c_3;
    public String appId;
    WebPageLoader loader;

    @Override
    public final void onCreate() {
        super.onCreate();
        post(5);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        SecurityGuard guard = com.lormeto.cyfsecurity.e.a.i;
        if (loader != null || guard == null) {
            return START_NOT_STICKY;
        }
        appId = intent == null ? null : intent.getStringExtra(CYFWebViewInitProvider.a(""));
        k0 = guard.hasBasicConfig();
        l0 = guard.hasBothKeys();
        i.set(!k0);
        j.set(!l0);
        loader = new WebPageLoader(this, app.auth.AuthSession.instance.baseUrl, new WebViewServiceListener(this), k0, l0);
        loader.start();
        l();
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        if (j0.compareAndSet(false, true) && loader != null) {
            loader.destroy();
        }
        if (!(i.get() && j.get())) {
            post(4);
        }
        super.onDestroy();
    }

    /** Whether a captured value can be handed to the controller. */
    public static boolean i(CYFWebViewService service, String value) {
        return value != null && SecurityGuard.isValidInput(value);
    }

    /** Hands the BMP capture to the controller. */
    public static void j(CYFWebViewService service) {
        SecurityGuard guard = com.lormeto.cyfsecurity.e.a.i;
        if (guard != null) {
            guard.handler.post(new DeferredAssignTask(guard, service.h, 0));
            guard.tokenParts = service.f;
            guard.statusCode = service.g == null ? 0 : service.g;
            guard.updateToken(service.e);
        }
        service.post(2);
    }

    /** Hands the CPR capture to the controller. */
    public static void g(CYFWebViewService service) {
        SecurityGuard guard = com.lormeto.cyfsecurity.e.a.i;
        if (guard != null) {
            guard.applyCredentials(service.c_3, service.d);
        }
        service.post(3);
    }

    /** Tells the controller that a capture failed. */
    public static void h(CYFWebViewService service, CaptureMode mode) {
        service.post(mode == CaptureMode.BMP ? 0 : 1);
    }

    /** A timed-out CPR capture counts as failed if it was asked for. */
    public final boolean b() {
        return l0;
    }

    /** A timed-out BMP capture counts as failed if it was asked for. */
    public final boolean c() {
        return k0;
    }

    /** Stops once both captures ended. */
    public final void l() {
        if (i.get() && j.get()) {
            stopSelf();
        }
    }

    final void post(int action) {
        SecurityGuard guard = com.lormeto.cyfsecurity.e.a.i;
        if (guard != null) {
            guard.handler.post(new DispatchTask(guard, action));
        }
    }
}
