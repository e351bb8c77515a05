/*
 * Runs one of five jobs chosen by kind, each casting owner to the type that job needs. Kind 0
 * builds a URL from the client's hostname and encoded session id, posts a small JSON body over
 * HTTPS with the client's SSL context, reads the reply through the client and returns a
 * PhoneHomeSuccess. Kinds 1 and 2 wrap WebView boundary objects in adapters. Kind 3 hands out and
 * advances a persisted alarm id, and any other kind returns the Task from
 * FirebaseInstallations.delete.
 */
package app.dispatch2

import app.webview.RenderProcessAdapter
import app.webview.JsReplyProxyAdapter
import app.dialog.DialogOwner
import app.text.TextCharsets
import android.os.SystemClock
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.Preference
import com.google.firebase.installations.FirebaseInstallations
import com.iovation.mobile.android.FraudForceManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Callable
import javax.net.ssl.HttpsURLConnection
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface
import org.json.JSONObject
import org.json.JSONStringer

class PhoneHomeTask(val owner: Any?, val kind: Int) : Callable<Any?> {
    override fun call(): Any? {
        when (kind) {
            // Posts the SDK version to the phone-home endpoint and parses the reply.
            0 -> {
                owner as PhoneHomeClient
                val sessionId = FraudForceManager.configuration.b

                val phoneHomeUrl = StringBuilder()
                    .append(owner.hostname)
                    .append("mobispace/")
                    .append(URLEncoder.encode(sessionId, "UTF-8"))
                    .append("/android")
                    .toString()
                val url = URL(phoneHomeUrl)
                // elapsedRealtime is monotonic, so wall-clock changes do not skew the measured
                // time, which spans connect, send and read.
                val startTime = SystemClock.elapsedRealtime()

                val httpsUrlConnection = url.openConnection() as HttpsURLConnection
                // Both timeouts are one second, so an unresponsive server makes connect or read
                // throw instead of blocking the calling thread.
                httpsUrlConnection.readTimeout = 1000
                httpsUrlConnection.connectTimeout = 1000
                httpsUrlConnection.requestMethod = "POST"
                httpsUrlConnection.setRequestProperty("Content-Type", "application/json")
                httpsUrlConnection.setRequestProperty("Accept", "application/json")
                httpsUrlConnection.doInput = true
                httpsUrlConnection.doOutput = true
                // Uses the client's SSLContext for the TLS handshake instead of the connection's
                // default socket factory.
                httpsUrlConnection.sslSocketFactory = owner.sslContext.socketFactory
                // Stored on the client so the read step and its cleanup below work on this same
                // connection.
                owner.connection = httpsUrlConnection


                // Getting the output stream already opens the connection, so the body is written
                // and closed before connect(), which then has nothing left to do.
                val phoneHomeData = httpsUrlConnection.outputStream
                val jsonStringer = JSONStringer().run {
                    // Builds a one-level JSON object with the keys sdkVersion and configHash.
                    val json = `object`()
                        .key("sdkVersion")
                        .value(owner.sdkVersion)
                        .key("configHash")
                        .value("")
                        .endObject()
                    json
                }
                val bytes = jsonStringer.toString().toByteArray(TextCharsets.standard)
                phoneHomeData.write(bytes)
                phoneHomeData.close()

                httpsUrlConnection.connect()
                // Reading responseCode waits for the reply. Any status other than 200 disconnects
                // and throws, so 503 gives "HTTP error code: 503".
                if (httpsUrlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                    val errorCode = httpsUrlConnection.responseCode
                    httpsUrlConnection.disconnect()
                    throw IOException(
                        "HTTP error code: $errorCode"
                    )
                }

                var serverResponse = ""
                val server = owner.connection!!
                // If reading fails, the IOException is passed on to the caller.
                try {
                    owner.inputStream = server.inputStream
                    serverResponse = owner.readResponse()
                } finally {
                    owner.inputStream?.close()
                    owner.connection?.disconnect()
                }
                // For example, a start at 10000 ms and a finish at 10350 ms give an executionTime
                // of 350.
                val totalTime = SystemClock.elapsedRealtime() - startTime

                // Only a 200 status gets past the check above, so this is the status that passed
                // it.
                val responseCode = owner.connection!!.responseCode
                // The reply must be a JSON object with an object under data and a string under
                // timestamp, or a JSONException is thrown.
                val responseJSON = JSONObject(serverResponse)
                val data = responseJSON.getJSONObject("data")
                val serverTime = responseJSON.getString("timestamp")

                return PhoneHomeSuccess(
                    data ?: JSONObject(),
                    serverTime,
                    totalTime,
                    responseCode
                )
            }
            1 -> {
                owner as JsReplyProxyBoundaryInterface
                return JsReplyProxyAdapter(owner)
            }
            2 -> {
                // The adapter is created without arguments and gets its renderer boundary assigned
                // afterwards.
                return RenderProcessAdapter().apply {
                    this.boundary = owner as WebViewRendererBoundaryInterface
                }
            }
            // Returns the stored alarm id and saves the next one, wrapping to 0.
            3 -> {
                owner as DialogOwner
                // owner.target must be a WorkDatabase, whose preference table keeps the counter
                // under next_alarm_manager_id.
                val workDatabase = owner.target as WorkDatabase
                val db = workDatabase.preferenceDao()
                val maxAlarmManagerId = db.getLongValue("next_alarm_manager_id")
                // A missing preference counts as 0, so the first call returns 0 and saves 1.
                val id = maxAlarmManagerId?.toInt() ?: 0
                val next =
                    when {
                        // At the Int limit the counter wraps, so a stored 2147483647 is returned
                        // and 0 is saved, which keeps ids in Int range.
                        id == Integer.MAX_VALUE -> 0
                        else -> id + 1
                    }
                val movedDb = workDatabase.preferenceDao()
                val setting = Preference("next_alarm_manager_id", next.toLong())
                movedDb.insertPreference(setting)
                // Returns the id read before the update, not the value just saved.
                return id
            }
            else -> {
                owner as FirebaseInstallations
                // Returns the Task without waiting on it, so callers see completion or failure
                // through that Task.
                return owner.delete()
            }
        }
    }
}
