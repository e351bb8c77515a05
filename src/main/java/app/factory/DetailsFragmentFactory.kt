package app.factory

import com.lansano.otpublishers.headless.UI.fragment.r_2
import org.json.JSONObject

/** Makes an illustration's details dialog (ClickDispatcher's last kind). */
object DetailsFragmentFactory {
    @JvmStatic
    fun create(list: Any?, illustration: JSONObject, configuration: Any?): r_2 = r_2().also {
        it.l = list
        it.h0 = illustration
        it.m = configuration
    }
}
