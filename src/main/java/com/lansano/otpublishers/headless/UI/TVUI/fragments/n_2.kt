package com.lansano.otpublishers.headless.UI.TVUI.fragments

import androidx.fragment.app.DialogFragment

/**
 * A TV consent screen as OnClickDispatcher kind 6 reaches it (L: its back action, which closes it). A placeholder
 * until the TV screens are in the build: point the cast at the TV screen and drop this class.
 */
open class n_2 : DialogFragment() {
    open fun L() = dismiss()
}
