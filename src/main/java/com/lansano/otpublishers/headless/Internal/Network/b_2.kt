package com.lansano.otpublishers.headless.Internal.Network

/** Told once a background network job has finished: [success] when it succeeded. */
fun interface b_2 {
    fun onCompletion(success: Boolean)
}
