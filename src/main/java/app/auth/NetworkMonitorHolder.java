package app.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import D0.RefreshTask;

/** Watches for the network to come back after a config request found none, to request it again. */
public final class NetworkMonitorHolder {
    public static volatile Context context;
    public static volatile NetworkStateListener callback;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final RefreshTask refreshTask = new RefreshTask();
    public static volatile LinkProperties linkProperties;

    public static boolean isConnected() {
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return manager == null || info != null && info.isConnected();
    }

    public static synchronized void unregister() {
        NetworkStateListener listener = callback;
        if (listener == null || context == null) {
            return;
        }
        callback = null;
        handler.removeCallbacks(refreshTask);
        try {
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(listener);
        } catch (Exception ignored) {
        }
    }
}
