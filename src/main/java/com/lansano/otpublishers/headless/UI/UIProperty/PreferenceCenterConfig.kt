package com.lansano.otpublishers.headless.UI.UIProperty

import app.telemetry.ColorProperty
import com.lansano.otpublishers.headless.UI.DataModels.PurposeData

/** The universal-consent purposes screen, read from OT_CMP_UCP_DATA. */
class PreferenceCenterConfig(val kind: Int) {
    var visible: String? = null
    var pageHeader: String? = null
    var cpOptionsTitle: String? = null
    var title: ColorProperty = ColorProperty()
    var description: ColorProperty = ColorProperty()
    var purposes: List<PurposeData> = ArrayList()
    /** Whether the "powered by" line shows under the purposes. */
    var showLogo: Boolean = false

    override fun toString() = "PreferenceCenterConfig(visible=$visible, pageHeader=$pageHeader, purposes=$purposes)"
}
