/*
 * Shows one general vendor's details in a bottom sheet: its name, a list of SDK names with the
 * vendor description, a privacy-policy link and a consent toggle. The caller must set
 * otPublishersHeadlessSDK before onCreate, and may also set otConfig, cmpVendorModel and
 * viewModelHolder. onCreateView loads the styling config and reads the vendor id from the
 * arguments. It then fetches the vendor JSON through the SDK and maps SDK ids to names from shared
 * preferences. It stores vendorJson, privacyPolicyUrl and the toggle colors in fields, which
 * onResume, onClick and the tint helpers read later.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.util.Log
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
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

import accessibility.AccessibilityUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import callbacks.VendorDetailCallback
import colors.ColorUtils
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.TVUI.fragments.f_2
import com.lansano.otpublishers.headless.UI.UIProperty.LinkUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextStyle
import com.lansano.otpublishers.headless.UI.adapter.SdkListAdapter
import com.lansano.otpublishers.headless.UI.extensions.AccessibilityClickDelegate
import com.lansano.otpublishers.headless.UI.fragment.VendorListFragment
import com.lansano.otpublishers.headless.cmp.CyvoTraPropertyMapper
import com.lansano.otpublishers.headless.cmp.ui.datamodels.VendorDetailsData
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import androidx.core.content.ContextCompat
import vendordetails.VendorDetailsUiProperty
import app.ui.handlers.OnClickDispatcher
import screen.ScreenUtils
import uiconfig.CmpDataLoader
import app.telemetry.ColorProperty
import app.telemetry.UiConfigHelper
import userprefs.UserPreferences

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The back button and the policy link both use this class as their click listener, and onClick
 * tells them apart by view id.
 */
class VendorDetailFragment : BottomSheetDialogFragment(), View.OnClickListener {
    lateinit var vdConsentToggle: SwitchCompat
    lateinit var vendorDetailBack: ImageView
    lateinit var consentSwitchTitle: TextView
    lateinit var consentView: View
    lateinit var sdkList: RecyclerView
    lateinit var vendorsName: TextView
    lateinit var policyURLTextView: TextView
    lateinit var otLogoTextView: TextView

    lateinit var vendorDetailHeader: RelativeLayout
    lateinit var vendorDetailContent: RelativeLayout
    lateinit var vdLinearLyt: LinearLayout

    /**
     * Supplies the typeface map in setTextStyle and is passed to the adapter and the powered-by
     * logo; when it is null, fonts fall back to the style and family settings.
     */
    var otConfig: OTConfiguration? = null
    /**
     * Must be assigned before onCreate runs; otherwise the sheet is dismissed there, and
     * onCreateView cannot fetch vendorJson.
     */
    var otPublishersHeadlessSDK: OTPublishersHeadlessSDK? = null

    lateinit var bottomSheetDialog: BottomSheetDialog
    var vendorId: String? = null
    /**
     * Read from the vendor JSON, and an empty string when the key is absent; the policy link stays
     * visible only when this is non-empty, and clicking it opens this URL.
     */
    var privacyPolicyUrl: String? = null
    /**
     * Stays null when there are no arguments or no vendor id, and onResume then hides the consent
     * views.
     */
    var vendorJson: JSONObject? = null
    var cmpDataModel: VendorDetailsData? = null
    var vendorDataModel: VendorDetailsUiProperty? = null
    var sheetHelper: o? = null
    var otEventSender: UiEventListener? = null
    var uiProperty: LinkUiProperty? = null

    private lateinit var context: Context
    /**
     * Preference-center data; when it is null, the name color override, the link role label and
     * the powered-by logo are all skipped.
     */
    var cmpVendorModel: PreferenceCenterData? = null

    /**
     * These three colors are copied from vendorDataModel in onCreateView; when one is null or
     * empty, the tint helpers use a color resource instead.
     */
    var toggleOnColor: String? = null
    var toggleOffColor: String? = null
    var thumbColor: String? = null

