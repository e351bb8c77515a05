/*
 * Shows one vendor's details in a bottom sheet, using the "vendorId" fragment argument to look the
 * vendor up in the SDK's "iab" list. onCreate creates the SDK if it is missing. onCreateView loads
 * the styling and text model, inflates the layout, binds the views into the lateinit fields and
 * wires the listeners, then calls bindVendorDetails. bindVendorDetails styles the views, fills
 * each section from the vendor JSON, hides sections that have no entries and may start an
 * asynchronous disclosure request. onResume later sets the two toggles from the status values in
 * the stored JSON, and onClick opens the policy URLs that binding saved.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.util.Log
import accessibility.AccessibilityUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import screen.ScreenUtils
import app.plugins.MultiHandler
import colors.ColorUtils
import app.support.DispatchHandler
import userprefs.UserPreferences
import app.telemetry.ColorProperty
import uiconfig.CmpDataLoader
import app.telemetry.UiConfigHelper
import vendordetails.VendorDetailsUiProperty
import com.bumptech.glide.e
import callbacks.VendorDetailCallback
import com.lansano.otpublishers.headless.UI.fragment.VendorListFragment
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Network.f_2 as NetworkHelper
import com.lansano.otpublishers.headless.cmp.api.r_2
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.TVUI.fragments.f_2
import com.lansano.otpublishers.headless.UI.UIProperty.LinkUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextStyle
import com.lansano.otpublishers.headless.UI.adapter.PurposesAdapter
import com.lansano.otpublishers.headless.UI.extensions.AccessibilityClickDelegate
import com.lansano.otpublishers.headless.cmp.CyvoTraPropertyMapper
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import com.lansano.otpublishers.headless.cmp.ui.datamodels.VendorDetailsData
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.media.session.TypefaceUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.o
import androidx.camera.core.impl.x_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Registers itself as the click listener for the back button and both policy links. The lateinit
 * view fields are assigned only in onCreateView, and only when the vendor details data model
 * loads, so no method that touches them may run before that.
 */
class IabVendorDetailFragment : BottomSheetDialogFragment(), View.OnClickListener {
    lateinit var vendorDetailHeader: RelativeLayout
    lateinit var vendorDetailContent: RelativeLayout
    lateinit var listRecyclerView: RecyclerView
    lateinit var consentView: View
    lateinit var listView: View
    lateinit var vendorDetailLayout: LinearLayout
    lateinit var scrollablePurposesLayout: LinearLayout
    lateinit var purposeRecyclerView: RecyclerView
    lateinit var declarationRecyclerView : RecyclerView
    lateinit var liPurposeRecyclerView: RecyclerView
    lateinit var featureRecyclerView: RecyclerView
    lateinit var spPurposeRecyclerView: RecyclerView
    lateinit var spFeatureRecyclerView: RecyclerView
    lateinit var vendorDetailBack: ImageView
    var eventHandler: UiEventListener? = null
    /**
     * Used only by the back button, whose fragment is cast to VendorListFragment so that its
     * vendor list can be refreshed after this sheet closes.
     */
    var uiFragment: VendorDetailCallback? = null
    lateinit var otPoweredByLogo : TextView
    /**
     * Text model built in onCreateView, which supplies section titles, labels and lifespan
     * wording; every read is null-safe, so a missing model leaves those texts unset.
     */
    var vendorData: VendorDetailsData? = null
    lateinit var vendorsName: TextView
    lateinit var consentSwitchTitle: TextView
    lateinit var legIntSwitchTitle: TextView
    /**
     * Set in bindVendorDetails from urls.privacy, or to "" when there are no URLs, and opened by
     * onClick; it stays null until binding reaches it.
     */
    var policyUrl: String? = null
    /**
     * Set like policyUrl, but from urls.legIntClaim, and opened when the second link is tapped.
     */
    var legIntClaimUrl: String? = null
    var vendorId: String? = null
    lateinit var policyURLTextView: TextView
    lateinit var liPolicyURLTextView: TextView
    /**
     * Holds the detailsDescription text color; bindVendorDetails shadows it with a local value
     * that falls back to black when it is empty.
     */
    var accentColor: String? = null
    lateinit var purposeTitle: TextView
    lateinit var declarationTitle: TextView
    lateinit var retentionTitle: TextView
    lateinit var cookieLifespanLabel: TextView
    lateinit var cookieLifespanValue : TextView
    lateinit var cookieLifespanDesc: TextView
    lateinit var liPurposeTitle: TextView
    lateinit var featureTitle: TextView
    lateinit var spPurposeTitle: TextView
    lateinit var spFeatureTitle: TextView
    lateinit var disclosureLabel: TextView
    lateinit var domainUsedTitle : TextView
    lateinit var standardRetentionDetail: TextView
    /**
     * Vendor detail styling taken from the data model; when it is null, bindVendorDetails skips
     * all styling but still fills the content.
     */
    var uiProperties: VendorDetailsUiProperty? = null
    /**
     * Link styling from CmpDataLoader; when it is null, both policy links are always underlined.
     */
    var uiProperty: LinkUiProperty? = null
    /**
     * Preference center data that supplies the item title color, the link voice-over, the link
     * role label and the powered-by logo settings; each use is skipped or passes null when it is
     * unset.
     */
    var vendorListData: PreferenceCenterData? = null
    /**
     * Assigned in onCreateView once the views are bound, and used afterwards as a gate:
     * configuration changes and the toggle labels in onResume act only when it is non-null.
     */
    var utilHelper: o? = null
    /**
     * Supplies the custom typeface map to applyTextStyle and the color mode at view creation; it
     * may be null.
     */
    var otConfiguration: OTConfiguration? = null
    /**
     * The on and off strings are read from resources in onCreateView and passed, together with the
     * toggle title, to o.labelToggle in onResume.
     */
    var consentOnText: String? = null
    var consentOffText: String? = null
    var activeStatusText: String? = null
    /**
     * Created in onCreate when it was not injected; bindVendorDetails needs it to fetch the vendor
     * JSON, and with a null SDK every content section is skipped.
     */
    var sdk: OTPublishersHeadlessSDK?= null
    /**
     * Vendor JSON captured during binding; onResume reads its consentStatus and legIntStatus from
     * this copy rather than asking the SDK again.
     */
    var vendorDetails: JSONObject ?= null
    lateinit var consentToggle: SwitchCompat
    lateinit var legIntToggle: SwitchCompat
    lateinit var domainUsedRecyclerView: RecyclerView
    lateinit var disclosureLayout: RelativeLayout
    /**
     * Passed to o.expandSheet on configuration change, so it must be assigned before a
     * configuration change arrives after the views are bound.
     */
    lateinit var bottomSheetDialog : BottomSheetDialog

