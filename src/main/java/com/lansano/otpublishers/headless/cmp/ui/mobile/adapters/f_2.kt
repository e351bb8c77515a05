package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.content.Context

/** A list of illustrations: a click opens an illustration's details (ClickDispatcher's last kind) with f, g, h. */
class f_2(@JvmField val e_2: Context?, @JvmField val f: Any?, @JvmField val g: Any?, @JvmField val h: Any?)
