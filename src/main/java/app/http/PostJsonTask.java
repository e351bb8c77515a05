/*
 * Sends the stored string as a JSON POST body to the task's URL, falling back to the default URL
 * when none is set. It then queues the request on the holder's OkHttp client with a
 * PostResponseCallback that gets this task.
 */
package app.http;

import app.telemetry.HttpTask;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import handlers.PostResponseCallback;

public final class PostJsonTask extends HttpTask {
    public final HttpClientHolder client;
    public final String body;

    public PostJsonTask(HttpClientHolder client, String defaultUrl, String body) {
        super(defaultUrl);
        this.client = client;
        this.body = body;
    }

    public final void execute() {
        // Fall back to the default URL when no URL has been set
        if ((String) this.url == null) {
            this.url = this.defaultUrl;
        }
        // Declares UTF-8 JSON, but the string is sent as given and is not checked to be JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), this.body);
        Request request = new Request.Builder().url((String) this.url).post(body).build();
        // The 12 is passed to the callback unchanged.
        this.client.client.newCall(request).enqueue(new PostResponseCallback(this, 12));
    }
}
