package com.lansano.otpublishers.headless.UI.DataModels

import com.lansano.otpublishers.headless.UI.UIProperty.LinkUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.g_2

/**
 * The mobile banner's data, as its view model (UI.viewmodel.b_2) reads it from the stored banner data and the
 * fragment binds it (BannerCallback kind 14): the UI properties [t] and the colours they fall back to.
 */
class a_2(
    /** The banner's UI properties. */
    @JvmField val t: g_2,
    /** The texts' colour. */
    @JvmField val h: String?,
    /** The buttons' colour. */
    @JvmField val i: String?,
    /** The buttons' text colour. */
    @JvmField val j: String?,
    /** The background colour. */
    @JvmField val k: String?,
    /** Where the additional description goes: "AfterTitle", "AfterDescription" or "AfterDPD". */
    @JvmField val o: String?,
    /** Whether the banner shows the IAB vendor texts (an IAB template). */
    @JvmField val p: Boolean,
    /** The vendor list's URL. */
    @JvmField val q: String?,
    /** The IAB vendors' title. */
    @JvmField val r: String,
    /** The IAB vendors' description. */
    @JvmField val s: String,
    /** How the app wants the links drawn. */
    @JvmField val u: LinkUiProperty?
)
