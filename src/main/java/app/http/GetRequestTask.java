/*
 * Builds a GET request for the task's URL, or for its default URL when none is set, and queues it
 * on the holder's OkHttp client. The response is handed to a GetResponseCallback that is given
 * this whole task.
 */
package app.http;

import app.telemetry.HttpTask;

import okhttp3.Request;

import callbacks.GetResponseCallback;

public final class GetRequestTask extends HttpTask {
    public final HttpClientHolder client;
    public final Class responseType;

    public GetRequestTask(HttpClientHolder client, String defaultUrl, Class responseType) {
        super(defaultUrl);
        this.client = client;
        this.responseType = responseType;
    }

    public final void execute() {
        // Fall back to the default URL when no URL has been set
        if ((String) this.url == null) {
            // This assignment persists, so later executes skip this branch.
            this.url = this.defaultUrl;
        }
        Request request = new Request.Builder().url((String) this.url).get().build();
        // enqueue returns at once, and OkHttp later calls the callback on a worker thread.
        this.client.client.newCall(request).enqueue(new GetResponseCallback(this));
    }
}
