package app.auth;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * A WebChromeClient that silences console output from JavaScript.
 * Prevents any console.log, console.error, console.warn from being displayed.
 */
public final class SilentChromeClient extends WebChromeClient {

    @Override
    public final boolean onConsoleMessage(ConsoleMessage msg) {
        return true;
    }
}
