/*
 * Click listener that switches on kind to run text-field end-icon actions, button callbacks,
 * single-method forwards, dialog dismissals or vendor consent updates. Kinds 9 and 14 share one
 * flow. They write the consent toggle's current state to the SDK, tint the toggle for on or off,
 * and send an EventData to the fragment's listener. They differ only in how the off tint is
 * applied and in whether an event is sent when the vendor JSON is null.
 */
package app.ui.handlers

import android.util.Log
import android.graphics.Color
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import events.EventData
import app.telemetry.ButtonConfig
import com.solraren.android.analytics.internal.features.clientmode.ui.tutorial.ClientModeTutorialActivity
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment

/**
 * Routes clicks by kind; target must be the type that kind's branch casts to, or onClick throws
 * ClassCastException. Any kind outside 0..16 is treated as a dialog fragment.
 */
internal class OnClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val delegate = target as com.google.android.material.textfield.b_2
                // Kind 0 does nothing when the edit text is null; otherwise it clears the text,
                // then calls q().
                val editText = delegate.i
                if (editText != null) {
                    val uRText = editText.text
                    uRText?.clear()
                    delegate.q()
                }
            }
            1 -> (target as com.google.android.material.textfield.d_2).u()
            2 -> {
                val passwordToggleEndIconDelegate = target as com.google.android.material.textfield.j_2
                val tVTextView = passwordToggleEndIconDelegate.f
                if (tVTextView != null) {
                    // The selection end is read before the swap and set again after it, so the
                    // cursor stays put; a negative value means no selection and is skipped.
                    val selection = tVTextView.selectionEnd
                    // Acts as a toggle: a PasswordTransformationMethod is removed to show the
                    // text, and any other method or none is replaced by the password one to mask
                    // it.
                    if (passwordToggleEndIconDelegate.f != null && passwordToggleEndIconDelegate.f!!.transformationMethod is PasswordTransformationMethod) {
                        passwordToggleEndIconDelegate.f!!.transformationMethod = null
                    } else {
                        passwordToggleEndIconDelegate.f!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) {
                        passwordToggleEndIconDelegate.f!!.setSelection(selection)
                    }
                    passwordToggleEndIconDelegate.q()
                }
            }
            3 -> {
                val personalDataExportErrorContent = target as ButtonConfig
                personalDataExportErrorContent.onClick.invoke()
            }
            // Kinds 1, 4, 5, 6 and 15 only forward the click to one method on the target.
            4 -> (target as ClientModeTutorialActivity).G()
            5 -> (target as com.google.android.material.datepicker.p).I()
            6 -> (target as com.lansano.otpublishers.headless.UI.TVUI.fragments.n_2).L()
            // Kinds 7, 8, 10 to 13, 16 and every unknown kind simply dismiss the dialog.
            7 -> (target as DialogFragment).dismiss()
            8 -> (target as DialogFragment).dismiss()
            9 -> {
                var eventData: EventData
                val vld = target as VendorDetailFragment
                // Consent is written before the UI changes; a null SDK skips the write, and a null
                // vendorId is sent as an empty string.
                vld.otPublishersHeadlessSDK?.updateVendorConsent("general", vld.vendorId ?: "", vld.vdConsentToggle.isChecked)
                if (vld.vdConsentToggle.isChecked) {
                    vld.setOnToggleTint(vld.vdConsentToggle)
                } else {
                    // Unchecked: tint with the configured colors, falling back to color resources
                    val toggle: SwitchCompat = vld.vdConsentToggle
                    val firstColor = vld.thumbColor
                    if (firstColor != null) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, so a malformed configured color fails the click.
                        toggle.thumbDrawable.setTint(Color.parseColor(firstColor))
                    } else {
                        toggle.thumbDrawable.setTint(ContextCompat.getColor(vld.requireContext(), 2131099801))
                    }
                    val secondColor = vld.toggleOffColor
                    if (secondColor != null) {
                        toggle.trackDrawable.setTint(Color.parseColor(secondColor))
                    } else {
                        toggle.trackDrawable.setTint(ContextCompat.getColor(vld.requireContext(), 2131099728))
                    }
                }
                // If vendorJson is null, vendorId is null here and the event below is still sent
                // with a null id.
                val vendorId = vld.vendorJson?.optString("VendorCustomId")
                // Status is read from the toggle after the SDK update, so a checked toggle sends
                // status 1 and matches the stored consent.
                eventData = EventData(15, 1).apply {
                    id = vendorId
                    status = if (vld.vdConsentToggle.isChecked) 1 else 0
                    type = "general"
                }
                // Without a listener the event is dropped and only an error is logged.
                if (vld.otEventSender != null) {
                    vld.otEventSender?.onEvent(eventData)
                } else {
                    OTLogger.log(Log.ERROR, "OneTrust", "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks.")
                }
            }
            10 -> (target as DialogFragment).dismiss()
            11 -> (target as DialogFragment).dismiss()
            12 -> (target as DialogFragment).dismiss()
            13 -> (target as DialogFragment).dismiss()
            14 -> {
                var eventData: EventData
                val vendorVLD = target as VendorDetailFragment
                val _init: OTPublishersHeadlessSDK? = vendorVLD.otPublishersHeadlessSDK
                if (_init != null) {
                    val ld: String = if (vendorVLD.vendorId == null) "" else vendorVLD.vendorId as String
                    _init.updateVendorConsent("general", ld, vendorVLD.vdConsentToggle.isChecked)
                }
                if (vendorVLD.vdConsentToggle.isChecked) {
                    vendorVLD.setOnToggleTint(vendorVLD.vdConsentToggle)
                } else {
                    // Kind 14 hands the off state to setOffToggleTint instead of inlining the
                    // color fallback used by kind 9.
                    vendorVLD.setOffToggleTint(vendorVLD.vdConsentToggle)
                }
                // Unlike kind 9, no event is sent when the vendor details are null.
                val vendorId = if (vendorVLD.vendorJson != null) vendorVLD.vendorJson?.optString("VendorCustomId") else null
                // org.json optString returns an empty string for a missing key, so this is null
                // only when vendorJson itself is null.
                if (vendorId != null) {
                    eventData = EventData(15, 1).apply {
                        id = vendorId
                        status = if (vendorVLD.vdConsentToggle.isChecked) 1 else 0
                        type = "general"
                    }
                    if (vendorVLD.otEventSender != null) {
                        vendorVLD.otEventSender?.onEvent(eventData)
                    } else {
                        OTLogger.log(Log.ERROR, "OneTrust", "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks.")
                    }
                }
            }
            15 -> (target as com.lansano.otpublishers.headless.cmp.ui.tv.fragments.c_2).M()
            16 -> (target as DialogFragment).dismiss()
            else -> (target as DialogFragment).dismiss()
        }
    }
}