    /**
     * On a back click, its fragment is cast to VendorListFragment to refresh the vendor list, so
     * it must hold that fragment type.
     */
    var viewModelHolder: VendorDetailCallback? = null

    /**
     * Dismisses right away when no SDK instance was injected, because the vendor data is fetched
     * through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        if (otPublishersHeadlessSDK == null) {
            dismiss()
        }

        k_2.dismissIfActivityGone(
            this,
            activity,
            "OT_GENERAL_VENDOR_DETAILS_TAG",
        )
    }

    /**
     * Attaches a show listener to each dialog this fragment creates.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.setOnShowListener(
            f_2(this, 23),
        )
        return dialog
    }

    /**
     * Returns null, and so builds no view, when there is no context or when the vendor details
     * data cannot be read; onResume checks for that case before it touches the views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        context = getContext() ?: return null
        val themeMode = o.colorMode(requireContext(), otConfig)
        val dataLoader = CmpDataLoader(requireContext())
        // Created for its side effects only
        UiConfigHelper(themeMode, requireContext())
        uiProperty = dataLoader.getUiProperty()
        val cmpUiResolver = dataLoader.getVendorDetailConfig()
        val consentMapper = CyvoTraPropertyMapper(themeMode, requireContext(), 1)
        cmpDataModel = consentMapper.readVendorDetailsData()?.apply {
            // Replaces the data's vendorDetailsProperty with the value that
            // k_2.resolveVendorDetailsProperty returns from the loaded vendor-detail config, the
            // current property and the link UI property.
            vendorDetailsProperty = k_2.resolveVendorDetailsProperty(cmpUiResolver, vendorDetailsProperty, dataLoader.getUiProperty())
        }
        val dataModel = cmpDataModel ?: return null
        // Every later styling step reads vendorDataModel, so it must be set before the views are
        // styled.
        dataModel.vendorDetailsProperty.let { vendorDataModel = it }
        uiProperty = dataLoader.getUiProperty()
        // This local, named inflater, hides the parameter of the same name and holds the inflated
        // root view that the method returns; the themed inflater is used only when
        // OTUtils.shouldUseSdkTheme is true.
        val inflater = if (OTUtils.shouldUseSdkTheme(requireContext())) {
            x_2.themedInflater(requireContext(), 2132017749, inflater)
                .inflate(2131558559, container, false)
        } else {
            inflater.inflate(2131558559, container, false)
        }

        vendorsName = inflater.findViewById(2131362228)
        policyURLTextView = inflater.findViewById(2131362232)
        vendorDetailHeader = inflater.findViewById(2131362227)
        vendorDetailContent = inflater.findViewById(2131362225)
        vendorDetailBack = inflater.findViewById(2131362226)
        vdConsentToggle = inflater.findViewById(2131362222)
        vdLinearLyt = inflater.findViewById(2131362256)
        consentSwitchTitle = inflater.findViewById(2131362223)
        consentView = inflater.findViewById(2131362229)
        sdkList = inflater.findViewById(2131362230)
        otLogoTextView = inflater.findViewById(2131362925)

        // Layout direction follows cmpDataModel.useRTL, and it is false when the data model has
        // none.
        ScreenUtils.applyScreenSettings("VendorDetail", cmpDataModel?.useRTL ?: false, inflater)

        // Setting sheetHelper is what lets onConfigurationChanged act later.
        sheetHelper = o(7)
        vendorDataModel?.let { setTextStyle(vendorsName, it.title) }
        // This runs after setTextStyle has colored the name, so a non-empty item-title color from
        // the preference center overrides the vendor-detail color.
        cmpVendorModel?.let { vm ->
            vm.pcUiProperty.itemTitle.let { nameProperty ->
                val nameColor = nameProperty.textColor
                if (nameColor != null && nameColor.isNotEmpty()) {
                    vendorsName.setTextColor(ColorUtils.parseColor(Color.DKGRAY, nameColor))
                }
            }
        }

        vendorDataModel?.let { vdm -> setTextStyle(consentSwitchTitle, vdm.consentToggle) }
        vendorDataModel?.let { vdm -> setTextStyle(policyURLTextView, vdm.link.linkTextProperty) }
        // One parsed color is applied to the content, the header and the linear layout, so the
        // three look the same; an empty string leaves them unchanged.
        vendorDataModel?.let { vdm -> vdm.backgroundColor?.let { if (it.isNotEmpty()) {
            val detailBackgroundColor = ColorUtils.parseColor(Color.WHITE, it)
            vendorDetailContent.setBackgroundColor(detailBackgroundColor)
            vendorDetailHeader.setBackgroundColor(detailBackgroundColor)
            vdLinearLyt.setBackgroundColor(detailBackgroundColor)
        } } }

        // The back icon is tinted only when the config gives a non-empty color.
        vendorDataModel?.let { vdm -> vdm.backButton.let { desDesc -> desDesc.color?.let { cd ->
            if (cd.isNotEmpty()) {
                vendorDetailBack.setColorFilter(ColorUtils.parseColor(Color.DKGRAY, cd))
            }
        } } }

        toggleOffColor = vendorDataModel?.toggleInactiveColor
        toggleOnColor = vendorDataModel?.toggleActiveColor
        thumbColor = vendorDataModel?.toggleThumbColor

        // When uiProperty exists, the link is underlined only if underlineLink is true; when
        // uiProperty is null, the link is always underlined.
        uiProperty?.let {
            if (it.underlineLink) policyURLTextView.paintFlags = policyURLTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } ?: run {
            policyURLTextView.paintFlags = policyURLTextView.paintFlags or
                    Paint.UNDERLINE_TEXT_FLAG
        }
        // The toggle's spoken label comes from the toggle text, which is kept only when it is
        // non-null.
        vendorDataModel?.let { vdm -> vdm.consentToggle.text?.let { vdConsentToggle.contentDescription = it } }

        if (arguments != null) {
            // The id is read with the VENDOR_ID key, so callers must put it in the arguments under
            // that key.
            vendorId = requireArguments().getString(VENDOR_ID)
            // The SDK is asked for the vendor under "general"; vendorJson stays null if the SDK or
            // the id is missing.
            vendorId?.let { vendorJson = otPublishersHeadlessSDK?.getVendorDetails("general", it) }
            vendorJson?.let {
                vendorsName.text = it.optString("name", "")
                AccessibilityUtils.setHeading(vendorsName, true)
                // The name is marked as the label for the view whose id was used to find
                // vdConsentToggle, so screen readers tie the name to the switch.
                vendorsName.labelFor = 2131362222
                privacyPolicyUrl = it.optString("privacyPolicyUrl", "")
                val description = it.optString("description", "")
                // The array holds SDK ids, and the loop below turns them into display names.
                val sdks = it.optJSONArray("sdks")

                //Get all SDK name from SDK Id stored in sdks array
                val ctx = context
                var sdkNames = JSONArray()
                if (sdks != null && !k_2.isEmptyArray(sdks)) {
                    // This starts as the default-user preferences file, and the multi-profile
                    // check below may replace it with an active-profile wrapper.
                    var prefs: SharedPreferences = ctx.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER",
                        Context.MODE_PRIVATE,
                    )
                    // This is true only when com.bumptech.glide.e.a is set and
                    // OT_ENABLE_MULTI_PROFILE reads true; in that case prefs is rebuilt for the
                    // stored active profile id, with 0 as its last argument.
                    val isMultiProfile = if (com.bumptech.glide.e.a) {
                        val otPrefs = UserPreferences(ctx, 0, ".OT_CMP_DEFAULT_USER")
                        val sdkPrefs = otPrefs.getPreferences()
                        if (x_2.readFlag(false, sdkPrefs, "OT_ENABLE_MULTI_PROFILE")) {
                            val activeProfileId = prefs.getString("OT_ACTIVE_PROFILE_ID", "")
                            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                            prefs = ActiveProfilePreferences(ctx, prefs, activeProfileId, 0)
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }

                    // This is only evaluated when the first check did not find multi-profile. It
                    // reads the flag again from a file chosen by com.bumptech.glide.e.a, and
                    // returns an active-profile wrapper with last argument 1, or null.
                    val profileData = if (!isMultiProfile) {
                        val userPrefs = if (com.bumptech.glide.e.a) {
                            UserPreferences(ctx, 0, ".OT_CMP_DEFAULT_USER")
                        } else {
                            UserPreferences(ctx, 0, "OTT_DEFAULT_USER")
                        }
                        val profilePrefs = userPrefs.getPreferences()
                        if (x_2.readFlag(
                                false,
                                profilePrefs,
                                "OT_ENABLE_MULTI_PROFILE",
                            )
                        ) {
                            val activeProfileId = prefs.getString("OT_ACTIVE_PROFILE_ID", "")
                            ActiveProfilePreferences(ctx, prefs, activeProfileId, 1)
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                    // Retrieve SDK mapping from SharedPreferences
                    val activePrefs: SharedPreferences = if (com.bumptech.glide.e.a && isMultiProfile) {
                        // In the multi-profile case prefs is already the active-profile wrapper.
                        // Otherwise profileData is used when it is present, and the plain
                        // default-user file comes last.
                        prefs
                    } else if (profileData != null) {
                        profileData
                    } else {
                        prefs
                    }
                    // A missing key gives "{}", which parses to an empty map. A null or empty
                    // string skips parsing, and malformed JSON is logged and reset to an empty
                    // map.
                    val sdkIdsNameMapString = activePrefs.getString("OT_CMP_SDKS_ID_NAME_MAP", "{}")
                    var sdkIdsNameMap = JSONObject()

                    // Parse the SDK IDs and Names map string
                    if (!sdkIdsNameMapString.isNullOrEmpty()) {
                        try {
                            sdkIdsNameMap = JSONObject(sdkIdsNameMapString)
                        } catch (e: Exception) {
                            OTLogger.logError("OTCMP", "Error parsing SDK IDs: ${e.message}")
                            sdkIdsNameMap = JSONObject()
                        }
                    }

                    // Collect the names of all SDKs found in the map
                    for (i in 0 until sdks.length()) {
                        try {
                            val sdkId = sdks.optString(i)
                            // Empty ids and ids missing from the map are skipped, and the order of
                            // the ids is kept. For example, ids ["a","b",""] with the map
                            // {"a":"Alpha"} give sdkNames ["Alpha"]. An exception is logged for
                            // that one element, and the loop continues.
                            if (sdkId.length > 0 && sdkIdsNameMap.has(sdkId)) {
                                sdkNames.put(sdkIdsNameMap.optString(sdkId))
                            }
                        } catch (e: Exception) {
                            x_2.logError("Error creating SDK object: ", e.message, "OTCMP")
                        }
                    }
                }
                // The adapter is set only when there is at least one SDK name or a description;
                // otherwise the list keeps no adapter.
                if (!k_2.isEmptyArray(sdkNames) ||
                    !OTUtils.isNullOrEmpty(description)
                ) {
                    // The title comes from cmpDataModel.sdkListText and can be null.
                    var sdkListTitle = cmpDataModel?.sdkListText
                    // Without SDK names, show an empty list without a title
                    if (k_2.isEmptyArray(sdkNames)) {
                        sdkNames = JSONArray()
                        sdkListTitle = ""
                    }
                    sdkList.layoutManager = LinearLayoutManager(context)

                    val detailConfig = vendorDataModel
                    // The text color falls back to "#000000" when detailsDescription has none. A
                    // new VendorDetailsUiProperty(2) is passed when vendorDataModel is null.
                    sdkList.adapter = SdkListAdapter(
                        requireContext(),
                        sdkNames,
                        detailConfig?.detailsDescription?.textColor ?: "#000000",
                        detailConfig,
                        otConfig,
                        sdkListTitle,
                        detailConfig ?: VendorDetailsUiProperty(2),
                        description,
                    )
                }
            }
            // set policy link text
            if (!OTUtils.isNullOrEmpty(cmpDataModel?.generalVendorsPolicyText) && !OTUtils.isNullOrEmpty(privacyPolicyUrl)) {
                // This runs only when both the policy text and privacyPolicyUrl are non-empty. The
                // spoken description joins the link text with the preference center's link role
                // label.
                policyURLTextView.text = cmpDataModel?.generalVendorsPolicyText
                policyURLTextView.contentDescription = o.joinDescription(
                    cmpDataModel?.generalVendorsPolicyText,
                    cmpVendorModel?.pcUiProperty?.linkRoleLabel,
                )
            } else {
                policyURLTextView.visibility = View.GONE
            }
            // Screen readers get the link's voice-over text from the vendor-detail config through
            // this delegate.
            AccessibilityUtils.setDelegate(
                policyURLTextView,
                AccessibilityClickDelegate(
                    vendorDataModel?.link?.voiceOverText,
                    1,
                ),
            )
            vendorDetailBack.contentDescription = vendorDataModel?.backButton?.voiceOverText
        }
        // The powered-by logo is set only when preference-center data was injected.
        cmpVendorModel?.let { ScreenUtils.setPoweredByLogo(otLogoTextView, otConfig, it.pcUiProperty) }
        // The back button and the policy link go through onClick.
        policyURLTextView.setOnClickListener(this)
        vendorDetailBack.setOnClickListener(this)
        // Toggle clicks go through OnClickDispatcher, not through onClick.
        vdConsentToggle.setOnClickListener(OnClickDispatcher(this, 14))

        return inflater
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Calls o.expandSheet only after onCreateView has set sheetHelper.
        sheetHelper?.let {
            o.expandSheet(
                activity,
                bottomSheetDialog,
            )
        }
    }

    /**
     * Sets the toggle from consentStatus each time the sheet resumes. A status of 1 turns it on, 0
     * turns it off, and 2 turns it on but disables it at half alpha. A missing key gives -1, and a
     * null vendorJson gives null; both hide the consent views.
     */
    override fun onResume() {
    super.onResume()
    // Without a created view the consent views were never assigned.
    if (view == null) return
    try {
        // Only an explicit false hides the toggle; a null data model or a null flag goes on to the
        // status check.
        if (cmpDataModel?.showTogglesForGeneralVendors == false) {
            hideConsentViews()
            return
        }

        // Get the user's consent status and set the value of the consent toggle
        val status = vendorJson?.optInt("consentStatus", -1)

        when (status) {
            1 -> {
                vdConsentToggle.isChecked = true
                setOnToggleTint(vdConsentToggle)
            }
            0 -> {
                vdConsentToggle.isChecked = false
                setOffToggleTint(vdConsentToggle)
            }
            2 -> {
                vdConsentToggle.isChecked = true
                setOnToggleTint(vdConsentToggle)
                vdConsentToggle.isEnabled = false
                vdConsentToggle.alpha = 0.5f
            }
            else -> hideConsentViews()
        }
    } catch (e: JSONException) {
        x_2.logError("error while setting toggle values", e.message, TAG)
    }
}

