// Stand-in for the Flutter embedding's view: a frame holding the surface that Dart would draw into; nothing is drawn.
package io.flutter.embedding.android;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.widget.FrameLayout;

import app.replay.SettingsObserver;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class FlutterView extends FrameLayout {
    /** The engine this view is attached to, null while detached. */
    public FlutterEngine j;
    public final FlutterRenderer.ViewportMetrics viewportMetrics = new FlutterRenderer.ViewportMetrics();

    public FlutterView(Context context) {
        super(context);
        addView(new FlutterSurfaceView(context));
    }

    /** Hears the system settings that Dart is told of (the app's merged observer, kind 0). */
    private final SettingsObserver settingsObserver = new SettingsObserver(this, new Handler(Looper.getMainLooper()), 0);

    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
        j = flutterEngine;
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.TEXT_SHOW_PASSWORD), false, settingsObserver);
    }

    public void detachFromFlutterEngine() {
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        j = null;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return j;
    }

    /** Sends the user's settings (text scale, 24-hour clock, dark or light) to Dart on "flutter/settings". */
    public void d() {
        Map<String, Object> settings = new HashMap<>();
        settings.put("textScaleFactor", getResources().getConfiguration().fontScale);
        settings.put("alwaysUse24HourFormat", DateFormat.is24HourFormat(getContext()));
        boolean dark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        settings.put("platformBrightness", dark ? "dark" : "light");
        new BasicMessageChannel<>(j.getDartExecutor(), "flutter/settings", StandardMessageCodec.INSTANCE).send(settings);
    }

    /** The window metrics go to Dart; no Dart runs here. */
    public void sendViewportMetricsToFlutter() {
    }
}
