package com.lansano.otpublishers.headless.UI.UIProperty

/** A screen's saved state holder as a posted save (DispatchTask kind 9) reaches it: [d_3] its store. */
class f_2(@JvmField val d_3: Any?)
