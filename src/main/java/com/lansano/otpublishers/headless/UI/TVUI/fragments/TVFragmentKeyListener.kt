package com.lansano.otpublishers.headless.UI.TVUI.fragments

import android.content.DialogInterface
import android.view.KeyEvent
import androidx.fragment.app.DialogFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.VendorListFilterFragment

/**
 * The back key of a TV dialog, whichever view has focus: kind 28 goes through the SDK list
 * filter's own back handling; kind 27 (owner the dialog) and any other kind (owner the dialog
 * fragment) close the dialog.
 */
class TVFragmentKeyListener(private val owner: Any, private val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event.action != KeyEvent.ACTION_UP) return true
        when (kind) {
            28 -> {
                val fragment = owner as VendorListFilterFragment
                fragment.onKey(fragment.requireView(), keyCode, event)
            }
            27 -> (owner as DialogInterface).dismiss()
            else -> (owner as DialogFragment).dismiss()
        }
        return true
    }
}
