/*
 * Gathers exception stack traces into SharedTokenHolder.baseToken, appending each one cut to 500
 * chars and URL-encoded, and stops adding once the stored text reaches 5000 chars.
 */
package app.auth;

import android.util.Log;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

public abstract class ExceptionTraceRecorder {
    // Appends a truncated, encoded stack trace to the shared buffer while it stays under 5000 chars.
    public static void logException(Exception e) {
        try {
            String sessionToken;
            // The length is checked before appending, so the text can pass 5000 by one encoded
            // trace, which may be longer than 500 chars after encoding.
            if (SharedTokenHolder.getSessionToken().length() < 5000) {
                sessionToken = SharedTokenHolder.getSessionToken() + "";
                String stackTrace = Log.getStackTraceString(e);
                if (stackTrace != null && stackTrace.length() > 500) {
                    stackTrace = stackTrace.substring(0, 500);
                }

                String encodedMessage = UrlUtils.urlEncode(stackTrace);
                sessionToken = sessionToken + encodedMessage;
                synchronized (SharedTokenHolder.class) {
                    SharedTokenHolder.baseToken = sessionToken == null ? "" : sessionToken;
                }
            }
        } catch (Exception ignored) {
        }

    }

    static {
        CYFWebViewInitProvider.a("");
        CYFWebViewInitProvider.a("");
    }
}
