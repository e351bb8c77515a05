package app.telemetry;

import android.os.Handler;

import app.consent2.SavedScroll;

/**
 * Both constructor arguments are final; initializeCallback and uiHandler stay null and false until
 * set.
 */
public final class HandlerHolder {
    public final SavedScroll javaModuleFactory;
    public final Handler provider;
    public SessionManager initializeCallback;
    public boolean uiHandler;

    public HandlerHolder(SavedScroll savedScroll, Handler handler) {
        this.javaModuleFactory = savedScroll;
        this.provider = handler;
    }
}
