package com.lansano.otpublishers.headless.UI.TVUI.datautils

/** The TV screens' shared data: the UI property that vendor disclosures are shown with. */
object e {
    @JvmStatic
    var uiProperty: Any? = null

    @JvmStatic
    fun a(): Any? = uiProperty
}
