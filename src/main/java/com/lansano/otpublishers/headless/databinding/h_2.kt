package com.lansano.otpublishers.headless.databinding

import android.widget.CompoundButton

/** The views of a vendor list screen that its "all" switch reads (ClickDispatcher kind 10): [b] the switch. */
class h_2(@JvmField val b: CompoundButton)
