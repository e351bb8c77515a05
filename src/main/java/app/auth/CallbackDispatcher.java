/*
 * Connects background work to an InitListener. requestAsync hands a RequestTask for the URL to a
 * single worker thread, and postResult posts a ResultDelivery to the main looper, so the listener
 * is called on the main thread. A null result stands for failure, so an executor that refuses the
 * task still ends in a listener callback.
 */
package app.auth;

import android.os.Handler;
import android.os.Looper;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import app.logging.Logger2;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class CallbackDispatcher {
    public static String logTag = CYFWebViewInitProvider.decodeString("");
    public static String logMessage = CYFWebViewInitProvider.decodeString("");
    public final InitListener listener;
    /**
     * With one thread, queued requests run one at a time in the order they were submitted.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CallbackDispatcher(InitListener listener) {
        this.listener = listener;
    }

    public final void postResult(JSONObject result) {
        mainHandler.post(new ResultDelivery(this, result));
    }

    public final void requestAsync(URL url) {
        try {
            worker.execute(new RequestTask(this, url));
        } catch (Exception e) {
            Logger2.c(logTag, logMessage + e);
            postResult(null);
        }
    }
}
