package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context

/** The purpose groups' helper that the SDK list's view model keeps for its context. */
class ConsentGroupHelper(val context: Context)
