/*
 * Runs one of many small tasks, chosen by the integer kind given at construction; each branch
 * casts target to the type it needs and calls into it. Most branches forward to a single method on
 * the target, but a few hold logic here: retrying a camera open, loading an emoji font and its
 * metadata, configuring session-replay recording, and draining a queue one item at a time. A kind
 * paired with a target of another type fails with ClassCastException only when run() is reached,
 * so callers must match the two. Any kind outside 0–28 falls to the SettableResult branch.
 */
package app.dispatch

import app.callback.TaskCallback
import app.camera.AnalysisRunner
import app.camera.CameraTask
import app.camera.CaptureRequestQueue
import app.camera.ImageTracker
import app.check.Checks
import app.compat.CompatHelper
import app.emoji.FontLoader
import app.executor.SequentialRunner
import app.features.FeatureFlags
import app.flutter.EngineBridge
import app.flutter.EngineHolder
import app.image.ImageTask
import app.io.FileMapper
import app.lifecycle.Binding
import app.lifecycle.Notifier
import app.logging.SharedUtils
import app.media.NoisyReceiver
import app.receiver.ReceiverRegistration
import app.session.SessionTimer
import app.support.StateHolder
import app.surface.OutputSurface
import app.surface.SettableResult
import app.surface.SurfaceRenderer
import app.telemetry.BridgeNotifier
import app.telemetry.ReplayDialog
import app.telemetry.ReplayManager
import app.telemetry.ReplayOverlay
import app.telemetry.ReplayRecorder
import app.telemetry.ReplayRegistry
import app.telemetry.TransformerMode
import android.content.Context
import android.graphics.Typeface
import android.os.Trace
import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface
import com.solraren.flutter.infrastructure.core.SessionReplayTreeLogger
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayList

