package com.lansano.otpublishers.headless.gpp

/** A GPP section's bits in the web-safe Base64 text of the GPP string (zero-padded, no '='). */
object a_2 {
    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"

    @JvmStatic
    fun a(bits: String): String {
        val padded = StringBuilder(bits)
        while (padded.length % 8 != 0) padded.append('0')
        while (padded.length % 6 != 0) padded.append('0')
        return padded.chunked(6).joinToString("") { ALPHABET[it.toInt(2)].toString() }
    }
}
