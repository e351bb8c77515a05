package app.auth;

import org.json.JSONObject;

/** Told of the outcome of a config request. */
public interface InitListener {
    void onSuccess(JSONObject config);

    void onFailure();

    void onNetworkUnavailable();
}
