package com.lansano.otpublishers.headless.Internal.syncnotif

import android.view.View
import android.widget.ImageView
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty

/** Restyles a TV dialog's icon button (its close or back cross) as it gains and loses focus. */
class ButtonFocusChangeListener(
    private val property: ButtonProperty?,
    private val owner: Any,
    private val iconColor: String?
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (view is ImageView) ViewHelper.applyIconButtonStyle(hasFocus, property, view, iconColor)
    }
}
