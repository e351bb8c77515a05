/*
 * Runs one deferred action per instance: the integer branch picks a case of run(), and the untyped
 * target, first, second and third fields are cast to whatever that case expects. The cases cover
 * camera capture bookkeeping and forwarding capture callbacks, reporting channel errors, notifying
 * work listeners before scheduling work, initializing a named Firebase app and waiting for its
 * details, scheduling an encoded event through a registered transport backend, and forwarding
 * WebView request and HTTP errors over Flutter message channels. A field whose type does not match
 * its branch is only detected when run() executes, as a ClassCastException.
 */
package app.dispatch

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.camera.core.impl.I_2
import androidx.work.impl.WorkDatabase
import app.backend.EventBackend
import replies.ReplyWrapper as ReplyCallback
import app.camera.CaptureSource
import app.channel.ChannelResult
import app.consent2.ExecutorHolder
import app.consent2.PdfxHandler
import app.consent2.WorkInfoHolder
import app.config.WorkConfiguration
import app.events.EventCallback
import firebasecore.FirebaseAppRegistry
import firebasecore.FirebaseAppResult
import firebasecore.FirebaseOptionsSpec
import app.futures.FutureUtils
import app.futures.ResultWrapper
import io.flutter.plugin.common.BinaryMessenger as MessageSender
import io.flutter.plugin.common.BasicMessageChannel
import app.scheduling.EventScheduler
import app.store.EventStore
import app.dispatch2.MultiTaskRunnable as BackgroundTask
import soltario.webconsent.EventContext
import soltario.webconsent.EventEncoded
import app.bridge.ChannelHandler
import callbacks.ReplyAdapter as ReplyHandler
import app.bridge.WebViewClientHandler
import app.work.ExecutionListener
import app.work.WorkScheduler
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import io.flutter.plugin.common.MethodChannel

