/*
 * Implements several callback interfaces in one class, and the interface method called together
 * with the integer kind decides which target type is assumed and what happens. The future resolver
 * stores or chains completers. The image listener queues, counts or discards camera frames, and
 * the cue consumer encodes timed subtitles. send posts a gzip-compressed JSON batch over HTTP and
 * maps every outcome to a status code. The configs listener applies a configuration once per SDK
 * core, and the remaining methods forward results, replies and player events to their targets. A
 * kind paired with the wrong target fails at its cast.
 */
package app.dispatch

import app.bridge.ResultSink
import app.camera.ImageCaptureError
import app.camera.ImageQueue
import app.camera.RotationInfo
import app.camera.SessionConfigState
import app.capture.RepeatingRequestWaiter
import app.channel.ReplyHandler
import app.codec.CueCodec
import app.collect.CueHandler
import app.collect.TrackSet
import app.concurrent.PendingResult
import app.encoding.BatchedRequest
import app.encoding.ResponseReader
import app.engine.PlayerHandle
import app.futures.AsyncTransform
import app.futures.FutureChains
import app.logger.LogLevel
import app.logger.LogManager
import app.logger.RemoteLogSink
import app.logging.SharedUtils
import app.media.LogHelper
import app.player.AudioSettings
import app.player.MediaInfo
import app.player.PlaybackSettings
import app.player.PlayerListener
import app.registration.RegistrationData
import app.request.BackendRequest
import app.result.ResultData
import app.result.ResultHandler
import app.sdk.SdkCore
import app.subtitle.CueCollector
import app.subtitle.EncodedCue
import app.subtitle.TimedCues
import app.support.ExecutorProvider
import app.support.StateHolder
import app.surface.IndexedRunnable
import app.surface.OutputSpec
import app.surface.OutputSurface
import app.surface.OutputTarget
import app.surface.SettableResult
import app.telemetry.EventListener
import app.telemetry.ViewWrapper
import app.text.CueBatch
import app.transport.HttpBackend
import app.transport.SendResponse
import app.util.IndexedTask
import app.util.ItemConsumer
import app.util.ListenerEvent
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.camera.core.impl.ImageReaderProxy
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.solraren.android.analytics.internal.features.clientmode.ui.settings.SettingsActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.encoders.EncodingException
import com.dortatix.android.main.sdk_configs.ConfigsFetcher
import com.dortatix.android.main.sdk_configs.configs.Configs
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.json.JSONException
import org.json.JSONObject

