package com.lansano.otpublishers.headless.cmp.ui.tv

import android.widget.Button

/**
 * A lower position sorts earlier; isConfirmButton decides where layoutWithDivider places the
 * divider.
 */
data class ButtonWithPosition(
    val position: Int,
    val view: Button,
    val isConfirmButton: Boolean
)
