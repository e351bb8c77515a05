package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.view.View
import androidx.camera.core.impl.o
import events.EventData

/**
 * A tap on an IAB vendor's switch: index 0 stores the vendor's consent (and sends UI event 15), 1 its legitimate
 * interest, through the SDK.
 */
class VendorToggleClickListener(private val fragment: IabVendorDetailFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val vendorId = fragment.vendorId ?: return
        if (index == 0) {
            val checked = fragment.consentToggle.isChecked
            fragment.sdk?.updateVendorConsent("iab", vendorId, checked)
            o.sendUiEvent(EventData(15, 1).also {
                it.data = vendorId
                it.statusType = if (checked) 1 else 0
            }, fragment.eventHandler)
        } else {
            fragment.sdk?.updateVendorLegitInterest(vendorId, fragment.legIntToggle.isChecked)
        }
    }
}
