package app.ui.handlers

import android.graphics.Color
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.events.EventData
import app.telemetry.ButtonConfig
import com.solraren.android.analytics.internal.features.clientmode.ui.tutorial.ClientModeTutorialActivity
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.TVUI.fragments.Q_2
import com.lansano.otpublishers.headless.UI.fragment.E_2
import com.lansano.otpublishers.headless.UI.fragment.F_2
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.P_2

/**
 * Routes clicks by kind; target must be the type that kind's branch casts to, or onClick throws
 * ClassCastException. Any kind outside 0..16 is treated as P_2.
 */
internal class OnClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val delegate = target as com.google.android.material.textfield.b_2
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
                    // The caret is read before the transformation swap so it can be put back
                    // afterwards.
                    val selection = tVTextView.selectionEnd
                    // Toggles between masked and plain text: a password transformation is removed,
                    // anything else becomes masked.
                    if (passwordToggleEndIconDelegate.f != null && passwordToggleEndIconDelegate.f!!.transformationMethod is PasswordTransformationMethod) {
                        passwordToggleEndIconDelegate.f!!.transformationMethod = null
                    } else {
                        passwordToggleEndIconDelegate.f!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the field has no selection, so the caret is restored
                    // only for a real position.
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
            4 -> (target as ClientModeTutorialActivity).G()
            5 -> (target as com.google.android.material.datepicker.p).I()
            6 -> (target as com.lansano.otpublishers.headless.UI.TVUI.fragments.n_2).L()
            7 -> (target as com.lansano.otpublishers.headless.UI.TVUI.fragments.t_2).dismiss()
            8 -> (target as Q_2).dismiss()
            9 -> {
                var eventData: EventData
                val vld = target as com.lansano.otpublishers.headless.UI.fragment.q_2
                // The stored consent is updated first, so the event below reports the same checked
                // state.
                vld.i.updateVendorConsent("general", vld.Z, vld.k.isChecked)
                if (vld.k.isChecked) {
                    vld.I(vld.k)
                } else {
                    // Unchecked: tint with the configured colors, falling back to color resources
                    val toggle: SwitchCompat = vld.k
                    val firstColor = vld.m0
                    if (firstColor != null) {
                        // Color.parseColor throws IllegalArgumentException for a malformed color
                        // string.
                        toggle.f.setTint(Color.parseColor(firstColor))
                    } else {
                        toggle.f.setTint(ContextCompat.getColor(vld.h, 2131099801))
                    }
                    val secondColor = vld.l0
                    if (secondColor != null) {
                        toggle.a.setTint(Color.parseColor(secondColor))
                    } else {
                        toggle.a.setTint(ContextCompat.getColor(vld.h, 2131099728))
                    }
                }
                val vendorId = vld.j.optString("VendorCustomId")
                eventData = EventData(15, 1).apply {
                    id = vendorId
                    // Status is 1 when the toggle is checked and 0 when it is not.
                    status = if (vld.k.isChecked) 1 else 0
                    type = "general"
                }
                // With no listener the event is dropped and only logged.
                if (vld.t0 != null) {
                    vld.t0?.a(eventData)
                } else {
                    OTLogger.c(6, "OneTrust", "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks.")
                }
            }
            10 -> (target as E_2).dismiss()
            11 -> (target as F_2).dismiss()
            12 -> (target as com.lansano.otpublishers.headless.cmp.ucp.ui.fragments.a_2).dismiss()
            13 -> (target as com.lansano.otpublishers.headless.cmp.ucp.ui.fragments.b_2).dismiss()
            14 -> {
                var eventData: EventData
                val vendorVLD = target as com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.a_2
                val _init: OTPublishersHeadlessSDK? = vendorVLD.j
                if (_init != null) {
                    val ld: String = if (vendorVLD.h0_3 == null) "" else vendorVLD.h0_3 as String
                    _init.updateVendorConsent("general", ld, vendorVLD.vdConsentToggle.isChecked)
                }
                if (vendorVLD.vdConsentToggle.isChecked) {
                    vendorVLD.K(vendorVLD.vdConsentToggle)
                } else {
                    vendorVLD.J(vendorVLD.vdConsentToggle)
                }
                // Unlike kind 9, no event is sent when the vendor object k is null.
                val vendorId = if (vendorVLD.k != null) vendorVLD.k?.optString("VendorCustomId") else null
                if (vendorId != null) {
                    eventData = EventData(15, 1).apply {
                        id = vendorId
                        status = if (vendorVLD.vdConsentToggle.isChecked) 1 else 0
                        type = "general"
                    }
                    if (vendorVLD.r0 != null) {
                        vendorVLD.r0?.a(eventData)
                    } else {
                        OTLogger.c(6, "OneTrust", "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks.")
                    }
                }
            }
            15 -> (target as com.lansano.otpublishers.headless.cmp.ui.tv.fragments.c_2).M()
            16 -> (target as com.lansano.otpublishers.headless.cmp.ui.tv.fragments.e).dismiss()
            else -> (target as P_2).dismiss()
        }
    }
}
