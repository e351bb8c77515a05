package app.dispatch2

import java.io.InputStream
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

/**
 * Phones home: posts the SDK version to [hostname] (an https URL ending in '/') over [sslContext], and keeps how it
 * ended in [result].
 */
class PhoneHomeClient(val hostname: String, val sslContext: SSLContext, val sdkVersion: String) {
    var connection: HttpsURLConnection? = null
    var inputStream: InputStream? = null

    @Volatile
    var result: PhoneHomeResult? = null

    /** The reply's text, read from [inputStream]. */
    fun readResponse(): String = inputStream!!.bufferedReader(Charsets.UTF_8).use { it.readText() }

    /** Runs the phone-home on this thread; [result] holds its success or failure after. */
    fun phoneHome() {
        MultiTaskRunnable(PhoneHomeTask(this, 0), PhoneHomeResultCallback(this, 0), PhoneHomeResultCallback(this, 1)).run()
    }
}
