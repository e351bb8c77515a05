package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.SharedPreferences

/** A default file and the profile file opened beside it. */
class b_2(@JvmField val a: SharedPreferences, @JvmField val b: SharedPreferences)