// Shared callback whose behaviour is selected by `kind`; `target` is the object it acts on.
class MultiCallback(@JvmField val target: Any, @JvmField val kind: Int) :
    CallbackToFutureAdapter.Resolver<Any?>,
    ImageReaderProxy.OnImageAvailableListener,
    EventListener,
    ResultHandler,
    ReplyHandler,
    ItemConsumer,
    AsyncTransform,
    ConfigsFetcher.ConfigsListener,
    OnCompleteListener<Any?>,
    ListenerEvent {
    /**
     * Returns a debug tag for the future while wiring up the completer. Kind 0 hands it to a task
     * on the controller's executor, and kinds 7 and 16 and the default store it on the target so
     * later code can complete it. Kind 12 chains the pending result into it on the direct
     * executor.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any = when (kind) {
        0 -> {
            val t = target as CaptureSessionController
            t.executor.execute(CompleterTask(0, t, completer))
            "updateSessionConfigAsync"
        }
        7 -> { val t = target as RepeatingRequestWaiter; t.completer = completer; "WaitForRepeatingRequestStart[$t]" }
        12 -> { val t = target as PendingResult; FutureChains.propagate(false, t, completer, ExecutorProvider.directExecutor()); "nonCancellationPropagating[$t]" }
        16 -> { val t = target as SettableResult; t.completer = completer; "SettableFuture hashCode: ${t.hashCode()}" }
        else -> { val t = target as OutputSurface; t.closeCompleter = completer; "SurfaceOutputImpl close future complete" }
    }

    /**
     * Recreates the settings activity only when the result code is RESULT_OK; any other code is
     * ignored.
     */
    override fun onResult(result: Any?) {
        val target = target as SettingsActivity
        when ((result as ResultData).resultCode) {
            Activity.RESULT_OK -> target.recreate()
        }
    }

    /**
     * Kind 14 encodes the cues with their duration and always adds the result to the pending list.
     * It also outputs the result at once when the output start is unset or the cue ends at or
     * after that start: with an output start of 5000 µs, a cue ending at 4000 stays only pending,
     * while one ending at 5000 is output. Other kinds pass the event to the handler unchanged.
     */
    override fun accept(t: Any?) {
        val event = t as TimedCues
        when (kind) {
            14 -> {
                val collector = target as CueCollector
                val startTime = event.startTimeUs
                val cues = event.cues
                val bytes = CueCodec.encode(event.durationUs, cues)
                val encoded = EncodedCue(startTime, bytes)
                collector.pending.add(encoded)
                val outputStart = collector.outputStartUs
                // -9223372036854775807L marks an unset output start
                if (outputStart == -9223372036854775807L || event.endTimeUs >= outputStart) {
                    collector.output(encoded)
                }
            }
            else -> (target as CueHandler).handle(event)
        }
    }

    /**
     * Ignores its input and returns the future held by the session config state.
     */
    override fun apply(t: Any?): PendingResult = (target as SessionConfigState).future

    /**
     * Wraps the view only when its class name contains FlutterView, replacing any previous
     * wrapper.
     */
    override fun onEvent(view: Any?) {
        val holder = target as StateHolder
        if ((view as View).javaClass.name.contains("FlutterView")) {
            holder.viewWrapper = ViewWrapper(view)
        }
    }

    override fun onImageAvailable(o: ImageReaderProxy) {
        when (kind) {
            // Kind 3 puts the newest image into the ring buffer. An IllegalStateException from the
            // reader is logged as a warning and that frame is dropped.
            3 -> {
                val control = target as ZslController
                try {
                    val image = o.acquireLatestImage()
                    if (image != null) {
                        control.ringBuffer.enqueue(image)
                    }
                } catch (e: IllegalStateException) {
                    LogHelper.warn(
                        "ZslControlImpl",
                        "Failed to acquire latest image IllegalStateException = " + e.message
                    )
                }
            }
            // Kind 9 raises the pending count under the queue lock before passing the reader on,
            // so the count is already raised when onImage runs.
            9 -> {
                val queue = target as ImageQueue
                synchronized(queue.lock) {
                    queue.pendingCount++
                }
                queue.onImage(o)
            }
            else -> {
                try {
                    val closeable: AutoCloseable? = o.acquireLatestImage()
                    if (closeable != null) {
                        com.bumptech.glide.d_2.q()
                        LogHelper.debug(
                            "CaptureNode",
                            "Discarding ImageProxy which was inadvertently acquired: $closeable"
                        )
                        closeable.close()
                    } else {
                        ImageCaptureError("Failed to acquire latest image", null)
                        com.bumptech.glide.d_2.q()
                    }
                } catch (e: IllegalStateException) {
                    ImageCaptureError("Failed to acquire latest image", e)
                    com.bumptech.glide.d_2.q()
                }
            }
        }
    }

    /**
     * Posts the encoded batch and turns the outcome into a SendResponse holding a status, an
     * optional redirect URL and a wait time. Connection or unknown-host failures while writing
     * give 500, and encoding or other I/O failures give 400. Codes 301, 302 and 307 return the
     * Location header as the redirect, any other non-200 code returns just that code, and 200
     * reads the wait time from the body.
     */
    @Throws(IOException::class)
    fun send(request: BackendRequest): SendResponse {
        val backend = target as HttpBackend
        val tag = SharedUtils.tagFor("CctTransportBackend")
        val loggable = Log.isLoggable(tag, 4)
        val url = request.url as URL
        if (loggable) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed automatically, so the caller receives the redirect target in
        // the response instead.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when the request carries a key.
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The body is gzip-compressed as it is encoded, matching the Content-Encoding header.
            // The nested use blocks close the gzip stream, which writes its trailer, before the
            // connection stream closes.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.encoder.encode(request.body as BatchedRequest, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (e: ConnectException) {
            SharedUtils.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return SendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            SharedUtils.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return SendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            SharedUtils.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return SendResponse(400, null, 0L)
        } catch (e: IOException) {
            SharedUtils.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return SendResponse(400, null, 0L)
        }
        // No exception from here on is caught, so any failure while reading the response reaches
        // the caller.
        val responseCode = connection.responseCode
        val statusTag = SharedUtils.tagFor("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        SharedUtils.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        SharedUtils.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = connection.getHeaderField("Location")
            return SendResponse(responseCode, URL(headerField), 0L)
        }
        if (responseCode != 200) {
            return SendResponse(responseCode, null, 0L)
        }
        connection.inputStream.use { inputStream ->
            val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            stream.use {
                val waitMillis = ResponseReader.read(BufferedReader(InputStreamReader(it))).waitMillis
                return SendResponse(responseCode, null, waitMillis)
            }
        }
    }

    /**
     * Sets each output's rotation to the device rotation minus the output's own rotation, negated
     * for mirrored outputs. For example, 90 minus 270 gives -180, which normalises to 180; a
     * mirrored output with 0 minus 90 gives -90, which negates to 90.
     */
    fun updateRotation(info: RotationInfo) {
        for ((key, output) in (target as Map<OutputSpec, OutputTarget>)) {
            val degrees = info.degrees
            var angle = degrees - key.rotationDegrees
            if (key.mirrored) angle = -angle
            val rotation = ((angle % 360) + 360) % 360 // Normalize to [0, 359]
            output.setRotation(rotation, -1)
        }
    }

    /**
     * Reads the handled flag from the reply; a null reply or malformed JSON counts as not handled.
     * The result completes the key response held as the target of the wrapped callback.
     */
    override fun onReply(r: Any?) {
        val handled = try {
            if (r != null) (r as JSONObject).getBoolean("handled") else false
        } catch (e: JSONException) {
            Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
            false
        }
        ((target as MultiCallback).target as KeyResponse).complete(handled)
    }

    /**
     * Applies the configuration only the first time for this core: compareAndSet flips configured,
     * and every later call just logs that it was already set.
     */
    override fun g(configs: Configs) {
        val core = target as SdkCore
        if (core.configured.compareAndSet(false, true)) {
            // Iterates over a copy of the sink list, so changes to the list during the loop do not
            // disturb it.
            for (sink in ArrayList(LogManager.sinks)) {
                if (sink is RemoteLogSink) {
                    sink.remoteSetting = configs.b().a()
                }
            }
            val tenantId = configs.e()
            val tenant = core.tenantInfo
            tenant.tenantId = tenantId
            core.updateTenant(tenant)
            // When this flag is set, the global log level is capped at ERROR: a level whose
            // priority is greater than ERROR's is replaced by ERROR, and any other level is left
            // alone.
            if (configs.b().b()) {
                val current = LogManager.level.priority()
                val error = LogLevel.ERROR
                if (current > error.priority()) {
                    LogManager.level = error
                }
            }
            LogManager.log("Updating the configurations for tenant ID %d", core.tenantInfo.tenantId)
            val store = core.store
            // The store is prepared before the configs task is submitted to the store's executor.
            store.prepare()
            (store.executor as ExecutorService).submit(IndexedTask(25, store, configs))
            val data = RegistrationData()
            val context = core.context
            data.packageName = context.packageName
            data.settings = core.settings
            data.tenantInfo = core.tenantInfo
            data.store = store
            data.context = context
            // Registration runs on a new single-thread executor, using a copy of the data built
            // just above.
            val copy = RegistrationData()
            copy.packageName = data.packageName
            copy.settings = data.settings
            copy.tenantInfo = data.tenantInfo
            copy.store = data.store
            copy.context = data.context
            Executors.newSingleThreadExecutor().execute(IndexedRunnable(copy, 11))
            return
        }
        LogManager.log("Configuration file was already set, no need to set again")
    }

    /**
     * Delivers the target to the listener through the callback that matches kind. Kinds 24–28 each
     * pick one callback, 27 reads the metadata from the player handle at call time, and any other
     * kind sends tracks.
     */
    override fun invoke(n: Any?) {
        val listener = n as PlayerListener
        when (kind) {
            24 -> listener.onMediaInfoChanged(target as MediaInfo)
            25 -> listener.onAudioChanged(target as AudioSettings)
            26 -> listener.onCueBatch(target as CueBatch)
            27 -> listener.onMediaInfoChanged(((target as PlayerHandle).player).mediaMetadata)
            28 -> listener.onParametersChanged(target as PlaybackSettings)
            else -> listener.onTracks(target as TrackSet)
        }
    }

    /**
     * Forwards the task's result to the sink on success, and the task's exception otherwise.
     */
    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) {
            (target as ResultSink).success(task.result)
        } else {
            (target as ResultSink).error(task.exception)
        }
    }
}
