/*
 * Builds the UI property models for a consent banner, preference center, vendor list, SDK list,
 * vendor details, category details and UC purposes from JSON, either passed in by callers or read
 * from SDK shared preferences. Readers of stored data first choose a SharedPreferences: the
 * default user store, or an ActiveProfilePreferences over it for the stored active profile id when
 * the multi-profile flag is on. Builders then read fixed JSON keys into fresh property objects,
 * passing each light and dark colour pair to e.b with colorMode. The small parse helpers at the
 * end hold the per-element mapping that the builders share.
 */
package com.lansano.otpublishers.headless.cmp

import accessibility.DescriptionProvider
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.o
import androidx.camera.core.impl.x_2
import callbacks.GetResponseCallback
import com.bumptech.glide.d_2
import com.bumptech.glide.e
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.UI.DataModels.ConsentOption
import com.lansano.otpublishers.headless.UI.DataModels.CustomPreference
import com.lansano.otpublishers.headless.UI.DataModels.PurposeData
import com.lansano.otpublishers.headless.UI.UIProperty.BannerUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.CategoryUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.CloseButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterConfig
import com.lansano.otpublishers.headless.UI.UIProperty.SdkListUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.SearchBarProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextStyle
import com.lansano.otpublishers.headless.UI.UIProperty.VendorListUiProperty
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CategoryData
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import com.lansano.otpublishers.headless.cmp.ui.datamodels.VendorDetailsData
import di.Dependencies
import links.PolicyLinkProperty
import org.json.JSONException
import org.json.JSONObject
import userprefs.UserPreferences
import app.telemetry.ColorProperty
import app.telemetry.UiConfigHelper
import vendordetails.VendorDetailsUiProperty
import java.time.Instant
import java.util.ArrayList
import java.util.TimeZone

/**
 * Maps the CMP JSON data stored in the SDK preferences into UI property models
 * (banner, preference center, vendor list, SDK list, category details and UC purposes).
 */
