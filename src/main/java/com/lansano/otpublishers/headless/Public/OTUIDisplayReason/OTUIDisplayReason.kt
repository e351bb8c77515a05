package com.lansano.otpublishers.headless.Public.OTUIDisplayReason

/** Why the consent UI showed a screen, as its UI events tell the app: a reason code and its message. */
class OTUIDisplayReason(val responseCode: Int, val responseMessage: String?) {
    /** The reason as the SDK logs it. */
    fun logReason(): String = "UI shown, reason $responseCode: $responseMessage"

    override fun toString() = "OTUIDisplayReason($responseCode, $responseMessage)"

    companion object {
        /** The message of a reason code (210: the user opened the preference center from the banner). */
        @JvmStatic
        fun getResponseMessage(code: Int): String = when (code) {
            210 -> "Preference center opened by the user"
            else -> "Display reason $code"
        }
    }
}
