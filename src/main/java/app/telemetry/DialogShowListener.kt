/*
 * Reacts to a dialog being shown, in one of two ways chosen by kind. Kind 0 hands control to the
 * OtFragment's dismiss callback when one is set, and otherwise dismisses the dialog. Any other
 * kind sets up a PreferenceCenterFragment's bottom sheet. It stores the shown dialog on the
 * fragment, may expand it, makes it non-cancelable, sets its title, clears the sheet background
 * and attaches a key listener.
 */
package app.telemetry

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.o
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lansano.otpublishers.headless.UI.TVUI.fragments.f_2
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PreferenceCenterFragment

/**
 * A [DialogInterface.OnShowListener] that either runs the owner's callback (or dismisses the dialog)
 * or configures the owner's bottom sheet dialog when it's shown.
 */
class DialogShowListener(
    val owner: Any, // OtFragment for kind=0; OneTrust fragment otherwise
    val dialog: Dialog,
    val kind: Int
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        when (kind) {
            0 -> {
                val callback = (owner as OtFragment).onDismissCallback
                // When a callback is set, this code does not dismiss the dialog; only the null
                // case does.
                if (null != callback) {
                    callback.invoke()
                } else {
                    dialog.dismiss()
                }
            }
            else -> {
                val frag = owner as PreferenceCenterFragment
                // This is stored first because every later step reaches the sheet through this
                // field, not through the parameter.
                frag.bottomSheetDialog = di as BottomSheetDialog
                if (k_2.canShowScreen(frag.activity, "OT_PConCreateDialog")) {
                    // Expansion is requested only when the screen check passes and uiUtils is set.
                    if (null != frag.uiUtils) {
                        o.expandSheet(frag.requireActivity(), frag.bottomSheetDialog)
                    }
                }
                // With both settings false, neither cancel nor a touch outside the sheet closes
                // it.
                frag.bottomSheetDialog.setCancelable(false)
                frag.bottomSheetDialog.setCanceledOnTouchOutside(false)
                val pcProperty = frag.pcProperty
                // Without pcProperty, the title is left unset.
                if (pcProperty != null) {
                    frag.bottomSheetDialog.setTitle(pcProperty.summaryTitle.text)
                }
                // Make the bottom sheet container transparent.
                val bottomSheet = (dialog as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                (bottomSheet as FrameLayout).setBackgroundColor(Color.parseColor("#00000000"))
                // Register key listener on the bottom sheet dialog.
                frag.bottomSheetDialog.setOnKeyListener(f_2(frag, 25))
            }
        }
    }
}
