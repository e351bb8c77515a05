/*
 * Wraps one OkHttpClient and offers a lazily built process-wide holder. getInstance reads the
 * static field without locking first, and locks only when it is unset.
 */
package app.http;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {
    public static HttpClientHolder instance;
    public static final Object lock;
    public final OkHttpClient client;

    static {
        lock = new Object();
    }

    /**
     * The constructor is public, so callers can wrap their own client instead of the shared one.
     */
    public HttpClientHolder(OkHttpClient client) {
        super();
        this.client = client;
    }

    // Lazily creates the shared instance using double-checked locking
    public static HttpClientHolder getInstance() {
        HttpClientHolder current = HttpClientHolder.instance;
        if (current != null) {
            return current;
        }
        synchronized (HttpClientHolder.lock) {
            // Rechecked under the lock because another thread may have set it after the first
            // check.
            if (HttpClientHolder.instance == null) {
                HttpClientHolder.instance = new HttpClientHolder(new OkHttpClient());
            }
        }
        return HttpClientHolder.instance;
    }
}
