package com.lansano.otpublishers.headless.UI.fragment

import com.lansano.otpublishers.headless.UI.OptionSelectionListener

/** The host's listener of the preference center: the same navigation events (1 saved, 2 closed). */
typealias PreferenceCenterCallback = OptionSelectionListener
