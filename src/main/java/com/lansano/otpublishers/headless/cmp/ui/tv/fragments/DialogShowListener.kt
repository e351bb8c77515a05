package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.DialogInterface
import app.telemetry.ColorProperty
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.o

/**
 * The id decides which fragment type owner is cast to (28 the TV container, 29 the QR dialog), and a
 * mismatch throws ClassCastException.
 * Every branch makes the dialog non-cancelable by back press and by outside touch.
 */
class DialogShowListener(private val owner: BottomSheetDialogFragment, private val id: Int):
    DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        when (id) {
            0 -> {
                val fragment = owner as  VendorListFilterFragment
                (dialog as BottomSheetDialog).apply {
                    // o.expandSheet is applied only when k_2.canShowScreen passes for this branch's tag. The tag
                    // strings differ per fragment and must match what that check expects.
                    if(k_2.canShowScreen(fragment.activity, "OT_PConCreateDialog")){
                        o.expandSheet(fragment.requireActivity(), this)
                    }
                    // With cancel disabled, the dialog can only be closed through the fragment's
                    // own controls.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    setTitle(VendorListFilterFragment.filterUiProperty?.filterSdkListTitle)
                }
            }
            1 -> {
                val fragment = owner as  SdkListFragment
                (dialog as BottomSheetDialog).apply {
                    if(k_2.canShowScreen(fragment.activity, "OT_SDK_LISTonCreateDialog")){
                        o.expandSheet(fragment.requireActivity(), this)
                    }
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
            }
            2 -> {
                val fragment = owner as  TvVendorListFilterFragment
                (dialog as BottomSheetDialog).apply {
                    if(k_2.canShowScreen(fragment.activity, "OT_PConCreateDialog")){
                        o.expandSheet(fragment.requireActivity(), this)
                    }
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    setTitle(TvVendorListFilterFragment.filterStyle?.filterVendorListTitle)
                }
            }
            3 -> {
                val fragment = owner as  TVVendorListFragment
                (dialog as BottomSheetDialog).apply {
                    if(k_2.canShowScreen(fragment.activity, "OT_VENDOR_LISTonCreateDialog")){
                        o.expandSheet(fragment.requireActivity(), this)
                    }
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    val property = fragment.vendorListProperty
                    // Null parts are formatted as the text "null". For example, "Vendors" and null
                    // give "Vendors - null".
                    setTitle(
                        String.format(
                            "%s - %s",
                            (property?.pageHeader?.value as ColorProperty?)?.text,
                            property?.pageHeaderTitle
                        )
                    )
                }
            }
            28 -> {
                // The TV container: its sheet is kept and stretched to the window's height, and
                // the banner's default button takes the D-pad focus.
                val fragment = owner as TvParentContainerFragment
                fragment.bottomSheetDialog = dialog as BottomSheetDialog
                fragment.setupFullHeight(dialog)
                fragment.bannerFragment?.takeIf { it.view != null }?.focusButton(0)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            29 -> {
                val fragment = owner as TvQrCodeFragment
                (dialog as BottomSheetDialog).apply {
                    if(k_2.canShowScreen(fragment.activity, "OT_QR_CODEonCreateDialog")){
                        o.expandSheet(fragment.requireActivity(), this)
                    }
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
            }
            else -> {
                // Any id other than 0 to 3, 28 and 29 lands here, so the owner must then be an
                // IllustrationDetailsFragment.
                val fragment = owner as IllustrationDetailsFragment
                (dialog as BottomSheetDialog).apply {
                    if(k_2.canShowScreen(fragment.activity, "OT_PConCreateDialog")){
                        o.expandSheet(fragment.requireActivity(), this)
                    }
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }

            }
        }
    }
}
