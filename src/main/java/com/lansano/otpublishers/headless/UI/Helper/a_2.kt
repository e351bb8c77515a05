package com.lansano.otpublishers.headless.UI.Helper

import androidx.lifecycle.DefaultLifecycleObserver
import com.lansano.otpublishers.headless.Internal.Helper.i_2

/** A lifecycle observer of each view lifecycle owner that app.dispatch.ObserverAdapter is given; it holds [helper]. */
class a_2(@JvmField val helper: i_2) : DefaultLifecycleObserver
