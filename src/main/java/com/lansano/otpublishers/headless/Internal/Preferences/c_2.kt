package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context
import userprefs.UserPreferences

/**
 * The SDK's stored settings: [b] is its default preferences file, [c] the types of the IAB GPP
 * TCF EU keys that move between the default preferences and the profile files (10 int, 30 string).
 */
class c_2(context: Context, @JvmField val b: UserPreferences) {
    constructor(context: Context, kind: Int) :
        this(context, UserPreferences(context, 0, if (com.bumptech.glide.e.a) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER"))

    @JvmField
    val c: HashMap<String, Int> = hashMapOf(
        "IABGPP_TCFEU2_CmpSdkID" to 10,
        "IABGPP_TCFEU2_CmpSdkVersion" to 10,
        "IABGPP_TCFEU2_PolicyVersion" to 10,
        "IABGPP_TCFEU2_gdprApplies" to 10,
        "IABGPP_TCFEU2_UseNonStandardTexts" to 10,
        "IABGPP_TCFEU2_PurposeOneTreatment" to 10,
        "IABGPP_TCFEU2_PublisherCC" to 30,
        "IABGPP_TCFEU2_VendorConsents" to 30,
        "IABGPP_TCFEU2_VendorLegitimateInterests" to 30,
        "IABGPP_TCFEU2_PurposeConsents" to 30,
        "IABGPP_TCFEU2_PurposeLegitimateInterests" to 30,
        "IABGPP_TCFEU2_SpecialFeaturesOptIns" to 30
    )

    /** The UI mode: 101 TV, 102 mobile. */
    fun a(context: Context): Int = if (com.bumptech.glide.e.Z(context)) 101 else 102

    /** True when the stored template is an IAB TCF one. */
    fun J(): Boolean = b.getPreferences().getString("OT_TEMPLATE_TYPE", "")?.startsWith("IAB2") == true

    /** The domain whose data the SDK downloaded, "" before any download. */
    fun E(): String = b.getPreferences().getString("OTT_DOMAIN", "") ?: ""

    /** Whether the Google ad ID's "limit ad tracking" state differs from the one stored; the new one is kept. */
    fun y(limitAdTracking: Boolean): Boolean {
        val preferences = b.getPreferences()
        val changed = !preferences.contains("OT_GOOGLE_LIMIT_AD_TRACKING") ||
            preferences.getBoolean("OT_GOOGLE_LIMIT_AD_TRACKING", false) != limitAdTracking
        if (changed) preferences.edit().putBoolean("OT_GOOGLE_LIMIT_AD_TRACKING", limitAdTracking).apply()
        return changed
    }
}
