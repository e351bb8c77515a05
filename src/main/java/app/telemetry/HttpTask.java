package app.telemetry;

import app.http.FailureCallback;

/**
 * An HTTP request to run once: the URL set in {@link #url}, else the default URL. Its response callback
 * hands the answer to {@link #listener}, and a failure (no answer, or an HTTP error status) to
 * {@link #failureCallback}.
 */
public abstract class HttpTask {
    public final String defaultUrl;
    public Object url;
    public ResponseListener listener;
    public FailureCallback failureCallback;

    public HttpTask(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public interface ResponseListener {
        void onResponse(Object body);
    }

    /** Hands an answer on to the listener, or a failure to the failure callback. */
    public final void deliver(Object body, Exception failure) {
        if (failure != null) {
            if (failureCallback != null) {
                failureCallback.onFailure(failure);
            }
        } else if (listener != null) {
            listener.onResponse(body);
        }
    }
}
