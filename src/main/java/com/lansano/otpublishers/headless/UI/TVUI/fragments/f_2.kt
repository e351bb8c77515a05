package com.lansano.otpublishers.headless.UI.TVUI.fragments

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import androidx.camera.core.impl.o
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.IabVendorDetailFragment

/**
 * Dialog listeners of the consent screens, by kind: 23 and 24 keep the shown bottom sheet of the general (23) or
 * IAB (24) vendor details and open it at full height; 25 is the preference center's key listener, where Back
 * closes it as its close button does.
 */
class f_2(private val fragment: Any, private val kind: Int) : DialogInterface.OnShowListener, DialogInterface.OnKeyListener {

    override fun onShow(dialog: DialogInterface) {
        when (kind) {
            23 -> {
                val details = fragment as VendorDetailFragment
                details.bottomSheetDialog = dialog as BottomSheetDialog
                o.expandSheet(details.activity, details.bottomSheetDialog)
            }
            else -> {
                val details = fragment as IabVendorDetailFragment
                details.bottomSheetDialog = dialog as BottomSheetDialog
                o.expandSheet(details.activity, details.bottomSheetDialog)
            }
        }
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return false
        val preferenceCenter = fragment as Fragment
        (preferenceCenter as View.OnClickListener).onClick(preferenceCenter.requireView().findViewById(R.id.close_preference_center))
        return true
    }
}
