package com.solraren.android.api.bridge.flutter

import android.util.Base64
import android.view.View
import app.core.AppState
import app.core.EventUploader
import app.logging.Logger2
import app.telemetry.SessionReplayController
import java.util.WeakHashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * The SDK's side of the Flutter plugin: the events and replay data that the Dart side makes, and
 * the Flutter views whose content only the Dart side can describe.
 */
object FlutterInterface {
    private val logger = Logger2("FlutterInterface")
    private val externalViews = WeakHashMap<View, ExternalViewBridge>()
    private val excludedViews = HashSet<Class<*>>()

    @Volatile
    private var firstFlutterEventAdded = false

    /** An event that the Dart side built in the SDK's event form: sent while the SDK tracks. */
    @JvmStatic
    fun sendEvent(event: String) {
        val core = AppState.instance ?: return logger.warn("Flutter event dropped: the SDK is not started")
        if (!core.settings.isTracking()) return
        val json = try {
            JSONObject(event)
        } catch (e: JSONException) {
            return logger.error("Flutter event is not JSON", e)
        }
        json.put("uid", core.userIdManager.getUserId() ?: return)
        json.put("sid", core.session.sessionId)
        json.put("sn", core.session.screenNumber)
        firstFlutterEventAdded = true
        EventUploader.instance.add(json.toString())
    }

    /** Session-replay frames that the Dart side drew, waiting for the recorder. */
    @JvmStatic
    fun sendSessionReplayProtoDataList(protoDataList: List<ByteArray>) {
        if (AppState.instance == null) return logger.warn("Replay data dropped: the SDK is not started")
        synchronized(SessionReplayController.pendingEvents) {
            SessionReplayController.pendingEvents.addAll(protoDataList)
        }
    }

    /** Crash reports of the Dart side, sent as crash events while the SDK tracks. */
    @JvmStatic
    fun sendCrashReports(reports: List<ByteArray>) {
        val core = AppState.instance ?: return logger.warn("Crash reports dropped: the SDK is not started")
        if (!core.settings.isTracking()) return
        for (report in reports) {
            EventUploader.instance.add(
                JSONObject().put("ea", "crash").put("t", System.currentTimeMillis())
                    .put("report", Base64.encodeToString(report, Base64.NO_WRAP)).toString()
            )
        }
    }

    @JvmStatic
    fun registerExternalView(view: View, bridge: ExternalViewBridge) {
        synchronized(externalViews) { externalViews[view] = bridge }
    }

    @JvmStatic
    fun unRegisterExternalView(view: View) {
        synchronized(externalViews) { externalViews.remove(view) }
    }

    /** Views of [viewClass] are left out of the snapshots. */
    @JvmStatic
    fun excludeExternalView(viewClass: Class<*>) {
        synchronized(excludedViews) { excludedViews.add(viewClass) }
    }

    @JvmStatic
    fun isFirstFlutterEventAdded(): Boolean = firstFlutterEventAdded
}