// Runs one of several deferred actions, selected by [branch], on the given arguments.
class BranchTask(
    val target: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val branch: Int
) : Runnable {
    override fun run() {
        // A branch value outside 0 to 9 goes to the else case, which treats the fields as channel
        // error arguments.
        when (branch) {
            0 -> {
                // Drops the session from the controller's pending set, looks up its pending
                // result, and registers the dispatcher as a listener on a ResultWrapper over that
                // result and the source's wrapped future, using the shared executor for both.
                val camera = target as CameraController
                camera.pendingSessions.remove(first as CaptureSession)
                val result = camera.findPendingResult(first)
                val source = second as CaptureSource
                source.a()
                // The list order fixes the entry order inside the wrapper: the pending result
                // first, then the source's future.
                val entries = listOf(result, FutureUtils.wrap(source.e))
                ResultWrapper(ArrayList(entries), false, ExecutorHolder.executor())
                    .addListener(third as TaskDispatcher, ExecutorHolder.executor())
            }
            // Cases 1 to 3 replay one CameraCaptureSession.CaptureCallback event on the holder's
            // callback, with first, second and third mapped in order to the session, the request
            // and the result or failure.
            1 -> ((target as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                .onCaptureCompleted(
                    first as CameraCaptureSession,
                    second as CaptureRequest,
                    third as TotalCaptureResult
                )
            2 -> ((target as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                .onCaptureProgressed(
                    first as CameraCaptureSession,
                    second as CaptureRequest,
                    third as CaptureResult
                )
            3 -> ((target as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                .onCaptureFailed(
                    first as CameraCaptureSession,
                    second as CaptureRequest,
                    third as CaptureFailure
                )
            // first is the error code, second is an optional message, and third is passed
            // unchanged as the error details.
            4 -> ((target as ChannelResult).payload as MethodChannel.Result).error(
                first as String,
                second as String?,
                third
            )
            // Every listener is given the work info before scheduling starts, and the same list is
            // then handed to WorkScheduler.schedule.
            5 -> {
                val listeners = target as List<ExecutionListener>
                for (listener in listeners) {
                    listener.onComplete((first as WorkInfoHolder).workInfo)
                }
                WorkScheduler.schedule(
                    second as WorkConfiguration,
                    third as WorkDatabase,
                    listeners
                )
            }
            6 -> {
                // The outcome of this case goes only to source: the app details on success, or the
                // first exception thrown.
                val options = first as FirebaseOptionsSpec
                val source = third as TaskCompletionSource<FirebaseAppResult>
                val registrations = FirebaseAppRegistry.customNames
                val registry = target as FirebaseAppRegistry
                val firebaseOptions: FirebaseOptions
                val pluginName: String?
                try {
                    // apiKey and appId are required, because the !! throws NullPointerException
                    // when either is null; the outer catch puts that on source and returns before
                    // anything is registered.
                    firebaseOptions = FirebaseOptions.Builder()
                        .setApiKey(options.apiKey!!)
                        .setApplicationId(options.appId!!)
                        .setDatabaseUrl(options.databaseUrl)
                        .setGcmSenderId(options.gcmSenderId)
                        .setProjectId(options.projectId)
                        .setStorageBucket(options.storageBucket)
                        .setGaTrackingId(options.gaTrackingId)
                        .build()

                    try {
                        Looper.prepare()
                    } catch (ignored: java.lang.Exception) {
                        // Throws when this thread already has a Looper.
                    }
                    // pluginName is read only after the Looper step, so an options failure above
                    // never leaves an entry in the registrations.
                    pluginName = options.pluginName
                } catch (e: java.lang.Exception) {
                    source.setException(e)
                    return
                }
                val appName = second as String

                try {
                    // The plugin name is stored under appName before initialization, and only when
                    // one was given.
                    if (pluginName != null) {
                        registrations[appName] = pluginName
                    }
                    // FirebaseApp.initializeApp throws when an app with this name already exists,
                    // and the catch below reports that through source.
                    val firebaseApp =
                        FirebaseApp.initializeApp(registry.context, firebaseOptions, appName)
                    val appInfoSource = TaskCompletionSource<FirebaseAppResult>()
                    // Branch 8 of the background task runs on the plugin's cached thread pool.
                    // Tasks.await blocks this thread until appInfoSource completes and throws if
                    // called on the main thread, so this case has to run on a worker thread.
                    FlutterFirebasePlugin.cachedThreadPool.execute(
                        BackgroundTask(registry, firebaseApp, appInfoSource, 8)
                    )
                    // A failure of the awaited task comes back from Tasks.await as an exception,
                    // which the catch passes to source.
                    source.setResult(Tasks.await(appInfoSource.task))
                } catch (e: java.lang.Exception) {
                    source.setException(e)
                }
            }
            // Looks the backend up by the context's transport name. An unregistered name completes
            // the callback with an IllegalArgumentException that names the transport, rather than
            // throwing.
            7 -> {
                val context = first as EventContext
                val transportName = context.transportName
                val callback = second as EventCallback
                val event = third as EventEncoded
                val target = target as EventScheduler
                val logger = EventScheduler.logger
                try {
                    val backend =
                        target.transportBackends.get(transportName)
                    if (backend == null) {
                        val error =
                            String.format("Transport backend '%s' is not registered", transportName)
                        logger.warning(error)
                        callback.complete(IllegalArgumentException(error))
                    } else {
                        // The event is encoded on the calling thread, then ScheduleTask branch 1
                        // is queued on the scheduler's executor with the context and the encoded
                        // event.
                        val transformed = (backend as EventBackend).encode(event)
                        (target.executor as EventStore).execute(
                            ScheduleTask(
                                target,
                                context,
                                transformed,
                                1
                            )
                        )
                        // The callback gets null as soon as the task is queued, so success means
                        // it was queued, not that it ran.
                        callback.complete(null)
                    }
                } catch (exception: Exception) {
                    // Any exception from the lookup, the encoding or execute is logged with its
                    // message and passed to the callback.
                    logger.warning(String.format("Error scheduling event %s", exception.message))
                    callback.complete(exception)
                }
            }
            8 -> {
                val replyCallback = ReplyCallback(6)
                val handler = target as WebViewClientHandler
                val api = handler.api
                // The four-element list order sets the positional arguments of the channel
                // message: handler, view, request and error.
                val wrapped = listOf(
                    handler,
                    first as WebView,
                    second as WebResourceRequest,
                    third as WebResourceError
                )
                val registry = api.registry
                val codec = registry.codec()
                // A new channel is built on every call, using the registry's messenger and codec
                // for the request-error message.
                val channelHandler = BasicMessageChannel<Any?>(
                    registry.messenger as MessageSender,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                    codec
                )
                // The reply is routed through ChannelHandler branch 9, which wraps a fresh
                // ReplyCallback.
                channelHandler.send(
                    wrapped,
                    ChannelHandler(
                        replyCallback,
                        9
                    )
                )
            }
            // Mirrors case 8 for the HTTP-error message, carrying a WebResourceResponse in place
            // of the error and replying through ReplyHandler.
            9 -> {
                val replyCallback = ReplyCallback(6)
                val handler = target as WebViewClientHandler
                val api = handler.api
                val wrapped = listOf(
                    handler,
                    first as WebView,
                    second as WebResourceRequest,
                    third as WebResourceResponse
                )
                val registry = api.registry
                val codec = registry.codec()
                val channelHandler = BasicMessageChannel<Any?>(
                    registry.messenger as MessageSender,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError",
                    codec
                )
                channelHandler.send(
                    wrapped,
                    ReplyHandler(
                        replyCallback,
                        6
                    )
                )
            }
            else -> {
                // The fallback expects third to be a StringBuilder and passes its text as the last
                // error argument, after the code in first and the optional message in second.
                val message = (third as StringBuilder).toString()
                (target as ChannelResult).error(first as String, second as String?, message)
            }
        }
    }
}
