package com.lansano.otpublishers.headless.UI.extensions

/** The accessibility delegate that names a view's click action (the banner's links use it). */
typealias c_2 = AccessibilityClickDelegate