    /**
     * Applies one ColorProperty to a TextView: its text, an optional color, a typeface, an
     * optional size and an optional voice-over. The typeface is chosen in this order: the
     * configuration's typeface map, then Typeface.create with the named family, then
     * TypefaceUtils.applyStyle with only the style.
     */
    fun applyTextStyle(textView: TextView, colorProperty: ColorProperty) {
        textView.text = colorProperty.text
        // The color is set only for a non-empty value, and ColorUtils.parseColor also receives
        // Color.DKGRAY; an empty value keeps whatever color the view already has.
        if (!colorProperty.textColor.isNullOrEmpty()) {
            textView.setTextColor(
                ColorUtils.parseColor(
                    Color.DKGRAY,
                    colorProperty.textColor
                )
            )
        }

        var textSize: String? = null
        val fontProperty = colorProperty.textStyle
        // The two names are crossed: typefaceName holds fontFamily, which goes to Typeface.create,
        // and the local fontFamily holds fontName, which is the key for the configuration's
        // typeface map.
        val typefaceName = fontProperty.fontFamily
        val fontFamily = fontProperty.fontName
        val config = otConfiguration
        var typeface: Typeface? = null
        // The typeface map is consulted only when both a font name and otConfiguration exist;
        // otherwise typeface stays null and the style-based fallbacks below run.
        if (!OTUtils.isNullOrEmpty(fontFamily) && config != null) {
            typeface = config.getOtTypeFaceMap(fontFamily)
        }
        if (typeface != null) {
            textView.typeface = typeface
        } else {
            // The style comes from fontProperty.fontStyle and is used only when no mapped typeface
            // was found.
            val style = TextStyle.getTypefaceStyle(textView, fontProperty.fontStyle)
            if (!OTUtils.isNullOrEmpty(typefaceName)) {
                textView.typeface = Typeface.create(typefaceName, style)
            } else {
                TypefaceUtils.applyStyle(textView, style)
            }
        }

        // A size string such as "14" becomes 14f, which the TextView setter reads as scaled pixels
        // (sp). A value that is not numeric makes toFloat throw, and that exception ends the
        // caller.
        textSize = fontProperty.fontSize
        if (textSize != null && textSize.isNotEmpty()) {
            textView.textSize = textSize.toFloat()
        }
        // A null voiceOverText keeps the view's existing content description instead of clearing
        // it.
        textView.contentDescription = colorProperty.textStyle.voiceOverText ?: textView.contentDescription
    }