    /**
     * The three views must already be assigned, so this is only called after onCreateView has
     * built the view.
     */
    fun hideConsentViews() {
    // Hide the consent switch, its title, and separator view
    vdConsentToggle.visibility = View.GONE
    consentSwitchTitle.visibility = View.GONE
    consentView.visibility = View.GONE
}

    /**
     * Sets text, color, typeface, size and alignment in that order. A color is applied only when
     * it is non-empty.
     */
    fun setTextStyle(textView: TextView, description: ColorProperty) {
    textView.text = description.text

    val textColor = description.textColor
    if (!textColor.isNullOrEmpty()) {
        textView.setTextColor(ColorUtils.parseColor(Color.DKGRAY, description.textColor))
    }

    val attribute = description.textStyle
    val oTConfig = otConfig

    val font = attribute.fontName
    // A font found by fontName in the otConfig typeface map takes precedence; fontStyle and
    // fontFamily are used only when no such font exists or otConfig is null.
    val typeface = if (!OTUtils.isNullOrEmpty(font) && oTConfig != null) oTConfig.getOtTypeFaceMap(font) else null

    if (typeface != null) {
        textView.typeface = typeface
    } else {
        // A non-empty fontFamily creates a typeface with the resolved style. Without one, only the
        // style is applied to the current typeface.
        val typeFaceInt = TextStyle.getTypefaceStyle(textView, attribute.fontStyle)

        val family = attribute.fontFamily
        if (!OTUtils.isNullOrEmpty(family)) {
            textView.typeface = Typeface.create(family, typeFaceInt)
        } else {
            android.support.v4.media.session.TypefaceUtils.applyStyle(textView, typeFaceInt)
        }
    }

    // Apply text size if available
    val size = attribute.fontSize
    // The size string must parse as a number, because toFloat throws NumberFormatException
    // otherwise. The value is set in the TextView's default unit.
    if (!OTUtils.isNullOrEmpty(size)) {
        size?.let { textView.textSize = it.toFloat() }
    }

    // Alignment is applied last, from the description's textAlignment.
    o.alignText(textView, description.textAlignment)
}

