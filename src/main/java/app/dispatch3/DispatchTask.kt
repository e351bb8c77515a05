/*
 * Runs one of several deferred callbacks on whatever thread executes it, with kind selecting the
 * branch and target, code and payload carrying its inputs. The secondary constructor takes payload
 * before code, and both argument orders fill the same fields. Branches forward camera callbacks,
 * fan an item out to subscribers, save a consent profile and emit events, route an activity result
 * by request code, store a state value or report scroll progress. Each branch casts its inputs, so
 * a mismatched pairing throws ClassCastException when run.
 */
package app.dispatch3

import android.util.Log
import activity.ResultRegistry
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import androidx.camera.core.impl.o
import app.dispatch.CallbackHolder
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.UI.TVUI.adapter.j_2
import com.lansano.otpublishers.headless.UI.TVUI.fragments.i_2
import com.lansano.otpublishers.headless.UI.UIProperty.f_2
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.c_2
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvParentContainerFragment
import events.EventData
import listener.Consumer
import listener.Subscriber
import org.json.JSONObject
import result.PostResponseCallback
import scroll.ScrollPercentageListener
import state.StateStore
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

class DispatchTask(
    val target: Any?,
    val code: Int,
    val payload: Any?,
    val kind: Int,
) : Runnable {
    constructor(target: Any?, payload: Any?, code: Int, kind: Int) : this(target, code, payload, kind)

    override fun run() {
        when (kind) {
            0 -> ((target as CallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                .onCaptureSequenceAborted(payload as CameraCaptureSession, code)
            1 -> (target as DeviceStateHolder).callback.onError(payload as CameraDevice, code)
            2 -> {
                // The copy-on-write set lets subscribers be added or removed during iteration
                // without affecting this pass; cancelled subscribers are skipped, and a code of -1
                // adds nothing to a subscriber's handler.
                for (subscriber in (target as CopyOnWriteArraySet<Subscriber<Any>>)) {
                    if (!subscriber.cancelled) {
                        if (code != -1) subscriber.handler.add(code)
                        subscriber.delivered = true
                        @Suppress("UNCHECKED_CAST")
                        val consumer = payload as Consumer<in Any>
                        consumer.invoke(subscriber.item)
                    }
                }
            }
            3 -> {
                val fragment = (target as j_2).e
                fragment.J(payload as JSONObject)
                // A code of -1 leaves both fields untouched; otherwise they are updated only when
                // the new code differs from the current value.
                if (code != -1) {
                    val adapter = fragment.k0
                    if (code != adapter.h) {
                        adapter.h = code
                        fragment.o0 = code
                    }
                }
            }
            4 -> {
                val fragment = target as i_2
                OTLogger.log(Log.INFO, "OneTrust", "Saving Consent on BG thread")
                val manager = fragment.e_2
                val encodedProfile = payload as String
                // The profile is saved before either event is sent, and only the second event,
                // built with the fixed values 17 and 1, carries the encoded profile as its data.
                manager.saveConsent(encodedProfile)

                o.sendUiEvent(EventData(code, 1), fragment.f)

                val sdkEvent = EventData(17, 1)
                sdkEvent.data = encodedProfile

                o.sendUiEvent(sdkEvent, fragment.f)
            }
            5 -> {
                val adapter = target as c_2
                adapter.f.N(payload as JSONObject, code)
            }
            6 -> {
                val fragment = target as TvParentContainerFragment
                val profile = payload as String
                OTLogger.log(Log.INFO, "OneTrust", "Saving Consent on BG thread")
                // A null sdk throws before anything is saved, while a null eventSender throws
                // after saving but before any event is sent.
                val manager = fragment.sdk!!
                manager.saveConsent(profile)
                fragment.eventSender!!
                o.sendUiEvent(EventData(code, 1), fragment.eventHandler)
                val sdkEvent = EventData(17, 1)
                sdkEvent.data = profile
                if (fragment.eventSender != null) o.sendUiEvent(sdkEvent, fragment.eventHandler)
            }
            7 -> {
                val rawResponse = (payload as PostResponseCallback).response
                val registry = target as ResultRegistry
                // An unknown request code ends the dispatch without any effect.
                val requestKey = registry.keysByRequestCode[code] ?: return
                val originalConsumer = registry.callbacksByKey[requestKey]?.callback
                if (originalConsumer == null) {
                    // No active callback: keep the parsed result until one is registered
                    registry.pendingResults.remove(requestKey)
                    registry.parsedPendingResults[requestKey] = rawResponse
                } else if (registry.launchedKeys.remove(requestKey)) {
                    originalConsumer.onResult(rawResponse)
                }
            }
            8 -> {
                // Wraps the send exception in an intent-sender-request intent and dispatches it
                // under the request code with result code 0, which is Activity.RESULT_CANCELED.
                val intentSenderRequest = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        payload as IntentSender.SendIntentException,
                    )
                (target as ResultRegistry).dispatchResult(code, 0, intentSenderRequest)
            }
            9 -> ((target as f_2).d_3 as StateStore).put(code, payload as Serializable)
            else -> {
                val listener = target as ScrollPercentageListener
                val bundle = payload as Bundle
                // The code value is passed through as the scroll percentage, together with the
                // bundle.
                listener.onGreatestScrollPercentageIncreased(code, bundle)
            }
        }
    }
}
