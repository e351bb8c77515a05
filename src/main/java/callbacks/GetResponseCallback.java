package callbacks;

import app.http.GetRequestTask;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kind 0 answers a {@link GetRequestTask}: the body as the task's response type (String, JSONObject or
 * JSONArray). Any other kind only holds a value.
 */
public final class GetResponseCallback implements Callback {
    public final int kind;
    public final Object owner;
    public Object value;

    public GetResponseCallback(GetRequestTask task) {
        this.kind = 0;
        this.owner = task;
    }

    public GetResponseCallback(int kind) {
        this.kind = kind;
        this.owner = null;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ((GetRequestTask) owner).deliver(null, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        GetRequestTask task = (GetRequestTask) owner;
        String body;
        try {
            body = response.body() != null ? response.body().string() : null;
        } finally {
            response.close();
        }
        if (!response.isSuccessful()) {
            task.deliver(null, new IOException("HTTP " + response.code() + " " + response.message()));
            return;
        }
        try {
            if (task.responseType == JSONObject.class) {
                task.deliver(new JSONObject(body), null);
            } else if (task.responseType == JSONArray.class) {
                task.deliver(new JSONArray(body), null);
            } else {
                task.deliver(body, null);
            }
        } catch (JSONException e) {
            task.deliver(null, e);
        }
    }
}
