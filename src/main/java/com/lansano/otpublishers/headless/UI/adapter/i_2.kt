package com.lansano.otpublishers.headless.UI.adapter

import android.content.Context

/** The illustrations list: a click opens an illustration's details (ClickDispatcher kind 3) with [d] and [k]. */
class i_2(@JvmField val l: Context, @JvmField val d: Any?, @JvmField val k: Any?)
