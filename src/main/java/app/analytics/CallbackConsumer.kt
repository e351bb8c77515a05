/*
 * Runs one of five unrelated callbacks, chosen by kind. The two constructor arguments are stored
 * untyped and each branch casts them, so callers must pass the types that kind expects or accept
 * throws ClassCastException. Kind 0 drops duplicate custom variables by index and queues a screen
 * bundle for the tracked activity. Kind 1 sends a key/value custom-variable event, and kind 2
 * reapplies UI configuration after a configuration change. Kind 3 releases a surface and its
 * texture, and any other kind closes an entry and hands back the surface that was mapped to it.
 */
package app.analytics

import android.app.Activity
import android.content.res.Configuration
import android.view.Surface
import androidx.core.util.Consumer
import app.consent2.PdfxHandler
import app.customvar.CustomVar
import app.customvar.CustomVarFormatter
import app.customvar.CustomVarText
import app.core.AppState
import app.xpf.XpfMessage
import app.telemetry.ActivityHolder
import app.telemetry.ActivityTracker
import app.telemetry.DynamicVariableEventFactory as CustomVarEvent
import app.telemetry.PropertyBundle
import java.util.ArrayList
import java.util.HashSet

class CallbackConsumer(
    val kind: Int,
    val first: Any,
    val second: Any
) : Consumer<Any> {

    /**
     * Stores value as first and key as second, so kind 1 later builds CustomVarText(key, value) by
     * reading second and then first.
     */
    constructor(key: String, value: String) : this(1, value, key)

    override fun accept(input: Any) {
        when (kind) {
            0 -> {
                val message = input as XpfMessage
                val seenPositions = HashSet<Int>()
                val order = ArrayList<CustomVar>()
                // Keeps only the first variable for each non-negative index, in input order; for
                // example, indices [2, -1, 2, 0] keep the entries at 2 and 0 and log one rejection
                // and one duplicate.
                val variables = first as Array<CustomVar>
                for (customVar in variables) {
                    val index = customVar.index
                    if (index < 0) {
                        DensityUtil.logger.error(
                            "CS_API, Entry with invalid index $index will not be kept, index must have positive value"
                        )
                    } else if (!seenPositions.contains(index)) {
                        seenPositions.add(index)
                        order.add(customVar)
                    } else {
                        DensityUtil.logger.error(
                            "CS_API, Found multiple entries with index $index, only first entry will be kept"
                        )
                    }
                }
                val keptVariables = order.toTypedArray()
                val screenNameCv = second as String
                if (keptVariables.isEmpty()) {
                    DensityUtil.logger.debug("CS_API, screenName = $screenNameCv")
                } else {
                    val formatter = CustomVarFormatter
                    DensityUtil.logger.debug(
                        "CS_API, screenName = $screenNameCv - cVars ${keptVariables.joinToString(transform = formatter)}"
                    )
                }
                // The bundle is built before the state check, but it is queued only when AppState
                // has settings and they are active.
                val dataBundle = PropertyBundle(screenNameCv, keptVariables)
                val xpfWrapper = AppState.instance
                val screenTracker = xpfWrapper?.settings
                if (screenTracker == null || !screenTracker.active) return
                val accessibilityHelper = ActivityTracker
                val globalProperties = accessibilityHelper.pendingEvents
                // The bundle is added to the pending collection even when no live activity exists,
                // so it waits there and goes out with the whole collection on a later call that
                // does find one.
                globalProperties.add(dataBundle)
                val activityLifecycleHandler = accessibilityHelper.handler
                // Sending is skipped when there is no handler or when the holder's activity
                // reference returns null.
                if (activityLifecycleHandler == null ||
                    (activityLifecycleHandler.owner as ActivityHolder).activity.get() == null
                ) return
                activityLifecycleHandler.send(globalProperties)
                return
            }
            1 -> {
                val core = (input as XpfMessage).core
                val customVar = CustomVarText(second as String, first as String)
                // The builder made with id 18 is cast to the custom-variable event type, and its
                // key and value are copied from the CustomVarText, not from the raw arguments.
                val event = PdfxHandler.createEvent(core.eventsBuildersFactory, 18) as CustomVarEvent
                event.key = customVar.key
                event.value = customVar.value
                core.eventSink.dispatch(event)
                return
            }
            2 -> {
                val newConfig = input as Configuration
                val configHolder = first as J2.i_2
                val activity = second as Activity
                val uiConfig = configHolder.e
                // If the holder has no UI config, the configuration change is ignored.
                if (uiConfig != null) {
                    uiConfig.y(
                        activity,
                        configHolder.a(activity)
                    )
                }
                return
            }
            // The first argument must be the Surface and the second its SurfaceTexture; the
            // surface is released first.
            3 -> {
                (first as Surface).release()
                (second as android.graphics.SurfaceTexture).release()
                return
            }
            else -> {
                val viewHolder = first as Q.e
                val backStackEntry = second as Q.m_2
                // The entry is closed before its surface is looked up, so it is closed even when
                // no surface was registered for it.
                backStackEntry.close()
                // Removing the mapping means a given entry's surface is handed back to the tracker
                // at most once.
                val windowMode = viewHolder.h.remove(backStackEntry) as Surface?
                if (windowMode != null) {
                    val taskTracker = viewHolder.a
                    taskTracker.d(true)
                    taskTracker.c()
                    taskTracker.q(windowMode, true)
                    return
                }
                return
            }
        }
    }
}
