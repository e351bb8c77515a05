/*
 * Keeps one shared auth session that posts a JSON request to the server, stores the returned token
 * with an expiry, and reports success or failure on the UI thread through the SessionState held as
 * the current StateUpdater's target. Status 3 marks a request in flight: sendRequest sets it first
 * and checks it again after the reply, so a session moved to another status meanwhile drops the
 * result. A negative reply that carries an extra value restarts the cycle through startup(1,
 * 100L), and buildUrl then sends that value once. stateUpdater must be set, as SessionState.attach
 * does, before any callback path runs.
 */
package app.auth;

import app.telemetry.RequestRunnable;

import bap.flutter.BapFlutterPlugin;
import bap.flutter.ResultRunnable;

import app.logging.Logger2;

import app.support.DispatchHandler;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import app.dialog.DialogOwner;

import app.tasks.MessageTask;

import state.StateUpdater;

import v3.DeviceIdProvider;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthSession extends SessionBase {

    /**
     * Single shared session built in the static block; SessionState.attach reaches it directly
     * rather than through getInstance.
     */
    public static final AuthSession instance;
    public String sessionKey;
    public String token;
    public String errorMessage;
    /**
     * Epoch millis after which getToken returns ""; it starts at class-load time, so no token
     * counts as valid until a request succeeds.
     */
    public long expiryTime;
    public StateUpdater stateUpdater;
    /**
     * Extra value from a negative server reply, consumed and reset to "" by buildUrl.
     */
    public String pendingExtra;

    public static AuthSession getInstance() { return instance; }

    static {
        AuthSession k = new AuthSession();
        k.expiryTime = System.currentTimeMillis();
        k.pendingExtra = "";
        instance = k;
    }

    /**
     * Returns the token only while now <= expiryTime. Example: with timeoutSeconds 60 and a
     * success at time T, calls up to T + 60000 ms get the token, later ones get "".
     */
    public final synchronized String getToken() {
        return (token != null && System.currentTimeMillis() <= expiryTime) ? token : "";
    }

    @Override
    public final String buildUrl() {
        // Starts from baseUrl inherited from SessionBase; each query part below is added only when
        // its value is non-null and non-empty, and is URL-encoded.
        StringBuilder url = new StringBuilder(baseUrl + CYFWebViewInitProvider.a(""));
        try {
            if (sessionKey != null && !sessionKey.equals("")) {
                url.append(CYFWebViewInitProvider.a(""));
                url.append(URLEncoder.encode(sessionKey, CYFWebViewInitProvider.a("")));
            }
            if (pendingExtra != null && !pendingExtra.equals("")) {
                url.append(CYFWebViewInitProvider.a(""));
                url.append(URLEncoder.encode(pendingExtra, CYFWebViewInitProvider.a("")));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Cleared whether or not it was appended, so an extra value goes out in at most one URL.
        pendingExtra = "";
        return url.toString();
    }

    // Posts the request and reports the outcome through the state updater.
    public static void sendRequest(final AuthSession model, final String requestData) {
        // Marks the request as in flight; the status == 3 checks below rely on this.
        model.setState(3);
        try {
            String url = model.baseUrl + CYFWebViewInitProvider.a("");
            HttpURLConnection con = null;
            // Stays false for non-200 replies and for every caught exception, which routes control
            // to the failure callback further down.
            boolean result = false;
            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();
                // Read timeout 10 s, connect timeout 15 s.
                con.setReadTimeout(10000);
                con.setConnectTimeout(15000);
                con.setRequestMethod(CYFWebViewInitProvider.a(""));
                con.setUseCaches(false);
                con.setRequestProperty(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""));
                con.setRequestProperty(CYFWebViewInitProvider.a(""), DeviceIdProvider.getHeaderValue());
                JSONObject jsonParam = new JSONObject();
                // The JSON body carries the caller's request data and the current sessionKey.
                jsonParam.put(CYFWebViewInitProvider.a(""), requestData);
                jsonParam.put(CYFWebViewInitProvider.a(""), model.sessionKey);
                DataOutputStream os = new DataOutputStream(con.getOutputStream());
                os.write(jsonParam.toString().getBytes(CYFWebViewInitProvider.a("")));
                os.flush();
                os.close();
                // Blocks until the server answers; a network failure here lands in the IOException
                // handler.
                int responseCode = con.getResponseCode();
                if (responseCode == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuffer response = new StringBuffer();
                    while ((inputLine = br.readLine()) != null) {
                        response.append(inputLine);
                    }
                    br.close();
                    // Lines are joined without separators before parsing; a missing key makes
                    // getBoolean or getString throw JSONException, handled below.
                    final JSONObject jObj = new JSONObject(response.toString());
                    result = jObj.getBoolean(CYFWebViewInitProvider.a(""));
                    // If the status changed while waiting, the reply is dropped: the updater is
                    // released and no UI callback is posted.
                    if (model.status == 3) {
                        if (result) {
                            model.token = jObj.getString(CYFWebViewInitProvider.a(""));
                            long now = System.currentTimeMillis();
                            // Long multiplication keeps large timeouts from overflowing int; 300
                            // seconds gives now + 300000 ms.
                            model.expiryTime = now + model.timeoutSeconds * 1000L;
                        } else if (jObj.has(CYFWebViewInitProvider.a(""))) {
                            // Negative reply with an extra value: store it, reset progress to 0,
                            // return to status 0 and restart. The early return skips both the UI
                            // callback and release, so the updater stays with the new cycle.
                            model.pendingExtra = jObj.getString(CYFWebViewInitProvider.a(""));
                            StateUpdater updater = model.stateUpdater;
                            try {
                                SessionState state = (SessionState) updater.target;
                                state.progress = 0.0F;
                                DialogOwner dialog = state.callback;
                                if (dialog != null) {
                                    dialog.updateProgress(0.0F);
                                }
                            } catch (Exception ex) {
                                ExceptionTraceRecorder.logException(ex);
                            }
                            model.setState(0);
                            model.startup(1, 100L);
                            return;
                        }
                        // The logged summary shows the token only as "***" or null.
                        String str = CYFWebViewInitProvider.a("") + result + CYFWebViewInitProvider.a("") + (model.token == null ? null : "***") + CYFWebViewInitProvider.a("") + model.errorMessage + CYFWebViewInitProvider.a("") + model.pendingExtra;
                        Logger2.delegate.log(3, "", str, new Throwable[0]);
                    } else {
                        Logger2.warn("", CYFWebViewInitProvider.a(""));
                        model.stateUpdater.release();
                        return;
                    }
                } else {
                    // The HTTP reason phrase becomes the message sent with the failure callback.
                    model.errorMessage = con.getResponseMessage();
                }
            } catch (MalformedURLException e) {
                Logger2.error("", e.toString());
                // Each exception type sets a fixed error message and leaves result false.
                model.errorMessage = CYFWebViewInitProvider.a("");
                e.printStackTrace();
            } catch (java.net.ProtocolException e) {
                Logger2.error("", e.toString());
                model.errorMessage = CYFWebViewInitProvider.a("");
                e.printStackTrace();
            } catch (IOException e) {
                Logger2.error("", e.toString());
                model.errorMessage = CYFWebViewInitProvider.a("");
                e.printStackTrace();
            } catch (JSONException e) {
                Logger2.error("", e.toString());
                model.errorMessage = CYFWebViewInitProvider.a("");
                e.printStackTrace();
            } finally {
                // Runs on every exit from the try, including the early returns above.
                if (con != null) {
                    con.disconnect();
                }
            }
            // Success posts ResultRunnable with 1 on the UI thread; failure posts a MessageTask
            // with the error message and code 9. Status then returns to 0.
            if (model.status == 3) {
                if (result) {
                    StateUpdater updater = model.stateUpdater;
                    try {
                        DispatchHandler handler = ((SessionState) updater.target).client;
                        ((BapFlutterPlugin) handler.plugin).activity.runOnUiThread(new ResultRunnable(handler, 1));
                    } catch (Exception ex) {
                        ExceptionTraceRecorder.logException(ex);
                    }
                } else {
                    StateUpdater updater = model.stateUpdater;
                    String message = model.errorMessage;
                    try {
                        DispatchHandler handler = ((SessionState) updater.target).client;
                        ((BapFlutterPlugin) handler.plugin).activity.runOnUiThread(new MessageTask(handler, message, 9, false));
                    } catch (Exception ex) {
                        ExceptionTraceRecorder.logException(ex);
                    }
                }
                model.setState(0);
            }
            // Reached on both success and failure; only the two early returns above skip it.
            model.stateUpdater.release();
        } catch (Exception e) {
            ExceptionTraceRecorder.logException(e);
        }
    }

    @Override
    public final void onContinue(String message) {
        // Logs the message with a prefix, releases the updater, then forwards the message to the
        // client as a code 9 MessageTask on the UI thread.
        Logger2.error("", CYFWebViewInitProvider.a("").concat(message));
        stateUpdater.release();
        StateUpdater updater = stateUpdater;
        try {
            DispatchHandler handler = ((SessionState) updater.target).client;
            ((BapFlutterPlugin) handler.plugin).activity.runOnUiThread(new MessageTask(handler, message, 9, false));
        } catch (Exception e) {
            ExceptionTraceRecorder.logException(e);
        }
    }

    @Override
    public final void stop() {
        try {
            // Releases the updater, posts ResultRunnable with 0 on the UI thread, then resets
            // status to 0.
            stateUpdater.release();
            StateUpdater updater = stateUpdater;
            try {
                DispatchHandler handler = ((SessionState) updater.target).client;
                ((BapFlutterPlugin) handler.plugin).activity.runOnUiThread(new ResultRunnable(handler, 0));
            } catch (Exception ex) {
                ExceptionTraceRecorder.logException(ex);
            }
            setState(0);
        } catch (Exception e) {
            ExceptionTraceRecorder.logException(e);
        }
    }

    @Override
    public final void start2() {
        try {
            // Each call starts a new plain thread rather than using a pool.
            Thread t = new Thread(new RequestRunnable(this, 22));
            t.start();
        } catch (Exception e) {
            ExceptionTraceRecorder.logException(e);
        }
    }

    @Override
    public final void setProgress(int progress) {
        try {
            StateUpdater updater = stateUpdater;
            // Progress is divided by 10, so 7 becomes 0.7F; it is stored on SessionState so a
            // dialog attached later still gets it through attach.
            float value = progress / 10.0F;
            try {
                SessionState state = (SessionState) updater.target;
                state.progress = value;
                DialogOwner dialog = state.callback;
                if (dialog != null) {
                    dialog.updateProgress(value);
                }
            } catch (Exception ex) {
                ExceptionTraceRecorder.logException(ex);
            }
        } catch (Exception e) {
            ExceptionTraceRecorder.logException(e);
        }
    }
}
