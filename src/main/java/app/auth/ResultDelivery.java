/*
 * Runnable that CallbackDispatcher.postResult posts to the main thread. It calls the listener's
 * onSuccess for a non-null JSON payload and onFailure for null, so each delivery produces exactly
 * one callback.
 */
package app.auth;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import org.json.JSONObject;

public final class ResultDelivery implements Runnable {
    public final CallbackDispatcher dispatcher;
    public final JSONObject payload;

    static {
        CYFWebViewInitProvider.decodeString("");
    }

    public ResultDelivery(CallbackDispatcher dispatcher, JSONObject payload) {
        this.dispatcher = dispatcher;
        this.payload = payload;
    }

    @Override
    public final void run() {
        CallbackDispatcher dispatcher = this.dispatcher;
        JSONObject jsonObject = this.payload;
        if (jsonObject != null) {
            dispatcher.listener.onSuccess(jsonObject);
        } else {
            dispatcher.listener.onFailure();
        }
    }
}
