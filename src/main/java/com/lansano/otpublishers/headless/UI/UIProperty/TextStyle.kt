package com.lansano.otpublishers.headless.UI.UIProperty

/**
 * Style of a consent UI element. Kind 1 styles text (fontSize); kind 2 describes an image, whose
 * URL the data keeps in fontSize.
 */
class TextStyle(val kind: Int) {
    var fontSize: String? = null
    var show: String? = null
    var visibility: Int = 0
    var voiceOverText: String? = null
}
