package app.telemetry;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.WeakHashMap;

import app.dispatch.CacheHolder;
import app.consent2.ConsentSdkHandler;

public final class WebViewTracker {
    public static TrackingHandle eventFactory;
    public static boolean cache;
    public static final WebViewTracker INSTANCE = new WebViewTracker();
    public static final kotlin.Lazy backgroundHandler = kotlin.LazyKt.lazy(ModuleFactory.webViewFactory);
    public static final ConsentSdkHandler javaModuleFactory = new ConsentSdkHandler(new CacheHolder(TrackerRegistry.dispatcherThree));
    public static final kotlin.Lazy defaultFactory = kotlin.LazyKt.lazy(ModuleFactory.defaultFactory);
    /**
     * Keys are held weakly, so an entry disappears once nothing else references its key.
     */
    public static final WeakHashMap queue = new WeakHashMap<>();
    /**
     * Posts to the main thread; event, by contrast, posts to the background thread started below.
     */
    public static final Handler value = new Handler(Looper.getMainLooper());
    public static final kotlin.Lazy mainHandler = kotlin.LazyKt.lazy(ModuleFactory.javaModuleFactory);
    public static final Handler event;
    /** The WebView tracking's monitor (the app state's when none is set) and whether the tracker is initialized. */
    public static volatile Object monitor;
    public static volatile boolean initialized;
    /** The assets that a tracker session may load (ZeroArgFunctionAdapter kind 2). */
    public static final kotlin.Lazy lazyThird = kotlin.LazyKt.lazy(new app.dispatch2.ZeroArgFunctionAdapter(0, INSTANCE, WebViewTracker.class, "assetMode", "assetMode()Lapp/telemetry/AssetMode;", 0, 2));

    static {
        // Class initialization starts this thread, and getLooper waits until the thread's looper
        // is ready.
        HandlerThread handlerThread = new HandlerThread("WebViewTrackingManager");
        handlerThread.start();
        event = new Handler(handlerThread.getLooper());
    }
}
