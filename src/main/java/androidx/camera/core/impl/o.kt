package androidx.camera.core.impl

/** UI helpers of the consent screens (not CameraX); the kind picks an instance's role. */
class o(val kind: Int) {
    companion object {
        /** A text alignment of the consent data ("left", "center", "right"), or "" for any other value. */
        @JvmStatic
        fun I(textAlign: String?): String = when (textAlign?.lowercase()) {
            "left", "center", "right" -> textAlign.lowercase()
            else -> ""
        }
    }
}
