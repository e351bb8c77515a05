package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.DialogInterface
import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.o

/**
 * The id decides which fragment type owner is cast to, and a mismatch throws ClassCastException.
 * Every branch makes the dialog non-cancelable by back press and by outside touch.
 */
class DialogShowListener(private val owner: i5.h_2, private val id: Int):
    DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        when (id) {
            0 -> {
                val fragment = owner as  VendorListFilterFragment
                (dialog as i5.g_2).apply {
                    // o.a0 is applied only when k_2.V passes for this branch's tag. The tag
                    // strings differ per fragment and must match what that check expects.
                    if(k_2.V(fragment.activity, "OT_PConCreateDialog")){
                        o.a0(fragment.requireActivity(), this)
                    }
                    // With cancel disabled, the dialog can only be closed through the fragment's
                    // own controls.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    setTitle(VendorListFilterFragment.filterUiProperty?.title)
                }
            }
            1 -> {
                val fragment = owner as  SdkListFragment
                (dialog as i5.g_2).apply {
                    if(k_2.V(fragment.activity, "OT_SDK_LISTonCreateDialog")){
                        o.a0(fragment.requireActivity(), this)
                    }
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
            }
            2 -> {
                val fragment = owner as  TvVendorListFilterFragment
                (dialog as i5.g_2).apply {
                    if(k_2.V(fragment.activity, "OT_PConCreateDialog")){
                        o.a0(fragment.requireActivity(), this)
                    }
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    setTitle(TvVendorListFilterFragment.filterStyle?.filterTitle)
                }
            }
            3 -> {
                val fragment = owner as  TVVendorListFragment
                (dialog as i5.g_2).apply {
                    if(k_2.V(fragment.activity, "OT_VENDOR_LISTonCreateDialog")){
                        o.a0(fragment.requireActivity(), this)
                    }
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    val property = fragment.vendorListProperty
                    // Null parts are formatted as the text "null". For example, "Vendors" and null
                    // give "Vendors - null".
                    setTitle(
                        String.format(
                            "%s - %s",
                            (property?.titleProperty?.a as D4.r_2?)?.g as String?,
                            property?.title
                        )
                    )
                }
            }
            else -> {
                // Any id other than 0 to 3 lands here, so the owner must then be an
                // IllustrationDetailsFragment.
                val fragment = owner as IllustrationDetailsFragment
                (dialog as i5.g_2).apply {
                    if(k_2.V(fragment.activity, "OT_PConCreateDialog")){
                        o.a0(fragment.requireActivity(), this)
                    }
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }

            }
        }
    }
}
