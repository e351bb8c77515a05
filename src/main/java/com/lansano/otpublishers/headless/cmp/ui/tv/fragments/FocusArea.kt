package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

/** Where D-pad focus is on a TV list screen: on its action buttons, or elsewhere (list, details). */
enum class FocusArea {
    OTHER,
    BUTTONS
}
