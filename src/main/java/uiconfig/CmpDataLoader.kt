package uiconfig

import android.content.Context
import com.lansano.otpublishers.headless.UI.UIProperty.LinkUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextStyle
import vendordetails.VendorDetailsUiProperty

/**
 * The app's own look for the consent screens, which would take the place of the consent data's. Nothing in this
 * app gives one, so each is null and the screens show the data's properties.
 */
class CmpDataLoader(val context: Context) {
    fun getUiProperty(): LinkUiProperty? = null

    fun getVendorDetailConfig(): VendorDetailsUiProperty? = null

    fun getPcUiProperty(): PCUIProperty? = null

    fun getPropertyStyle(): TextStyle? = null
}