// Shared Runnable whose work is selected by `kind`; `target` is the object it acts on.
class DispatchRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    /**
     * Under the runner's lock, clears the pending task and takes any cached image out before
     * analysing it, so a second flush finds no cached image; analyze itself runs while the lock is
     * still held.
     */
    private fun flushPending() {
        val che = target as AnalysisRunner
        synchronized(che.lock) {
            che.pendingTask = null
            che.cachedImage?.let {
                che.cachedImage = null
                che.analyze(it)
            }
        }
    }

    /**
     * Secondary constructor that fixes kind at 1; only the first argument is kept as target.
     */
    constructor(b: androidx.camera.core.impl.d0_2, other: androidx.camera.core.impl.f0_2) : this(b, 1)

    /**
     * Dispatches on kind; the cast in each branch is the only check that kind and target were
     * paired correctly.
     */
    override fun run() {
        when (kind) {
            0 -> (target as androidx.camera.core.impl.i_2).a()
            1 -> (target as androidx.camera.core.impl.d0_2).a()
            // Does nothing once the reopen task is cancelled. Otherwise the camera must still be
            // in REOPENING, and it opens again if a retry is allowed or forces the open if not.
            2 -> { val b = target as ReopenTask
                if (!b.cancelled) {
                    Checks.checkState(
                        (b.callback as CameraStateHandler).camera.state == CameraState.REOPENING,
                        null
                    )
                    if ((b.callback as CameraStateHandler).canRetry()) (b.callback as CameraStateHandler).camera.openCamera(true) else (b.callback as CameraStateHandler).camera.forceOpenCamera(
                        true
                    )
                }
            }
            // Notifies every callback in the set that its session was configured, passing each
            // callback itself as the argument.
            3 -> for (v in (target as LinkedHashSet<SessionStateCallback>)) { v.notifyConfigured(v) }
            4 -> { val b = target as SessionStateCallback; b.notifyClosed(b) }
            5 -> SessionCloser.finishClose(target as SessionCloser)
            6 -> (target as CameraTask).execute()
            7 -> (target as com.google.android.material.textfield.b_2).t(true)
            8 -> (target as com.google.android.material.textfield.d_2).run {
                val show = h.isPopupShowing
                t(show)
                m = show
            }
            9 -> (target as TextInputLayout).editText?.requestLayout()
            10 -> (target as SessionTimer).refresh()
            11 -> Notifier.dispatch((target as Binding).payload)
            // Loads an emoji font in three steps: it gives up when no callback is registered,
            // fetches the font, and builds a Typeface and a metadata holder from the mapped file.
            // It then reports success or any failure to the callback under the lock.
            12 -> { val t = target as FontLoader
                // This return leaves run() entirely, so cleanUp is not called on this path.
                synchronized(t.lock) { if (t.callback == null) return }
                try {
                    val m = t.fetchFont()
                    val cc = m.resultCode
                    if (cc == 2) synchronized(t.lock) {}
                    // Any result code other than 0 is treated as failure and goes to the catch
                    // block, which calls onFailed; a code of 1, for example, gives the message
                    // "fetchFonts result is not OK. (1)".
                    if (cc != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($cc)")
                    }
                    val r: StateHolder
                    try {
                        // Each beginSection is paired with an endSection in a finally, so the
                        // trace sections stay balanced even when creating the typeface or reading
                        // metadata throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val s: Typeface?
                        Trace.beginSection(CompatHelper.traceName("TypefaceCompat.createFromFontInfo"))
                        try {
                            s = TypefaceFactory.impl.createTypeface(t.context, arrayOf(m), /* flags */ 0)
                        } finally {
                            Trace.endSection()
                        }
                        val buffer = FileMapper.mapFile(t.context, m.uri)
                        // A null mapped buffer or a null typeface aborts the load; the exception
                        // is caught below and reported through onFailed.
                        if (buffer == null || s == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        try {
                            r = StateHolder(s, SharedUtils.readMetadata(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock because it may have been cleared
                    // while the font loaded; cleanUp runs after both success and failure.
                    synchronized(t.lock) { t.callback?.onLoaded(r) }
                    t.cleanUp()
                } catch (e: Throwable) {
                    synchronized(t.lock) { t.callback?.onFailed(e) }
                    t.cleanUp()
                }
            }
            13 -> {
                val mode = target as TransformerMode
                // Applies the same mode to the transformer of every registered recorder.
                for (recorder in ReplayRegistry.recorders.values) (recorder as ReplayRecorder).transformer.setMode(mode)
            }
            // Acts only while the overlay is active, and then dismisses its controller only if
            // that is visible and not already dismissing.
            14 -> (target as ReplayOverlay).run { if (isActive) { controller.takeIf { z -> z.isVisible() && !z.isDismissing() }?.dismiss(true) } }
            15 -> (target as ReplayRecorder).run {
                // Sets the transformer's mode from the provider before starting it. It then builds
                // a kind-5 callback that runs at once if a replay instance exists; otherwise the
                // callback is queued unless the feature flag turns recording off.
                val feat = modeProvider.invoke() as TransformerMode
                transformer.setMode(feat)
                transformer.start()
                val cb = TaskCallback(this, 5)
                if (ReplayManager.instance != null) {
                    ReplayManager.logger.debug("SessionReplay already available and ready")
                    cb.invoke()
                } else {
                    val features = ReplayManager.config
                    // A missing configuration counts as not disabled, so the callback is still
                    // queued after the warning.
                    val disabled = if (features == null) {
                        ReplayManager.logger.warn("SessionReplay configuration not available")
                        false
                    } else {
                        !(features.flags as FeatureFlags).isEnabled("session_recording")
                    }
                    if (disabled) {
                        ReplayManager.logger.debug("SessionReplay feature is disabled")
                    } else {
                        ReplayManager.logger.debug("SessionReplay not yet available but feature is enabled, adding callback to queue")
                        ReplayManager.pendingCallbacks.add(cb)
                    }
                }
            }
            // Tells every registered bridge interface that the initial insertion should be sent.
            16 -> (target as BridgeNotifier).run { (bridge.interfaces as ArrayList<ExternalBridgeInterface>).forEach(ExternalBridgeInterface::notifyShouldSendInitialInsertion) }
            17 -> (target as ReplayDialog).dismiss()
            // Runs at most one queued item at a time, because compareAndSet admits only one
            // caller. After the item runs, the flag is cleared in finally, and if items remain
            // another kind-18 runnable is submitted to the executor. A caller that loses the
            // compareAndSet does nothing and relies on that resubmission.
            18 -> (target as SequentialRunner).run {
                val exec = executor
                val q = queue
                val flag = running
                if (flag.compareAndSet(false, true)) {
                    try { (q.poll() as Runnable?)?.run() } finally { flag.set(false); if (!q.isEmpty()) exec.execute(
                        DispatchRunnable(this, 18)) } }
            }
            // Delegates to flushPending, which does its work under the runner's lock.
            19 -> flushPending()
            20 -> (target as CaptureRequestQueue).issueNext()
            21 -> ((target as EngineHolder).engine as EngineBridge).jni.prefetchDefaultFontManager()
            22 -> (target as ImageTask).execute()
            23 -> (target as SessionReplayTreeLogger).clear()
            // Unregisters the stored receiver from the stored context.
            24 -> (target as ReceiverRegistration).run {
                (context as Context).unregisterReceiver(receiver as NoisyReceiver)
            }
            25 -> (target as NoisyReceiver).run {
                // Forwards a change to the player with the arguments 3 and false, but only while
                // the config is active.
                if (config.active) {
                    listener.player.notifyChange(3, false)
                }
            }
            26 -> (target as OutputSurface).close()
            // Marks the renderer closed before calling checkRelease, so the release check sees the
            // closed state.
            27 -> (target as SurfaceRenderer).run { closed = true; checkRelease() }
            28 -> (target as ImageTracker).release()
            else -> (target as SettableResult).finish()
        }
    }
}
