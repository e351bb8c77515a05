package handlers;

import app.telemetry.HttpTask;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Answers an {@link HttpTask} that posted a body: the answer's body as a String, or the failure. */
public final class PostResponseCallback implements Callback {
    public final Object owner;
    public final int kind;

    public PostResponseCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ((HttpTask) owner).deliver(null, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body;
        try {
            body = response.body() != null ? response.body().string() : null;
        } finally {
            response.close();
        }
        if (response.isSuccessful()) {
            ((HttpTask) owner).deliver(body, null);
        } else {
            ((HttpTask) owner).deliver(null, new IOException("HTTP " + response.code() + " " + response.message()));
        }
    }
}
