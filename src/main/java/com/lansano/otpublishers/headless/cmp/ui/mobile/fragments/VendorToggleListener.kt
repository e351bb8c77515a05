package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.widget.CompoundButton
import androidx.camera.core.impl.o

/** Labels an IAB vendor's switch with its new state: index 0 the consent switch, 1 the legitimate-interest one. */
class VendorToggleListener(private val fragment: IabVendorDetailFragment, private val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val toggle = if (index == 0) fragment.consentToggle else fragment.legIntToggle
        o.labelToggle(fragment.requireContext(), toggle, fragment.activeStatusText, if (isChecked) fragment.consentOnText else fragment.consentOffText)
    }
}
