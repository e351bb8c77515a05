package com.lansano.otpublishers.headless.gpp

/** A GPP field: [value] as [bits] binary digits. */
object b_2 {
    @JvmStatic
    fun a(value: Int, bits: Int): String = Integer.toBinaryString(value).padStart(bits, '0').takeLast(bits)
}
