package com.lansano.otpublishers.headless.UI.TVUI.datautils

/** Access to the TV screens' shared state for their close and dismiss actions. */
object TvDataUtils {
    /** The shared state that a close or continue-without-accepting action goes by. */
    @JvmStatic
    fun getDismissOptions(): TvDataHolder = TvDataHolder.getInstance()
}
