/*
 * Forwards Flutter calls to the native SDK in one of two ways. Most methods log a debug line,
 * record an ApiUsage event name, and enqueue a task on TaskQueue whose first argument is true for
 * configure, link change, opt-in, opt-out and session replay start, and false for the rest. The
 * queued work looks up the controller or implementation when it runs, not when it is enqueued.
 * start, sendTransaction and both sendDynamicVar overloads call SolrarenApi directly.
 * currentSessionReplayLink and getUserId answer at once and return fixed fallback strings when the
 * SDK is not ready.
 */
package com.solraren.flutter.infrastructure.bridges

import app.analytics.SolrarenApi
import android.content.Context
import androidx.core.util.Consumer
import app.core.AppState
import app.customvar.CustomVar
import app.customvar.Transaction
import velnezo.VelneZoOptions
import app.telemetry.SessionReplayController
import app.telemetry.TaskQueue
import app.usage.ApiUsage
import app.userid.UserIdManager

/**
 * Each method forwards to the native SDK. Calls routed through TaskQueue do nothing when
 * the controller or implementation they need is not available yet.
 */
class SolrarenSDKBridgeImpl : SolrarenSDKBridge {
    /**
     * Unlike most methods here, configure records no ApiUsage event.
     */
    override fun configure(options: VelneZoOptions) {
        SolrarenApi.log.debug("CS_API, configure")
        TaskQueue.instance.enqueue(true, config@{
            val controller = SessionReplayController.instance ?: return@config
            controller.configure(options)
        })
    }

    override fun currentSessionReplayLink(): String {
        val log = SolrarenApi.log
        log.debug("CS_API, currentSessionReplayLink")
        ApiUsage.record("current_sr_link")
        val controller = SessionReplayController.instance
        // With no SessionReplayController, the method returns the literal "INACTIVE" instead of
        // null.
        val link = if (controller != null) {
            controller.clock.currentLink()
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
        ApiUsage.record("user_id")
        val appState = AppState.instance
        // The userId is null when AppState has no instance or the manager returns null, giving
        // "UNKNOWN"; the as cast throws ClassCastException if userIdManager is another type.
        val userId = appState?.let { (it.userIdManager as UserIdManager).getUserId() }

        return if (userId != null) {
            log.info("Get user ID - User ID: $userId")
            userId
        } else {
            log.info("User ID Unknown. You need to opt-in.")
            "UNKNOWN"
        }
    }

    override fun onSessionReplayLinkChange(callback: ((String) -> Unit)?) {
        // The Kotlin lambda is wrapped as an androidx Consumer; a null callback stays null and,
        // once stored, replaces any earlier callback.
        val sessionReplayLinkChangeCallback = if (callback != null) {
            Consumer<String>(callback)
        } else {
            null
        }
        SolrarenApi.log.debug("CS_API, onSessionReplayLinkChange")
        ApiUsage.record("on_session_replay_link_change")
        TaskQueue.instance.enqueue(true, config@{
            val controller = SessionReplayController.instance ?: return@config
            // The callback is stored on the SessionReplayController class, not on the instance,
            // and only when a controller exists when the task runs.
            SessionReplayController.linkUpdateCallback = sessionReplayLinkChangeCallback
            controller.notifyLinkChange()
        })
    }

    /**
     * optIn and optOut record no ApiUsage event, and their Context argument is not passed on.
     */
    override fun optIn(context: Context) {
        SolrarenApi.log.debug("CS_API, optIn")
        TaskQueue.instance.enqueue(true, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.optIn()
        })
    }

    override fun optOut(context: Context) {
        SolrarenApi.log.debug("CS_API, optOut")
        TaskQueue.instance.enqueue(true, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.optOut()
        })
    }

    override fun resumeTracking() {
        SolrarenApi.log.debug("CS_API, resumeTracking")
        ApiUsage.record("resume_tracking")
        TaskQueue.instance.enqueue(false, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.resumeTracking()
        })
    }

    /**
     * SolrarenApi.sendLongVar takes the value first and the key second, the reverse of
     * sendStringVar in the String overload.
     */
    override fun sendDynamicVar(key: String, value: Long) {
        SolrarenApi.sendLongVar(value, key)
    }

    override fun sendScreenName(screenName: String, customVars: Array<CustomVar>) {
        val log = SolrarenApi.log
        // The usage event depends only on whether customVars is empty: zero entries record
        // "send_screen_name", and one or more record "send_screen_name_with_custom_vars".
        val eventName = if (customVars.size > 0) {
            "send_screen_name_with_custom_vars"
        } else {
            "send_screen_name"
        }

        ApiUsage.record(eventName)
        TaskQueue.instance.enqueue(false, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.sendScreenName(screenName, customVars)
        })
    }

    override fun sendTransaction(transaction: Transaction) {
        SolrarenApi.sendTransaction(transaction)
    }

    override fun sendUserIdentifier(userIdentifier: String) {
        val log = SolrarenApi.log
        ApiUsage.record("send_user_identifier")
        val telemetryDispatcher = TaskQueue.instance
        // A safe call replaces the labelled early return used elsewhere; with no implementation,
        // the task still does nothing.
        telemetryDispatcher.enqueue(
            false,
            { action -> action.getImplementation()?.sendUserIdentifier(userIdentifier) }
        )
    }

    /**
     * start is not queued; it runs on the caller's thread.
     */
    override fun start(context: Context) {
        SolrarenApi.start(context)
    }

    override fun startSessionReplay() {
        SolrarenApi.log.debug("CS_API, start_session_replay")
        ApiUsage.record("start_session_replay")
        TaskQueue.instance.enqueue(true, { action -> action.getImplementation()?.startSessionReplay() })
    }

    override fun stopTracking() {
        SolrarenApi.log.debug("CS_API, stopTracking")
        ApiUsage.record("stop_tracking")

        TaskQueue.instance.enqueue(false, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.stopTracking()
        })
    }

    override fun triggerReplayForCurrentScreen(name: String) {
        val log = SolrarenApi.log
        ApiUsage.record("trigger_replay_for_current_screen")
        TaskQueue.instance.enqueue(false, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.triggerReplayForCurrentScreen(name)
        })
    }

    override fun triggerReplayForCurrentSession(name: String) {
        val log = SolrarenApi.log
        ApiUsage.record("trigger_replay_for_current_session")
        TaskQueue.instance.enqueue(false, config@{ action ->
            val implementation = action.getImplementation() ?: return@config
            implementation.triggerReplayForCurrentSession(name)
        })
    }

    override fun sendDynamicVar(key: String, value: String) {
        SolrarenApi.sendStringVar(key, value)
    }
}
