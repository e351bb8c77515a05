package com.lansano.otpublishers.headless.UI.TVUI.fragments

import androidx.fragment.app.DialogFragment

/**
 * A TV consent screen as OnClickDispatcher kind 6 reaches it (L: its back action, which closes it). The tree has no
 * such screen (the TV screens in the build are other ones) and nothing creates that kind; this is its plainest form.
 */
open class n_2 : DialogFragment() {
    open fun L() = dismiss()
}
