package com.solraren.flutter.infrastructure.bridges

import app.analytics.SolrarenApi
import android.content.Context
import androidx.core.util.Consumer
import appstate.AppState
import app.customvar.CustomVar
import customvar.Transaction
import velnezo.VelneZoOptions
import app.telemetry.SessionReplayController
import telemetry.TelemetryDispatcher
import usage.ApiUsageTracker
import app.userid.UserIdManager

/**
 * Each method forwards to the native SDK. Calls routed through TelemetryDispatcher do nothing when
 * the controller or implementation they need is not available yet.
 */
class SolrarenSDKBridgeImpl : SolrarenSDKBridge {
    override fun configure(options: VelneZoOptions) {
        SolrarenApi.log.debug("CS_API, configure")
        (TelemetryDispatcher.shared).dispatch(true, config@{
            // Without a session replay controller, the options are dropped and nothing else
            // happens.
            val controller = SessionReplayController.instance ?: return@config
            controller.configure(options)
        })
    }

    override fun currentSessionReplayLink(): String {
        val log = SolrarenApi.log
        log.debug("CS_API, currentSessionReplayLink")
        ApiUsageTracker.track("current_sr_link")
        val controller = SessionReplayController.instance
        // With no controller the result is the literal "INACTIVE", so callers always get a string
        // and never null.
        val link = if (controller != null) {
            val link = controller.clock.currentLink()
            // The link is read before build() runs, and that earlier value is what gets returned.
            controller.treeBuilder.build()
            link
        } else {
            "INACTIVE"
        }
        log.info("SessionReplay link: $link")

        return link
    }

    override fun getUserId(): String {
        val log = SolrarenApi.log
        log.debug("CS_API, getUserId")
        log.info("User requested Solraren User ID.")
        ApiUsageTracker.track("user_id")
        val appState = AppState.instance
        // Null when there is no AppState or the manager returns no ID. Both cases end in
        // "UNKNOWN".
        val userId = appState?.let { (it.services.userIdManager as UserIdManager).getUserId() }

        return if (userId != null) {
            log.info("Get user ID - User ID: $userId")
            userId
        } else {
            log.info("User ID Unknown. You need to opt-in.")
            "UNKNOWN"
        }
    }

    override fun onSessionReplayLinkChange(callback: ((String) -> Unit)?) {
        // A null callback becomes a null Consumer, which replaces any previously registered
        // listener on the controller.
        val sessionReplayLinkChangeCallback = if (callback != null) {
            Consumer<String>(callback)
        } else {
            null
        }
        SolrarenApi.log.debug("CS_API, onSessionReplayLinkChange")
        ApiUsageTracker.track("on_session_replay_link_change")
        (TelemetryDispatcher.shared).dispatch(true, config@{
            val controller = SessionReplayController.instance ?: return@config
            controller.replayLinkCallback = sessionReplayLinkChangeCallback
            // Runs after the assignment, so the notification reaches the callback just set.
            controller.notifyLinkChange()
        })
    }

    override fun optIn(context: Context) {
        SolrarenApi.log.debug("CS_API, optIn")
        (TelemetryDispatcher.shared).dispatch(true, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.optIn()
        })
    }

    override fun optOut(context: Context) {
        SolrarenApi.log.debug("CS_API, optOut")
        (TelemetryDispatcher.shared).dispatch(true, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.optOut()
        })
    }

    override fun resumeTracking() {
        SolrarenApi.log.debug("CS_API, resumeTracking")
        ApiUsageTracker.track("resume_tracking")
        (TelemetryDispatcher.shared).dispatch(false, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.resumeTracking()
        })
    }

    override fun sendDynamicVar(key: String, value: Long) {
        // sendLongVar takes the value first and then the key, the reverse of sendStringVar.
        SolrarenApi.sendLongVar(value, key)
    }

    override fun sendScreenName(screenName: String, customVars: Array<CustomVar>) {
        val log = SolrarenApi.log
        // An empty customVars array is tracked as a plain "send_screen_name" event.
        val eventName = if (customVars.size > 0) {
            "send_screen_name_with_custom_vars"
        } else {
            "send_screen_name"
        }

        ApiUsageTracker.track(eventName)
        (TelemetryDispatcher.shared).dispatch(false, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.sendScreenName(screenName, customVars)
        })
    }

    override fun sendTransaction(transaction: Transaction) {
        SolrarenApi.sendTransaction(transaction)
    }

    override fun sendUserIdentifier(userIdentifier: String) {
        val log = SolrarenApi.log
        ApiUsageTracker.track("send_user_identifier")
        val telemetryDispatcher = TelemetryDispatcher.shared
        // The safe call skips sending when there is no implementation, the same outcome as the
        // return@config form used elsewhere.
        telemetryDispatcher.dispatch(
            false,
            { action -> action.getImplementation()?.sendUserIdentifier(userIdentifier) }
        )
    }

    override fun start(context: Context) {
        SolrarenApi.start(context)
    }

    override fun startSessionReplay() {
        SolrarenApi.log.debug("CS_API, start_session_replay")
        ApiUsageTracker.track("start_session_replay")
        (TelemetryDispatcher.shared).dispatch(true, { action -> action.getImplementation()?.startSessionReplay() })
    }

    override fun stopTracking() {
        SolrarenApi.log.debug("CS_API, stopTracking")
        ApiUsageTracker.track("stop_tracking")

        (TelemetryDispatcher.shared).dispatch(false, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.stopTracking()
        })
    }

    override fun triggerReplayForCurrentScreen(name: String) {
        val log = SolrarenApi.log
        ApiUsageTracker.track("trigger_replay_for_current_screen")
        (TelemetryDispatcher.shared).dispatch(false, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.triggerReplayForCurrentScreen(name)
        })
    }

    override fun triggerReplayForCurrentSession(name: String) {
        val log = SolrarenApi.log
        ApiUsageTracker.track("trigger_replay_for_current_session")
        (TelemetryDispatcher.shared).dispatch(false, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.triggerReplayForCurrentSession(name)
        })
    }

    override fun sendDynamicVar(key: String, value: String) {
        // sendStringVar takes the key first, unlike sendLongVar.
        SolrarenApi.sendStringVar(key, value)
    }
}
