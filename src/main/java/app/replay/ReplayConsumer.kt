/*
 * Implements a single Consumer whose kind, fixed at construction, selects one of six numbered
 * behaviours or a default branch. Each branch casts target and the accepted value to the types it
 * expects, so a mismatched argument makes the cast throw. Window layout changes are either turned
 * into Flutter display features for a FlutterView (kind 0) or forwarded to a WindowLayoutHandler
 * (default). Kind 1 dispatches a transaction event, kinds 2 and 5 update SessionReplayController
 * state, and kind 4 publishes a tracking start command. Kind 3 replays a MotionEvent through the
 * gesture tracker, whose one current gesture a down event starts, moves feed and an up event
 * finishes and replaces.
 */
package app.replay

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.IBinder
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewGroup
import app.telemetry.BaseGesture
import app.consent2.PdfxHandler
import app.core.AppState
import app.customvar.Transaction
import app.device.DeviceInfo
import app.telemetry.EventSender
import app.telemetry.GestureTracker
import app.telemetry.LogUtils
import app.telemetry.ScreenTracker
import app.telemetry.SessionReplayController
import app.telemetry.SessionManager as SessionState
import app.telemetry.TouchGesture
import app.telemetry.TouchTargetCollector
import app.telemetry.TransactionEvent
import app.telemetry.TransactionTracker
import app.telemetry.ViewEntry
import app.telemetry.ViewFilter
import app.xpf.bridge.TrackingCommand
import common.ValueHolder
import app.flags.FeatureFlags
import foldables.WindowLayoutHandler
import hittest.HitTestVisitor
import androidx.core.util.Consumer
import app.logging.Logger2 as Logger
import app.xpf.XpfMessage
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.renderer.FlutterRenderer
import velnezo.VelneZoOptions as SdkOptions
import snapshot.SnapshotConfig
import support.TreeTraversal
import support.ViewMapper
import support.ViewTreeWalker
import windowinfo.FeatureValue
import windowinfo.FoldFeature
import windowinfo.WindowLayoutInfo
import java.lang.ref.WeakReference

/**
 * target is the object each branch acts on and t is the value handed to accept; kinds 2, 3, 4 and
 * 5 ignore t.
 */
