/*
 * When run, type 0 clears the fragment's isAcceptFlag and any other type clears isRejectFlag.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

class FlagResetRunnable(val fragment: ConsentFragment, val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> fragment.isAcceptFlag = false
            else -> fragment.isRejectFlag = false
        }
    }
}