class CyvoTraPropertyMapper(
    @JvmField val colorMode: Int,
    @JvmField val context: Context,
    // Both variants are initialised the same way.
    variant: Int
) {

    /**
     * Static helpers that need no mapper instance. They take colorMode as a parameter wherever a
     * light or dark value must be picked, and readUcPurposesData resolves its own preference store
     * from the Context it is given.
     */
    companion object {

        /**
         * Despite its name, jsonObject is a PCUIProperty. The result takes str as its colour and a
         * fresh TextStyle(1). That style copies only the font size of jsonObject.itemTitle, and
         * only when the size is non-null. The cast throws ClassCastException if
         * itemTitle.textStyle is not a TextStyle.
         */
        @JvmStatic
        fun createHeaderProperty(jsonObject: PCUIProperty, str: String): ColorProperty {
            return ColorProperty().apply {
                color = str
                textStyle = TextStyle(1).apply {
                    (jsonObject.itemTitle.textStyle as TextStyle).fontSize?.let { fontSize = it }
                }
            }
        }

        /**
         * Styled the same way as createHeaderProperty, plus text. The text and visible "true" are
         * set only when OTUtils.isNullOrEmpty(text) is false, so an empty allowAllConsentText
         * leaves the label with its default text and visibility.
         */
        @JvmStatic
        fun createTextWithStyle(properties: PCUIProperty, color: String, text: String): ColorProperty {
            return ColorProperty().apply {
                this.color = color
                textStyle = TextStyle(1).apply {
                    (properties.itemTitle.textStyle as TextStyle).fontSize?.let { fontSize = it }
                }
                if (!OTUtils.isNullOrEmpty(text)) {
                    this.text = text
                    visible = "true"
                }
            }
        }

        /**
         * Text comes from the "text" key of contentJsonObject and keeps its default when that key
         * is absent. The list builders put filterCloseText into the save button JSON just before
         * calling this, which is how that JSON carries the close label.
         */
        @JvmStatic
        fun createTextFromJson(properties: PCUIProperty, color: String, contentJsonObject: JSONObject): ColorProperty {
            return ColorProperty().apply {
                this.color = color
                textStyle = TextStyle(1).apply {
                    (properties.itemTitle.textStyle as TextStyle).fontSize?.let { fontSize = it }
                }
                if (contentJsonObject.has("text")) text = contentJsonObject.optString("text", "")
            }
        }

        /**
         * Only one side of each colour pair is used: with colorMode 11 the ...Dark key, otherwise
         * the light key. A missing or empty chosen value becomes "". For example, colorMode 11
         * with only backgroundColor set yields background "". The chosen text colour fills four
         * fields, and placeholder is always assigned, as "" when searchPlaceholderText is absent.
         */
        @JvmStatic
        fun parseSearchBar(searchJson: JSONObject, colorMode: Int): SearchBarProperty {
            return SearchBarProperty().apply {
                // This block runs only when the light key textColor exists. A JSON holding only
                // textColorDark leaves all four text colour fields at their defaults, even in
                // colorMode 11.
                if (searchJson.has("textColor")) {
                    var olkSearchTextColor = searchJson.optString("textColor")
                    val darkSearchTextColor = searchJson.optString("textColorDark")
                    olkSearchTextColor = if (colorMode == 11) {
                        if (!OTUtils.isNullOrEmpty(darkSearchTextColor)) darkSearchTextColor else ""
                    } else {
                        if (OTUtils.isNullOrEmpty(olkSearchTextColor)) "" else olkSearchTextColor
                    }
                    textColor = olkSearchTextColor
                    textColorMode = olkSearchTextColor
                    dark = olkSearchTextColor
                    focusTextColor = olkSearchTextColor
                }
                // Unlike the text colour block, this one runs when either background key exists.
                if (searchJson.has("backgroundColor") || searchJson.has("backgroundColorDark")) {
                    val olkSearchBackgroundColor = searchJson.optString("backgroundColor")
                    val darkSearchBackgroundColor = searchJson.optString("backgroundColorDark")
                    background = if (colorMode == 11) {
                        if (!OTUtils.isNullOrEmpty(darkSearchBackgroundColor)) darkSearchBackgroundColor else ""
                    } else {
                        if (!OTUtils.isNullOrEmpty(olkSearchBackgroundColor)) olkSearchBackgroundColor else ""
                    }
                }
                placeholder = searchJson.optString("searchPlaceholderText")
            }
        }

        /**
         * Reads the OT_CMP_UCP_DATA string from the resolved preference store and maps it into a
         * PreferenceCenterConfig(1). When the string is missing or empty, or has no
         * ucPurposesData, the config comes back with its defaults and visible unchanged. Malformed
         * JSON throws JSONException from the JSONObject constructor.
         */
        @JvmStatic
        fun readUcPurposesData(context: Context): PreferenceCenterConfig {
            val mVisible = PreferenceCenterConfig(1)
            // Base store. It also holds OT_ACTIVE_PROFILE_ID, which is always read from here, even
            // when a profile wrapper is chosen.
            var sdkLibPrefs = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER",
                MODE_PRIVATE
            )
            val isCmpMode = e.a
            var isMultiProfileEnabled = false
            var cmpSharedPreference: SharedPreferences? = null
            var defaultSharedPreference: SharedPreferences? = null

            // This profile selection is repeated in readBannerUiProperty,
            // buildPreferenceCenterData and readVendorDetailsData. Both branches pass a
            // UserPreferences store, default false and the key OT_ENABLE_MULTI_PROFILE to
            // x_2.readFlag. With e.a true and a true result, the wrapper gets last argument 0.
            // With e.a false, the UserPreferences name is "OTT_DEFAULT_USER", and a true result
            // yields a wrapper with argument 1. When the result is false, no wrapper is made and
            // the base store is read.
            if (isCmpMode && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, if (isCmpMode) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                isMultiProfileEnabled = true
                val activeProfileId = sdkLibPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpSharedPreference = ActiveProfilePreferences(context, sdkLibPrefs, activeProfileId, 0)
            } else if (x_2.readFlag(
                    false,
                    UserPreferences(context, 0, if (e.a) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                isMultiProfileEnabled = true
                val activeProfileId = sdkLibPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                defaultSharedPreference = ActiveProfilePreferences(context, sdkLibPrefs, activeProfileId, 1)
            }

            // The store chosen here replaces sdkLibPrefs, so every later read in this method goes
            // to the active profile's wrapper when multi-profile is on.
            sdkLibPrefs = if (isCmpMode && isMultiProfileEnabled) cmpSharedPreference!!
            else if (isMultiProfileEnabled) defaultSharedPreference!!
            else sdkLibPrefs

            // An absent key gives "", which the isNullOrEmpty check treats the same as a missing
            // value.
            val ucPurposesJson = sdkLibPrefs.getString("OT_CMP_UCP_DATA", "")
            if (!ucPurposesJson.isNullOrEmpty()) {
                val ucPurposesRootObj = JSONObject(ucPurposesJson)
                // visible turns "true" only once ucPurposesData exists. Its sections general,
                // summary and purposes are each optional.
                if (ucPurposesRootObj.has("ucPurposesData")) {
                    val ucPurposesDataObj = ucPurposesRootObj.getJSONObject("ucPurposesData")
                    mVisible.visible = "true"
                    if (ucPurposesDataObj.has("general")) {
                        val ucGeneralObj = ucPurposesDataObj.getJSONObject("general")
                        mVisible.apply {
                            pageHeader = ucGeneralObj.optString("pageHeader")
                            cpOptionsTitle = ucGeneralObj.optString("cpOptionsTitle")
                        }
                    }
                    if (ucPurposesDataObj.has("summary")) {
                        val ucSummaryObj = ucPurposesDataObj.getJSONObject("summary")
                        val titleJsonObject = ucSummaryObj.optJSONObject("title")
                        val descriptionJsonObject = ucSummaryObj.optJSONObject("description")
                        // titleJsonObject is null when title is missing or is not an object. The
                        // title's visible string is set to "true" or "false" from the result of
                        // k_2.isEmptyObject on it, and text is written only on the "true" path.
                        if (!k_2.isEmptyObject(titleJsonObject)) {
                            val titleText = titleJsonObject?.optString("text")
                            titleText?.let { (mVisible.title as ColorProperty).text = it }
                            (mVisible.title as ColorProperty).visible = "true"
                        } else {
                            (mVisible.title as ColorProperty).visible = "false"
                        }
                        // The description follows the same visible rule as the title.
                        if (!k_2.isEmptyObject(descriptionJsonObject)) {
                            (mVisible.description as ColorProperty).text = descriptionJsonObject!!.optString("text")
                            (mVisible.description as ColorProperty).visible = "true"
                        } else {
                            (mVisible.description as ColorProperty).visible = "false"
                        }
                    }
                    if (ucPurposesDataObj.has("purposes")) {
                        val ucPurposesObj = ucPurposesDataObj.getJSONArray("purposes")
                        val purposesList = ArrayList<PurposeData>()
                        // Each array entry becomes one PurposeData. Numeric fields are read with
                        // optInt or optLong and stored as strings, so a missing consentStatus,
                        // version or consentLifeSpan becomes "0".
                        for (i in 0 until ucPurposesObj.length()) {
                            val purposesObj = ucPurposesObj.getJSONObject(i)
                            val customPreferences = ArrayList<CustomPreference>()
                            val purpose = PurposeData().apply {
                                id = purposesObj.optString("id")
                                label = purposesObj.optString("label")
                                description = purposesObj.optString("description")
                                consentStatus = purposesObj.optInt("consentStatus").toString()
                                optInStatus = purposesObj.optInt("consentStatus").toString()
                                version = purposesObj.optInt("version").toString()
                                consentLifeSpan = purposesObj.optLong("consentLifeSpan").toString()
                            }
                            // When customPreferences is present, optInStatus is replaced by
                            // "OPT_IN" for each preference. Every option copies purposeId and
                            // customPreferenceId, which links it back to its purpose and
                            // preference.
                            if (purposesObj.has("customPreferences")) {
                                val customPreferencesObj = purposesObj.getJSONArray("customPreferences")
                                for (j in 0 until customPreferencesObj.length()) {
                                    val customPreferenceObj = customPreferencesObj.getJSONObject(j)
                                    val customPreference = CustomPreference().apply {
                                        id = customPreferenceObj.optString("id")
                                        name = customPreferenceObj.optString("name")
                                        description = customPreferenceObj.optString("description")
                                        displayAs = customPreferenceObj.optString("displayAs")
                                    }
                                    purpose.optInStatus = "OPT_IN"
                                    purposesObj.optString("id")

                                    if (customPreferenceObj.has("options")) {
                                        val options = customPreferenceObj.getJSONArray("options")
                                        val optionsList = ArrayList<ConsentOption>()
                                        for (k in 0 until options.length()) {
                                            val optionObj = options.getJSONObject(k)
                                            val consentOption = ConsentOption().apply {
                                                id = optionObj.optString("id")
                                                // Each option also writes its consentStatus onto the
                                                // purpose, so after the loops the purpose holds the
                                                // last option's value. With two options of 0 and
                                                // then 1, it ends as "1".
                                                purpose.consentStatus = optionObj.optInt("consentStatus").toString()
                                                consentStatus = optionObj.optInt("consentStatus").toString()
                                                label = optionObj.optString("label")
                                                order = optionObj.optInt("order").toString()
                                                isDefault = optionObj.optBoolean("isDefault").toString()
                                                purposeId = purposesObj.optString("id")
                                                customPreferenceId = customPreferenceObj.optString("id")
                                            }
                                            optionsList.add(consentOption)
                                        }
                                        customPreference.options = optionsList
                                    }
                                    customPreferences.add(customPreference)
                                }
                                purpose.customPreferences = customPreferences
                            }

                            purposesList.add(purpose)
                            // The same growing list is assigned on every pass, so after the loop
                            // purposes holds every entry. An empty purposes array never assigns it
                            // and leaves the default.
                            mVisible.purposes = purposesList
                        }
                    }
                    OTLogger.log(Log.DEBUG, "OTCMP", "UCP Data : $mVisible")
                }
            }
            return mVisible
        }
    }

    /**
     * Returns a blank ColorProperty when alwaysActiveLabel is absent. Otherwise the label is made
     * visible with its text, font size and a colour from e.b with this mapper's colorMode.
     * getJSONObject throws JSONException when the value is not an object.
     */
    @Throws(JSONException::class)
    fun parseAlwaysActiveLabel(stylingJson: JSONObject): ColorProperty {
        if (!stylingJson.has("alwaysActiveLabel")) {
            return ColorProperty()
        }
        val labelJson = stylingJson.getJSONObject("alwaysActiveLabel")
        val label = ColorProperty()
        label.visible = "true"
        label.text = labelJson.optString("text")
        val labelColor = labelJson.optString("color")
        val labelColorDark = labelJson.optString("colorDark")
        label.color = e.b(colorMode, labelColor, labelColorDark)
        (label.textStyle as TextStyle).fontSize = labelJson.optString("fontSize")
        return label
    }

    /**
     * Combines two inputs. pcUIData from the preference center response supplies colours, item
     * title styling, filter colours and buttons; vendorListUIData supplies the search bar and
     * titles. pcUiProperty is a local holder whose only filled field is itemTitle, which the
     * create helpers read for font size. Inside pcUIData, general and purposeTree.styling are
     * required, and getJSONObject throws JSONException without them.
     */
    fun buildVendorListUiProperty(
        pcResponseData: JSONObject,
        vendorListData: JSONObject,
        isMobile: Boolean
    ): VendorListUiProperty {
        val property = VendorListUiProperty()
        val pcUiData = pcResponseData.optJSONObject("pcUIData")
        val vendorListUiData = vendorListData.optJSONObject("vendorListUIData")
        val pcUiProperty = PCUIProperty()
        val mode = colorMode
        if (pcUiData != null) {
            val general = pcUiData.getJSONObject("general")
            property.backgroundColor = e.b(
                mode, general.optString("backgroundColor"),
                general.optString("backgroundColorDark")
            )
            property.lineBreakColor = e.b(
                mode, general.optString("lineBreakColor"),
                general.optString("lineBreakColorDark")
            )
            property.toggleActiveColor = e.b(
                mode, general.optString("toggleActiveColor"),
                general.optString("toggleActiveColorDark")
            )
            property.toggleInactiveColor = e.b(
                mode, general.optString("toggleInactiveColor"),
                general.optString("toggleInactiveColorDark")
            )
            property.filterTitleLabel = general.optString("filterTitleLabel", "Filter List")
            val styling = pcUiData.getJSONObject("purposeTree").getJSONObject("styling")
            val itemTitleColor: String
            if (styling.has("itemTitle")) {
                val itemTitleJson = styling.getJSONObject("itemTitle")
                val itemTitle: ColorProperty
                if (itemTitleJson == null) {
                    itemTitle = ColorProperty()
                } else {
                    itemTitle = ColorProperty()
                    itemTitle.color = e.b(
                        mode, itemTitleJson.optString("textColor"),
                        itemTitleJson.optString("textColorDark")
                    )
                    itemTitle.textAlignment = o.normalizedTextAlign(itemTitleJson.optString("textAlign"))
                    (itemTitle.textStyle as TextStyle).fontSize = itemTitleJson.optString("fontSize")
                }
                pcUiProperty.itemTitle = itemTitle
                // itemTitleColor is reused for vendor names, the filter and purpose item headers
                // and the close label. Calling toString on a null colour gives the text "null",
                // not "".
                itemTitleColor = (itemTitle.color as String?).toString()
                val allowAllConsentText = general.optString("allowAllConsentText")
                property.allowAllConsent = createTextWithStyle(pcUiProperty, itemTitleColor, allowAllConsentText)
                general.optString("allowAllConsentText")
            } else {
                // Without itemTitle styling the shared colour is "" and allowAllConsent keeps its
                // default.
                itemTitleColor = ""
            }
            val filterJson = pcUiData.optJSONObject("filter")
            if (filterJson != null) {
                property.filterOnColor = e.b(mode, filterJson.optString("onColor"), filterJson.optString("onColorDark"))
                property.filterColor = e.b(mode, filterJson.optString("color"), filterJson.optString("colorDark"))
                // Buttons are read only when a filter object exists.
                val buttonsJson = pcUiData.optJSONObject("buttons")
                if (buttonsJson != null) {
                    if (buttonsJson.has("savePreferencesButton")) {
                        // The stored savePreferencesButton JSON is changed in place, so the order
                        // matters. savePreferencesButton is built first, from the original text.
                        // filterApplyButton is built after text becomes filterApplyText (default
                        // "Apply"), and filterCloseText comes last. Because this object belongs to
                        // pcResponseData, any later reader of it finds the close text under
                        // "text".
                        val saveJson = buttonsJson.getJSONObject("savePreferencesButton")
                        property.savePreferencesButton = d_2.l(saveJson, mode)
                        saveJson.put("text", filterJson.optString("filterApplyText", "Apply"))
                        property.filterApplyButton = d_2.l(saveJson, mode)
                        saveJson.put("text", filterJson.optString("filterCloseText"))
                        property.filterCloseText = createTextFromJson(pcUiProperty, itemTitleColor, saveJson)
                    }
                    if (buttonsJson.has("backButton")) {
                        val backJson = buttonsJson.getJSONObject("backButton")
                        val backButton = DescriptionProvider()
                        backButton.color = e.b(
                            mode, backJson.optString("color"),
                            backJson.optString("colorDark")
                        )
                        backButton.voiceOverText = backJson.optString("backBtnVoiceOverText")
                        property.backButton = backButton
                    }
                }
            }
            property.itemTitleColor = itemTitleColor
            property.vendorNameColor = itemTitleColor
            property.filterItemTitle = createHeaderProperty(pcUiProperty, itemTitleColor)
            property.purposeItemTitle = createHeaderProperty(pcUiProperty, itemTitleColor)
            property.headerColor = itemTitleColor
            // The page header colour follows itemTitle's colour. If that colour is null, for
            // example when itemTitle was never parsed, pageHeaderText keeps its default colour.
            // Its text is filled from vendorListUIData below.
            val pageHeader = GetResponseCallback(24)
            val pageHeaderText = ColorProperty()
            val titleColor = pcUiProperty.itemTitle.color as String?
            if (titleColor != null) {
                pageHeaderText.color = titleColor
            }
            pageHeader.value = pageHeaderText
            property.pageHeader = pageHeader
            property.vendorsTypeHeader = general.optString("vendorsTypeHeader", "Vendor's Type")
            property.purposesHeader = general.optString("purposesHeader", "Purposes")
        }
        // vendorListUIData must contain general, or getJSONObject throws JSONException. When
        // pcUIData was absent, pageHeader is the property's default, and its value is cast to
        // ColorProperty to take the title text.
        if (vendorListUiData != null) {
            val general = vendorListUiData.getJSONObject("general")
            val searchJson = general.optJSONObject("searchBar")
            if (searchJson != null) {
                // The search bar uses the shared static parser with this mapper's colorMode and
                // then adds the no-results text.
                property.searchBar = parseSearchBar(searchJson, mode).also {
                    it.noResultsText = searchJson.optString("searchNoResultsFoundText")
                }
            }
            property.pageHeaderTitle = general.optString("pageHeaderTitle")
            (property.pageHeader.value as ColorProperty).text = general.optString("pageHeaderTitle")
            property.iabVendorsTitle = general.optString("iabVendorsTitle")
            property.googleVendorsTitle = general.optString("googleVendorsTitle")
            property.generalVendorsTitle = general.optString("generalVendorsTitle")
            // Desktop only. The filter icon gets visibility 0 when showFilterIcon is true and 8
            // otherwise, including when the key is missing.
            if (!isMobile) {
                property.filterVendorListTitle = general.optString("filterVendorListTitle", "Filter Vendor List")
                val filterIconVisibility = if (general.optBoolean("showFilterIcon")) 0 else 8
                property.filterIcon.visibility = filterIconVisibility
            }
        }
        return property
    }

    /**
     * The button stays hidden with visibility 8 unless key exists in buttonsJson. Position keys
     * are applied in order, and later ones win: position, then positionBeforePurpose, then
     * positionAfterPurpose plus 10 when it is non-zero. For example, position 2 with
     * positionAfterPurpose 3 gives 13, while positionAfterPurpose 0 keeps 2. getInt throws
     * JSONException for non-numeric values.
     */
    @Throws(JSONException::class)
    fun parseButton(key: String, buttonsJson: JSONObject): ButtonProperty {
        val button = ButtonProperty()
        val has = buttonsJson.has(key)
        button.visibility = 8
        if (has) {
            val buttonJson = buttonsJson.getJSONObject(key)
            button.visibility = 0
            button.show = "true"
            if (buttonJson.has("position")) {
                button.position = buttonJson.getInt("position")
            }
            if (buttonJson.has("positionBeforePurpose")) {
                button.position = buttonJson.getInt("positionBeforePurpose")
            }
            if (buttonJson.has("positionAfterPurpose")) {
                var position = buttonJson.getInt("positionAfterPurpose")
                if (position != 0) {
                    position += 10
                    button.position = position
                }
            }
            button.text = buttonJson.optString("text")
            val buttonColor = buttonJson.optString("color")
            val buttonColorDark = buttonJson.optString("colorDark")
            val mode = colorMode
            button.color = e.b(mode, buttonColor, buttonColorDark)
            button.textColor = e.b(
                mode, buttonJson.optString("textColor"),
                buttonJson.optString("textColorDark")
            )
            button.borderRadius = buttonJson.optString("borderRadius")
            button.textStyle.fontSize = buttonJson.optString("fontSize")
        }
        return button
    }

    /**
     * Returns null when OT_CMP_BANNER_DATA is absent or at most one character long. Otherwise it
     * returns a BannerUiProperty, left with defaults if bannerUIData is missing. The store is
     * chosen with the same profile rule as readUcPurposesData. Buttons are parsed before the
     * general section, because that section writes focus and border colours onto them.
     */
    fun readBannerUiProperty(isMobile: Boolean): BannerUiProperty? {
        val banner = BannerUiProperty()
        val appContext = context
        var isMultiProfileEnabled = false
        var sdkLibPrefs = appContext.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            MODE_PRIVATE
        )
        val isCmpMode = e.a
        var backgroundColor = ""
        var cmpSharedPreference: SharedPreferences? = null
        var defaultSharedPreference: SharedPreferences? = null

        if (isCmpMode && x_2.readFlag(
                false,
                UserPreferences(appContext, 0, if (isCmpMode) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = sdkLibPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
            cmpSharedPreference = ActiveProfilePreferences(appContext, sdkLibPrefs, activeProfileId, 0)
            isMultiProfileEnabled = true
        } else if (x_2.readFlag(
                false,
                UserPreferences(appContext, 0, if (e.a) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = sdkLibPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            defaultSharedPreference = ActiveProfilePreferences(appContext, sdkLibPrefs, activeProfileId, 1)
            isMultiProfileEnabled = true
        }

        sdkLibPrefs = if (isCmpMode && isMultiProfileEnabled) cmpSharedPreference!!
        else if (isMultiProfileEnabled) defaultSharedPreference!!
        else sdkLibPrefs

        val bannerJson = sdkLibPrefs.getString("OT_CMP_BANNER_DATA", null)
        // For example, "{}" passes the length test and yields a banner with defaults, while ""
        // returns null. Malformed JSON throws JSONException.
        if (bannerJson != null && bannerJson.length > 1) {
            val bannerUiData = JSONObject(bannerJson).optJSONObject("bannerUIData")
            if (bannerUiData != null) {
                val hasButtons = bannerUiData.has("buttons")
                val mode = colorMode
                if (hasButtons) {
                    val buttonsJson = bannerUiData.getJSONObject("buttons")
                    // A missing acceptAll or rejectAll hides the default button only on desktop.
                    // On mobile the default button is kept as is.
                    if (buttonsJson.has("acceptAll")) {
                        banner.acceptAllButton = d_2.l(buttonsJson.getJSONObject("acceptAll"), mode)
                    } else if (!isMobile) {
                        banner.acceptAllButton.visibility = 8
                    }
                    if (buttonsJson.has("rejectAll")) {
                        banner.rejectAllButton = d_2.l(buttonsJson.getJSONObject("rejectAll"), mode)
                    } else if (!isMobile) {
                        banner.rejectAllButton.visibility = 8
                    }
                    if (buttonsJson.has("showPreferences")) {
                        val showPreferencesJson = buttonsJson.getJSONObject("showPreferences")
                        val showPreferencesButton = d_2.l(showPreferencesJson, mode)
                        if (showPreferencesJson.has("showAsLink")) {
                            showPreferencesButton.showAsLink = showPreferencesJson.getBoolean("showAsLink").toString()
                        }
                        // The text colour is picked as in parseSearchBar: colorMode 11 takes
                        // textColorDark, otherwise textColor, and a missing value gives "". It is
                        // used only on mobile, as the button's border colour.
                        var textColor = showPreferencesJson.optString("textColor")
                        val textColorDark = showPreferencesJson.optString("textColorDark")
                        if (mode == 11) {
                            textColor = if (!OTUtils.isNullOrEmpty(textColorDark)) textColorDark else ""
                        } else if (OTUtils.isNullOrEmpty(textColor)) {
                            textColor = ""
                        }
                        if (isMobile) {
                            showPreferencesButton.borderColor = textColor
                        }
                        banner.showPreferencesButton = showPreferencesButton
                        // With a vendorList entry, the vendor list button is first built from the
                        // showPreferences JSON. Its text, colours and position are then
                        // overwritten from vendorList below. Without that entry the button is
                        // hidden.
                        if (buttonsJson.has("vendorList")) {
                            banner.vendorListButton = d_2.l(showPreferencesJson, mode)
                        } else {
                            banner.vendorListButton.visibility = 8
                        }
                    } else if (!isMobile) {
                        banner.showPreferencesButton.visibility = 8
                    }
                    // These colours are copied as stored, without the e.b light or dark choice,
                    // and position defaults to 0.
                    if (buttonsJson.has("vendorList")) {
                        val vendorListJson = buttonsJson.getJSONObject("vendorList")
                        val vendorListButton = banner.vendorListButton
                        vendorListButton.text = vendorListJson.optString("text")
                        vendorListButton.textColor = vendorListJson.optString("textColor")
                        vendorListButton.color = vendorListJson.optString("color")
                        vendorListButton.position = vendorListJson.optInt("position")
                    }
                    // Mobile close button. The image colour follows the colorMode 11 rule on
                    // imgcolor and imgcolorDark and goes to both imageColor and the icon. When the
                    // text button's showAsLink string reads as true, both the text button and the
                    // whole close button are hidden.
                    if (isMobile) {
                        if (buttonsJson.has("closeButton")) {
                            val closeJson = buttonsJson.getJSONObject("closeButton")
                            val closeButton = UiConfigHelper.createCloseButton(closeJson, mode)
                            closeButton.show = "true"
                            var imageColor = closeJson.optString("imgcolor")
                            val imageColorDark = closeJson.optString("imgcolorDark")
                            if (mode == 11) {
                                imageColor = if (!OTUtils.isNullOrEmpty(imageColorDark)) imageColorDark else ""
                            } else if (OTUtils.isNullOrEmpty(imageColor)) {
                                imageColor = ""
                            }
                            closeButton.imageColor = imageColor
                            val closeText = closeJson.optString("text")
                            closeButton.textButton.text = closeText
                            val icon = closeButton.icon
                            icon.color = imageColor
                            icon.voiceOverText = closeJson.optString("closeBtnVoiceOverText")
                            if (closeButton.textButton.showAsLink.toBoolean()) {
                                closeButton.textButton.show = "false"
                                closeButton.visibility = 8
                            } else {
                                closeButton.textButton.show = "true"
                            }
                            banner.closeButton = closeButton
                        }
                    } else {
                        // The desktop close button comes from parseCloseButton on a new mapper
                        // with the same colorMode and context. That method reads only colorMode
                        // and buttonsJson. The vendor list button is also hidden here when there
                        // is no vendorList entry.
                        banner.closeButton = CyvoTraPropertyMapper(mode, appContext, 1).parseCloseButton(buttonsJson)
                        if (!buttonsJson.has("vendorList")) {
                            banner.vendorListButton.visibility = 8
                        }
                    }
                    // The link text prefers textNonIAB and falls back to text, and the link is
                    // shown only when the result is non-empty. For example, an empty textNonIAB
                    // with text "Vendors" shows "Vendors".
                    if (buttonsJson.has("vendorList")) {
                        val vendorListJson = buttonsJson.getJSONObject("vendorList")
                        val vendorListLink = UiConfigHelper.createLink(vendorListJson, mode, true)
                        var linkText = vendorListJson.optString("textNonIAB", "")
                        val iabText = vendorListJson.optString("text", "")
                        if (OTUtils.isNullOrEmpty(linkText)) {
                            linkText = iabText
                        }
                        (vendorListLink.linkTextProperty as ColorProperty).text = linkText
                        if (!OTUtils.isNullOrEmpty(linkText)) {
                            vendorListLink.show = "true"
                        }
                        banner.vendorListLink = vendorListLink
                    }
                }
                val generalJson = bannerUiData.optJSONObject("general")
                if (generalJson != null) {
                    val lightBackground = generalJson.optString("backgroundColor")
                    val darkBackground = generalJson.optString("backgroundColorDark")
                    // backgroundColor stays "" when the value for the current mode is empty. The
                    // other mode's value is never used as a fallback.
                    if (mode == 11) {
                        if (!OTUtils.isNullOrEmpty(darkBackground)) {
                            backgroundColor = darkBackground
                        }
                    } else if (!OTUtils.isNullOrEmpty(lightBackground)) {
                        backgroundColor = lightBackground
                    }
                    banner.backgroundColor = backgroundColor
                    if (generalJson.has("layoutHeight")) {
                        banner.layoutHeight = generalJson.optString("layoutHeight")
                    }
                    if (generalJson.has("bannerLinkScreenReaderAriaLabel")) {
                        banner.bannerLinkScreenReaderAriaLabel = generalJson.getString("bannerLinkScreenReaderAriaLabel")
                    }
                    if (generalJson.has("openNewViewAriaLabel")) {
                        banner.openNewViewAriaLabel = generalJson.getString("openNewViewAriaLabel")
                    }
                    if (generalJson.has("bannerLandingDescription")) {
                        banner.bannerLandingDescription = generalJson.getString("bannerLandingDescription")
                    }
                    if (generalJson.has("linkRoleLabel")) {
                        banner.linkRoleLabel = generalJson.getString("linkRoleLabel")
                    }
                    // Desktop only, and run after all buttons exist. Focus colours go to every
                    // banner button and to the close text button. With buttonBorderShow, focus
                    // border colours copy the focus text colour, and each border colour copies
                    // that button's own textColor when non-null. The close text needs a non-empty
                    // colour.
                    if (!isMobile) {
                        val buttonBorderShow = generalJson.optBoolean("buttonBorderShow")
                        if (generalJson.has("layout")) {
                            banner.layout = generalJson.optString("layout")
                        }
                        if (generalJson.has("buttonFocusColor")) {
                            val focusColor = generalJson.optString("buttonFocusColor")
                            banner.acceptAllButton.focusColor = focusColor
                            banner.rejectAllButton.focusColor = focusColor
                            banner.showPreferencesButton.focusColor = focusColor
                            banner.vendorListButton.focusColor = focusColor
                            banner.closeButton.textButton.focusColor = focusColor
                        }
                        if (generalJson.has("buttonFocusTextColor")) {
                            val focusTextColor = generalJson.optString("buttonFocusTextColor")
                            val acceptAll = banner.acceptAllButton
                            acceptAll.focusTextColor = focusTextColor
                            val rejectAll = banner.rejectAllButton
                            rejectAll.focusTextColor = focusTextColor
                            val showPreferences = banner.showPreferencesButton
                            showPreferences.focusTextColor = focusTextColor
                            val closeText = banner.closeButton.textButton
                            closeText.focusTextColor = focusTextColor
                            val vendorList = banner.vendorListButton
                            vendorList.focusTextColor = focusTextColor
                            if (buttonBorderShow) {
                                acceptAll.focusBorderColor = focusTextColor
                                rejectAll.focusBorderColor = focusTextColor
                                showPreferences.focusBorderColor = focusTextColor
                                closeText.focusBorderColor = focusTextColor
                                vendorList.focusBorderColor = focusTextColor
                                acceptAll.textColor?.let { acceptAll.borderColor = it }
                                rejectAll.textColor?.let { rejectAll.borderColor = it }
                                showPreferences.textColor?.let { showPreferences.borderColor = it }
                                val closeTextColor = closeText.textColor
                                if (closeTextColor != null && closeTextColor.length != 0) {
                                    banner.closeButton.textButton.borderColor = closeTextColor
                                }
                                val vendorListButton = banner.vendorListButton
                                vendorListButton.textColor?.let { vendorListButton.borderColor = it }
                            }
                        }
                        if (generalJson.has("additionalDescriptionPlacement")) {
                            banner.additionalDescriptionPlacement = generalJson.getString("additionalDescriptionPlacement")
                        }
                    }
                }
                // The logo reuses TextStyle(2) and stores the URL in its fontSize field. show
                // becomes "true" only for a non-empty URL, but an empty URL is still stored.
                if (bannerUiData.has("logo")) {
                    val logoJson = bannerUiData.getJSONObject("logo")
                    val logo = TextStyle(2)
                    if (logoJson.has("url")) {
                        val logoUrl = logoJson.getString("url")
                        if (!OTUtils.isNullOrEmpty(logoUrl)) {
                            logo.show = "true"
                        }
                        logo.fontSize = logoUrl
                    }
                    banner.logo = logo
                }
                val summaryJson = bannerUiData.optJSONObject("summary")
                if (summaryJson != null) {
                    if (summaryJson.has("title")) {
                        // Each summary text is mapped through d_2.p only when its key exists.
                        // Absent keys keep the banner's defaults.
                        banner.title = d_2.p(summaryJson.getJSONObject("title"), mode)
                    }
                    if (summaryJson.has("description")) {
                        banner.description = d_2.p(summaryJson.getJSONObject("description"), mode)
                    }
                    if (summaryJson.has("dpdTitle")) {
                        banner.dpdTitle = d_2.p(summaryJson.getJSONObject("dpdTitle"), mode)
                    }
                    if (summaryJson.has("dpdDescription")) {
                        banner.dpdDescription = d_2.p(summaryJson.getJSONObject("dpdDescription"), mode)
                    }
                    if (summaryJson.has("additionalDescription")) {
                        banner.additionalDescription = d_2.p(summaryJson.getJSONObject("additionalDescription"), mode)
                    }
                }
                // policyLink show defaults to "true" when its key is missing, and getBoolean
                // throws JSONException for a non-boolean value. The link's text alignment is
                // copied to vendorListLink's text, so this must run after the vendor list link is
                // set above.
                if (bannerUiData.has("links")) {
                    val linksJson = bannerUiData.getJSONObject("links")
                    if (linksJson.has("policyLink")) {
                        val policyLinkJson = linksJson.getJSONObject("policyLink")
                        val policyLink = PolicyLinkProperty()
                        if (policyLinkJson.has("url")) {
                            policyLink.url = policyLinkJson.getString("url")
                        }
                        if (policyLinkJson.has("show")) {
                            policyLink.show = policyLinkJson.getBoolean("show").toString()
                        } else {
                            policyLink.show = "true"
                        }
                        policyLink.linkTextProperty = d_2.e(policyLinkJson, mode, true, null)
                        policyLink.voiceOverText = policyLinkJson.optString("linkVoiceOverText")
                        banner.policyLink = policyLink
                        val textAlignment = (policyLink.linkTextProperty as ColorProperty).textAlignment as String?
                        if (textAlignment != null) {
                            (banner.vendorListLink.linkTextProperty as ColorProperty).textAlignment = textAlignment
                        }
                    }
                }
            }
            return banner
        }
        return null
    }

    /**
     * Runs only when pcUIData has general; otherwise a default SdkListUiProperty is returned. Text
     * styling goes through a new mapper with the same colorMode and context. getJSONObject
     * requires purposeTree and its styling. Whenever itemTitle exists, headerTitle with a text
     * value is required too. Each missing part throws JSONException.
     */
    fun buildSdkListUiProperty(pcData: JSONObject): SdkListUiProperty {
        val property = SdkListUiProperty()
        val pcUiData = pcData.optJSONObject("pcUIData")
        val mode = colorMode
        val mapper = CyvoTraPropertyMapper(mode, context, 1)
        val pcUiProperty = PCUIProperty()
        if (pcUiData != null && pcUiData.has("general")) {
            val general = pcUiData.getJSONObject("general")
            property.backgroundColor = e.b(
                mode, general.optString("backgroundColor"),
                general.optString("backgroundColorDark")
            )
            property.lineBreakColor = e.b(
                mode, general.optString("lineBreakColor"),
                general.optString("lineBreakColorDark")
            )
            property.filterSdkListTitle = general.optString("filterSDKListTitle", "Filter SDK List")
            property.purposesHeader = general.optString("purposesHeader", "Purposes")
            val filterAriaLabel = general.optString("filterAriaLabel")
            val filterAria = property.filterAria
            filterAria.show = filterAriaLabel
            val searchJson = pcUiData.optJSONObject("searchBar")
            if (searchJson != null) {
                property.searchBar = parseSearchBar(searchJson, mode).also {
                    it.noResultsText = searchJson.optString("searchNoResultsFoundText")
                }
            }
            property.filterTitleLabel = general.optString("filterTitleLabel", "Filter List")
            val purposeTree = pcUiData.getJSONObject("purposeTree")
            val styling: JSONObject? = if (purposeTree != null) {
                purposeTree.getJSONObject("styling")
            } else {
                null
            }
            val itemTitleColor: String
            if (styling != null && styling.has("itemTitle")) {
                pcUiProperty.itemTitle = mapper.parseTextProperty(styling.getJSONObject("itemTitle"))
                itemTitleColor = (pcUiProperty.itemTitle.color as String?).toString()
                val headerTitleJson = styling.getJSONObject("headerTitle")
                val headerTitle = ColorProperty()
                if (headerTitleJson != null) {
                    mapper.applyTextStyle(headerTitleJson, headerTitle)
                }
                if (headerTitleJson != null) {
                    val headerText = headerTitleJson.getString("text")
                    if (headerText != null) {
                        headerTitle.text = headerText
                    }
                }
                // Only the header title's colour reaches headerTitle, paired with the item title's
                // font size. The parsed header text is not carried over.
                property.headerTitle = createHeaderProperty(pcUiProperty, (headerTitle.color as String?).toString())
                val allowAllConsentText = general.optString("allowAllConsentText")
                property.allowAllConsent = createTextWithStyle(pcUiProperty, itemTitleColor, allowAllConsentText)
            } else {
                itemTitleColor = ""
            }
            if (styling != null && styling.has("itemDetailsLinks")) {
                val detailsLinksJson = styling.getJSONObject("itemDetailsLinks")
                // These texts are optString reads and become "" when their keys are missing.
                property.sdkListText = detailsLinksJson?.optString("sdkListText")
            }
            if (styling != null && styling.has("itemDetailsConsentCheckboxInfo")) {
                val checkboxJson = styling.getJSONObject("itemDetailsConsentCheckboxInfo")
                property.interactionChoiceText = checkboxJson?.optString("interactionChoiceText")
                property.activeText = checkboxJson?.optString("activeText")
                property.inActiveText = checkboxJson?.optString("inActiveText")
            }
            val filterJson = pcUiData.optJSONObject("filter")
            if (filterJson != null) {
                property.filterOnColor = e.b(mode, filterJson.optString("onColor"), filterJson.optString("onColorDark"))
                property.filterColor = e.b(mode, filterJson.optString("color"), filterJson.optString("colorDark"))
                filterAria.fontSize = filterJson.optString("filterSelectedAriaLabel")
                filterAria.voiceOverText = filterJson.optString("filterUnSelectedAriaLabel")
            }
            // filterJson may be null here. Putting a null value removes the "text" key from the
            // save JSON, so the apply button gets no text key and createTextFromJson leaves the
            // close text at its default. As in buildVendorListUiProperty, the save JSON is changed
            // in place.
            val buttonsJson = pcUiData.optJSONObject("buttons")
            if (buttonsJson != null) {
                if (buttonsJson.has("savePreferencesButton")) {
                    val saveJson = buttonsJson.getJSONObject("savePreferencesButton")
                    saveJson.put("text", filterJson?.optString("filterApplyText"))
                    property.filterApplyButton = d_2.l(saveJson, mode)
                    saveJson.put("text", filterJson?.optString("filterCloseText"))
                    property.filterCloseText = createTextFromJson(pcUiProperty, itemTitleColor, saveJson)
                }
                // The back button is parsed only when it exists and k_2.isEmptyObject returns
                // false for it.
                if (buttonsJson.has("backButton") && !k_2.isEmptyObject(buttonsJson.getJSONObject("backButton"))) {
                    val backJson = buttonsJson.getJSONObject("backButton")
                    property.backButton = mapper.parseBackButton(backJson)
                }
            }
            property.itemTitleColor = itemTitleColor
            property.sdkNameColor = itemTitleColor
            property.filterItemTitle = createHeaderProperty(pcUiProperty, itemTitleColor)
            property.sdkItemTitle = createHeaderProperty(pcUiProperty, itemTitleColor)
        }
        return property
    }

    /**
     * Fills a PCUIProperty from pcUIData, then wraps it with scalar settings in a
     * PreferenceCenterData. general starts as an empty JSONObject and is replaced only when
     * pcUIData has general. For an empty response every scalar read therefore falls back, giving
     * useRTL false and texts "". isIabTemplate is true only when appConfig.templateType equals
     * "IAB2V2", ignoring case.
     */
    @Throws(JSONException::class)
    fun buildPreferenceCenterData(pcResponseData: JSONObject, isMobile: Boolean): PreferenceCenterData {
        val pcUiProperty = PCUIProperty()
        var general = JSONObject()
        if (pcResponseData.length() > 0) {
            val pcUiData = pcResponseData.optJSONObject("pcUIData")
            if (!k_2.isEmptyObject(pcUiData) && pcUiData != null && pcUiData.has("general")) {
                general = pcUiData.getJSONObject("general")
                val backgroundLight = general.optString("backgroundColor")
                val backgroundDark = general.optString("backgroundColorDark")
                val mode = colorMode
                pcUiProperty.backgroundColor = e.b(mode, backgroundLight, backgroundDark)
                pcUiProperty.toggleActiveColor = e.b(
                    mode, general.optString("toggleActiveColor"),
                    general.optString("toggleActiveColorDark")
                )
                pcUiProperty.toggleInactiveColor = e.b(
                    mode, general.optString("toggleInactiveColor"),
                    general.optString("toggleInactiveColorDark")
                )
                // The line break is shown only when the light lineBreakColor is non-empty, even
                // when colorMode would select lineBreakColorDark.
                if (general.has("lineBreakColor")) {
                    val lineBreakColor = general.optString("lineBreakColor")
                    if (!lineBreakColor.isNullOrEmpty()) {
                        pcUiProperty.showLineBreak = "true"
                        pcUiProperty.lineBreakColor = e.b(
                            mode, general.optString("lineBreakColor"),
                            general.optString("lineBreakColorDark")
                        )
                    }
                }
                pcUiProperty.consentText = general.optString("consentText")
                pcUiProperty.sdkLevelOptOutShow = general.optBoolean("sdkLevelOptOutShow").toString()
                pcUiProperty.useRTL = general.optBoolean("useRTL")
                pcUiProperty.regionAriaLabel = general.optString("regionAriaLabel")
                val purposeTree = pcUiData.optJSONObject("purposeTree")
                val styling = purposeTree?.optJSONObject("styling")
                // If any level of this optional chain is missing, headerTitleJson is null and
                // applyTextStyle leaves headerTitle untouched.
                val headerTitleJson = styling?.optJSONObject("headerTitle")
                val headerTitle = ColorProperty()
                applyTextStyle(headerTitleJson, headerTitle)
                if (headerTitleJson != null) {
                    val headerText = headerTitleJson.optString("text")
                    if (headerText != null) {
                        headerTitle.text = headerText
                    }
                }
                pcUiProperty.headerTitle = headerTitle
                // dsIdTitle and timestampTitle start with the header title style. Their texts come
                // from dsIdDetails below.
                pcUiProperty.dsIdTitle = parseTextProperty(headerTitleJson)
                pcUiProperty.timestampTitle = parseTextProperty(headerTitleJson)
                val vendorsListLabel = ColorProperty()
                // These are provisional vendor list and SDK list labels with header styling. When
                // itemTitle styling exists, they are replaced below by labels with item title
                // styling.
                if (general.has("vendorsListLabel") && !general.optString("vendorsListLabel").isNullOrEmpty()) {
                    applyTextStyle(headerTitleJson, vendorsListLabel)
                    vendorsListLabel.text = general.optString("vendorsListLabel")
                } else {
                    vendorsListLabel.visibility = 8
                }
                pcUiProperty.vendorListLink.linkTextProperty = vendorsListLabel
                if (general.has("sdkListManageServicesLabel")) {
                    val manageServicesText = general.optString("sdkListManageServicesLabel")
                    // When the label text is non-empty, general.getBoolean runs before the
                    // visibility check. It throws JSONException if sdkListShow is absent or not a
                    // boolean. Example: with non-empty text and sdkListShow false, the label is
                    // still shown if the vendor list label has visibility 0.
                    if (!manageServicesText.isNullOrEmpty() && (general.getBoolean("sdkListShow") ||
                                (pcUiProperty.vendorListLink.linkTextProperty as ColorProperty).visibility == 0)
                    ) {
                        val manageServicesLabel = ColorProperty()
                        manageServicesLabel.text = general.optString("sdkListManageServicesLabel")
                        applyTextStyle(headerTitleJson, manageServicesLabel)
                        manageServicesLabel.visible = "true"
                        pcUiProperty.manageServicesLabel = manageServicesLabel
                    }
                }
                val sdkListLabel = ColorProperty()
                sdkListLabel.text = general.optString("sdkListLabel")
                // The text is always stored, but the label is styled only when sdkListShow is true
                // and gets visibility 8 otherwise.
                if (general.has("sdkListShow") && general.optBoolean("sdkListShow")) {
                    applyTextStyle(headerTitleJson, sdkListLabel)
                } else {
                    sdkListLabel.visibility = 8
                }
                pcUiProperty.sdkListLink.linkTextProperty = sdkListLabel
                pcUiProperty.showOTLogo = general.optBoolean("showOTLogo")
                pcUiProperty.clearButtonAnnouncement =
                    general.optString("clearButtonAnnouncement", "Filters cleared, no items selected")
                pcUiProperty.alphabeticFilterAriaLabel =
                    general.optString("alphabeticFilterAriaLabel", "Filter <X> through <Y>")
                pcUiProperty.copyConfirmationAriaLabel =
                    general.optString("copyConfirmationAriaLabel", "Data copied to clipboard")
                pcUiProperty.openNewViewAriaLabel = general.optString("openNewViewAriaLabel", "")
                pcUiProperty.pcLinkScreenReaderAriaLabel = general.optString("pcLinkScreenReaderAriaLabel", "")
                pcUiProperty.linkRoleLabel = general.optString("linkRoleLabel", "")
                if (styling != null && styling.has("alwaysActiveLabel")) {
                    pcUiProperty.alwaysActiveLabel = parseAlwaysActiveLabel(styling)
                }
                // dsIdDescription starts from the summary description element and may be replaced
                // by dsIdDetails.descriptionText below.
                if (pcUiData.has("summary")) {
                    val summaryJson = pcUiData.getJSONObject("summary")
                    pcUiProperty.summaryTitle = parseTextElement("title", summaryJson)
                    pcUiProperty.summaryDescription = parseTextElement("description", summaryJson)
                    pcUiProperty.dsIdDescription = parseTextElement("description", summaryJson)
                }
                // The dsId block is nested inside this one. Without itemTitle styling it never
                // runs, so no dsId element is filled from dsIdDetails or hidden.
                if (styling != null && styling.has("itemTitle")) {
                    val itemTitleJson = styling.getJSONObject("itemTitle")
                    pcUiProperty.itemTitle = parseTextProperty(itemTitleJson)
                    val itemTitleColor = pcUiProperty.itemTitle.color as String?
                    if (itemTitleColor != null) {
                        pcUiProperty.itemTitleColor = itemTitleColor
                    }
                    val hasDsIdDetails = pcUiData.has("dsIdDetails")
                    val copyButton = pcUiProperty.copyButton
                    // With dsIdDetails, the value, timestamp and not-yet-consented texts take item
                    // title styling. An empty timestampTitleText hides both the timestamp title
                    // and its value. An empty descriptionText hides the dsId description.
                    if (hasDsIdDetails) {
                        pcUiProperty.showDsIdDetails = "true"
                        val dsIdJson = pcUiData.getJSONObject("dsIdDetails")
                        pcUiProperty.dsIdValue = parseTextProperty(itemTitleJson).also {
                            it.text = dsIdJson.optString("dsidText")
                        }
                        pcUiProperty.timestampValue = parseTextProperty(itemTitleJson)
                        pcUiProperty.notYetConsented = parseTextProperty(itemTitleJson)
                        pcUiProperty.dsIdTitle.text = dsIdJson.optString("titleText")
                        val timestampTitleText = dsIdJson.optString("timestampTitleText")
                        if (!timestampTitleText.isNullOrEmpty()) {
                            pcUiProperty.timestampTitle.text = timestampTitleText
                        } else {
                            pcUiProperty.timestampTitle.visibility = 8
                            pcUiProperty.timestampValue.visibility = 8
                        }
                        pcUiProperty.showDividerBar = dsIdJson.optBoolean("showDividerBar")
                        pcUiProperty.notYetConsented.text = dsIdJson.optString("notYetConsentedText")
                        val descriptionText = dsIdJson.optString("descriptionText")
                        if (!descriptionText.isNullOrEmpty()) {
                            pcUiProperty.dsIdDescription.text = descriptionText
                        } else {
                            pcUiProperty.dsIdDescription.visibility = 8
                        }
                        copyButton.voiceOverText = dsIdJson.optString("copyButtonVoiceOverLabel")
                        // Uses the same profile rule as readUcPurposesData, here only to read
                        // OT_CMP_LAST_CONSENTED_DATE.
                        val appContext = context
                        var sdkLibPrefs = appContext.getSharedPreferences(
                            "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER",
                            MODE_PRIVATE
                        )
                        val isCmpMode = e.a
                        var isMultiProfileEnabled = false
                        var cmpSharedPreference: SharedPreferences? = null
                        var defaultSharedPreference: SharedPreferences? = null

                        if (isCmpMode && x_2.readFlag(
                                false,
                                UserPreferences(appContext, 0, if (isCmpMode) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences(),
                                "OT_ENABLE_MULTI_PROFILE"
                            )
                        ) {
                            val activeProfileId = sdkLibPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                            cmpSharedPreference = ActiveProfilePreferences(appContext, sdkLibPrefs, activeProfileId, 0)
                            isMultiProfileEnabled = true
                        } else if (x_2.readFlag(
                                false,
                                UserPreferences(appContext, 0, if (e.a) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences(),
                                "OT_ENABLE_MULTI_PROFILE"
                            )
                        ) {
                            val activeProfileId = sdkLibPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                            defaultSharedPreference = ActiveProfilePreferences(appContext, sdkLibPrefs, activeProfileId, 1)
                            isMultiProfileEnabled = true
                        }

                        sdkLibPrefs = if (isCmpMode && isMultiProfileEnabled) cmpSharedPreference!!
                        else if (isMultiProfileEnabled) defaultSharedPreference!!
                        else sdkLibPrefs

                        val lastConsentedDate = sdkLibPrefs.getString("OT_CMP_LAST_CONSENTED_DATE", null)
                        // Instant.parse needs java.time, which is present from API 26 on. It
                        // throws DateTimeParseException for text that is not an ISO-8601 instant.
                        // Below API 26, or when no date is stored, the value is 0.
                        val consentedAtMillis: Long =
                            if (lastConsentedDate != null && !OTUtils.isNullOrEmpty(lastConsentedDate) &&
                                Build.VERSION.SDK_INT >= 26
                            ) {
                                Instant.parse(lastConsentedDate).toEpochMilli()
                            } else {
                                0L
                            }
                        // 0 stands for no consent, so the timestamp shows notYetConsentedText. A
                        // stored instant equal to the epoch itself would be shown the same way.
                        // Any other value is formatted by OTUtils.formatDate in the device's
                        // default time zone.
                        val timestampText = if (consentedAtMillis != 0L) {
                            OTUtils.formatDate(consentedAtMillis, true, TimeZone.getDefault())
                        } else {
                            dsIdJson.optString("notYetConsentedText")
                        }
                        pcUiProperty.timestampValue.text = timestampText
                    } else {
                        pcUiProperty.dsIdValue.visibility = 8
                        pcUiProperty.timestampValue.visibility = 8
                        val notYetConsented = pcUiProperty.notYetConsented
                        notYetConsented.visibility = 8
                        val dsIdTitle = pcUiProperty.dsIdTitle
                        val timestampTitle = pcUiProperty.timestampTitle
                        dsIdTitle.visibility = 8
                        timestampTitle.visibility = 8
                        notYetConsented.visibility = 8
                        pcUiProperty.dsIdDescription.visibility = 8
                        copyButton.visibility = 8
                    }
                    // These replace the provisional labels set above, now styled from itemTitle.
                    // The visibility rules stay the same.
                    val itemVendorsListLabel = ColorProperty()
                    if (general.has("vendorsListLabel") && !general.optString("vendorsListLabel").isNullOrEmpty()) {
                        applyTextStyle(itemTitleJson, itemVendorsListLabel)
                        itemVendorsListLabel.text = general.optString("vendorsListLabel")
                    } else {
                        itemVendorsListLabel.visibility = 8
                    }
                    pcUiProperty.vendorListLink.linkTextProperty = itemVendorsListLabel
                    val itemSdkListLabel = ColorProperty()
                    itemSdkListLabel.text = general.optString("sdkListLabel")
                    if (general.has("sdkListShow") && general.optBoolean("sdkListShow")) {
                        applyTextStyle(itemTitleJson, itemSdkListLabel)
                    } else {
                        itemSdkListLabel.visibility = 8
                    }
                    pcUiProperty.sdkListLink.linkTextProperty = itemSdkListLabel
                }
            }
            // Both branches start from TextStyle(2), and as in the banner the URL goes into
            // fontSize. With a logo entry the logo is shown with visibility 0; without one it is
            // hidden with 8. With no pcUIData the defaults stay.
            val logo: TextStyle
            if (pcUiData == null) {
                logo = TextStyle(2)
            } else {
                logo = TextStyle(2)
                if (pcUiData.has("logo")) {
                    logo.show = "true"
                    logo.visibility = 0
                    val logoJson = pcUiData.getJSONObject("logo")
                    logo.fontSize = logoJson.optString("url", "")
                    logo.voiceOverText = logoJson.optString("logoVoiceOverText", "")
                } else {
                    logo.visibility = 8
                }
            }
            pcUiProperty.logo = logo
            // Buttons are parsed before the desktop block below, which writes focus and border
            // colours onto them.
            if (pcUiData != null && pcUiData.has("buttons")) {
                val buttonsJson = pcUiData.getJSONObject("buttons")
                pcUiProperty.acceptAllButton = parseButton("acceptAll", buttonsJson)
                pcUiProperty.rejectAllButton = parseButton("rejectAll", buttonsJson)
                pcUiProperty.savePreferencesButton = parseButton("savePreferencesButton", buttonsJson)
                pcUiProperty.closeButton = parseCloseButton(buttonsJson)
                if (buttonsJson.has("backButton")) {
                    val backJson = buttonsJson.getJSONObject("backButton")
                    pcUiProperty.backButton = parseBackButton(backJson)
                }
            }
            if (pcUiData != null && pcUiData.has("links")) {
                val linksJson = pcUiData.getJSONObject("links")
                pcUiProperty.policyLink = parseLink("policyLink", linksJson)
            }
            // Desktop only. layout defaults to "right" when empty. The focus and border rules
            // match readBannerUiProperty and apply to the save, accept, reject and close text
            // buttons.
            if (!isMobile) {
                val layout = general.optString("layout")
                pcUiProperty.layout = if (layout.isNullOrEmpty()) "right" else layout
                val buttonBorderShow = general.optBoolean("buttonBorderShow")
                if (general.has("buttonFocusColor")) {
                    val focusColor = general.optString("buttonFocusColor")
                    pcUiProperty.savePreferencesButton.focusColor = focusColor
                    pcUiProperty.acceptAllButton.focusColor = focusColor
                    pcUiProperty.rejectAllButton.focusColor = focusColor
                    pcUiProperty.closeButton.textButton.focusColor = focusColor
                }
                if (general.has("buttonFocusTextColor")) {
                    val focusTextColor = general.optString("buttonFocusTextColor")
                    val savePreferences = pcUiProperty.savePreferencesButton
                    savePreferences.focusTextColor = focusTextColor
                    val acceptAll = pcUiProperty.acceptAllButton
                    acceptAll.focusTextColor = focusTextColor
                    val rejectAll = pcUiProperty.rejectAllButton
                    rejectAll.focusTextColor = focusTextColor
                    val closeText = pcUiProperty.closeButton.textButton
                    closeText.focusTextColor = focusTextColor
                    if (buttonBorderShow) {
                        savePreferences.focusBorderColor = focusTextColor
                        acceptAll.focusBorderColor = focusTextColor
                        rejectAll.focusBorderColor = focusTextColor
                        closeText.focusBorderColor = focusTextColor
                        savePreferences.textColor?.let { savePreferences.borderColor = it }
                        acceptAll.textColor?.let { acceptAll.borderColor = it }
                        rejectAll.textColor?.let { rejectAll.borderColor = it }
                        closeText.textColor?.takeIf { it.isNotEmpty() }?.let {
                            pcUiProperty.closeButton.textButton.borderColor = it
                        }
                    }
                }
                val filterJson = pcUiData?.optJSONObject("filter")
                // filterJson is null when pcUIData or its filter is absent. filterClearText is set
                // only when k_2.isEmptyObject returns false.
                if (!k_2.isEmptyObject(filterJson)) {
                    pcUiProperty.filterClearText = filterJson?.optString("filterClearText")
                }
                if (pcUiData != null && pcUiData.has("menu")) {
                    val menuJson = pcUiData.getJSONObject("menu")
                    // A fresh Dependencies(10) receives the six menu colours, each "" when
                    // missing.
                    pcUiProperty.menu = Dependencies(10)
                    pcUiProperty.menu.color = menuJson.optString("color")
                    pcUiProperty.menu.textColor = menuJson.optString("textColor")
                    pcUiProperty.menu.focusColor = menuJson.optString("focusColor")
                    pcUiProperty.menu.focusTextColor = menuJson.optString("focusTextColor")
                    pcUiProperty.menu.activeColor = menuJson.optString("activeColor")
                    pcUiProperty.menu.activeTextColor = menuJson.optString("activeTextColor")
                }
                if (general.has("iabVendorsLabel")) {
                    pcUiProperty.iabVendorsLabel = general.optString("iabVendorsLabel")
                }
                if (general.has("googleVendorsLabel")) {
                    pcUiProperty.googleVendorsLabel = general.optString("googleVendorsLabel")
                }
                pcUiProperty.qrCodeAriaLabel = general.optString("qrCodeAriaLabel", "QR Code Image")
                pcUiProperty.headingAriaLabel = general.optString("headingAriaLabel", "")
                pcUiProperty.filterAriaLabel = general.optString("filterAriaLabel", "Filter")
                pcUiProperty.selectedAriaLabel = general.optString("selectedAriaLabel", "Selected")
            }
        }
        // These scalars are read from general even when pcUIData was absent. In that case general
        // is the empty object, so each value is its fallback.
        val appConfig = pcResponseData.optJSONObject("appConfig")
        val useRTL = general.optBoolean("useRTL")
        val consentText = general.optString("consentText")
        val legitInterestText = general.optString("legitInterestText")
        val illustrationsTitleText = general.optString("illustrationsTitleText")
        val allowAllConsentText = general.optString("allowAllConsentText")
        val showOTLogo = general.optBoolean("showOTLogo")
        val sdkListLabel = general.optString("sdkListLabel")
        val sdkLevelOptOutShow = general.optBoolean("sdkLevelOptOutShow")
        val buttonBorderShow = general.optBoolean("buttonBorderShow")
        val isIabTemplate: Boolean
        if (appConfig != null) {
            val templateType = appConfig.optString("templateType", "")
            isIabTemplate = templateType != null && templateType.equals("IAB2V2", ignoreCase = true)
        } else {
            isIabTemplate = false
        }
        return PreferenceCenterData(
            useRTL, isIabTemplate, consentText, legitInterestText, illustrationsTitleText,
            allowAllConsentText, sdkLevelOptOutShow, sdkListLabel, buttonBorderShow, showOTLogo, pcUiProperty
        )
    }

    /**
     * Returns null unless OT_CMP_VENDOR_DATA holds JSON with vendorListUIData, that object has
     * both general and vendorDetailsUIData, and the root has appConfig. The store is chosen by the
     * same profile rule as readUcPurposesData. The UI property is built before those checks, with
     * isMobile false and no PreferenceCenterData, so its title keeps the JSON text.
     */
    fun readVendorDetailsData(): VendorDetailsData? {
        val appContext = context
        var sdkLibPrefs = appContext.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            MODE_PRIVATE
        )
        val isCmpMode = e.a
        var isMultiProfileEnabled = false
        var cmpSharedPreference: SharedPreferences? = null
        var defaultSharedPreference: SharedPreferences? = null

        if (isCmpMode && x_2.readFlag(
                false,
                UserPreferences(appContext, 0, if (isCmpMode) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = sdkLibPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
            cmpSharedPreference = ActiveProfilePreferences(appContext, sdkLibPrefs, activeProfileId, 0)
            isMultiProfileEnabled = true
        } else if (x_2.readFlag(
                false,
                UserPreferences(appContext, 0, if (e.a) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = sdkLibPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            defaultSharedPreference = ActiveProfilePreferences(appContext, sdkLibPrefs, activeProfileId, 1)
            isMultiProfileEnabled = true
        }

        sdkLibPrefs = if (isCmpMode && isMultiProfileEnabled) cmpSharedPreference!!
        else if (isMultiProfileEnabled) defaultSharedPreference!!
        else sdkLibPrefs

        val vendorJson = sdkLibPrefs.getString("OT_CMP_VENDOR_DATA", "")
        if (!vendorJson.isNullOrEmpty()) {
            val vendorRoot = JSONObject(vendorJson)
            val vendorDetailsProperty = buildVendorDetailsUiProperty(vendorRoot, false, null)
            if (vendorRoot.has("vendorListUIData")) {
                val vendorListUiData = vendorRoot.getJSONObject("vendorListUIData")
                val detailsJson = vendorListUiData.optJSONObject("vendorDetailsUIData")
                val appConfig = vendorRoot.optJSONObject("appConfig")
                val generalJson = vendorListUiData.optJSONObject("general")
                if (generalJson != null && detailsJson != null && appConfig != null) {
                    val useRTL = generalJson.optBoolean("useRTL")
                    val consentPurposes = detailsJson.optString("consentPurposes")
                    val legitimateInterestPurposesText = detailsJson.optString("legitimateInterestPurposesText")
                    val features = detailsJson.optString("features")
                    val specialFeatures = detailsJson.optString("specialFeatures")
                    val specialPurposes = detailsJson.optString("specialPurposes")
                    val lifespan = detailsJson.optString("lifespan")
                    val lifespanDay = detailsJson.optString("lifespanDay")
                    val lifespanDays = detailsJson.optString("lifespanDays")
                    val lifespanMonth = detailsJson.optString("lifespanMonth")
                    val lifespanMonths = detailsJson.optString("lifespanMonths")
                    val vendorsPolicyText = detailsJson.optString("vendorsPolicyText")
                    val legIntClaimPolicyText = detailsJson.optString("legIntClaimPolicyText")
                    val disclosureTitle = detailsJson.optString("disclosureTitle")
                    val nonCookieUsageText = detailsJson.optString("nonCookieUsageText")
                    val storageIdentifierText = detailsJson.optString("storageIdentifierText")
                    val storageIdentifierType = detailsJson.optString("storageIdentifierType")
                    val storagePurposes = detailsJson.optString("storagePurposes")
                    val storageDomain = detailsJson.optString("storageDomain")
                    val dataDeclarationText = detailsJson.optString("dataDeclarationText")
                    val dataRetentionText = detailsJson.optString("dataRetentionText")
                    val dataStdRetentionText = detailsJson.optString("dataStdRetentionText")
                    val domainsUsed = detailsJson.optString("domainsUsed")
                    val domainUse = detailsJson.optString("domainUse")
                    // Same IAB2V2 check as buildPreferenceCenterData: case-insensitive, and false
                    // when templateType is missing.
                    val isIabTemplate = appConfig.optString("templateType", "").equals("IAB2V2", ignoreCase = true)
                    val sdkListText = detailsJson.optString("sdkListText")
                    val generalVendorsPolicyText = generalJson.optString("generalVendorsPolicyText")
                    val showTogglesForGeneralVendors = generalJson.optBoolean("showTogglesForGeneralVendors", false)
                    return VendorDetailsData(
                        useRTL, isIabTemplate, vendorsPolicyText, legIntClaimPolicyText, consentPurposes,
                        legitimateInterestPurposesText, specialPurposes, specialFeatures, features, lifespan,
                        lifespanDay, lifespanDays, lifespanMonth, lifespanMonths, disclosureTitle,
                        nonCookieUsageText, storagePurposes, storageDomain, storageIdentifierText,
                        storageIdentifierType, dataRetentionText, dataDeclarationText, dataStdRetentionText,
                        domainsUsed, domainUse, sdkListText, generalVendorsPolicyText,
                        showTogglesForGeneralVendors, vendorDetailsProperty
                    )
                }
            }
        }
        return null
    }

    /**
     * Returns VendorDetailsUiProperty(2) with defaults unless vendorListUIData.vendorDetailsUIData
     * exists. On mobile with pcData, a non-null detailsTitleText replaces the title text. Colours
     * and the back button come from vendorListUIData.general, where the back button sits under
     * general.buttons.
     */
    @Throws(JSONException::class)
    fun buildVendorDetailsUiProperty(
        vendorData: JSONObject,
        isMobile: Boolean,
        pcData: PreferenceCenterData?
    ): VendorDetailsUiProperty {
        val property = VendorDetailsUiProperty(2)
        if (vendorData.has("vendorListUIData")) {
            val vendorListUiData = vendorData.getJSONObject("vendorListUIData")
            val detailsJson = vendorListUiData.optJSONObject("vendorDetailsUIData")
            if (detailsJson != null) {
                val title = parseTextElement("title", detailsJson)
                if (isMobile && pcData != null) {
                    val titleText = pcData.detailsTitleText
                    if (titleText != null) {
                        title.text = titleText
                    }
                }
                property.title = title
                // The description, the details description and both toggles start from the same
                // description element, so they share its style. The toggles then take their own
                // texts.
                property.description = parseTextElement("description", detailsJson)
                property.detailsDescription = parseTextElement("description", detailsJson)
                val consentToggle = parseTextElement("description", detailsJson)
                consentToggle.text = detailsJson.optString("consentToggleText")
                property.consentToggle = consentToggle
                val legitInterestToggle = parseTextElement("description", detailsJson)
                legitInterestToggle.text = detailsJson.optString("legitInterestToggleText")
                property.legitInterestToggle = legitInterestToggle
                property.link = parseLink("link", detailsJson)
                val generalJson = vendorListUiData.optJSONObject("general")
                if (generalJson != null) {
                    val backgroundLight = generalJson.optString("backgroundColor")
                    val backgroundDark = generalJson.optString("backgroundColorDark")
                    val mode = colorMode
                    property.backgroundColor = e.b(mode, backgroundLight, backgroundDark)
                    property.toggleActiveColor = e.b(
                        mode, generalJson.optString("toggleActiveColor"),
                        generalJson.optString("toggleActiveColorDark")
                    )
                    property.toggleInactiveColor = e.b(
                        mode, generalJson.optString("toggleInactiveColor"),
                        generalJson.optString("toggleInactiveColorDark")
                    )
                    // The line break colour is set only when the light value is non-empty, as in
                    // buildPreferenceCenterData.
                    val lineBreakColor = generalJson.optString("lineBreakColor")
                    if (!lineBreakColor.isNullOrEmpty()) {
                        property.lineBreakColor = e.b(
                            mode, generalJson.optString("lineBreakColor"),
                            generalJson.optString("lineBreakColorDark")
                        )
                    }
                    val buttonsJson = generalJson.optJSONObject("buttons")
                    if (buttonsJson != null) {
                        val backJson = buttonsJson.optJSONObject("backButton")
                        if (backJson != null) {
                            property.backButton = parseBackButton(backJson)
                        }
                    }
                }
            }
        }
        return property
    }

    /**
     * Writes into the given property instead of returning one, and a null textJson changes
     * nothing. visible comes from the boolean show key, so a JSON without show gives "false".
     * Colour, alignment and font size are set as in parseTextProperty.
     */
    fun applyTextStyle(textJson: JSONObject?, property: ColorProperty) {
        if (textJson == null) {
            return
        }
        val textColor = textJson.optString("textColor")
        val textColorDark = textJson.optString("textColorDark")
        property.color = e.b(colorMode, textColor, textColorDark)
        property.visible = textJson.optBoolean("show").toString()
        property.textAlignment = o.normalizedTextAlign(textJson.optString("textAlign"))
        (property.textStyle as TextStyle).fontSize = textJson.optString("fontSize")
    }

    /**
     * Returns nothing: the built CategoryUiProperty and CategoryData are stored on pcData. The
     * title takes its TextStyle from pcData.pcUiProperty.summaryTitle, so pcData should already
     * hold a parsed preference center property, such as one from buildPreferenceCenterData.
     */
    @Throws(JSONException::class)
    fun buildCategoryDetails(
        pcResponseData: JSONObject,
        categoryData: JSONObject,
        pcData: PreferenceCenterData,
        isMobile: Boolean
    ) {
        val categoryProperty = CategoryUiProperty()
        val pcUiData = pcResponseData.optJSONObject("pcUIData")
        if (pcUiData != null && pcUiData.has("general")) {
            val general = pcUiData.getJSONObject("general")
            // A back button under general is read first. One under buttons, read below, replaces
            // it.
            if (general.has("backButton")) {
                val backJson = general.getJSONObject("backButton")
                categoryProperty.backButton = parseBackButton(backJson)
            }
            val backgroundLight = general.optString("backgroundColor")
            val backgroundDark = general.optString("backgroundColorDark")
            val mode = colorMode
            categoryProperty.backgroundColor = e.b(mode, backgroundLight, backgroundDark)
            categoryProperty.toggleActiveColor = e.b(
                mode, general.optString("toggleActiveColor"),
                general.optString("toggleActiveColorDark")
            )
            categoryProperty.toggleInactiveColor = e.b(
                mode, general.optString("toggleInactiveColor"),
                general.optString("toggleInactiveColorDark")
            )
        }
        // These empty defaults make the later optString reads give "" when styling or any of its
        // parts is missing.
        var itemDetailsLinks = JSONObject()
        var itemTitle = JSONObject()
        var itemDescription = JSONObject()
        var consentCheckboxInfo = JSONObject()
        if (pcUiData != null && pcUiData.has("purposeTree")) {
            val styling = pcUiData.getJSONObject("purposeTree").optJSONObject("styling")
            if (styling != null) {
                val itemTitleJson = styling.optJSONObject("itemTitle")
                if (itemTitleJson != null) {
                    itemTitle = itemTitleJson
                }
                val itemDetailsLinksJson = styling.optJSONObject("itemDetailsLinks")
                if (itemDetailsLinksJson != null) {
                    itemDetailsLinks = itemDetailsLinksJson
                }
                val itemDescriptionJson = styling.optJSONObject("itemDescription")
                if (itemDescriptionJson != null) {
                    itemDescription = itemDescriptionJson
                }
                consentCheckboxInfo = styling.optJSONObject("itemDetailsConsentCheckboxInfo") ?: JSONObject()
            }
            // The title and header title share the item title style and the group name. The
            // title's text style is then taken from the summary title.
            val title = parseTextProperty(itemTitle)
            val groupName = categoryData.optString("groupName")
            title.text = groupName
            title.textStyle = pcData.pcUiProperty.summaryTitle.textStyle as TextStyle
            categoryProperty.title = title
            val headerTitle = parseTextProperty(itemTitle)
            headerTitle.text = groupName
            categoryProperty.headerTitle = headerTitle
            val description = parseTextProperty(itemDescription)
            val groupDescription = categoryData.optString("groupDescription")
            val descriptionLegal = categoryData.optString("descriptionLegal")
            // descriptionLegal wins when non-empty. Otherwise groupDescription is used, or "" if
            // it is missing.
            description.text = if (!descriptionLegal.isNullOrEmpty()) descriptionLegal else groupDescription
            categoryProperty.description = description
            val buttonsJson = pcUiData.optJSONObject("buttons")
            if (buttonsJson != null && !k_2.isEmptyObject(buttonsJson.optJSONObject("backButton"))) {
                val backJson = buttonsJson.optJSONObject("backButton")
                categoryProperty.backButton = parseBackButton(backJson!!)
            }
            // styling!! throws NullPointerException when purposeTree has no styling object, so
            // that object is a precondition for this step.
            categoryProperty.alwaysActiveLabel = parseAlwaysActiveLabel(styling!!)
            val general = pcUiData.optJSONObject("general")
            // The consent and legitimate interest titles share the item description style. Their
            // texts come from general when it exists.
            val consentTitle = parseTextProperty(itemDescription)
            if (general != null) {
                consentTitle.text = general.optString("consentText")
            }
            categoryProperty.consentTitle = consentTitle
            val legitInterestTitle = parseTextProperty(itemDescription)
            if (general != null) {
                legitInterestTitle.text = general.optString("legitInterestText")
            }
            categoryProperty.legitInterestTitle = legitInterestTitle
        }
        // All three links are parsed from policyLink, so they share its URL, colour and alignment;
        // only their texts come from itemDetailsLinks. Each text property gets visibility 0 when
        // its text is non-empty and 8 otherwise. For example, an empty fullLegalText hides only
        // the full legal link's text. When purposeTree was missing, itemDetailsLinks is empty and
        // all three texts are hidden.
        if (pcUiData != null && pcUiData.has("links")) {
            val linksJson = pcUiData.getJSONObject("links")
            val sdkListLink = parseLink("policyLink", linksJson)
            val vendorListLink = parseLink("policyLink", linksJson)
            val fullLegalLink = parseLink("policyLink", linksJson)
            val sdkListText = itemDetailsLinks.optString("sdkListText")
            val sdkListTextProperty = sdkListLink.linkTextProperty as ColorProperty
            if (!sdkListText.isNullOrEmpty()) {
                sdkListTextProperty.visibility = 0
            } else {
                sdkListTextProperty.visibility = 8
            }
            (sdkListLink.linkTextProperty as ColorProperty).text = sdkListText
            val vendorListText = itemDetailsLinks.optString("vendorListText")
            val vendorListTextProperty = vendorListLink.linkTextProperty as ColorProperty
            vendorListTextProperty.text = vendorListText
            if (!vendorListText.isNullOrEmpty()) {
                vendorListTextProperty.visibility = 0
            } else {
                vendorListTextProperty.visibility = 8
            }
            val fullLegalText = itemDetailsLinks.optString("fullLegalText")
            val fullLegalTextProperty = fullLegalLink.linkTextProperty as ColorProperty
            fullLegalTextProperty.text = fullLegalText
            if (!fullLegalText.isNullOrEmpty()) {
                fullLegalTextProperty.visibility = 0
            } else {
                fullLegalTextProperty.visibility = 8
            }
            categoryProperty.sdkListLink = sdkListLink
            categoryProperty.vendorListLink = vendorListLink
            categoryProperty.fullLegalLink = fullLegalLink
        }
        // Desktop only. All four texts are "" when itemDetailsConsentCheckboxInfo or purposeTree
        // is missing.
        if (!isMobile) {
            categoryProperty.activeText = consentCheckboxInfo.optString("activeText")
            categoryProperty.inActiveText = consentCheckboxInfo.optString("inActiveText")
            categoryProperty.interactionChoiceText = consentCheckboxInfo.optString("interactionChoiceText")
            categoryProperty.subCategoryHeaderText = consentCheckboxInfo.optString("subCategoryHeaderText")
        }
        // The category model comes from d_2.h on categoryData. Its position, descriptionDetails
        // and generalVendorListText are then taken from itemDetailsLinks.
        val categoryDataModel: CategoryData = d_2.h(categoryData)
        categoryDataModel.position = itemDetailsLinks.optString("position")
        categoryDataModel.descriptionDetails = itemDetailsLinks.optString("descriptionDetails")
        categoryDataModel.generalVendorListText = itemDetailsLinks.optString("generalVendorListText", "")
        pcData.categoryProperty = categoryProperty
        pcData.categoryData = categoryDataModel
    }

    /**
     * A link counts as present when k_2.isEmptyObject returns false for the object under key. A
     * present link gets visibility 0, its url, its voice-over text and a styled text property.
     * Otherwise the link and its text property get visibility 8, and show keeps its default.
     */
    fun parseLink(key: String, parentJson: JSONObject): PolicyLinkProperty {
        val link = PolicyLinkProperty()
        val linkJson = parentJson.optJSONObject(key)
        if (!k_2.isEmptyObject(linkJson)) {
            link.show = "true"
            link.visibility = 0
            link.url = linkJson?.optString("url")
            link.voiceOverText = linkJson?.optString("linkVoiceOverText")
            val linkText = ColorProperty()
            if (linkJson != null) {
                val text = linkJson.optString("text")
                if (text != null) {
                    linkText.text = text
                }
            }
            val textColor = linkJson!!.optString("textColor")
            val textColorDark = linkJson.optString("textColorDark")
            linkText.color = e.b(colorMode, textColor, textColorDark)
            linkText.textAlignment = o.normalizedTextAlign(linkJson.optString("textAlign"))
            val fontSize = linkJson.optString("fontSize")
            if (fontSize != null) {
                (linkText.textStyle as TextStyle).fontSize = fontSize
            }
            link.linkTextProperty = linkText
            return link
        }
        link.visibility = 8
        (link.linkTextProperty as ColorProperty).visibility = 8
        return link
    }

    /**
     * There are three outcomes. With no closeButton entry, everything gets visibility 8 while show
     * stays "true". With showText, a text button is built and the icon hidden; showAsLink then
     * also hides the text button and sets show to "false", otherwise the button gets a fill colour
     * and border radius. Without showText, only the icon is shown, coloured from imgcolor or
     * imgcolorDark.
     */
    @Throws(JSONException::class)
    fun parseCloseButton(buttonsJson: JSONObject): CloseButtonProperty {
        val closeButton = CloseButtonProperty()
        closeButton.show = "true"
        if (buttonsJson.has("closeButton")) {
            val closeJson = buttonsJson.getJSONObject("closeButton")
            val showText = closeJson.optBoolean("showText")
            val showAsLink = closeJson.optBoolean("showAsLink")
            val mode = colorMode
            if (showText) {
                val textButton = ButtonProperty()
                textButton.text = closeJson.optString("text")
                textButton.textColor = e.b(
                    mode, closeJson.optString("textColor"),
                    closeJson.optString("textColorDark")
                )
                textButton.textStyle.fontSize = closeJson.optString("fontSize")
                if (showAsLink) {
                    closeButton.showAsLink = true
                    textButton.visibility = 8
                    closeButton.show = "false"
                } else {
                    textButton.color = e.b(mode, closeJson.optString("color"), closeJson.optString("colorDark"))
                    textButton.borderRadius = closeJson.optString("borderRadius")
                }
                closeButton.textButton = textButton
                closeButton.icon.visibility = 8
                return closeButton
            }
            val icon = DescriptionProvider()
            icon.visibility = 0
            closeButton.textButton.visibility = 8
            icon.color = e.b(mode, closeJson.optString("imgcolor"), closeJson.optString("imgcolorDark"))
            icon.voiceOverText = closeJson.optString("closeBtnVoiceOverText")
            closeButton.icon = icon
            return closeButton
        }
        closeButton.visibility = 8
        closeButton.textButton.visibility = 8
        closeButton.icon.visibility = 8
        return closeButton
    }

    /**
     * visible records whether key exists, as "true" or "false". Only when it exists are visibility
     * set to 0 and the text, font size, colour and alignment read. getJSONObject throws
     * JSONException if the value is not an object.
     */
    @Throws(JSONException::class)
    fun parseTextElement(key: String, parentJson: JSONObject): ColorProperty {
        val property = ColorProperty()
        val has = parentJson.has(key)
        property.visible = has.toString()
        if (has) {
            val textJson = parentJson.getJSONObject(key)
            property.visibility = 0
            property.text = textJson.optString("text")
            (property.textStyle as TextStyle).fontSize = textJson.optString("fontSize")
            val textColor = textJson.optString("textColor")
            val textColorDark = textJson.optString("textColorDark")
            property.color = e.b(colorMode, textColor, textColorDark)
            property.textAlignment = o.normalizedTextAlign(textJson.optString("textAlign"))
        }
        return property
    }

    /**
     * Maps the back button's colour pair through e.b with colorMode and sets its voice-over text.
     * Missing keys give "" inputs.
     */
    fun parseBackButton(backJson: JSONObject): DescriptionProvider {
        val backButton = DescriptionProvider()
        val backColor = backJson.optString("color")
        val backColorDark = backJson.optString("colorDark")
        backButton.color = e.b(colorMode, backColor, backColorDark)
        backButton.voiceOverText = backJson.optString("backBtnVoiceOverText")
        return backButton
    }

    /**
     * Sets style only (colour, alignment and font size), never text or visibility, which callers
     * set themselves. A null textJson gives a blank property, so callers can pass optJSONObject
     * results straight in.
     */
    fun parseTextProperty(textJson: JSONObject?): ColorProperty {
        if (textJson == null) {
            return ColorProperty()
        }
        val property = ColorProperty()
        val textColor = textJson.optString("textColor")
        val textColorDark = textJson.optString("textColorDark")
        property.color = e.b(colorMode, textColor, textColorDark)
        property.textAlignment = o.normalizedTextAlign(textJson.optString("textAlign"))
        (property.textStyle as TextStyle).fontSize = textJson.optString("fontSize")
        return property
    }
}
