package com.lormeto.cyfsecurity;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import app.auth.AuthSession;
import app.auth.CallbackDispatcher;
import app.auth.DaemonThreadFactory;
import app.auth.NetworkMonitorHolder;
import app.auth.SecurityGuard;
import app.auth.TouchEventInfo;
import app.auth.TouchSample;
import app.sdk.session.DelayedConfigHandler;
import app.sdk.session.InitResultHandler;
import app.sdk.session.SdkInitTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The security SDK's entry points and shared state: configuration (the key, the init and delayed configs), the
 * collection of touch, key and sensor events from the host activity, and the sensor data built from them.
 */
public final class e {
    /** The collected events and the SDK's status codes. */
    public static final d_2 a = new d_2();
    /** The app configured the SDK. */
    public static volatile boolean d;
    /** The key the app configured the SDK with. */
    public static volatile String f;
    /** Delays in seconds, from the delayed config, of the controller's re-checks. */
    public static int[] g;
    /** The delayed config is being requested. */
    public static volatile boolean h;
    /** The collection is initialised. */
    public static final AtomicBoolean i = new AtomicBoolean(false);
    /** The collection runs. */
    public static final AtomicBoolean j = new AtomicBoolean(false);
    /** elapsedRealtime of the last start of the collection. */
    public static volatile long k;
    public static final ScheduledExecutorService l = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    /** The delayed config holds both keys. */
    public static volatile boolean o;

    public static volatile boolean powEnabled;
    static volatile String appId;
    static volatile String token;
    static volatile String cykToken;
    static Window.Callback attachedCallback;

    /** Feeds the activity's touch and key events to the collectors. */
    public static synchronized void j(Activity activity) {
        final Window window = activity.getWindow();
        final Window.Callback callback = window.getCallback();
        if (callback == null || callback == attachedCallback) {
            return;
        }
        attachedCallback = (Window.Callback) Proxy.newProxyInstance(e.class.getClassLoader(),
                new Class[]{Window.Callback.class}, (proxy, method, args) -> {
                    if (args != null && args.length == 1) {
                        if (args[0] instanceof MotionEvent && method.getName().equals("dispatchTouchEvent")) {
                            MotionEvent event = (MotionEvent) args[0];
                            int action = event.getActionMasked();
                            a.touchEvents.emit(new TouchEventInfo(MotionEvent.obtain(event), action == MotionEvent.ACTION_MOVE ? 2 : 1, action));
                        } else if (args[0] instanceof KeyEvent && method.getName().equals("dispatchKeyEvent")) {
                            KeyEvent event = (KeyEvent) args[0];
                            a.keyEvents.emit(new TouchSample(event.getEventTime(), event.getKeyCode(), event.getAction(), event.getMetaState(), event.getRepeatCount()));
                        }
                    }
                    try {
                        return method.invoke(callback, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                });
        window.setCallback(attachedCallback);
    }

    /** Configures the SDK with the app's key, and requests its init config. */
    public static void i(Application application, String key, Boolean pow) {
        f = key;
        powEnabled = pow;
        NetworkMonitorHolder.context = application;
        new CallbackDispatcher(new InitResultHandler(pow, application)).requestAsync(configUrl(key));
    }

    /** The init config came (or not): requests the delayed config with its values. */
    public static void a(Application application, String token, String appId) {
        e.token = token;
        e.appId = appId;
        h = true;
        new CallbackDispatcher(new DelayedConfigHandler(application, appId, token)).requestAsync(configUrl(appId));
    }

    /** The delayed config came (or not): starts the security controller with the keys, or gives it new ones. */
    public static synchronized void h(Application application, String appId, String appKey, String hashKey, String cykToken) {
        e.cykToken = cykToken;
        if (a.i == null) {
            a.i = new SecurityGuard(application, appId, appKey, hashKey, cykToken);
        } else {
            a.i.reinitialize(application, appId, appKey, hashKey, cykToken);
        }
    }

    /** Starts the collection. */
    public static void f(Application application) {
        k = SystemClock.elapsedRealtime();
        l.execute(new SdkInitTask(application, appId, token, cykToken));
    }

    /** The security controller is done: the sensor data is built again. */
    public static void d() {
        a.G();
    }

    /** The sensor data, built from what is collected now. */
    public static String g() {
        a.E();
        a.F();
        a.C();
        a.D();
        d_2.o();
        return SensorDataBuilder.INSTANCE.build(a);
    }

    /** Where the SDK's configs are served: its server's URL, which the SDK keeps hidden. */
    static URL configUrl(String key) {
        try {
            return new URL(AuthSession.instance.baseUrl + CYFWebViewInitProvider.a("") + key);
        } catch (Exception ex) {
            return null;
        }
    }
}