class ReplayConsumer(val target: Any?, val kind: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            // Kind 0 expects t to be a WindowLayoutInfo whose display features are all FoldFeature
            // instances, and target to be a FlutterView.
            0 -> {
                val layoutInfo = t as WindowLayoutInfo
                val view = target as FlutterView
                val displayFeatures = layoutInfo.displayFeatures
                val list = ArrayList<FlutterRenderer.DisplayFeature>()
                for (item in displayFeatures as List<*>) {
                    val feature = item as FoldFeature
                    feature.bounds.toRect().toString()
                    val bounds = feature.bounds
                    val width = bounds.right - bounds.left
                    // Bounds with left 1000, right 1020, top 0 and bottom 2000 give a width of 20
                    // and a height of 2000, so the feature becomes HINGE; equal left and right
                    // give width 0 and the feature becomes FOLD.
                    val hinge = FeatureValue.HINGE
                    // Bounds with both a width and a height describe a hinge, otherwise a fold.
                    val type = if ((if (width != 0 && bounds.bottom - bounds.top != 0) hinge else FeatureValue.FOLD) == hinge)
                        FlutterRenderer.DisplayFeatureType.HINGE
                    else
                        FlutterRenderer.DisplayFeatureType.FOLD
                    val flat = FeatureValue.FLAT
                    val state = feature.state
                    // FLAT and HALF_OPENED map to their Flutter postures, and any other state
                    // becomes UNKNOWN.
                    val posture = if (state == flat)
                        FlutterRenderer.DisplayFeatureState.POSTURE_FLAT
                    else if (state == FeatureValue.HALF_OPENED)
                        FlutterRenderer.DisplayFeatureState.POSTURE_HALF_OPENED
                    else
                        FlutterRenderer.DisplayFeatureState.UNKNOWN
                    val rect: Rect = bounds.toRect()
                    list.add(FlutterRenderer.DisplayFeature(rect, type, posture))
                }
                // The view's list is cleared and refilled rather than merged, so it holds only the
                // latest layout; an empty feature list leaves it empty and the metrics are still
                // sent.
                val features = view.viewportMetrics.displayFeatures
                features.clear()
                features.addAll(list)
                view.sendViewportMetricsToFlutter()
            }
            1 -> {
                // Kind 1 takes the tracker core from t, creates the event through its events
                // builder factory and dispatches it to its sink, with target as the attached
                // transaction.
                val tracker = (t as XpfMessage).core
                val transaction = target as Transaction
                val event = PdfxHandler.createEvent(tracker.eventsBuildersFactory, 16) as TransactionEvent
                // An IllegalArgumentException from attaching or dispatching is logged as an
                // unregistered transaction and the event is dropped; other exceptions propagate.
                try {
                    event.attachTransaction(transaction)
                    tracker.eventSink.dispatch(event)
                } catch (e: IllegalArgumentException) {
                    LogUtils.logError(TransactionTracker.logger, "Transaction not registered", e)
                }
            }
            2 -> {
                val options = target as SdkOptions
                // Kind 2 only copies the auto-start option into the controller's shared flag.
                SessionReplayController.enabled = options.isSessionReplayAutoStartEnabled
            }
            3 -> {
                // Kind 3 does nothing until the app state exists, and handles the event only while
                // the touch consumer is enabled and its root view is still reachable through the
                // weak reference.
                if (AppState.instance != null) {
                    // Work on a copy of the event; the copy is recycled once handled.
                    val event = MotionEvent.obtain(target as MotionEvent)
                    val consumer = AppState.instance!!.touchEventConsumer
                    if (consumer.enabled) {
                        val message = "consumeAndRecycle() called with event [$event]"
                        (consumer.logger as Logger).debug(message)
                        val group = (consumer.rootViewReference as WeakReference<*>).get() as ViewGroup?
                        if (group != null) {
                            val tracker = consumer.gestureTracker as GestureTracker
                            val pointerCount = event.pointerCount
                            val logger = tracker.logger
                            // Events with more than one pointer are skipped as a whole, so
                            // gestures follow a single pointer only.
                            if (pointerCount > 1) {
                                logger.debug("event with multiple pointers skipped")
                            } else {
                                val action = event.action
                                // The branches key on the raw action value: 0 is ACTION_DOWN, 1
                                // ACTION_UP, 2 ACTION_MOVE, and any other value, such as
                                // ACTION_CANCEL, takes the fallback below.
                                if (action != 0) {
                                    val dependencies = tracker.gestureDependencies
                                    val screenTracker = dependencies.screenTracker as ScreenTracker
                                    val simplifiedSnapshotter = dependencies.simplifiedSnapshotter as ViewTreeWalker
                                    val legacySnapshotter = dependencies.legacySnapshotter as ValueHolder
                                    val snapshotConfig = dependencies.snapshotConfig as SnapshotConfig
                                    val sessionState = dependencies.sessionState as SessionState
                                    val deviceInfo = dependencies.deviceInfo as DeviceInfo
                                    if (action != 1) {
                                        if (action != 2) {
                                            val eventSender = dependencies.eventSender as EventSender
                                            val application = dependencies.application as Application
                                            val gestureHolder = dependencies.gestureHolder as ValueHolder
                                            // The fallback replaces the current gesture with a
                                            // fresh one without calling finish on it, so the next
                                            // down event starts from a new gesture.
                                            val gesture = TouchGesture(
                                                application,
                                                snapshotConfig,
                                                legacySnapshotter,
                                                simplifiedSnapshotter,
                                                gestureHolder,
                                                eventSender,
                                                screenTracker,
                                                deviceInfo,
                                                sessionState
                                            )
                                            tracker.currentGesture = gesture
                                            gesture.tracker = tracker
                                            logger.warning("received unhandled event type: $event")
                                        } else {
                                            val gesture: BaseGesture = tracker.currentGesture
                                            // Movement is recorded only when downTime differs from
                                            // Long.MIN_VALUE, so a gesture still holding that
                                            // value ignores moves.
                                            if (gesture.downTime != Long.MIN_VALUE) {
                                                val velocityTracker: VelocityTracker? = gesture.velocityTracker
                                                velocityTracker?.addMovement(event)
                                            }
                                            logger.debug("processed MotionEvent.ACTION_MOVE event type")
                                        }
                                    } else {
                                        // Up finishes the current gesture with this event, then
                                        // installs a new TouchGesture built from the same
                                        // dependencies so the following down never reuses finished
                                        // state.
                                        tracker.currentGesture.finish(event)
                                        val eventSender = dependencies.eventSender as EventSender
                                        val application = dependencies.application as Application
                                        val gestureHolder = dependencies.gestureHolder as ValueHolder
                                        val gesture = TouchGesture(
                                            application,
                                            snapshotConfig,
                                            legacySnapshotter,
                                            simplifiedSnapshotter,
                                            gestureHolder,
                                            eventSender,
                                            screenTracker,
                                            deviceInfo,
                                            sessionState
                                        )
                                        tracker.currentGesture = gesture
                                        gesture.tracker = tracker
                                        logger.debug("processed MotionEvent.ACTION_UP event type")
                                    }
                                } else {
                                    // Down reuses the existing gesture object: it is reset and
                                    // restarted with this event, and the touch coordinates read
                                    // below come from that gesture.
                                    tracker.currentGesture.reset()
                                    val gesture: TouchGesture = tracker.currentGesture
                                    gesture.start(event)
                                    val windowToken: IBinder? = group.windowToken
                                    // The window token is held weakly and stays null when the root
                                    // view has no token.
                                    gesture.windowTokenReference = if (windowToken != null) WeakReference(windowToken) else null
                                    // The feature flag picks the snapshotter, so each down event
                                    // fills only one of simplifiedTargets or legacyTargets.
                                    if (FeatureFlags.isEnabled(FeatureFlags.current, "simplified_snapshots")) {
                                        val touchX = gesture.touchX
                                        val touchY = gesture.touchY
                                        val walker: ViewTreeWalker = gesture.simplifiedSnapshotter
                                        val list = ArrayList<Any?>()
                                        val collector = TouchTargetCollector(list, touchX, touchY)
                                        val filter = walker.first as ViewFilter
                                        val mapper = walker.second as ViewMapper
                                        // The traversal starts at the root view group, with the
                                        // walker's filter and mapper shaping the visited entries
                                        // and the collector, given touchX and touchY, filling
                                        // list.
                                        TreeTraversal(collector, filter, 11, false).traverse(ViewEntry(mapper, group))
                                        gesture.simplifiedTargets = list
                                    } else {
                                        val touchX = gesture.touchX
                                        val touchY = gesture.touchY
                                        val holder: ValueHolder = gesture.legacySnapshotter
                                        val targets = TreeTraversal('\u0000', 14)
                                        val visitor = HitTestVisitor(touchX, targets, touchY)
                                        val filter = holder.value as ViewFilter
                                        // The legacy path walks the same root group with a
                                        // hit-test visitor that records its results into targets.
                                        ViewTreeWalker(10, visitor, filter).walk(group)
                                        gesture.legacyTargets = targets
                                    }
                                    logger.debug("processed MotionEvent.ACTION_DOWN event type")
                                }
                            }
                        }
                        // Recycling returns the copy to the MotionEvent pool and leaves the
                        // caller's event untouched.
                        event.recycle()
                    }
                }
            }
            4 -> {
                // Kind 4 resolves the app state from the application context, so any Context works
                // as target, and publishes a start command with no arguments.
                AppState.get((target as Context).applicationContext as Application).commandBus.publish(TrackingCommand.START, null, null)
            }
            5 -> {
                // Kind 5 treats a null target as unregistering the link update callback; a
                // non-null target replaces any earlier callback.
                val callback = target as Consumer<Any?>?
                if (callback == null) {
                    SessionReplayController.log.info("Callback for SessionReplay link update is unregistered")
                } else {
                    SessionReplayController.log.info("Callback for SessionReplay link update is registered")
                }
                SessionReplayController.linkUpdateCallback = callback
                val controller = SessionReplayController.instance
                // A newly registered callback receives the current link at once when a controller
                // already exists, instead of waiting for the next update.
                if (controller != null && callback != null) {
                    callback.accept(controller.clock.currentLink())
                }
            }
            else -> {
                // Every other kind passes the layout info unchanged to a WindowLayoutHandler
                // target.
                val layoutInfo = t as WindowLayoutInfo
                (target as WindowLayoutHandler).onLayoutInfoChanged(layoutInfo)
            }
        }
    }

}