    // Helper methods for consistent toggle styling
    fun setOnToggleTint(toggle: SwitchCompat) {
    // Set thumb color when ON
    if (!thumbColor.isNullOrEmpty()) {
        // The thumb uses thumbColor and the track uses toggleOnColor; each falls back to its own
        // color resource when empty.
        toggle.thumbDrawable.setTint(ColorUtils.parseColor(Color.GRAY, thumbColor!!))
    } else {
        toggle.thumbDrawable.setTint(ContextCompat.getColor(requireContext(), 2131099801))
    }

    // Set track color when ON
    if (!toggleOnColor.isNullOrEmpty()) {
        toggle.trackDrawable.setTint(ColorUtils.parseColor(Color.GREEN, toggleOnColor!!))
    } else {
        toggle.trackDrawable.setTint(ContextCompat.getColor(requireContext(), 2131099716))
    }
}

    /**
     * The same thumbColor as the on state is used, with a different default passed to parseColor,
     * and the track switches to toggleOffColor or its own resource.
     */
    fun setOffToggleTint(toggle: SwitchCompat) {
    // Set thumb color when OFF
    if (!thumbColor.isNullOrEmpty()) {
        toggle.thumbDrawable.setTint(ColorUtils.parseColor(Color.DKGRAY, thumbColor!!))
    } else {
        toggle.thumbDrawable.setTint(ContextCompat.getColor(requireContext(), 2131099801))
    }

    // Set track color when OFF
    if (!toggleOffColor.isNullOrEmpty()) {
        toggle.trackDrawable.setTint(ColorUtils.parseColor(Color.GRAY, toggleOffColor!!))
    } else {
        toggle.trackDrawable.setTint(ContextCompat.getColor(requireContext(), 2131099728))
    }
}

    /**
     * Back dismisses the sheet, then asks the vendor list's view model to refresh vendors, if
     * viewModelHolder is set. The policy link opens privacyPolicyUrl, and is visible only when
     * that URL is non-empty.
     */
    override fun onClick(view: View) {
        when (view.id) {
            2131362226 -> {
                this.dismiss()
                viewModelHolder?.let { (it.fragment as VendorListFragment).viewModelLazy.value.refreshVendors() }
            }
            2131362232 -> {
                privacyPolicyUrl?.let { OTUtils.openUrl(requireContext(), it) }
            }
        }
    }

    companion object {
        /**
         * The argument key under which callers must store the vendor id read in onCreateView.
         */
        const val VENDOR_ID = "vendorId"
        /**
         * Used as the log tag when setting the toggle values fails.
         */
        const val TAG: String = "VendorDetail"
    }
}
