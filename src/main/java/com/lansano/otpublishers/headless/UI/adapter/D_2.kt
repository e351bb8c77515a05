package com.lansano.otpublishers.headless.UI.adapter

import android.widget.CompoundButton

/** A single-choice list: [g] is the checked row's button (ClickDispatcher kind 4 moves it). */
class D_2 {
    @JvmField
    var g: CompoundButton? = null
}
