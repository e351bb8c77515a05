package com.solraren.android.internal.features.initialize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;
import app.flags.FeatureFlags;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * Keeps a weak reference to the activity in the foreground. Set up when the app's process starts
 * (an androidx.startup initializer in the manifest), so that an SDK started later knows it.
 */
public final class SolrarenModule implements Application.ActivityLifecycleCallbacks, Initializer<SolrarenModule> {
    public static SolrarenModule b;

    public WeakReference<Activity> a = new WeakReference<>(null);

    public static SolrarenModule c() {
        return b;
    }

    public static synchronized void b(Context context) {
        if (b == null) {
            b = new SolrarenModule();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(b);
        }
    }

    @Override
    public SolrarenModule create(Context context) {
        // The SDK's stored settings are there from the process's start: the session replay's controller reads them
        // as soon as a call reaches it, before the SDK starts.
        FeatureFlags.getInstance((Application) context.getApplicationContext());
        b(context);
        return b;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        a = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (a.get() == activity) {
            a = new WeakReference<>(null);
        }
    }
}
