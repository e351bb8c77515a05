/*
 * Runs one of many unrelated actions, chosen by `taskId`, on three untyped slots. `run()` casts
 * `first`, `second` and `third` to the types that id expects and performs that action on the
 * thread running it. The secondary constructors fix the id for two cases: 17 for a logo tint and 0
 * for a callable with success and error handlers. What each slot must hold differs per id, and a
 * wrong value fails only when `run()` casts it. Ids without their own branch fall through to the
 * label update at the end.
 */
package app.dispatch2

import android.hardware.camera2.CameraCaptureSession
import android.media.AudioTrack
import android.os.Handler
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import androidx.camera.core.impl.G_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataLoaders
import androidx.work.impl.model.generationalId
import io.flutter.plugin.common.BasicMessageChannel
import androidx.fragment.app.E0_2
import androidx.fragment.app.s0_2
import app.dispatch.FetchListener
import app.dispatch.RemoteConfiguration
import app.replay.Worker
import app.task.Hints
import app.task.TaskRunnable
import app.task.TaskRunner
import audio.ReleaseListener
import camera.CameraCallbackCompat
import camera.SessionCallbackWrapper
import collect.ImmutableSequence
import collect.QueueSource
import com.solraren.flutter.infrastructure.core.SessionReplayTreeLogger
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.Utils
import com.dortatix.android.main.sdk_configs.ConfigsFetcher
import consent.work.ConsentSyncHelper
import consent.work.LoadCallback
import crashlytics.CrashlyticsService
import executors.TaskExecutor
import firebasecore.FirebaseAppRegistry
import firebasecore.FirebaseAppResult
import futures.CombinedFuture
import futures.ResultFuture
import imaging.ColorUtils
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import java.util.AbstractMap
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import labels.LabelBinding
import labels.LabelState
import labels.LabelUpdate
import media.PeriodInfo
import player.PlaybackBridge
import processing.ProcessingOptions
import replies.ReplyWrapper
import sink.AudioSinkState
import source.PeriodId
import support.NetworkType
import tracking.PeriodQueueTracker
import callbacks.ReplyAdapter as HttpErrorReply
import app.bridge.WebViewClientHandler
import work.WorkProcessor
import work.WorkWrapper

/**
 * The meaning and type of `first`, `second` and `third` depend entirely on `taskId`. Nothing is
 * checked at construction.
 */
