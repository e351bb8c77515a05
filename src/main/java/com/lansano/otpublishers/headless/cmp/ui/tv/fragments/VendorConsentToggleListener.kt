/*
 * Writes a vendor switch change to the SDK and can also report it as a UI event. Kind 0 handles
 * vendor consent and every other kind handles legitimate interest. Both read the vendor id from
 * the owning fragment's vendorObject at the moment of the change. Both report through its
 * uiEventListener, or log an error when that listener is null.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log.ERROR
import android.widget.CompoundButton
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import events.EventData

class VendorConsentToggleListener(
    private val owner: VendorDetailTVFragment,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        button: CompoundButton?,
        isChecked: Boolean
    ) {
        when (kind) {
            0 -> {
                // Trimming with it <= ' ' strips spaces and control characters from both ends. A
                // null vendorObject, or an id that is empty after trimming, skips both the update
                // and the event.
                val vendorId = owner.vendorObject?.optString("id")?.trim { it <= ' ' }

                vendorId?.takeIf { it.isNotEmpty() }?.let {
                    owner.oneTrustSdk?.updateVendorConsent(it, isChecked)

                    if (owner.sendConsentEvents) {
                        // The event carries the trimmed id and the new state as 1 for on and 0 for
                        // off. It is sent whenever sendConsentEvents is set, even if oneTrustSdk
                        // was null.
                        val eventData = EventData(15, 1)
                        eventData.itemId = it
                        eventData.status = if (isChecked) 1 else 0
                        val listener = owner.uiEventListener
                        if (listener != null) {
                            listener.onEvent(eventData)
                        } else {
                            OTLogger.log(
                                ERROR, "OneTrust",
                                "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                            )
                        }
                    }
                }
            }
            else -> {
                val vendorId = owner.vendorObject?.optString("id")?.trim { it <= ' ' }

                vendorId?.let { id ->
                    owner.oneTrustSdk?.updateVendorLegitInterest(id, isChecked)

                    if (owner.sendLegitEvents) {
                        // Legitimate-interest changes use their own event code and are gated by
                        // sendLegitEvents, with the same 1/0 status encoding.
                        val eventData = EventData(16, 1)
                        eventData.itemId = id
                        eventData.status = if (isChecked) 1 else 0
                        val listener = owner.uiEventListener
                        if (listener != null) {
                            listener.onEvent(eventData)
                        } else {
                            OTLogger.log(
                                ERROR, "OneTrust",
                                "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                            )
                        }
                    }
                }
            }
        }
    }
}
