package com.lansano.otpublishers.headless.UI.fragment

import android.content.Context
import android.widget.Toast

/** Kind 0 tells the user that the consent data could not be downloaded. */
class p(private val context: Context, private val kind: Int) : Runnable {
    override fun run() {
        Toast.makeText(context, "Error downloading the consent data", Toast.LENGTH_LONG).show()
    }
}
