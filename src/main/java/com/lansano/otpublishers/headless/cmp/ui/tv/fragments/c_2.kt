package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import androidx.fragment.app.DialogFragment

/**
 * A TV consent screen as OnClickDispatcher kind 15 reaches it (M: its back action, which closes it). The tree has no
 * such screen (the TV screens in the build are other ones) and nothing creates that kind; this is its plainest form.
 */
open class c_2 : DialogFragment() {
    open fun M() = dismiss()
}
