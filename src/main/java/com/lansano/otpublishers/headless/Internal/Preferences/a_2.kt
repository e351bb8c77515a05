package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context
import android.content.SharedPreferences

/** The short name under which most of the SDK opens a profile's file (see ActiveProfilePreferences). */
class a_2(context: Context, base: SharedPreferences, profileId: String?, mode: Int) :
    ActiveProfilePreferences(context, base, profileId, mode)
