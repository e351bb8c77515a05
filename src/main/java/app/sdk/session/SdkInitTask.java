/*
 * Runnable that passes the stored application, id, key and config, together with the current e.f,
 * to e.a.t(...). Any exception is logged with a prefix and tag that were resolved when the class
 * loaded, and it is not rethrown.
 */
package app.sdk.session;

import android.app.Application;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.e;

import app.dispatch.HashCombiner;
import app.logging.Logger2;

public final class SdkInitTask implements Runnable {
    public final String appId;
    public final String appKey;
    public final Application application;
    public final String config;
    public static String errorPrefix = CYFWebViewInitProvider.a("");
    public static String logTag = CYFWebViewInitProvider.a("");

    public SdkInitTask(Application application, String str, String str2, String str3) {
        this.application = application;
        this.appId = str;
        this.appKey = str2;
        // All four values are captured at construction and are final, but e.f is read only when
        // run() executes.
        this.config = str3;
    }

    @Override
    public final void run() {
        try {
            e.a.t(this.application, e.f, this.appId, this.appKey, this.config);
        } catch (Exception ex) {
            Logger2.error(logTag, HashCombiner.concat(new StringBuilder(), errorPrefix, ex));
        }
    }
}
