package com.lansano.otpublishers.headless.UI.viewmodel

import android.app.Application
import androidx.camera.core.impl.o
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.UI.DataModels.a_2
import com.lansano.otpublishers.headless.UI.UIProperty.LinkUiProperty
import com.lansano.otpublishers.headless.cmp.CyvoTraPropertyMapper
import org.json.JSONObject

/** The mobile banner's view model: [load] reads the stored banner data into [g], which the banner binds. */
class b_2(application: Application) : AndroidViewModel(application) {
    /** The banner's data; its observer (BannerCallback kind 14) binds the banner's views. */
    @JvmField
    val g = Data()

    class Data : MutableLiveData<a_2?>() {
        fun d(): a_2? = value
    }

    /** The texts' default colour. */
    fun d(): String? = g.d()?.h

    /** Reads the stored banner data in the light or dark colours of the device; false when none is stored. */
    fun load(): Boolean {
        val context = getApplication<Application>()
        val properties = CyvoTraPropertyMapper(o.colorMode(context, null), context, 0).readBannerUiProperty(true) ?: return false
        val stored = JSONObject(ActiveProfilePreferences.current(context).getString("OT_CMP_BANNER_DATA", "{}") ?: "{}")
        val template = stored.optJSONObject("appConfig")?.optString("templateType").orEmpty()
        g.value = a_2(
            t = properties,
            h = properties.description.textColor,
            i = properties.acceptAllButton.color,
            j = properties.acceptAllButton.textColor,
            k = properties.backgroundColor,
            o = properties.additionalDescriptionPlacement,
            p = template.startsWith("IAB"),
            q = properties.vendorListLink.url,
            r = properties.dpdTitle.text.orEmpty(),
            s = properties.dpdDescription.text.orEmpty(),
            u = LinkUiProperty().also { it.c = properties.policyLink.linkTextProperty.textColor }
        )
        return true
    }
}
