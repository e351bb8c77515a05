package app.auth;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import app.logging.Logger2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/** Requests a config for its dispatcher: the JSON on success, none on failure, or tells that there is no network. */
public final class RequestTask implements Runnable {
    public final CallbackDispatcher dispatcher;
    public final URL url;

    public RequestTask(CallbackDispatcher dispatcher, URL url) {
        this.dispatcher = dispatcher;
        this.url = url;
    }

    @Override
    public final void run() {
        if (!NetworkMonitorHolder.isConnected()) {
            dispatcher.mainHandler.post(dispatcher.listener::onNetworkUnavailable);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                dispatcher.postResult(null);
                return;
            }
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }
            dispatcher.postResult(new JSONObject(body.toString()));
        } catch (Exception e) {
            Logger2.c(CallbackDispatcher.logTag, CallbackDispatcher.logMessage + e);
            dispatcher.postResult(null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
