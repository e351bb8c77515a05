/*
 * Keeps two process-wide token strings behind synchronized static getters. reset logs, then
 * restores chainToken to a newly decoded default and baseToken to the empty string. Both fields
 * are public and volatile, so they can also be read or written directly.
 */
package app.auth;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import app.logging.Logger2;

public abstract class SharedTokenHolder {
    public static volatile String baseToken = "";
    public static volatile String chainToken = CYFWebViewInitProvider.decodeString("");

    public static synchronized String getDefaultToken() {
        return chainToken;
    }

    public static synchronized String getSessionToken() {
        return baseToken;
    }

    public static synchronized void reset() {
        Logger2.d(CYFWebViewInitProvider.decodeString(""), CYFWebViewInitProvider.decodeString(""));
        chainToken = CYFWebViewInitProvider.decodeString("");
        baseToken = "";
    }
}
