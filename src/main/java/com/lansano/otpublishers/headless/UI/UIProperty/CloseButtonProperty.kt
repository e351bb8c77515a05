package com.lansano.otpublishers.headless.UI.UIProperty

import accessibility.DescriptionProvider

/** The close control: a text button or an icon. */
class CloseButtonProperty {
    var show: String? = null
    var showAsLink: Boolean = false
    var imageColor: String? = null
    var textButton: ButtonProperty = ButtonProperty()
    var icon: DescriptionProvider = DescriptionProvider()
    var visibility: Int = 0
}