class MultiTaskRunnable(
    val first:  Any?,
    val second: Any?,
    val third:  Any?,
    val taskId: Int
) : Runnable {

    // The int argument is not used; it only keeps this signature apart from the others.
    constructor(imageView: ImageView, uri: String, unused: Int, tintColor: String) :
            this(imageView, uri, tintColor, 17)

    /**
     * This builds an id 0 task. `run()` then passes the callable's result to `successFn`, or a
     * thrown `Exception` to `errorFn`.
     */
    constructor(callable: Callable<*>, successFn: (Any?) -> Any?, errorFn: (Any?) -> Any?) :
            this(callable, successFn, errorFn, 0)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (taskId) {
            // The transition for `animView` is ended on its parent before the callback object is
            // reached through its own fields.
            13 -> {
                val viewGroup  = first as ViewGroup
                val endCallback = third as androidx.fragment.app.e
                val animView   = second as View
                viewGroup.endViewTransition(animView)
                endCallback.c.a.c(endCallback)
            }
            4 -> {
                val workProcessor  = first as WorkProcessor
                val resultFuture   = second as ResultFuture
                val workInfoHolder = third as WorkWrapper
                var shouldReschedule: Boolean
                // `get()` blocks until the future completes. An interrupted or failed wait counts
                // as a request to reschedule rather than being propagated.
                try {
                    shouldReschedule = resultFuture.get() as Boolean
                } catch (e: InterruptedException) {
                    shouldReschedule = true
                } catch (e: ExecutionException) {
                    shouldReschedule = true
                }
                // The wrapper is removed only if the processor still maps this exact instance,
                // compared by identity, so a different wrapper registered under the same id stays.
                // Listeners are notified while the lock is held.
                synchronized(workProcessor.lock) {
                    val holder   = workInfoHolder.spec.generationalId()
                    val workSpec = holder.workSpecId
                    if (workProcessor.findWrapper(workSpec) === workInfoHolder) {
                        workProcessor.removeWrapper(workSpec)
                    }
                    androidx.work.Logger.get().debug(
                        WorkProcessor.TAG,
                        "${WorkProcessor::class.java.simpleName} $workSpec " +
                                "executed; reschedule = $shouldReschedule"
                    )
                    for (callback in workProcessor.listeners) {
                        callback.onExecuted(holder, shouldReschedule)
                    }
                }
            }
            // This hands both byte arrays to the logger's `save`, in slot order.
            3  -> (first as SessionReplayTreeLogger).save(second as ByteArray, third as ByteArray)
            // This forwards the wrapped callback, session and surface to the compat
            // `onSurfacePrepared` helper.
            1  -> CameraCallbackCompat.onSurfacePrepared((first as SessionCallbackWrapper).callback, second as CameraCaptureSession, third as Surface)
            0  -> {
                val callable   = first   as Callable<*>
                val successFn  = second  as (Any?) -> Any?
                val errorFn    = third   as (Any?) -> Any?
                try { successFn.invoke(callable.call()) }
                catch (e: Exception) { errorFn.invoke(e) }
            }
            // A missing font provider, where `create` returns null, is turned into an exception so
            // it takes the same failure path. On any failure the listener is told and the executor
            // is shut down. On success the executor stays running for the loader.
            2  -> {
                val consentSyncHelper = first as ConsentSyncHelper
                val onLoadListener    = second as EmojiCompat.MetadataRepoLoaderCallback
                val executor          = third  as ThreadPoolExecutor
                try {
                    val emojiCompat = DefaultEmojiCompatConfig.create(consentSyncHelper.context)
                    if (emojiCompat == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    emojiCompat.setLoadingExecutor(executor)
                    MetadataLoaders.of(emojiCompat).load(LoadCallback(onLoadListener, executor))
                } catch (e: Throwable) {
                    onLoadListener.onFailed(e)
                    executor.shutdown()
                }
            }
            // Applies the logo at `uri` to the image view, using `tintColor` as passed. This is
            // the id the four-argument constructor sets.
            17 -> {
                val imageView = first as ImageView
                val uri       = second as String
                val tintColor = third  as String
                ColorUtils.applyLogo(imageView, uri, tintColor)
            }
            // This forwards the fetcher, configuration and listener unchanged to the static
            // `ConfigsFetcher.a`.
            18 -> {
                val remoteConfiguration = second as RemoteConfiguration
                val influx              = third as FetchListener
                ConfigsFetcher.a(first as ConfigsFetcher, remoteConfiguration, influx)
            }
            // Exactly one of the two runnables runs: `second` when the runner is ready, `third`
            // otherwise.
            5  -> {
                val taskRunner = first as TaskRunner
                if (taskRunner.isReady) (second as Runnable).run()
                else               (third  as Runnable).run()
            }
            // `Tasks.await` blocks the current thread until plugin constants arrive, and it throws
            // if called on the main thread. That error, like a null name or null constants, is
            // caught and sets the exception on `taskCompletion` instead of a result.
            8  -> {
                val firebaseApp       = second as FirebaseApp
                val taskCompletion    = third  as TaskCompletionSource<Any>
                FirebaseAppRegistry.optionsCache
                first as FirebaseAppRegistry
                try {
                    val appName             = firebaseApp.name
                    val appSpecification    = FirebaseAppRegistry.toOptionsSpec(firebaseApp.options)
                    val autoDataCollection  = firebaseApp.isDataCollectionDefaultEnabled
                    val pluginResults       = Tasks.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(firebaseApp))
                    val appResult           = FirebaseAppResult()
                    if (appName == null) throw IllegalStateException("Nonnull field \"name\" is null.")
                    appResult.name = appName
                    appResult.options = appSpecification
                    appResult.dataCollectionEnabled = autoDataCollection
                    if (pluginResults == null) throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                    appResult.pluginConstants = pluginResults
                    taskCompletion.setResult(appResult)
                } catch (e: Exception) {
                    taskCompletion.setException(e)
                }
            }
            // Only the app named `"[DEFAULT]"` gets the `isCrashlyticsCollectionEnabled` entry,
            // read from `FirebaseApp.getInstance()`, which is that same default app. Any other app
            // completes with an empty map.
            10 -> {
                val taskCompletion = second as TaskCompletionSource<Any>
                val firebaseApp    = third  as FirebaseApp
                val crashlyticsService = first as CrashlyticsService
                try {
                    val statusMap: AbstractMap<String, Any?> = Worker(0)
                    if (firebaseApp.name == "[DEFAULT]") {
                        statusMap.put(
                            "isCrashlyticsCollectionEnabled",
                            CrashlyticsService.isCollectionEnabled(crashlyticsService, FirebaseApp.getInstance())
                        )
                    }
                    taskCompletion.setResult(statusMap)
                } catch (e: Exception) {
                    taskCompletion.setException(e)
                }
            }
            // This sends `[client, webView, request]` in that order on the fixed pigeon channel
            // name. The receiving side must decode the same name, order and registry codec. The
            // reply goes to `HttpErrorReply`.
            15 -> {
                val reportedException = ReplyWrapper(6)
                val args              = arrayOfNulls<Any>(3)
                val webViewClient     = first  as WebViewClientHandler
                val api               = webViewClient.api
                val webView           = second as WebView
                args[0] = webViewClient
                args[1] = webView
                val view      = args[1] as WebView
                args[2] = third  as WebResourceRequest
                val request   = args[2] as WebResourceRequest
                val registry  = api.registry
                val codec     = registry.codec()
                val channel   = BasicMessageChannel<Any?>(
                    registry.messenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
                    codec
                )
                channel.send(args.toList(), HttpErrorReply(reportedException, 0))
            }
            // The boolean `o` on the third slot chooses whether the second or the first manager's
            // callback getter is called. The returned value is discarded.
            14 -> {
                val containerItem  = third  as androidx.fragment.app.m_2
                val currentFragMgr = first  as E0_2
                val incomingFragMgr = second as E0_2
                s0_2.a
                if (containerItem.o) incomingFragMgr.c.getEnterTransitionCallback()
                else currentFragMgr.c.getEnterTransitionCallback()
            }
            // This applies one map entry to the processing options, together with the hints.
            7  -> {
                val flutterView = first  as ProcessingOptions
                val hints       = second as Hints
                val attr        = third  as Map.Entry<Any, Any>
                flutterView.applyEntry(hints, attr)
            }
            // This forwards the callable, executor and completion source unchanged to `Utils.e`.
            16 -> {
                val taskCompletion = third as TaskCompletionSource<Any>
                Utils.e(first  as Callable<*>, second as Executor, taskCompletion)
            }
            // The tracker's queue is replaced by an immutable copy of the periods. A non-empty
            // list sets `firstPeriod` to element 0 and `lastPeriod` to the third slot. An empty
            // list leaves both as they were. The current period is resolved only if none is set
            // yet, and the tracker is updated with the current timeline in every case.
            9  -> {
                val recomposition = first  as PlaybackBridge
                val sigmaConfig   = (second as QueueSource).periods()
                val collector     = recomposition.analyticsCollector
                val playerState   = collector.player
                val tracker       = collector.queueTracker
                tracker.queue = ImmutableSequence.copyOf(sigmaConfig)
                if (!sigmaConfig.isEmpty()) {
                    tracker.firstPeriod = sigmaConfig.get(0) as PeriodId
                    val periodId = third as PeriodId
                    tracker.lastPeriod = periodId
                }
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodQueueTracker.resolveCurrent(
                        playerState,
                        tracker.queue as ImmutableSequence,
                        tracker.firstPeriod as PeriodId,
                        tracker.periodInfo as PeriodInfo
                    )
                }
                tracker.update(playerState.currentTimeline())
            }
            // The completer gets null on success. A `RuntimeException` from `configure` goes to
            // the completer instead of being thrown.
            6  -> {
                val config      = second as NetworkType
                val completer   = third  as CallbackToFutureAdapter.Completer<Any?>
                val taskRunner  = first  as TaskRunner
                try {
                    taskRunner.engine.configure(config)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            12 -> {
                val taskExecutor = first  as TaskExecutor
                val future       = second as CombinedFuture<*>
                val completer    = third  as CallbackToFutureAdapter.Completer<Any?>
                // The executor runs a `G_2` built from the future and completer. No work is done
                // on this thread.
                taskExecutor.execute(G_2(1, future, completer))
            }
            // `flush` comes before `release`. The `finally` block makes the listener post and the
            // counter decrement happen even if `release` throws. The post is skipped when the
            // handler's looper thread has died.
            11 -> {
                val configManager = first  as AudioTrack
                val handler       = second as Handler
                val listener      = third  as ReleaseListener
                try {
                    configManager.flush()
                    configManager.release()
                } finally {
                    if (handler.looper.thread.isAlive) {
                        handler.post(TaskRunnable(listener, 9))
                    }
                    synchronized(AudioSinkState.releaseLock) {
                        // Each release decrements the shared count. For example, with 2 pending,
                        // the first release leaves 1 and the second reaches 0, which shuts down
                        // and clears the shared executor. `releaseExecutor` must be non-null at
                        // that point, or `!!` throws.
                        AudioSinkState.pendingReleaseCount -= 1
                        if (AudioSinkState.pendingReleaseCount == 0) {
                            AudioSinkState.releaseExecutor!!.shutdown()
                            AudioSinkState.releaseExecutor = null
                        }
                    }
                }
            }
            else -> {
                // Sets the label text. A non-null saved item is stored under the update's id and
                // marks the controller dirty. `refresh()` is called whether or not anything was
                // stored.
                val bindingHost = (first as LabelBinding).host
                val buttonLabel = second as String
                val pitchClass  = bindingHost.value as LabelState
                pitchClass.text = buttonLabel
                val updatePayload = third as LabelUpdate
                val colorPayload  = updatePayload.savedItem()
                val timingPayload = pitchClass.controller
                if (colorPayload != null) {
                    val nextState = timingPayload.registry
                    val sdkLevel  = nextState.cache
                    val updateId  = updatePayload.id()
                    sdkLevel.items.put(updateId, colorPayload)
                    timingPayload.dirty = true
                }
                timingPayload.refresh()
            }
        }
    }
}
