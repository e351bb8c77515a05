package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.widget.CheckBox

class CheckBoxAccessibilityDelegate(val fragment: ConsentFragment, val type: Int) :
    s0.b_2() {
    /**
     * Types 0 and 1 pass j the checked state of consentToggle or rejectCheckBox, using false when
     * that view is null. Higher types pass the inverse of rejectToggle, acceptCheckBox or
     * rejectCheckBox and throw if the view is null. Every node gets the CheckBox class name.
     */
    override fun d(v: View, info: t0.g_2) {
        when (type) {
            0 -> {
                a.onInitializeAccessibilityNodeInfo(v, info.a)
                info.i(true)
                info.j(fragment.consentToggle?.isChecked == true)
                info.k(CheckBox::class.java.name)
            }

            1 -> {
                a.onInitializeAccessibilityNodeInfo(v, info.a)
                info.i(true)
                info.j(fragment.rejectCheckBox?.isChecked == true)
                info.k(CheckBox::class.java.name)
            }

            2 -> {
                a.onInitializeAccessibilityNodeInfo(v, info.a)
                info.i(true)
                info.j(!fragment.rejectToggle!!.isChecked)
                info.k(CheckBox::class.java.name)
            }

            3 -> {
                a.onInitializeAccessibilityNodeInfo(v, info.a)
                info.i(true)
                info.j(!fragment.acceptCheckBox!!.isChecked)
                info.k(CheckBox::class.java.name)
            }

            else -> {
                a.onInitializeAccessibilityNodeInfo(v, info.a)
                info.i(true)
                info.j(!fragment.rejectCheckBox!!.isChecked)
                info.k(CheckBox::class.java.name)
            }
        }
    }
}
