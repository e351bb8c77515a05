package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import androidx.fragment.app.DialogFragment

/**
 * A TV consent screen as OnClickDispatcher kind 15 reaches it (M: its back action, which closes it). A placeholder
 * until the TV screens are in the build: point the cast at the TV screen and drop this class.
 */
open class c_2 : DialogFragment() {
    open fun M() = dismiss()
}