    // Returns the preferences of the active profile when multi-profile is enabled.
    private fun getActiveSharedPreferences(context: Context): SharedPreferences {
        // Base preferences opened with mode 0 (private). They hold OT_ACTIVE_PROFILE_ID and are
        // returned unchanged when multi-profile is off.
        val sharedPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            0
        )
        var cmpProfilePreferences: SharedPreferences? = null
        var profilePreferences: SharedPreferences? = null
        var multiProfileEnabled = false
        var resolved = false
        // When e.a is true, the multi-profile flag comes from the ".OT_CMP_DEFAULT_USER" settings;
        // if it is set, the base preferences are wrapped for the active profile with variant 0,
        // and the second check is skipped.
        if (e.a) {
            val settings = UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences()
            if (x_2.readFlag(false, settings, "OT_ENABLE_MULTI_PROFILE")) {
                // A missing profile id is passed on as "".
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpProfilePreferences = ActiveProfilePreferences(context, sharedPreferences, activeProfileId, 0)
                multiProfileEnabled = true
                resolved = true
            }
        }
        // This second check reads ".OT_CMP_DEFAULT_USER" when e.a is true and "OTT_DEFAULT_USER"
        // otherwise. With e.a false and the flag set, the base preferences are wrapped with
        // variant 1 instead.
        if (!resolved) {
            val settings = (if (e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences()
            if (x_2.readFlag(false, settings, "OT_ENABLE_MULTI_PROFILE")) {
                val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences = ActiveProfilePreferences(context, sharedPreferences, activeProfileId, 1)
                multiProfileEnabled = true
            }
        }
        // The !! operators rely on the check that set multiProfileEnabled having also created the
        // matching wrapper. With e.a false, only profilePreferences can have been created.
        return when {
            e.a && multiProfileEnabled -> cmpProfilePreferences!!
            multiProfileEnabled -> profilePreferences!!
            else -> sharedPreferences
        }
    }

    /**
     * Fills every bound view, so it must run after onCreateView has assigned the lateinit fields
     * and after sdk is set. It styles first, then sets accessibility text, then loads the vendor
     * JSON and fills the header, links, disclosures, purpose sections and retention. Exceptions
     * are not caught here; they propagate to the try block in onCreateView, which leaves the sheet
     * partly filled.
     */
    fun bindVendorDetails() {
        uiProperties?.let { properties ->
            val ttl = properties.title
            applyTextStyle(vendorsName, ttl)
            // The preference center's item title color, when present, overrides the color that the
            // title style just applied to the vendor name.
            vendorListData?.let {
                val titleProp = it.pcUiProperty.itemTitle
                if (titleProp != null) {
                    val colorValue = titleProp.textColor
                    if (!colorValue.isNullOrEmpty()) {
                        vendorsName.setTextColor(
                            ColorUtils.parseColor(
                                Color.DKGRAY,
                                colorValue
                            )
                        )
                    }
                }
            }
            applyTextStyle(consentSwitchTitle, properties.consentToggle)
            applyTextStyle(legIntSwitchTitle, properties.legitInterestToggle)
            // Both policy links share one link text style.
            val t = properties.link.linkTextProperty
            applyTextStyle(policyURLTextView, t)
            applyTextStyle(liPolicyURLTextView, t)
            // One description style is shared by all section headers and labels, while
            // detailsDescription below styles the value texts.
            val property = properties.description
            applyTextStyle(purposeTitle, property)
            applyTextStyle(declarationTitle, property)
            applyTextStyle(retentionTitle, property)
            applyTextStyle(liPurposeTitle, property)
            applyTextStyle(spPurposeTitle, property)
            applyTextStyle(spFeatureTitle, property)
            applyTextStyle(featureTitle, property)
            applyTextStyle(cookieLifespanLabel, property)
            applyTextStyle(disclosureLabel, property)
            applyTextStyle(domainUsedTitle, property)
            val descritpionProperty = properties.detailsDescription
            applyTextStyle(cookieLifespanValue, descritpionProperty)
            applyTextStyle(cookieLifespanDesc, descritpionProperty)
            applyTextStyle(standardRetentionDetail, descritpionProperty)
            val bCol = properties.backgroundColor
            val baseColor = properties.backButton.color
            // 8 is Paint.UNDERLINE_TEXT_FLAG, OR-ed in so the other paint flags are kept. The
            // links are underlined when there is no link property, or when the link property asks
            // for it.
            if (uiProperty != null) {
                if (uiProperty!!.underlineLink) {
                    policyURLTextView.paintFlags = policyURLTextView.paintFlags or 8
                    liPolicyURLTextView.paintFlags = liPolicyURLTextView.paintFlags or 8
                }
            } else {
                policyURLTextView.paintFlags = policyURLTextView.paintFlags or 8
                liPolicyURLTextView.paintFlags = liPolicyURLTextView.paintFlags or 8
            }
            // The background color is applied to all four containers only when it is configured;
            // otherwise the layout's own backgrounds remain.
            if (!bCol.isNullOrEmpty()) {
                vendorDetailContent.setBackgroundColor(ColorUtils.parseColor(Color.WHITE, bCol))
                vendorDetailHeader.setBackgroundColor(ColorUtils.parseColor(Color.WHITE, bCol))
                scrollablePurposesLayout.setBackgroundColor(ColorUtils.parseColor(Color.WHITE, bCol))
                vendorDetailLayout.setBackgroundColor(ColorUtils.parseColor(Color.WHITE, bCol))
            }
            // SRC_IN tints the back icon's opaque pixels with the configured color.
            if (!baseColor.isNullOrEmpty()) {
                vendorDetailBack.setColorFilter(
                    ColorUtils.parseColor(Color.DKGRAY, baseColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
        // These lines run even when uiProperties is null, in which case the toggles get null
        // descriptions.
        consentToggle.contentDescription = uiProperties?.consentToggle?.text
        legIntToggle.contentDescription = uiProperties?.legitInterestToggle?.text
        policyURLTextView.text = vendorData?.vendorsPolicyText
        liPolicyURLTextView.text = vendorData?.legIntClaimPolicyText
        val linkDesc = vendorListData?.pcUiProperty?.vendorListLink?.voiceOverText
        // Both links get the same click voice-over, taken from the vendor list link.
        AccessibilityUtils.setDelegate(policyURLTextView, AccessibilityClickDelegate(linkDesc, 1))
        AccessibilityUtils.setDelegate(liPolicyURLTextView, AccessibilityClickDelegate(linkDesc, 1))
        // Replaces the content description that applyTextStyle set: each link's visible text is
        // passed to o.joinDescription together with the link role label.
        for (v in listOf(policyURLTextView, liPolicyURLTextView)) {
            val text = o.joinDescription(v.text.toString(), vendorListData?.pcUiProperty?.linkRoleLabel)
            v.contentDescription = text
        }
        vendorDetailBack.contentDescription = uiProperties?.backButton?.voiceOverText
        // Without arguments, no vendor content is loaded, but the powered-by logo is still set at
        // the end. A missing vendorId is looked up as "", and a null result skips every section
        // below.
        if (arguments != null) {
            vendorId = arguments?.getString("vendorId")
            vendorDetails = sdk?.getVendorDetails("iab", vendorId ?: "")
            vendorDetails?.let {
                // getString throws JSONException when the vendor has no "name"; that ends binding
                // here.
                val name =  it.getString("name")
                // The dataRetention object, or null, supplies the per-purpose retention for
                // purposes and special purposes, and the standard retention at the end.
                val dataRegistration = vendorDetails?.optJSONObject("dataRetention")
                vendorsName.text = name
                AccessibilityUtils.setHeading(vendorsName,true)
                // Toggle descriptions that include the vendor name are added only when a screen
                // reader is on and the name is non-empty.
                if (!name.isNullOrEmpty() && o.isScreenReaderOn(requireContext())) {
                    k_2.setToggleDescription(requireContext(), name,vendorDetailLayout, R.id.consentToggle)
                    k_2.setToggleDescription(requireContext(), name,vendorDetailLayout, R.id.leg_int_toggle)
                }

                val policyUrls = vendorDetails?.optJSONObject("urls")
                // When "urls" is missing or empty, the URL becomes "". optString also returns ""
                // for a missing "privacy" key, so in both cases the policy link is hidden just
                // below.
                policyUrl = if (!k_2.isEmptyObject(policyUrls) && policyUrls != null) {
                    policyUrls.optString("privacy")
                }
                else ""

                if (OTUtils.isNullOrEmpty(policyUrl)) {
                    policyURLTextView.visibility = View.GONE
                }
                // The legitimate-interest link is only ever made visible here, when its URL is
                // non-empty; otherwise it keeps the visibility it was inflated with.
                val legIntUrls = vendorDetails?.optJSONObject("urls")
                legIntClaimUrl = if (!k_2.isEmptyObject(legIntUrls) && legIntUrls != null) {
                    legIntUrls.optString("legIntClaim")
                }
                else ""

                if (!OTUtils.isNullOrEmpty(legIntClaimUrl)) {
                    liPolicyURLTextView.visibility = View.VISIBLE
                }
                // The label is the lifespan text with a colon, so "Lifespan" becomes "Lifespan:".
                cookieLifespanLabel.text = String.format("%s:",vendorData?.lifespan)
                cookieLifespanDesc.text = vendorData?.nonCookieUsageText
                cookieLifespanDesc.text = vendorData?.nonCookieUsageText
                // optLong returns 0 when cookieMaxAgeSeconds is missing, so e.c always receives a
                // number; the duration text is set only when both the text model and the JSON
                // exist.
                vendorData?.let { v ->
                   vendorDetails?.let { vd ->
                        cookieLifespanValue.text = e.c(
                            vd.optLong("cookieMaxAgeSeconds"),v)
                   }

                }
                // The disclosure block runs only when the vendor JSON names a storage disclosure
                // URL; without one, the whole disclosure layout is hidden.
                if (vendorDetails != null && vendorDetails!!.has("deviceStorageDisclosureUrl")) {
                    disclosureLabel.visibility = View.GONE
                    disclosureLabel.text = String.format("%s:", vendorData?.disclosureTitle)
                    AccessibilityUtils.setHeading(disclosureLabel,true)
                    val domainUsedUrl = vendorDetails?.getString("deviceStorageDisclosureUrl")
                    // Purposes are read from the active profile's preferences. A missing or empty
                    // value leaves both purposeList and purposes as empty JSON objects, so the
                    // callback always gets an object.
                    val purposeListJson = getActiveSharedPreferences(requireContext())
                        .getString("OT_CMP_PURPOSE_LIST_FOR_VENDOR_DETAILS", "")
                    var purposeList = JSONObject()
                    if (!purposeListJson.isNullOrEmpty()) {
                        purposeList = JSONObject(purposeListJson)
                    }
                    var purposes = JSONObject()
                    if (purposeList.has("purposes")) {
                        purposes = purposeList.getJSONObject("purposes")
                    }
                    // The network request is made only for a non-empty disclosure URL.
                    if (!domainUsedUrl.isNullOrEmpty()) {
                        // Receives the request's outcome together with the purposes object; the
                        // request below hands its result to this handler.
                        val callback = DispatchHandler(8, this, purposes)
                        val requestContext = requireContext()
                        val sharedPref = getActiveSharedPreferences(requestContext)
                        val soltaRioParams = com.lansano.otpublishers.headless.Internal.a_2.o(requestContext)
                        // Reads the request settings; only the disclosure URL is used for the call
                        sharedPref.getString("OTT_BLOBLOCATION", "")!!
                        sharedPref.getString("OTT_DOMAIN", "")!!
                        sharedPref.getString("OTT_LANG_CODE", "")!!
                        e.Z(requestContext)
                        NetworkHelper.b(requestContext.getString(R.string.ot_sdk_version), soltaRioParams)
                        soltaRioParams.getOTCountryCode()
                        soltaRioParams.getOTRegionCode()
                        sharedPref.getString("OT_CMP_OT_CONSENT_STR", "")
                        val gppString = sharedPref.getString("IABGPP_2_String", "")
                        if (gppString.isNullOrEmpty()) {
                            sharedPref.getString("IABTCF_TCString", "")
                        }
                        sharedPref.getString("IABGPP_HDR_GppString", "")
                        sharedPref.getString("IABTCF_AddtlConsent", "")
                        val otProfileSyncParams = soltaRioParams.getOtProfileSyncParams()
                        if (otProfileSyncParams != null) {
                            if (!otProfileSyncParams.getSyncProfileAuth().isNullOrEmpty()) {
                                otProfileSyncParams.getSyncProfileAuth()
                            }
                            if (!otProfileSyncParams.getIdentifier().isNullOrEmpty()) {
                                otProfileSyncParams.getIdentifier()
                            }
                            if (!otProfileSyncParams.getIdentifierType().isNullOrEmpty()) {
                                otProfileSyncParams.getIdentifierType()
                            }
                        }
                        // With no sync parameters, or a sync profile value that is empty or not
                        // "true", the request is logged as not syncing the profile.
                        if (otProfileSyncParams == null
                            || otProfileSyncParams.getSyncProfile().isNullOrEmpty()
                            || !java.lang.Boolean.parseBoolean(otProfileSyncParams.getSyncProfile())
                        ) {
                            OTLogger.log(Log.INFO, "NetworkRequestHandler",
                                "OT Profile Sync params not set, sending syncProfile false.")
                        }
                        val ucPurposeFlowEnabled = soltaRioParams.getUCPurposeFlowEnabled()
                        if (ucPurposeFlowEnabled != null && ucPurposeFlowEnabled.isNotEmpty()) {
                            java.lang.Boolean.parseBoolean(soltaRioParams.getUCPurposeFlowEnabled())
                        }
                        getActiveSharedPreferences(requestContext).getBoolean("OT_CMP_ADD_RENAME_HEADER", false)
                        // A single-slot array that MultiHandler receives together with the
                        // callback.
                        val responses = arrayOfNulls<JSONObject>(1)
                        OTLogger.log(Log.DEBUG, "OTCMP", "IAB Vendor Disclosure API called ")

                        // A new OkHttpClient is built for each binding that makes a request.
                        val client = OkHttpClient.Builder().build()

                        // Retrofit.Builder.build throws without a base URL. The scalars converter
                        // returns response bodies as plain strings rather than parsed objects.
                        val retrofit = Retrofit.Builder()
                            .baseUrl("https://mobile-data.onetrust.io")
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .client(client)
                            .build()

                        // The full disclosure URL is passed to r_2.a. enqueue returns at once, and
                        // the response reaches MultiHandler later, after this method has finished.
                        val call = retrofit.create(r_2::class.java).a(domainUsedUrl)
                        call.enqueue(MultiHandler(10, responses, callback))
                    }
                }
                else
                {
                    disclosureLayout.visibility = View.GONE
                }

                // The field keeps the raw configured color, and the local value falls back to
                // "#000000" when it is null or empty; it is the accent for every purpose adapter
                // below.
                accentColor= uiProperties?.detailsDescription?.textColor
                val accentColor = if (accentColor?.isNotEmpty() == true) accentColor else "#000000";

                // Each section below follows one pattern: when the array has entries, show the
                // title and list and attach a PurposesAdapter. When vendorDetails is non-null,
                // getJSONArray throws if the key is missing, which ends binding at that section.
                val purposeSize = vendorDetails?.getJSONArray("purposes")?.length() ?: 0
                if (purposeSize > 0) {
                    purposeTitle.visibility = View.VISIBLE
                    // The section title is replaced and marked as a heading only when the text
                    // model provides it.
                    vendorData?.consentPurposes?.let {  purposeTitle.text = it
                        AccessibilityUtils.setHeading(purposeTitle,true)
                    }
                    purposeRecyclerView.visibility = View.VISIBLE
                    purposeRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                    // Per-purpose retention is passed only for consent purposes and special
                    // purposes; the other sections pass null for both retention arguments.
                    val dataRetentionPurposes = if (dataRegistration != null && dataRegistration.has("purposes")) {
                        dataRegistration.getJSONObject("purposes")
                    } else null

                    // Each purpose-type section passes 1 as the last argument; only the data
                    // declaration adapter passes 0.
                    val adapter = PurposesAdapter(
                        vendorDetails?.getJSONArray("purposes"),
                        accentColor,
                        uiProperties,
                        otConfiguration,
                        dataRetentionPurposes,
                        vendorData?.lifespanDays ?: "",
                        1
                    )

                    purposeRecyclerView.adapter = adapter
                    // Turning off nested scrolling lets this list move with the surrounding scroll
                    // layout instead of scrolling on its own.
                    purposeRecyclerView.isNestedScrollingEnabled = false
                }

                // LegInt table
                val legIntPurposeSize = vendorDetails?.getJSONArray("legIntPurposes")?.length() ?: 0
                // Legitimate-interest purposes are listed without retention data.
                if (legIntPurposeSize > 0) {
                    liPurposeTitle.visibility = View.VISIBLE
                    vendorData?.legitimateInterestPurposesText?.let { liPurposeTitle.text = it
                        AccessibilityUtils.setHeading(liPurposeTitle,true)
                    }
                    liPurposeRecyclerView.visibility = View.VISIBLE
                    liPurposeRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                    val adapter = PurposesAdapter(
                        vendorDetails?.getJSONArray("legIntPurposes"),
                        accentColor,
                        uiProperties,
                        otConfiguration,
                        null,
                        null,
                        1
                    )
                    liPurposeRecyclerView.adapter = adapter
                    liPurposeRecyclerView.isNestedScrollingEnabled = false
                }

                // Features are listed without retention data.
                val featuresSize = vendorDetails?.getJSONArray("features")?.length() ?: 0
                if (featuresSize > 0) {
                    featureTitle.visibility = View.VISIBLE
                    vendorData?.features?.let { featureTitle.text = it
                        AccessibilityUtils.setHeading(featureTitle,true)
                    }
                    featureRecyclerView.visibility = View.VISIBLE
                    featureRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                    val adapter = PurposesAdapter(
                        vendorDetails?.getJSONArray("features"),
                        accentColor,
                        uiProperties,
                        otConfiguration,
                        null,
                        null,
                        1
                    )
                    featureRecyclerView.adapter = adapter
                    featureRecyclerView.isNestedScrollingEnabled = false
                }

                // Special features are listed without retention data.
                val spFeaturesSize = vendorDetails?.getJSONArray("specialFeatures")?.length() ?: 0
                if (spFeaturesSize > 0) {
                    spFeatureTitle.visibility = View.VISIBLE
                    vendorData?.specialFeatures?.let { spFeatureTitle.text = it
                        AccessibilityUtils.setHeading(spFeatureTitle,true)
                    }
                    spFeatureRecyclerView.visibility = View.VISIBLE
                    spFeatureRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                    val adapter = PurposesAdapter(
                        vendorDetails?.getJSONArray("specialFeatures"),
                        accentColor,
                        uiProperties,
                        otConfiguration,
                        null, null,
                        1
                    )
                    spFeatureRecyclerView.adapter = adapter
                    spFeatureRecyclerView.isNestedScrollingEnabled = false
                }

                // Special purposes are listed with retention from dataRetention.specialPurposes
                // and with the lifespanDays unit.
                val spPurposeSize = vendorDetails?.getJSONArray("specialPurposes")?.length() ?: 0
                if (spPurposeSize > 0) {
                    spPurposeTitle.visibility = View.VISIBLE
                    vendorData?.specialPurposes?.let { spPurposeTitle.text = it
                        AccessibilityUtils.setHeading(spPurposeTitle,true)
                    }
                    spPurposeRecyclerView.visibility = View.VISIBLE
                    spPurposeRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                    val dataRetentionSpPurposes = if (dataRegistration != null && dataRegistration.has("specialPurposes")) {
                        dataRegistration.getJSONObject("specialPurposes")
                    } else null
                    val adapter = PurposesAdapter(
                        vendorDetails?.getJSONArray("specialPurposes"),
                        accentColor,
                        uiProperties,
                        otConfiguration,
                        dataRetentionSpPurposes,
                        vendorData?.lifespanDays ?: "",
                        1
                    )
                    spPurposeRecyclerView.adapter = adapter
                    spPurposeRecyclerView.isNestedScrollingEnabled = false
                }

                // Data declarations are listed with the same accent color. Unlike the other
                // sections, the title text is set even when the text model gives null.
                val dataDecSize = vendorDetails?.getJSONArray("dataDeclaration")?.length() ?: 0
                if (dataDecSize > 0) {
                    declarationTitle.text = vendorData?.dataDeclarationText
                    declarationTitle.visibility = View.VISIBLE
                    AccessibilityUtils.setHeading(declarationTitle,true )
                    declarationRecyclerView.visibility = View.VISIBLE
                    declarationRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                    val dataDecColor = if (!accentColor.isNullOrEmpty()) accentColor else  "#000000"
                    val adapter = PurposesAdapter(
                        vendorDetails?.getJSONArray("dataDeclaration"),
                        dataDecColor,
                        uiProperties,
                        otConfiguration,
                        null,null,
                        0
                    )
                    declarationRecyclerView.adapter = adapter
                    declarationRecyclerView.isNestedScrollingEnabled = false
                }

                // Retention is shown only for the IAB template, and only when stdRetention is a
                // non-empty integer of zero or more; a negative value leaves both views as
                // inflated.
                if (vendorData?.isIabTemplate == true) {
                    retentionTitle.text = vendorData?.dataRetentionText
                    AccessibilityUtils.setHeading(retentionTitle,true)
                    dataRegistration?.let {
                        if (it.has("stdRetention") && !OTUtils.isNullOrEmpty(it.getString("stdRetention"))) {
                            val stdRetention = it.getString("stdRetention")

                            if (!OTUtils.isNullOrEmpty(stdRetention)) {
                                // parseInt throws NumberFormatException for text that is not
                                // numeric, which ends binding here.
                                val stdRetentionVal = Integer.parseInt(stdRetention)
                                if (stdRetentionVal >= 0) {
                                    standardRetentionDetail.visibility = View.VISIBLE
                                    retentionTitle.visibility = View.VISIBLE
                                    // For example, "Standard retention", "365" and "days" produce
                                    // "Standard retention (365 days)".
                                    standardRetentionDetail.text =
                                        "${vendorData?.dataStdRetentionText} ($stdRetention ${vendorData?.lifespanDays})"
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs whether or not vendor JSON was found, so the logo setting is applied on every bind.
        ScreenUtils.setPoweredByLogo(otPoweredByLogo, otConfiguration, vendorListData?.pcUiProperty)
    }

    /**
     * After rotation or another configuration change, the sheet is expanded again, but only once
     * onCreateView has bound the views and set utilHelper.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (utilHelper != null) {
            o.expandSheet(
                activity,
                bottomSheetDialog
            )
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is kept across configuration changes, so injected fields such as sdk,
        // vendorListData and uiFragment survive a rotation.
        retainInstance = true
        // An injected SDK is kept; a new one is created only when none was set and the fragment
        // has an activity.
        if (sdk == null && activity != null) sdk = OTPublishersHeadlessSDK(requireActivity())
        k_2.dismissIfActivityGone(this, activity, "OT_VENDOR_DETAILS")
    }

    /**
     * The dialog from the superclass is kept; only a show listener is attached before it is
     * returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(f_2(this, 24));
        return dialog
    }

    /**
     * Builds the screen in a fixed order: color mode, then the loaders and text model, then
     * property resolution, inflation, view binding, listeners and, last, bindVendorDetails. When
     * the data model cannot be read it returns null, and no lateinit view is assigned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val otPublishersHeadlessSDK = o.colorMode(requireContext(), otConfiguration)
        val propertyLoader = CmpDataLoader(requireContext())
        val uiHelper = UiConfigHelper(otPublishersHeadlessSDK, requireContext())
        uiProperty = propertyLoader.getUiProperty()
        val preferenceCenterResponse = propertyLoader.getVendorDetailConfig()
        // The mapper reads the vendor details text model, which also carries the RTL setting and
        // the default styling.
        val mapper = CyvoTraPropertyMapper(otPublishersHeadlessSDK, requireContext(), 1)
        val dataModel = mapper.readVendorDetailsData()
        // The model's styling is resolved against the vendor detail configuration and the link
        // property before it is used as uiProperties.
        dataModel?.let { it.vendorDetailsProperty =
            k_2.resolveVendorDetailsProperty(preferenceCenterResponse,
                it.vendorDetailsProperty, propertyLoader.getUiProperty()) }
        vendorData = dataModel;

        dataModel?.let { vendorModel ->
            uiProperties = vendorModel.vendorDetailsProperty
            // A null inflation result throws here.
            val inflated = o.inflateScreen(requireContext(), inflater, container, R.layout.ot_fragment_vendor_details)!!

            vendorsName = inflated.findViewById(R.id.vendor_name)
            vendorDetailHeader = inflated.findViewById(R.id.vendor_details_header)
            consentView = inflated.findViewById(R.id.view)
            listView = inflated.findViewById(R.id.view2)
            vendorDetailContent = inflated.findViewById(R.id.vendor_details_content)
            vendorDetailLayout = inflated.findViewById(R.id.vendor_detail_layout)
            vendorDetailBack = inflated.findViewById(R.id.ot_vendor_detail_back)
            consentToggle = inflated.findViewById(R.id.consentToggle)
            legIntToggle = inflated.findViewById(R.id.leg_int_toggle)
            scrollablePurposesLayout = inflated.findViewById(R.id.ot_scrollable_purpose_layout)
            purposeRecyclerView = inflated.findViewById(R.id.vendor_purpose_rv)
            declarationRecyclerView = inflated.findViewById(R.id.vendor_section_rv)
            liPurposeRecyclerView = inflated.findViewById(R.id.vendor_leg_purpose_rv)
            featureRecyclerView = inflated.findViewById(R.id.vendor_feature_rv)
            spPurposeRecyclerView = inflated.findViewById(R.id.vendor_sp_purpose_rv)
            spFeatureRecyclerView = inflated.findViewById(R.id.vendor_sp_feature_rv)
            spPurposeTitle = inflated.findViewById(R.id.sp_purpose_title)
            spFeatureTitle = inflated.findViewById(R.id.sp_feature_title)
            liPurposeTitle = inflated.findViewById(R.id.legitimate_purpose_title)
            featureTitle = inflated.findViewById(R.id.feature_title)
            consentSwitchTitle = inflated.findViewById(R.id.consent_use)
            legIntSwitchTitle = inflated.findViewById(R.id.leg_int_use)
            purposeTitle = inflated.findViewById(R.id.purposes_title)
            declarationTitle = inflated.findViewById(R.id.data_dec_title);
            retentionTitle = inflated.findViewById(R.id.cookie_lifespan_group)
            cookieLifespanLabel =  inflated.findViewById(R.id.coookies_lifespan_label)
            cookieLifespanValue = inflated.findViewById(R.id.cookie_lifespan_duration)
            cookieLifespanDesc = inflated.findViewById(R.id.standard_retention_title)
            standardRetentionDetail = inflated.findViewById(R.id.cookie_lifespan_duration_desc)
            policyURLTextView = inflated.findViewById(R.id.policy_url)
            liPolicyURLTextView = inflated.findViewById(R.id.policy_url2)
            val hanGroup: TextView = inflated.findViewById(R.id.vendor_hanGroup)
            domainUsedTitle = inflated.findViewById(R.id.disclosures_title)
            domainUsedRecyclerView = inflated.findViewById(R.id.disclosures_rv)
            disclosureLabel = inflated.findViewById(R.id.disclosure_label)
            listRecyclerView = inflated.findViewById(R.id.disclosure_list_rv)
            disclosureLayout = inflated.findViewById(R.id.disclosure_layout)
            otPoweredByLogo = inflated.findViewById(R.id.ot_powered_by_logo)
            // Applies the screen settings, including the model's RTL flag, to the inflated tree
            // before any view is styled.
            ScreenUtils.applyScreenSettings("VendorDetail", vendorModel.useRTL, inflated)
            // Assigned only after every view is bound, so the code it gates can safely touch the
            // views.
            utilHelper = o(7)
            policyURLTextView.setOnClickListener(this)
            liPolicyURLTextView.setOnClickListener(this)
            vendorDetailBack.setOnClickListener(this)
            // The toggle title, and the on and off words, are stored for onResume, which uses them
            // to label the toggles.
            activeStatusText = uiProperties?.consentToggle?.text
            consentOnText = getString(R.string.ot_toggle_on)
            consentOffText = getString(R.string.ot_toggle_off)
            // Index 0 handles the consent toggle and index 1 handles the legitimate-interest
            // toggle, for both state changes and clicks.
            consentToggle.setOnCheckedChangeListener(VendorToggleListener(this, 0))
            legIntToggle.setOnCheckedChangeListener(VendorToggleListener(this, 1))
            consentToggle.setOnClickListener(VendorToggleClickListener(this, 0))
            legIntToggle.setOnClickListener(VendorToggleClickListener(this, 1))
            // A failure inside bindVendorDetails is only logged, so the view is still returned
            // with whatever was bound before the failure.
            try {
                bindVendorDetails()
            } catch (e: Exception) {
                OTLogger.logError("VendorDetail", "Rendering Vendor detail UI with OT data failed - $e")
            }

            return inflated
        }

        return null
    }


    /**
     * The back button dismisses the sheet and then, when a callback fragment was supplied,
     * refreshes the vendor list; a callback fragment of any other type makes the cast throw. Each
     * link opens the URL stored during binding, and nothing opens while that URL is still null.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ot_vendor_detail_back -> {
                this.dismiss()
                uiFragment?.let {
                    (it.fragment as VendorListFragment).viewModelLazy.value.refreshVendors()
                }
            }
            R.id.policy_url->{
                this.policyUrl?.let { OTUtils.openUrl(requireContext(), it) }
            }
            R.id.policy_url2->{
                this.legIntClaimUrl?.let { OTUtils.openUrl(requireContext(), it) }
            }
        }
    }

    /**
     * Runs on every resume and sets the toggles from the JSON captured at binding. Both statuses
     * are read before either toggle changes, so a missing key makes getInt throw, and both toggles
     * are then left as they are while the error is logged.
     */
    override fun onResume() {
        super.onResume()
        vendorDetails?.let {
            try {
                val consentValue = vendorDetails?.getInt("consentStatus")
                val legIntValue = vendorDetails?.getInt("legIntStatus")
                when {

                    // A status of 1 checks the toggle, 0 unchecks it, and any other value, such as
                    // -1, hides the toggle, its title and its divider. The on or off label is
                    // added only after onCreateView has set utilHelper.
                    consentValue == 1 -> {
                        consentToggle.isChecked = true
                        utilHelper?.let { o.labelToggle(requireContext(), consentToggle, activeStatusText, consentOnText) }
                    }
                    consentValue == 0 -> {
                        consentToggle.isChecked = false
                        utilHelper?.let { o.labelToggle(requireContext(), consentToggle, activeStatusText, consentOffText) }
                    }
                    else -> {
                        consentToggle.visibility = View.GONE
                        consentSwitchTitle.visibility = View.GONE
                        consentView.visibility = View.GONE
                    }
                }

                when {
                    // The legitimate-interest toggle follows the same three cases, using its own
                    // title for the label and hiding the second divider.
                    legIntValue == 1 -> {
                        legIntToggle.isChecked = true
                        utilHelper?.let { o.labelToggle(requireContext(), legIntToggle, uiProperties?.legitInterestToggle?.text, consentOnText) }

                    }
                    legIntValue == 0 -> {
                        legIntToggle.isChecked = false
                        utilHelper?.let { o.labelToggle(requireContext(), legIntToggle, uiProperties?.legitInterestToggle?.text, consentOffText) }
                    }
                    else -> {
                        legIntToggle.visibility = View.GONE
                        legIntSwitchTitle.visibility = View.GONE
                        listView.visibility = View.GONE
                    }
                }

            } catch (e: Exception) {
                x_2.logError("error while setting toggle values", e.message, "VendorDetail")
            }
        }
    }
}
