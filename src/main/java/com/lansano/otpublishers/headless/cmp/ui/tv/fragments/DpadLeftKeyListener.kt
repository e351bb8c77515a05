/*
 * Key listener that passes D-pad left presses to the owning fragment after ViewHelper.mapKeyEvent
 * maps the key code: mode 0 calls handleLeftFromFirst, and any other mode calls
 * handleLeftFromSecond.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.KeyEvent
import android.view.View
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper

class DpadLeftKeyListener(private val owner: VendorDetailTVFragment, private val mode: Int) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return when (mode) {
            0 -> {
                // Returning true consumes the key, while every other key returns false so default
                // focus handling goes on; event!! throws if a null event is passed.
                if (ViewHelper.mapKeyEvent(keyCode, event!!) == KeyEvent.KEYCODE_DPAD_LEFT) {
                    owner.handleLeftFromFirst()
                    return true
                }
                false
            }
            else -> {
                if (ViewHelper.mapKeyEvent(keyCode, event!!) == KeyEvent.KEYCODE_DPAD_LEFT) {
                    owner.handleLeftFromSecond()
                    return true
                }
                false
            }
        }
    }
}
