package app.auth;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.e;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * A challenge session of the security SDK, by phases: 0 loads the session's config from the SDK's server,
 * 1 fetches a challenge and solves it (a proof of work: the nonce whose hash with the challenge's seed starts
 * with as many zeros as the challenge asks), then {@link #start2()} sends the answer.
 * Its status: 0 idle, 1 solving, 2 cancelled while solving, 3 sending the answer.
 */
public abstract class SessionBase {
    public volatile String baseUrl = CYFWebViewInitProvider.a("");
    public volatile int status;
    public volatile long timeoutSeconds = 300;
    public volatile String appIdentifier;
    public volatile String deviceId;
    /** The solved challenge, which {@link #start2()} sends. */
    public volatile String answer;

    public abstract String buildUrl();

    public abstract void onContinue(String message);

    public abstract void stop();

    public abstract void start2();

    public abstract void setProgress(int progress);

    public final void setState(int status) {
        this.status = status;
        SessionState.INSTANCE.powStatus = String.valueOf(status);
    }

    public final void startup(int phase, long delayMillis) {
        setState(phase);
        schedule(phase, delayMillis);
    }

    public final void schedule(final int phase, long delayMillis) {
        e.l.schedule(() -> run(phase), delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Cancels the session: the dialog's button. */
    public final void switchMode(int status) {
        setState(status);
        stop();
    }

    public final void applyConfig(JSONObject config, int status) {
        timeoutSeconds = config.optLong(CYFWebViewInitProvider.a(""), timeoutSeconds);
        SessionState.INSTANCE.retryCount = 0;
        setState(status);
    }

    final void run(int phase) {
        try {
            if (phase == 0) {
                try {
                    applyConfig(fetch(baseUrl + CYFWebViewInitProvider.a("")), 0);
                } catch (Exception ex) {
                    // three more tries, a second apart
                    if (SessionState.INSTANCE.retryCount++ < 3) {
                        schedule(0, 1000L);
                    }
                }
                return;
            }
            JSONObject challenge;
            try {
                if (status != 1) {
                    return;
                }
                challenge = fetch(buildUrl());
            } catch (Exception ex) {
                if (status != 1) {
                    return;
                }
                setState(0);
                onContinue(String.valueOf(ex));
                return;
            }
            String seed = challenge.optString(CYFWebViewInitProvider.a(""));
            String zeros = "0".repeat(Math.max(0, challenge.optInt(CYFWebViewInitProvider.a(""), 1)));
            for (long nonce = 0; status == 1; nonce++) {
                String hash = UrlUtils.hashHex(seed + nonce);
                if (hash == null) {
                    setState(0);
                    onContinue(UrlUtils.encodingError);
                    return;
                }
                if (hash.startsWith(zeros)) {
                    answer = Long.toString(nonce);
                    setProgress(10);
                    start2();
                    return;
                }
                if (nonce % 10000 == 0) {
                    setProgress((int) Math.min(9, nonce / 10000));
                }
            }
        } catch (Exception ex) {
            ExceptionTraceRecorder.logException(ex);
        }
    }

    static JSONObject fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }
            return new JSONObject(body.toString());
        } finally {
            connection.disconnect();
        }
    }
}
