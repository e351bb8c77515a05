package screen

import android.util.Log
import android.view.View
import android.widget.TextView
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty

/** Settings of a whole consent screen. */
object ScreenUtils {
    /** Lays the screen [root] out right to left when the data asks for it ([useRTL]). */
    @JvmStatic
    fun applyScreenSettings(tag: String, useRTL: Boolean, root: View) {
        OTLogger.log(Log.DEBUG, tag, "useRTL = $useRTL")
        if (useRTL) root.layoutDirection = View.LAYOUT_DIRECTION_RTL
    }

    /** Shows the "powered by" line when the preference center data asks for it ([PCUIProperty.showOTLogo]). */
    @JvmStatic
    fun setPoweredByLogo(textView: TextView, otConfiguration: OTConfiguration?, property: PCUIProperty?) {
        if (property?.showOTLogo == true) {
            textView.setText(R.string.powered_by_logo)
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }
}
