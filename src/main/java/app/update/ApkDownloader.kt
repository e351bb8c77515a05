/*
 * Streams the APK at a URL into the app's external cache while showing progress on the update
 * screen, then opens the file with the system installer and finishes the screen. View updates, the
 * install intent and the error message run on the main dispatcher. Any exception shows the
 * download error instead, and the finally block closes the streams and the connection either way.
 */
package app.update

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import it.dorrelix.betting.R
import it.dorrelix.betting.UpdateActivity
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Downloads and installs the APK contained at the specified networkUrl
 */
internal class ApkDownloader(
    private val activity: UpdateActivity, private val networkUrl: String
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope)  {
        // Uses everything after the last slash as the file name; with no slash, lastIndexOf gives
        // -1, so the whole URL is used.
        val filename =
            networkUrl.substring(networkUrl.lastIndexOf('/') + 1)
        val outputFilePath =
            File(activity.application.externalCacheDir, filename).absolutePath

        var urlConnection: HttpsURLConnection? = null
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            //URL to where to download the file from
            val url = URL(networkUrl)
            //Get the length of the file to download length
            urlConnection = url.openConnection() as HttpsURLConnection
            urlConnection.requestMethod = "HEAD"
            // This is -1 when the server sends no length, which turns off the progress updates
            // below.
            val lenghtOfFile = urlConnection.contentLength
            urlConnection.inputStream
            urlConnection.connect()

            //Input stream to read file - with 8k buffer
            input = BufferedInputStream(
                url.openStream() as InputStream, 8192
            )
            //Output stream to write file
            output = FileOutputStream(outputFilePath)
            val data = ByteArray(1024)

            var total: Long = 0
            var count = 0

            while (input.read(data).also { count = it } != -1) {
                total += count.toLong()
                // publishing the progress....
                if (lenghtOfFile > 0) {
                    // For example, 2,560,000 of 5,120,000 bytes gives 50.
                    val progress = (total * 100 / lenghtOfFile).toInt()
                    // Only multiples of five reach the UI, but several reads that round to the
                    // same value each repeat the update.
                    if (progress % 5 == 0) {
                        withContext(Dispatchers.Main) {
                            activity.binding.content.progress = progress
                            activity.binding.rootView.text =
                                    activity.resources.getString(R.string.ota_message, progress)
                        }
                    }
                }
                // Writes only the bytes actually read, since a read may fill less than the buffer.
                output.write(data, 0, count)
            }

            delay(1000L)

            withContext(Dispatchers.Main) {
                //Launch update
                val apkUri: Uri = FileProvider.getUriForFile(
                    activity, "it.planetwin365.allinone.flutter_inappwebview_android.fileprovider",
                    File(outputFilePath)
                )
                val intent = Intent(Intent.ACTION_VIEW)
                    .setDataAndType(apkUri, "application/vnd.android.package-archive")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(intent)
                activity.finish()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                showDownloadError(activity)
            }
        } finally {
            // The output is flushed before it is closed, and each safe call is skipped if its
            // stream or connection was never opened.
            input?.close()
            output?.flush()
            output?.close()
            urlConnection?.disconnect()
        }
    }

}
