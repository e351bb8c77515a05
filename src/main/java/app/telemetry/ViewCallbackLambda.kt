/*
 * One function object dispatches on kind to unrelated callbacks. These are settings switches that
 * write preferences and refresh views, a RecyclerView item-bounds mapper, removal of a callback or
 * listener, WebView script injection, and two completion handlers. parent and target are cast to
 * whatever each branch expects, so a kind paired with the wrong values throws ClassCastException
 * at invoke. Every branch except 2 returns Unit.
 */
package app.telemetry

import android.graphics.Rect
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PreferenceKey
import app.replay.QualityLevel
import app.replay.debug.ReplayDebugListener
import it.dorrelix.betting.R
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import velnezo.IgnoreResultCallback
import velnezo.WebViewTagInjector
import java.util.concurrent.CancellationException

/**
 * Callback shared by several call sites; [kind] selects the behaviour and
 * [parent] and [target] are the values it works on.
 */
class ViewCallbackLambda(
    val kind: Int,
    val parent: Any?,
    val target: Any?,
) : (Any?) -> Any? {

    constructor(target: View, parent: Any?, kind: Int) : this(kind, parent, target)

    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 stores the switch state, then passes it to updateLogVisualizerMode for
                // the target view.
                val isChecked = arg as Boolean
                val settings = parent as LogVisualizerSettings
                settings.settingsViewModel.preferencesStore.putBoolean(PreferenceKey.LOCAL_LOG_VISUALIZER_MODE, isChecked)
                settings.updateLogVisualizerMode(target as View, isChecked)
            }
            1 -> {
                val isChecked = arg as Boolean
                val settings = parent as FeatureFlagSettings
                // Kind 1: turning overrides on fills the stored override set with the flags that
                // are on now, so the override starts from the live state.
                settings.settingsViewModel.preferencesStore.putBoolean(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_ENABLED, isChecked)
                val view = target as View
                val stickyContainer = view.findViewById<LinearLayout?>(R.id.stickyContainer)
                if (isChecked) {
                    val availableFlags = settings.settingsViewModel.featureFlagNames
                    // Only names whose isFeatureEnabled is true are kept; for example, flags a, b
                    // and c with only b on store {b}.
                    val trueFlags = availableFlags.filter { key -> settings.settingsViewModel.featureFlags.isFeatureEnabled(key) }.toSet()
                    val preferencesStore = settings.settingsViewModel.preferencesStore
                    preferencesStore.preferences.edit()
                        .putStringSet(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_STATES.name, trueFlags)
                        .apply()
                    settings.refreshFeatureFlags(view)
                    stickyContainer?.visibility = View.VISIBLE
                } else {
                    // Turning overrides off hides the sticky container but leaves the stored flag
                    // set untouched.
                    stickyContainer?.visibility = View.GONE
                }
            }
            2 -> {
                val itemView = arg as View
                val tracker = parent as ItemVisibilityTracker
                // Kind 2: tracker.location is reused as the output array, so it is overwritten on
                // every call.
                itemView.getLocationOnScreen(tracker.location)
                val position = (target as RecyclerView).getChildAdapterPosition(itemView)
                // Screen-space bounds: a 100x40 view at (10, 200) gives Rect(10, 200, 110, 240).
                val location = Rect(
                    tracker.location[0],
                    tracker.location[1],
                    itemView.width + tracker.location[0],
                    itemView.height + tracker.location[1]
                )
                return VisibleItem(itemView, position, location)
            }
            // Kinds 3 and 4 remove a posted runnable or a layout listener from the target view.
            3 -> (target as View).removeCallbacks(parent as Runnable)
            4 -> (target as View).removeOnLayoutChangeListener(parent as View.OnLayoutChangeListener)
            5 -> {
                val isChecked = arg as Boolean
                val settings = parent as SessionReplaySettings
                val settingsViewModel = settings.settingsViewModel
                val preferencesStore = settingsViewModel.preferencesStore
                // Kind 5: clearing the force switch resets FPS and image quality to the default
                // quality level, storing its fps and its enum ordinal.
                preferencesStore.putBoolean(PreferenceKey.DEVELOPER_SESSION_REPLAY_FORCE_QUALITY_LEVEL, isChecked)
                if (!isChecked) preferencesStore.putInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE, QualityLevel.fromName(settingsViewModel.defaultQualityLevel()).fps)
                if (!isChecked) preferencesStore.putInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_IMAGE_QUALITY_VALUE, QualityLevel.fromName(settingsViewModel.defaultQualityLevel()).ordinal)
                val view = target as View
                // Both sections are refreshed in either case, so they show the stored values.
                settings.refreshFpsSection(view)
                settings.refreshImageQualitySection(view)
            }
            6 -> {
                // Kind 6: the debug-state flag and the section's visibility follow the switch; a
                // null section is skipped.
                val showSection = arg as Boolean
                (parent as SessionReplaySettings).settingsViewModel.replayDebugState.enabled = showSection
                val section = target as LinearLayout?
                if (showSection) section?.visibility = View.VISIBLE else section?.visibility = View.GONE
            }
            7 -> {
                if (arg as Boolean) {
                    val debugState = (parent as SessionReplaySettings).settingsViewModel.replayDebugState
                    val listener = target as ReplayDebugListener
                    // Kind 7 adds or removes the listener while holding the debug state's lock.
                    // This serializes it with any other code that locks the same object.
                    synchronized(debugState) {
                        debugState.listeners.add(listener)
                    }
                } else {
                    val debugState = (parent as SessionReplaySettings).settingsViewModel.replayDebugState
                    val listener = target as ReplayDebugListener
                    synchronized(debugState) {
                        debugState.listeners.remove(listener)
                    }
                }
            }
            8 -> {
                val data = arg as String
                val injector = parent as WebViewTagInjector
                injector.logger.info("Injecting local tag into the WebView")
                // Kind 8 marks the injector as injected before the scripts run; a null WebView is
                // skipped.
                injector.markInjected(true)
                val webView = target as WebView?
                webView?.evaluateJavascript("window.CS_isWebView = true;", IgnoreResultCallback())
                // The second script runs only when no existing script tag's src matches the domain
                // pattern it checks. It then pushes an isWebView option and runs data as raw
                // script text.
                webView?.evaluateJavascript(
                    "\n            if (!Array.from(document.getElementsByTagName(\"script\")).some(script => {\n            const src = script.src;\n            return src && src.includes(\"solraren.net\") && /t.*\\\\.solraren\\\\.net/.test(src);\n        })) {\n            window._uxa = window._uxa || [];           \n            window._uxa.push(['setOption', 'isWebView', true]);\n            " +
                        data + "\n        }",
                    IgnoreResultCallback()
                )
            }
            9 -> {
                // Kind 9 completes a future from a finished Deferred. A CancellationException
                // cancels it, any other error fails it, and a null error sets the Deferred's
                // result from getCompleted.
                val t = arg as Throwable?
                val completer = parent as CallbackToFutureAdapter.Completer<Any?>
                if (t != null) {
                    if (t is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(t)
                    }
                } else {
                    completer.set((target as Deferred<Any?>).getCompleted())
                }
            }
            else -> {
                // Remaining kinds pass the error to the parent callback, then close the channel
                // taken from target with that error.
                val t = arg as Throwable?
                (parent as (Throwable?) -> Any?).invoke(t)
                val messageQueue = (target as U2.n_2).d_3 as Channel<Any?>
                messageQueue.close(t)
                // Fail every update that is still waiting in the queue
                while (true) {
                    // Once the closed channel is empty, tryReceive fails, getOrNull gives null and
                    // the loop ends. A null cause is replaced by a CancellationException for each
                    // pending message.
                    val message = messageQueue.tryReceive().getOrNull() ?: break
                    (message as z0.Z_2).b.completeExceptionally(
                        t ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                    )
                }
            }
        }
        return Unit
    }
}
