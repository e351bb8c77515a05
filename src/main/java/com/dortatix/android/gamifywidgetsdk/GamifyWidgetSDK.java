/*
 * Holds one process-wide instance that stores a widget URL and opens that URL in a WidgetDialog
 * over a given activity. initialize must run before getInstance, which otherwise throws
 * IllegalStateException. open then builds the dialog, attaches a DismissHandler to its dismiss
 * event, loads the URL into its WebView and shows it.
 */
package com.dortatix.android.gamifywidgetsdk;

import app.telemetry.WidgetDialog;

import app.task.TaskRunnable;

import listeners.DismissHandler;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

public class GamifyWidgetSDK {

    public String url;
    public static GamifyWidgetSDK instance;
    public WidgetDialog dialog;

    /**
     * Each call builds a fresh instance, so calling it again replaces the URL and leaves the new
     * instance with no dialog.
     */
    public static void initialize(String url) {
        GamifyWidgetSDK.instance = new GamifyWidgetSDK();
        GamifyWidgetSDK.instance.url = url;
    }

    public static GamifyWidgetSDK getInstance() {
        if(GamifyWidgetSDK.instance == null) {
            throw new IllegalStateException("GamifyWidgetSDK is not initialized");
        }

        return GamifyWidgetSDK.instance;
    }

    public void open(Activity activity) {
        this.open(activity, null, null);
    }

    public void open(Activity activity, String firstValue, String secondValue) {
        // only one widget dialog at a time
        if(this.dialog != null) {
            // While the dialog field is set, later calls return here without using the activity or
            // either value.
            return;
        }

        String widgetUrl = this.url;
        // The callback gets this instance and the number 7, and is handed to the WidgetDialog.
        TaskRunnable callback = new TaskRunnable(this, 7);
        this.dialog = new WidgetDialog(activity, widgetUrl, firstValue, secondValue, callback);
        WidgetDialog widgetDialog = this.dialog;
        // The listener is attached before show, so a dismissal right after showing still reaches
        // it.
        DismissHandler dismissHandler = new DismissHandler(widgetDialog);
        ((Dialog)widgetDialog.dialog).setOnDismissListener(dismissHandler);
        WebView webView = (WebView)widgetDialog.webView;
        webView.loadUrl(widgetUrl);
        ((Dialog)widgetDialog.dialog).show();
    }

}
