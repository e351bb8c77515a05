package com.lansano.otpublishers.headless.Public

/** Told whether the SDK's data download succeeded. */
fun interface OTNetworkRequestCallback {
    fun onCompletion(success: Boolean)
}
