/*
 * Shows the TV list of SDKs as a full-height side dialog. onCreateView reads the vendor JSON from
 * shared preferences, switching to an active-profile wrapper when the multi-profile flag is set,
 * and binds and styles the header, filter and consent buttons from the shared PCUIProperty. It
 * then calls updateListLayout, which builds SdkListAdapter and opens the first row's
 * ConsentDetailsFragment in sdkListFrame. D-pad keys reach onKey, which syncs consents, forwards
 * consent actions, toggles the four letter-range filters or opens VendorListFilterFragment; that
 * fragment reports back through updatePurposes. Focus changes restyle controls through
 * onFocusChange and applyFocusStyle. The paths share purposes, selectedAlphabets, listAdapter and
 * sdkDetailFragment, and the views exist only after onCreateView has bound them with a non-null
 * host activity.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import base.BaseDialogFragment
import colors.ColorUtils as UiUtils
import app.consent2.ConsentSdkHandler
import app.consent2.ExecutorHolder
import userprefs.UserPreferences
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.Helper.ItemSpacingDecoration
import com.lansano.otpublishers.headless.UI.TVUI.datautils.VendorDataUtils
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TVFragmentKeyListener
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.SdkListUiProperty
import com.lansano.otpublishers.headless.cmp.CyvoTraPropertyMapper
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.SdkListAdapter
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayout

import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

import java.net.MalformedURLException
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is itself the key and focus listener for every interactive button, so onKey and
 * onFocusChange each work out which control fired by comparing view ids, not through one listener
 * per view.
 */
class SdkListFragment : BaseDialogFragment(), View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * Static state is shared by every instance of this fragment. This class only reads these
     * fields, and showSdkDetail copies them onto ConsentDetailsFragment's companion before showing
     * a detail page.
     */
    companion object {
        /**
         * Source of every button, color, label and aria string used here. When it is null, most
         * styling is skipped and updateListLayout creates no adapter, so the list stays empty and
         * no detail page opens.
         */
        @JvmField
        var uiProperty: PCUIProperty? = null

        /**
         * Read only in showSdkDetail, which forwards it unchanged to
         * ConsentDetailsFragment.isDarkTheme.
         */
        @JvmField
        var isDarkTheme: Boolean = false

        /**
         * Read only in showSdkDetail, which forwards it unchanged to
         * ConsentDetailsFragment.sdkUiConfig.
         */
        @JvmField
        var sdkUiConfig: PreferenceCenterData? = null
    }

    /**
     * Like the other lateinit views below, this is assigned only in onCreateView's branch with a
     * non-null hostActivity. Any access before that, or after the fallback inflation, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sdkList: RecyclerView
    lateinit var sdkMainLyt: RelativeLayout
    lateinit var pcButtonLyt: LinearLayout
    lateinit var sdkListBack: ImageButton
    lateinit var sdkListTitle: TextView
    lateinit var btnSdkListConfirm: Button
    lateinit var btnSdkListAccept: Button
    lateinit var btnSdkListReject: Button
    /**
     * The four letter-range buttons map to the keys "A_F", "G_L", "M_R" and "S_Z" in onKey.
     * isAlphabetSelected recognises each button by the first letter of its visible text.
     */
    lateinit var filterAlphabetAF: Button
    lateinit var filterAlphabetGL: Button
    lateinit var filterAlphabetMR: Button
    lateinit var filterAlphabetSZ: Button
    /**
     * The funnel icon opens VendorListFilterFragment. Its selected look follows whether purposes
     * is non-empty, not the letter ranges.
     */
    lateinit var sdkListFilter: ImageButton
    lateinit var sdkCloseIconLabel: TextView
    lateinit var sdkCloseIcon: ImageButton
    /**
     * The text form of the close control. It is shown only when the close button's textButton has
     * non-empty text.
     */
    lateinit var btnClose: Button
    lateinit var buttonDivider: View
    /**
     * This and the four redirector views below stay at their layout visibility unless a screen
     * reader is on. Each one gets a FocusForwardListener with its own index from 0 to 4, which
     * decides where focus is sent on.
     */
    lateinit var focusRedirectorViewForRVItems: View
    lateinit var rightFocusRedirectorViewForDetailsPage: View
    lateinit var leftFocusRedirectorViewForDetailsPage: View
    lateinit var filterFocusRedirectorView: View
    lateinit var downFocusRedirectorViewFromRVItems: View
    /**
     * Holds the detail fragment created by the latest showSdkDetail call. onKey calls navigateBack
     * on it when focus was moved from the list to the action buttons.
     */
    var sdkDetailFragment: ConsentDetailsFragment? = null

    /**
     * Captured in onCreate. When it is null, onCreateView only inflates the layout and binds
     * nothing.
     */
    var hostActivity: FragmentActivity? = null
    /**
     * When set, sendEvent hands the consent action code to this container and skips
     * handleUiAction.
     */
    var parentContainer: TvParentContainerFragment? = null

    /**
     * Receives a weight of 75 in the bottom-buttons layout. It is also the container that
     * showSdkDetail replaces with each detail page.
     */
    var sdkListFrame: FrameLayout? = null
    /**
     * Used only when isBottomButtons is true. TvButtonLayout.layoutButtons re-parents the three
     * action buttons into it.
     */
    var buttonsLayout: LinearLayout? = null
    var buttonsSpacer: View? = null

    var pendingFocusId = 0

    /**
     * Built in onCreateView by CyvoTraPropertyMapper. It stays null when the object fetched at the
     * start of onCreateView is null. It supplies the title text, background color, no-results text
     * and the filterAria visibility decided from the vendor JSON.
     */
    var vendorListUIData: SdkListUiProperty? = null

    var listHeaderLayout: RelativeLayout? = null

    var sdkLogo: ImageView? = null

    var rootView: View? = null

    /**
     * The selection returned by VendorListFilterFragment. A non-empty list counts as an applied
     * filter for the funnel icon. The adapter receives the same list, and a null or empty list
     * makes onKey sync the full vendor list instead.
     */
    var purposes: ArrayList<Any>? = ArrayList()

    var listAdapter: SdkListAdapter? = null

    /**
     * Range keys currently switched on, in the order they were switched on. toggleAlphabetFilter
     * relies on this order when it falls back to the last entry, and the adapter is given this
     * same list instance.
     */
    var selectedAlphabets: ArrayList<String>? = null

    /**
     * The most recently chosen range key. It defaults to "A_F", even while no range button is
     * selected.
     */
    var selectedAlphabet: String? = null

    /**
     * When null, the consent syncs in onKey are skipped, and handleUiAction receives null.
     */
    var sdk: OTPublishersHeadlessSDK? = null

    var eventHelper: UiEventListener? = null

    /** The list row that focus was on last. */
    var lastFocusedPosition = 0

    // Tracks if we've auto-redirected focus from RV to buttons
    var hasRedirectedToButtons: Boolean = false

    /**
     * This class only ever sets it to BUTTONS: on focus reaching an action, close or back control,
     * and in onButtonClicked.
     */
    var focusArea: FocusArea = FocusArea.OTHER

    /**
     * Only its pcLogo is read here, in the first two logo branches of onCreateView.
     */
    var otConfiguration: OTConfiguration? = null

    /**
     * True only when uiProperty.layout equals "bottom". It selects the bottom button row over the
     * side panel and changes which mapped key codes move focus in onButtonClicked and onKey.
     */
    var isBottomButtons = false

    /**
     * Only one of the two arguments is used. With a parent container, just consentAction is passed
     * on and eventName is dropped. Without one, eventName goes to ViewHelper.handleUiAction with
     * the TV dismiss options and consentAction is ignored.
     */
    fun sendEvent(consentAction: Int, eventName: String) {
        val container = parentContainer
        if (container != null) {
            container.onButtonClicked(consentAction)
            return
        }
        // Fallback via legacy listener
        ViewHelper.handleUiAction(
            activity,
            sdk,
            eventHelper,
            eventName,
            TvDataUtils.getDismissOptions()
        )
    }

    /**
     * When the save-preferences button has a font name, styling is handed to
     * applyFilterButtonStyle, which uses isSelected and ignores the two colors. Otherwise
     * applyButtonColors applies the two given colors and isSelected plays no part. Nothing happens
     * when uiProperty is null.
     */
    fun updateFilterButtonStyle(button: Button, isSelected: Boolean, backgroundColor: String?, textColor: String?) {
        val fontName = uiProperty?.savePreferencesButton?.fontName
        if (!fontName.isNullOrEmpty()) {
            val property = uiProperty
            ViewHelper.applyFilterButtonStyle(
                false,
                button,
                isSelected,
                property?.savePreferencesButton,
                property?.menu
            )
            return
        }
        val property = uiProperty
        if (property != null) {
            applyButtonColors(backgroundColor, textColor, button, property)
        }
    }

    /**
     * Attaches a show listener and a key listener to the dialog built by the base class. Each
     * listener holds a reference back to this fragment.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(this, 1))
        dialog.setOnKeyListener(TVFragmentKeyListener(this, 29))
        return dialog
    }

    /**
     * selectedAlphabets starts empty, so no range button counts as selected at first, even though
     * selectedAlphabet already holds "A_F".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity = activity
        selectedAlphabets = ArrayList()
        selectedAlphabet = "A_F"
    }

    /**
     * The flow runs in this order: pick the preference source, decide the filter icon's
     * visibility, bind views, set up focus redirection for screen readers, style controls, choose
     * the logo and close control, lay out the action buttons, wire edge focus, then call
     * updateListLayout. updateListLayout reads the views bound here, so it must come last.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = hostActivity
        if (context != null) {
            // Wrap inflater with the OT TV theme for TV contexts only
            val contentView = if (OTUtils.isTvContext(context)) {
                inflater.cloneInContext(ContextThemeWrapper(context, R.style.Theme_OT_SDK_TV))
                    .inflate(R.layout.cmp_tv_fragment_sdk_list, container, false)
            } else {
                inflater.inflate(R.layout.cmp_tv_fragment_sdk_list, container, false)
            }
            // Only a non-null result is mapped into a SdkListUiProperty. On null, vendorListUIData
            // stays null, the title text is null and the filter icon stays visible.
            val pcObj = android.support.v4.media.session.a_2.s(context)
            val pcDataProperty = if (pcObj != null) {
                CyvoTraPropertyMapper(22, context, 0).buildSdkListUiProperty(pcObj)
            } else {
                null
            }

            // The default-user preferences file is both the fallback data source and where the
            // active profile id is read from.
            val showVendorDataSharedPref: SharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )

            val isCmpMode = com.bumptech.glide.e.a
            var internalVendorPreferenceMgrInterface: SharedPreferences? = null
            var preferenceMgrAndroid: SharedPreferences? = null
            var isMultiProfileEnabled = false

            // Multi-profile check for CMP mode
            if (isCmpMode && androidx.camera.core.impl.x_2.readFlag(
                    false,
                    (if (isCmpMode) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val profileId = showVendorDataSharedPref.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $profileId")
                internalVendorPreferenceMgrInterface =
                    ActiveProfilePreferences(context, showVendorDataSharedPref, profileId, 0)
                isMultiProfileEnabled = true
            } else if (androidx.camera.core.impl.x_2.readFlag(
                    false,
                    (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                // Multi-profile check for non-CMP mode
                val profileId = showVendorDataSharedPref.getString("OT_ACTIVE_PROFILE_ID", "")
                preferenceMgrAndroid =
                    ActiveProfilePreferences(context, showVendorDataSharedPref, profileId, 1)
                isMultiProfileEnabled = true
            }

            // Decide which preference source to use
            val preferenceSource: SharedPreferences = when {
                com.bumptech.glide.e.a && isMultiProfileEnabled -> internalVendorPreferenceMgrInterface!!
                isMultiProfileEnabled -> preferenceMgrAndroid!!
                else -> showVendorDataSharedPref
            }

            // A missing key gives "{}". A null or empty string skips parsing. Malformed JSON is
            // logged and replaced by an empty object, so every later opt lookup yields null.
            val vendorData = preferenceSource.getString("OT_CMP_VENDOR_DATA", "{}")

            val jsonObject = if (vendorData != null && vendorData.length != 0) {
                try {
                    JSONObject(vendorData)
                } catch (e: Exception) {
                    OTLogger.log(Log.ERROR, "OTCMP", "Error parsing Vendor json")
                    JSONObject()
                }
            } else {
                JSONObject()
            }

            // Extract showFilterIcon from vendorListUIData
            val vendorListJson = jsonObject.optJSONObject("vendorListUIData")
            // optBoolean without a default returns false when the key is missing. "{}" gives show
            // == null, so the icon is visible. {"vendorListUIData":{"general":{}}} gives false, so
            // it is hidden. Only the absence of vendorListUIData or general keeps it visible.
            val show = vendorListJson?.optJSONObject("general")?.optBoolean("showFilterIcon")
            val showFilterIcon = if (show == false) View.GONE else View.VISIBLE
            // The decision is stored on the mapped property, and updateListLayout later applies it
            // to sdkListFilter. When pcDataProperty is null, the decision is dropped and the icon
            // shows.
            pcDataProperty?.filterAria?.visibility = showFilterIcon
            vendorListUIData = pcDataProperty

            rootView = contentView

            sdkList = contentView.findViewById(R.id.sdk_list)
            // The list is fixed-size and vertical; row spacing comes from ItemSpacingDecoration
            // added further down.
            sdkList.setHasFixedSize(true)
            sdkList.layoutManager = LinearLayoutManager(activity)

            sdkMainLyt = contentView.findViewById(R.id.sdkMainLyt)
            pcButtonLyt = contentView.findViewById(R.id.pc_button_lyt)
            sdkListBack = contentView.findViewById(R.id.sdkListBack)
            sdkLogo = contentView.findViewById(R.id.pc_logo)
            listHeaderLayout = contentView.findViewById(R.id.listHeaderLayout)
            sdkListTitle = contentView.findViewById(R.id.sdkListTitle)
            btnSdkListConfirm = contentView.findViewById(R.id.btnSdkListConfirm)
            btnSdkListAccept = contentView.findViewById(R.id.btnSdkListAccept)
            btnSdkListReject = contentView.findViewById(R.id.btnSdkListReject)
            sdkListFilter = contentView.findViewById(R.id.sdkListFilter)
            filterAlphabetAF = contentView.findViewById(R.id.filterAlphabetAF)
            filterAlphabetGL = contentView.findViewById(R.id.filterAlphabetGL)
            filterAlphabetMR = contentView.findViewById(R.id.filterAlphabetMR)
            filterAlphabetSZ = contentView.findViewById(R.id.filterAlphabetSZ)
            buttonDivider = contentView.findViewById(R.id.viewButtonDuplicate2)
            btnClose = contentView.findViewById(R.id.btnClose)
            sdkCloseIcon = contentView.findViewById(R.id.sdkCloseIcon)
            sdkCloseIconLabel = contentView.findViewById(R.id.sdkCloseIconLabel)

            // Invisible redirector views
            focusRedirectorViewForRVItems = contentView.findViewById(R.id.focusRedirectorViewForRVItems)
            rightFocusRedirectorViewForDetailsPage = contentView.findViewById(R.id.rightFocusRedirectorViewForDetailsPage)
            leftFocusRedirectorViewForDetailsPage = contentView.findViewById(R.id.leftFocusRedirectorViewForDetailsPage)
            filterFocusRedirectorView = contentView.findViewById(R.id.filterFocusRedirectorView)
            downFocusRedirectorViewFromRVItems = contentView.findViewById(R.id.downFocusRedirectorViewFromRVItems)

            buttonsLayout = contentView.findViewById(R.id.sdkListPCButtons)
            buttonsSpacer = contentView.findViewById(R.id.viewButtonDuplicate3)
            sdkListFrame = contentView.findViewById(R.id.sdkListFrame)

            // Keep focus from leaving the screen edges
            ExecutorHolder.setNextFocusEnd(sdkListFilter, R.id.sdkListFilter)
            ExecutorHolder.setNextFocusStart(sdkListBack, R.id.sdkListBack)
            ExecutorHolder.setNextFocusEnd(sdkCloseIcon, R.id.sdkCloseIcon)

            // Any layout value other than exactly "bottom", including a missing uiProperty, keeps
            // the side-panel button layout.
            if (uiProperty?.layout == "bottom") {
                isBottomButtons = true
            }

            val foldActivity = hostActivity
            // With a screen reader on, the redirector views are made visible so they can take
            // focus and forward it. In the side layout, moving toward the start from an action
            // button lands on the right redirector. In the bottom layout, moving up does, and the
            // extra down redirector below the list is shown.
            if (foldActivity != null && androidx.camera.core.impl.o.isScreenReaderOn(foldActivity)) {
                focusRedirectorViewForRVItems.visibility = View.VISIBLE

                rightFocusRedirectorViewForDetailsPage.visibility = View.VISIBLE
                leftFocusRedirectorViewForDetailsPage.visibility = View.VISIBLE

                filterFocusRedirectorView.visibility = View.VISIBLE
                if (!isBottomButtons) {
                    ExecutorHolder.setNextFocusStart(btnSdkListConfirm, R.id.rightFocusRedirectorViewForDetailsPage)
                    ExecutorHolder.setNextFocusStart(btnSdkListAccept, R.id.rightFocusRedirectorViewForDetailsPage)
                    ExecutorHolder.setNextFocusStart(btnSdkListReject, R.id.rightFocusRedirectorViewForDetailsPage)
                } else {
                    downFocusRedirectorViewFromRVItems.visibility = View.VISIBLE

                    btnSdkListAccept.nextFocusUpId = R.id.rightFocusRedirectorViewForDetailsPage
                    btnSdkListReject.nextFocusUpId = R.id.rightFocusRedirectorViewForDetailsPage
                    btnSdkListConfirm.nextFocusUpId = R.id.rightFocusRedirectorViewForDetailsPage
                }
            }
            // Every control registered here goes through the same onKey, which decides what to do
            // from the view id and the value of ViewHelper.mapKeyEvent.
            sdkListBack.setOnKeyListener(this)
            btnSdkListReject.setOnKeyListener(this)
            btnSdkListAccept.setOnKeyListener(this)
            btnSdkListConfirm.setOnKeyListener(this)
            sdkListFilter.setOnKeyListener(this)
            filterAlphabetAF.setOnKeyListener(this)
            filterAlphabetGL.setOnKeyListener(this)
            filterAlphabetMR.setOnKeyListener(this)
            filterAlphabetSZ.setOnKeyListener(this)

            // Focus changes on these controls drive their focused, selected and plain styles, and
            // update focusArea for the action and close controls.
            sdkListBack.onFocusChangeListener = this
            btnSdkListReject.onFocusChangeListener = this
            btnSdkListAccept.onFocusChangeListener = this
            btnSdkListConfirm.onFocusChangeListener = this
            sdkListFilter.onFocusChangeListener = this
            filterAlphabetAF.onFocusChangeListener = this
            filterAlphabetGL.onFocusChangeListener = this
            filterAlphabetMR.onFocusChangeListener = this
            filterAlphabetSZ.onFocusChangeListener = this
            btnClose.onFocusChangeListener = this
            btnClose.setOnKeyListener(this)
            sdkCloseIcon.setOnKeyListener(this)
            sdkCloseIcon.onFocusChangeListener = this

            // Focus redirection for the invisible views
            focusRedirectorViewForRVItems.onFocusChangeListener = FocusForwardListener(this, 0)
            rightFocusRedirectorViewForDetailsPage.onFocusChangeListener = FocusForwardListener(this, 1)
            leftFocusRedirectorViewForDetailsPage.onFocusChangeListener = FocusForwardListener(this, 2)
            filterFocusRedirectorView.onFocusChangeListener = FocusForwardListener(this, 3)
            downFocusRedirectorViewFromRVItems.onFocusChangeListener = FocusForwardListener(this, 4)

            sdkList.addItemDecoration(ItemSpacingDecoration())

            val bgColor = vendorListUIData?.backgroundColor
            // The header text color falls back to "#696969" when it is missing or empty. The same
            // color tints the back and close icons, the title, the divider and the close label.
            val textColor = uiProperty?.headerTitle?.textColor?.takeIf { it.length > 0 } ?: "#696969"

            val property = uiProperty
            if (property != null) {
                // The Confirm button's color and text color are reused for the letter and funnel
                // buttons when no custom font is configured.
                val confirmProperty: ButtonProperty = property.savePreferencesButton
                val buttonBackgroundColor = confirmProperty.color
                val buttonTextColor = confirmProperty.textColor
                ViewHelper.applyButtonStyle(confirmProperty, btnSdkListConfirm)
                val acceptProperty: ButtonProperty = property.acceptAllButton
                ViewHelper.applyButtonStyle(acceptProperty, btnSdkListAccept)
                val rejectProperty: ButtonProperty = property.rejectAllButton
                ViewHelper.applyButtonStyle(rejectProperty, btnSdkListReject)

                val font: ButtonProperty = property.savePreferencesButton
                val menuProperty = property.menu
                val fontName = font.fontName
                // Two styling paths exist. With a custom font name, applyFilterButtonStyle styles
                // the filter buttons, and only the funnel gets its selected state. Without one,
                // applyButtonColors tints them with the Confirm colors.
                if (fontName != null && fontName.length != 0) {
                    ViewHelper.applyFilterButtonStyle(false, filterAlphabetAF, false, font, menuProperty)
                    ViewHelper.applyFilterButtonStyle(false, filterAlphabetGL, false, font, menuProperty)
                    ViewHelper.applyFilterButtonStyle(false, filterAlphabetMR, false, font, menuProperty)
                    ViewHelper.applyFilterButtonStyle(false, filterAlphabetSZ, false, font, menuProperty)
                    ViewHelper.applyFilterButtonStyle(
                        false,
                        sdkListFilter,
                        isFilterApplied(sdkListFilter),
                        font,
                        menuProperty
                    )
                } else {
                    applyButtonColors(buttonBackgroundColor, buttonTextColor, filterAlphabetAF, property)
                    applyButtonColors(buttonBackgroundColor, buttonTextColor, filterAlphabetGL, property)
                    applyButtonColors(buttonBackgroundColor, buttonTextColor, filterAlphabetMR, property)
                    applyButtonColors(buttonBackgroundColor, buttonTextColor, filterAlphabetSZ, property)
                    applyButtonColors(buttonBackgroundColor, buttonTextColor, sdkListFilter, property)
                }

                // The back and close icons are styled unfocused with the Confirm property and the
                // header text color. onFocusChange reapplies this on every focus change.
                ViewHelper.applyIconButtonStyle(false, confirmProperty, sdkListBack, textColor)
                ViewHelper.applyIconButtonStyle(false, confirmProperty, sdkCloseIcon, textColor)
            }

            sdkListBack.contentDescription = uiProperty?.backButton?.voiceOverText

            sdkMainLyt.setBackgroundColor(UiUtils.parseColor(Color.BLACK, bgColor))
            pcButtonLyt.setBackgroundColor(UiUtils.parseColor(Color.BLACK, bgColor))
            sdkList.setBackgroundColor(
                UiUtils.parseColor(Color.BLACK, uiProperty?.menu?.color)
            )

            sdkListTitle.setTextColor(UiUtils.parseColor(Color.GRAY, textColor))
            buttonDivider.setBackgroundColor(UiUtils.parseColor(Color.GRAY, textColor))

            val closeIconProperty = uiProperty?.closeButton
            // The close icon's visibility is taken from closeButton.icon and is GONE when there is
            // no close button. The label copies that visibility, and its text and content
            // description are set only when the icon is visible and the voice-over text is
            // non-empty.
            sdkCloseIcon.visibility =
                if (closeIconProperty != null) closeIconProperty.icon.visibility else View.GONE
            sdkCloseIconLabel.visibility = sdkCloseIcon.visibility
            val label = if (closeIconProperty != null) closeIconProperty.icon.voiceOverText else null
            if (sdkCloseIcon.visibility == View.VISIBLE && !label.isNullOrEmpty()) {
                sdkCloseIcon.contentDescription = label
                sdkCloseIconLabel.text = label
            }
            sdkCloseIconLabel.setTextColor(UiUtils.parseColor(Color.GRAY, textColor))

            val logoPropertyResult = uiProperty?.logo
            if (logoPropertyResult != null) {
                // Only the exact string "true" shows the logo. In the first two branches, the logo
                // is displayed only if otConfiguration supplies a pcLogo; otherwise it keeps
                // whatever visibility the layout gave it.
                if ("true" == logoPropertyResult.show) {
                    // Logo sources: the one set on OTConfiguration, else the downloaded logo URL (through the proxy)
                    if (com.bumptech.glide.e.n(hostActivity!!)) {
                        val config = otConfiguration
                        if (config != null && config.pcLogo != null) {
                            sdkLogo?.setImageDrawable(otConfiguration?.pcLogo)
                            sdkLogo?.visibility = View.VISIBLE
                        }
                    } else if (com.bumptech.glide.e.q(hostActivity!!) && !com.bumptech.glide.d_2.j(hostActivity!!)) {
                        val config = otConfiguration
                        if (config != null && config.pcLogo != null) {
                            sdkLogo?.setImageDrawable(otConfiguration!!.pcLogo)
                            sdkLogo?.visibility = View.VISIBLE
                        }
                    } else {
                        // The logo property's fontSize string is parsed as a URL. A
                        // MalformedURLException is logged and leaves mProxyURL null, and loadLogo
                        // still receives the raw string together with the template drawable.
                        val mHostLogoUrl = logoPropertyResult.fontSize
                        val mProxyURL: String? = try {
                            val logoUrl = URL(mHostLogoUrl)
                            val proxyType = OTProxyType.PCLogo(logoUrl)
                            OTCustomConfigurator.getProxyDomainURLString(proxyType)
                        } catch (e: MalformedURLException) {
                            androidx.camera.core.impl.x_2.logError(
                                "Error while fetching SDK List Logo using proxy: ",
                                e.message,
                                "TV_SDK_LIST"
                            )
                            null
                        }
                        sdkLogo?.let {
                            UiUtils.loadLogo(
                                R.drawable.ot_pref_center_template,
                                it,
                                mProxyURL,
                                mHostLogoUrl,
                                "Preference Center"
                            )
                        }
                        sdkLogo?.visibility = View.VISIBLE
                        sdkLogo?.contentDescription = logoPropertyResult.voiceOverText
                    }
                } else {
                    sdkLogo?.visibility = View.GONE
                }
            } else {
                // No logo property at all
                sdkLogo?.visibility = View.GONE
            }

            // btnClose becomes visible only with non-empty close text; otherwise it keeps its
            // layout visibility. Shown as a link, it takes the link color over bgColor and aligns
            // to the end; otherwise it gets the regular button style of the text button.
            val closeLabel = closeIconProperty?.textButton?.text
            if (!OTUtils.isNullOrEmpty(closeLabel)) {
                btnClose.text = closeLabel
                btnClose.visibility = View.VISIBLE
                if (closeIconProperty != null && closeIconProperty.showAsLink) {
                    val linkTextColor = closeIconProperty.textButton.textColor
                    ViewHelper.applyLinkStyle(btnClose, linkTextColor, bgColor)
                    btnClose.gravity = Gravity.END
                } else if (closeIconProperty != null) {
                    val closeButtonProperty = closeIconProperty.textButton
                    run {
                        ViewHelper.applyButtonStyle(closeButtonProperty, btnClose)
                    }
                }
            }
            sdkListTitle.visibility = View.VISIBLE

            // This uses requireContext, unlike the rest of the method, which works from
            // hostActivity.
            val a11yManager =
                requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            val isAccessibilityEnabled = a11yManager.isEnabled

            // Priority runs close icon, then text close button, then the title (only when
            // accessibility is on). Otherwise the close icon is still chosen, even when it is
            // GONE. Only the side layout passes this to layoutWithDivider.
            val startFocus: View = when {
                sdkCloseIcon.visibility == View.VISIBLE -> sdkCloseIcon
                btnClose.visibility == View.VISIBLE -> btnClose
                isAccessibilityEnabled && sdkListTitle.visibility == View.VISIBLE -> sdkListTitle
                else -> sdkCloseIcon
            }

            if (isBottomButtons) {
                val bottomLayout = buttonsLayout
                pcButtonLyt.visibility = View.GONE
                buttonsLayout?.visibility = View.VISIBLE
                buttonsSpacer?.visibility = View.VISIBLE

                buttonsSpacer?.setBackgroundColor(
                    UiUtils.parseColor(Color.GRAY, uiProperty?.headerTitle?.textColor)
                )

                // Detach the buttons from their current parents before re-laying them out
                (btnSdkListConfirm.parent as? ViewGroup)?.removeView(btnSdkListConfirm)
                (btnSdkListAccept.parent as? ViewGroup)?.removeView(btnSdkListAccept)
                (btnSdkListReject.parent as? ViewGroup)?.removeView(btnSdkListReject)

                if (bottomLayout != null) {
                    TvButtonLayout.layoutButtons(
                        bottomLayout,
                        btnSdkListConfirm,
                        btnSdkListAccept,
                        btnSdkListReject,
                        uiProperty,
                        resources
                    )
                }

                // With the buttons moved under the list, the list frame gets a weight of 75 in its
                // LinearLayout parent.
                sdkListFrame?.let { frame ->
                    val lp = frame.layoutParams as? LinearLayout.LayoutParams
                    lp?.weight = 75f
                    frame.layoutParams = lp
                }
            } else {
                pcButtonLyt.visibility = View.VISIBLE
                buttonsLayout?.visibility = View.GONE
                buttonsSpacer?.visibility = View.GONE

                TvButtonLayout.layoutWithDivider(
                    pcButtonLyt,
                    btnSdkListConfirm,
                    btnSdkListAccept,
                    btnSdkListReject,
                    startFocus,
                    buttonDivider,
                    uiProperty,
                    resources
                )
            }

            // With accessibility off, moving toward the end from the back button goes to the
            // visible close icon, else the text close, else stays on the back button. Each visible
            // close control points back toward the start to the back button.
            if (!isAccessibilityEnabled) {
                val nextFocusId = when {
                    sdkCloseIcon.visibility == View.VISIBLE -> sdkCloseIcon.id
                    btnClose.visibility == View.VISIBLE -> btnClose.id
                    else -> sdkListBack.id
                }
                ExecutorHolder.setNextFocusEnd(sdkListBack, nextFocusId)
                if (sdkCloseIcon.visibility == View.VISIBLE) {
                    ExecutorHolder.setNextFocusStart(sdkCloseIcon, sdkListBack.id)
                }
                if (btnClose.visibility == View.VISIBLE) {
                    ExecutorHolder.setNextFocusStart(btnClose, sdkListBack.id)
                }
            }

            // Needs every view bound above, and fills the list and first detail page from the
            // properties set up here.
            updateListLayout()

            return contentView
        }
        // Without a host activity, nothing is bound, no listeners are set and every lateinit view
        // stays unassigned.
        return inflater.inflate(R.layout.cmp_tv_fragment_sdk_list, container, false)
    }

    /**
     * Sets the title, positions the logo, splits the header weights, creates a fresh adapter,
     * decides the funnel icon's visibility and opens the detail of the first filtered row. Each
     * call replaces listAdapter and pushes a new detail page.
     */
    fun updateListLayout() {
        sdkListTitle.text = vendorListUIData?.sdkListText

        val params = sdkLogo?.layoutParams as? RelativeLayout.LayoutParams

        params?.let {
            // With the back button gone, the logo loses its relative anchors and is centred in its
            // parent. Otherwise it is placed after the back button and centred vertically and
            // horizontally.
            if (sdkListBack.visibility == View.GONE) {
                // Back button gone: center the logo
                it.removeRule(RelativeLayout.END_OF)
                it.removeRule(RelativeLayout.ALIGN_BOTTOM)
                it.removeRule(RelativeLayout.ALIGN_TOP)
                it.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                it.removeRule(RelativeLayout.ALIGN_PARENT_START)
                it.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                it.topMargin = 0
                sdkLogo?.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                // Back button visible: place the logo after it
                it.removeRule(RelativeLayout.ALIGN_PARENT_START)
                it.removeRule(RelativeLayout.ALIGN_BOTTOM)
                it.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                it.removeRule(RelativeLayout.CENTER_IN_PARENT)
                it.addRule(RelativeLayout.END_OF, R.id.sdkListBack)
                it.addRule(RelativeLayout.CENTER_VERTICAL)
                it.addRule(RelativeLayout.CENTER_HORIZONTAL)
                it.topMargin = 0
                sdkLogo?.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            sdkLogo?.layoutParams = it
        }
        val paddingEnd = resources.getDimensionPixelSize(R.dimen.cmp_tv_default_padding)

        // PC logo is present
        val logo = sdkLogo
        // Header weights depend on the logo. With a visible logo, the header takes 26 and the
        // title 50, with inner start padding. Without one, the header wraps its content and the
        // title takes 77.
        if (logo != null && logo.visibility == View.VISIBLE) {
            val headerParams = listHeaderLayout?.layoutParams as? LinearLayout.LayoutParams
            headerParams?.let {
                it.weight = 26f
                listHeaderLayout?.layoutParams = it
            }

            val titleParams = sdkListTitle.layoutParams as? LinearLayout.LayoutParams
            titleParams?.let {
                it.weight = 50f
                it.marginStart = 0
                it.marginEnd = resources.getDimensionPixelSize(R.dimen.cmp_tv_toggle_tiny_margin)
                val horizontalPadding = resources.getDimensionPixelSize(R.dimen.cmp_tv_title_inner_margin)
                sdkListTitle.setPaddingRelative(horizontalPadding, 0, paddingEnd, 0)
                sdkListTitle.layoutParams = it
            }
        } else {
            // PC logo is absent
            val headerParams = listHeaderLayout?.layoutParams as? LinearLayout.LayoutParams
            headerParams?.let {
                it.weight = 0f
                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                listHeaderLayout?.layoutParams = it
            }

            val titleParams = sdkListTitle.layoutParams as? LinearLayout.LayoutParams
            titleParams?.let {
                it.weight = 77f
                // The start margin is 10 dp converted to pixels. At a density of 2.0 it is 20 px;
                // at 1.5 it is 15.
                it.marginStart = (10 * resources.displayMetrics.density).toInt()
                it.marginEnd = resources.getDimensionPixelSize(R.dimen.cmp_tv_default_padding)
                sdkListTitle.layoutParams = it
            }
        }

        // A non-empty title with no visible logo overrides the title weight to 75 and gives the
        // third child of sdkListPCLayout 25, a 75/25 split, and pads the close icon evenly. This
        // depends on that child being at index 2 and being a RelativeLayout.
        val hasTitle = !OTUtils.isNullOrEmpty(sdkListTitle.text?.toString())
        if (hasTitle) {
            sdkListTitle.visibility = View.VISIBLE
            val currentLogo = sdkLogo
            if (currentLogo == null || currentLogo.visibility != View.VISIBLE) {
                val headerParams = listHeaderLayout?.layoutParams as? LinearLayout.LayoutParams
                headerParams?.let {
                    it.weight = 0f
                    it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    listHeaderLayout?.layoutParams = it
                }

                val titleParams = sdkListTitle.layoutParams as? LinearLayout.LayoutParams
                titleParams?.let {
                    it.weight = 75f
                    sdkListTitle.layoutParams = it
                }

                val buttonContainer = rootView?.findViewById<LinearLayout>(R.id.sdkListPCLayout)
                val buttonLayout = buttonContainer?.getChildAt(2) as? RelativeLayout
                buttonLayout?.let { layout ->
                    val layoutParams = layout.layoutParams as? LinearLayout.LayoutParams
                    layoutParams?.let {
                        it.weight = 25f
                        layout.layoutParams = it
                    }
                }

                // Close icon padding when logo is not present
                val closeIconPadding = resources.getDimensionPixelSize(R.dimen.cmp_tv_toggle_tiny_margin_two)
                sdkCloseIcon.setPaddingRelative(closeIconPadding, closeIconPadding, closeIconPadding, closeIconPadding)
            }
        } else {
            // No title is present
            sdkListTitle.visibility = View.GONE
            sdkListTitle.text = ""
            val headerParams = listHeaderLayout?.layoutParams as? LinearLayout.LayoutParams
            headerParams?.let {
                it.weight = 77f
                it.width = 0
                listHeaderLayout?.layoutParams = it
            }

            val buttonContainer = rootView?.findViewById<LinearLayout>(R.id.sdkListPCLayout)
            val buttonLayout = buttonContainer?.getChildAt(2) as? RelativeLayout
            buttonLayout?.let { layout ->
                val layoutParams = layout.layoutParams as? LinearLayout.LayoutParams
                layoutParams?.let {
                    it.weight = 23f
                    layout.layoutParams = it
                }
            }
        }

        // Pointing up-focus at itself keeps D-pad up on the back button.
        sdkListBack.nextFocusUpId = R.id.sdkListBack

        val currentActivity = hostActivity
        val property = uiProperty
        // The adapter needs both the host activity and uiProperty. If either is null, the list
        // gets a null adapter and no detail page opens.
        val sdkListAdapter = if (currentActivity != null && property != null) {
            SdkListAdapter(currentActivity, this, purposes, property, isBottomButtons)
        } else {
            null
        }
        listAdapter = sdkListAdapter

        val filteredList = sdkListAdapter?.getFilteredList()

        sdkList.adapter = listAdapter

        // Only an explicit GONE on filterAria hides the funnel; a null property or any other
        // visibility shows it.
        val filterIconProperty = vendorListUIData?.filterAria
        if (filterIconProperty != null && View.GONE == filterIconProperty.visibility) {
            sdkListFilter.visibility = View.GONE
        } else {
            sdkListFilter.visibility = View.VISIBLE
        }

        // The detail pane starts on the first filtered row. With an empty or missing list, nothing
        // opens.
        if (filteredList != null && !filteredList.isEmpty()) {
            showSdkDetail(filteredList[0] as JSONObject)
        }
    }

    /**
     * The current purposes list is passed as both the instance's selectedVendors and the shared
     * allVendors, and neither is set when purposes is null. The companion properties on
     * VendorListFilterFragment are shared statics, written before show so the new instance sees
     * them.
     */
    fun showVendorFilter() {
        val filteredData = purposes

        val fragment = VendorListFilterFragment()
        val bundle = Bundle()
        bundle.putString("TV_PC_CONTENT", "OT_SDK_FILTER")
        fragment.arguments = bundle
        if (filteredData != null) fragment.selectedVendors = filteredData
        if (filteredData != null) VendorListFilterFragment.allVendors = filteredData
        // The filter fragment reports its selection back through this listener.
        fragment.listener = this
        VendorListFilterFragment.uiProperty = uiProperty
        VendorListFilterFragment.filterUiProperty = vendorListUIData

        fragment.show(childFragmentManager, "OT_VENDOR_FILTER")
    }

    /**
     * A mapped value of 24 refreshes the list. 22 in the side layout, or 26 in the bottom layout,
     * moves focus to the first of TvButtonLayout.buttons and records the move in
     * hasRedirectedToButtons, which onKey checks later.
     */
    fun onButtonClicked(buttonId: Int) {
        if (buttonId == 24) {
            listAdapter?.notifyDataSetChanged()
        }
        // Move focus from the list to the buttons
        if ((buttonId == 22 && !isBottomButtons) || (isBottomButtons && buttonId == 26)) {
            hasRedirectedToButtons = true
            TvButtonLayout.requestFocusOnFirst(TvButtonLayout.buttons)
            focusArea = FocusArea.BUTTONS
        }
    }

    /**
     * Labels the filter buttons for screen readers, posts the initial focus and installs
     * accessibility delegates. If screenReaderManager returns null for the host activity, the
     * method returns right after initView and none of that setup happens.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewHelper.initView(view, hostActivity)
        val currentActivity = hostActivity
        // Without a host activity, the descriptions are built in non-accessibility mode.
        val accessibilityMode = if (currentActivity != null) {
            if (androidx.camera.core.impl.o.screenReaderManager(currentActivity) == null) return
            androidx.camera.core.impl.o.isScreenReaderOn(currentActivity)
        } else {
            false
        }

        ViewCompat.setAccessibilityHeading(sdkListTitle, true)

        val property = uiProperty
        val contentDescription = property?.alphabeticFilterAriaLabel ?: ""
        val selected = property?.selectedAriaLabel ?: "Selected"

        // Each description combines the alphabetic aria label, the range key, accessibility mode,
        // current focus, whether the range is selected and the "Selected" label, which defaults to
        // "Selected".
        filterAlphabetAF.contentDescription = androidx.camera.core.impl.o.rangeFilterDescription(
            contentDescription, "A_F", accessibilityMode, filterAlphabetAF.isFocused,
            isFilterApplied(filterAlphabetAF), selected
        )
        filterAlphabetGL.contentDescription = androidx.camera.core.impl.o.rangeFilterDescription(
            contentDescription, "G_L", accessibilityMode, filterAlphabetGL.isFocused,
            isFilterApplied(filterAlphabetGL), selected
        )
        filterAlphabetMR.contentDescription = androidx.camera.core.impl.o.rangeFilterDescription(
            contentDescription, "M_R", accessibilityMode, filterAlphabetMR.isFocused,
            isFilterApplied(filterAlphabetMR), selected
        )
        filterAlphabetSZ.contentDescription = androidx.camera.core.impl.o.rangeFilterDescription(
            contentDescription, "S_Z", accessibilityMode, filterAlphabetSZ.isFocused,
            isFilterApplied(filterAlphabetSZ), selected
        )

        // Initial focus once the view hierarchy is attached
        sdkListBack.post(DelayedFocusRunnable(this, 2))
        sdkListBack.contentDescription = uiProperty?.backButton?.voiceOverText
        // Each delegate takes an index that selects its behaviour. The letter and funnel buttons
        // use 8 to 10, then 1 and 2.
        sdkListBack.accessibilityDelegate = AccessibilityActionDelegate(this, 0)

        // The funnel's selected state mirrors whether purposes is non-empty.
        sdkListFilter.isSelected = isFilterApplied(sdkListFilter)
        val iconLabel = uiProperty?.filterAriaLabel ?: ""
        sdkListFilter.contentDescription = androidx.camera.core.impl.o.filterDescription(
            iconLabel, accessibilityMode, sdkListFilter.isFocused,
            isFilterApplied(sdkListFilter), selected
        )

        btnSdkListAccept.accessibilityDelegate = AccessibilityActionDelegate(this, 3)
        btnSdkListReject.accessibilityDelegate = AccessibilityActionDelegate(this, 4)
        btnSdkListConfirm.accessibilityDelegate = AccessibilityActionDelegate(this, 5)
        btnClose.accessibilityDelegate = AccessibilityActionDelegate(this, 6)
        sdkCloseIcon.accessibilityDelegate = AccessibilityActionDelegate(this, 7)
        filterAlphabetAF.accessibilityDelegate = AccessibilityActionDelegate(this, 8)
        filterAlphabetGL.accessibilityDelegate = AccessibilityActionDelegate(this, 9)
        filterAlphabetMR.accessibilityDelegate = AccessibilityActionDelegate(this, 10)
        filterAlphabetSZ.accessibilityDelegate = AccessibilityActionDelegate(this, 1)
        sdkListFilter.accessibilityDelegate = AccessibilityActionDelegate(this, 2)

        // Announce the screen on Amazon TV devices when accessibility is on
        val context = hostActivity
        if (context != null) {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            // Runs only in television UI mode, with a case-insensitive manufacturer match and
            // AccessibilityManager enabled. It sends a single TYPE_ANNOUNCEMENT whose text is the
            // title, ". ", then the region aria label; for example "Vendors" and "Region" give
            // "Vendors. Region".
            if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
            ) {
                val accessibilityManager =
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                if (accessibilityManager.isEnabled) {
                    val announcement = AccessibilityEvent.obtain()
                    announcement.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                    val announcementText = StringBuilder()
                    ViewCompat.setAccessibilityHeading(sdkListTitle, true)
                    announcementText.append(sdkListTitle.text)
                    announcementText.append(". ")
                    announcementText.append(uiProperty?.regionAriaLabel)
                    announcement.contentDescription = announcementText
                    announcement.text.add(announcementText)
                    accessibilityManager.sendAccessibilityEvent(announcement)
                }
            }
        }
    }

    /**
     * Branches are tested in order and several can run for one event. Only the action-button back
     * branch and the two close branches return true; every other handled key falls through to
     * false, so the event still reaches default handling.
     */
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (view.id == R.id.sdkListBack && ViewHelper.mapKeyEvent(keyCode, keyEvent) == 21) {
            // Always sync consents before navigating back
            val currentPurposes = purposes
            // Falls back to the full vendor list from VendorDataUtils when no filter selection
            // exists. When sdk is null, no sync happens, but the dialog is still dismissed.
            val purposesToSync = if (currentPurposes != null && !currentPurposes.isEmpty()) purposes
            else VendorDataUtils.getInstance().getVendorList(hostActivity)

            sdk?.let {
                ConsentSdkHandler(requireContext(), 19).syncPurposeConsents(purposesToSync, it)
            }

            // The back button is removed from accessibility before dismiss.
            sdkListBack.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            dismiss()
        }

        // Confirm syncs the same way as back, then sends action 43. sendEvent routes it to the
        // parent container when one exists.
        if (view.id == R.id.btnSdkListConfirm && ViewHelper.mapKeyEvent(keyCode, keyEvent) == 21) {
            // Always sync consents before confirming
            val currentPurposes = purposes
            val purposesToSync = if (currentPurposes != null && !currentPurposes.isEmpty()) purposes
            else VendorDataUtils.getInstance().getVendorList(hostActivity)

            sdk?.let {
                ConsentSdkHandler(requireContext(), 19).syncPurposeConsents(purposesToSync, it)
            }

            sendEvent(43, "SDKList - Confirm")
        }

        // Back from the action buttons: into the detail fragment if focus was redirected, else refresh the list
        val isActionButton = view.id == R.id.btnSdkListAccept || view.id == R.id.btnSdkListReject ||
            view.id == R.id.btnSdkListConfirm
        // The mapped value that counts as back here is 24 in the side layout and 25 in the bottom
        // layout. The flag is only ever set to true in this class, so once focus has been
        // redirected, later presses go to the detail page; if no detail page exists, the key is
        // consumed with no action.
        if (isActionButton &&
            ((ViewHelper.mapKeyEvent(keyCode, keyEvent) == 24 && !isBottomButtons) ||
                (ViewHelper.mapKeyEvent(keyCode, keyEvent) == 25 && isBottomButtons))
        ) {
            if (hasRedirectedToButtons) {
                val child = sdkDetailFragment
                if (child != null) {
                    child.navigateBack(false)
                    return true
                }
            } else {
                listAdapter?.notifyDataSetChanged()
            }
            return true
        }

        // Allow All and Reject All send only their action codes through sendEvent. Unlike back and
        // Confirm, they do not sync purposes first.
        if (view.id == R.id.btnSdkListAccept && ViewHelper.mapKeyEvent(keyCode, keyEvent) == 21) {
            sendEvent(41, "SDKList - Allow All")
        }

        if (view.id == R.id.btnSdkListReject && ViewHelper.mapKeyEvent(keyCode, keyEvent) == 21) {
            sendEvent(42, "SDKList - Reject All")
        }

        if (view.id == R.id.sdkListFilter && ViewHelper.mapKeyEvent(keyCode, keyEvent) == 21) {
            showVendorFilter()
        }

        // Each range button passes its own key. toggleAlphabetFilter flips the button and
        // refilters the list.
        if (view.id == R.id.filterAlphabetAF && ViewHelper.mapKeyEvent(keyCode, keyEvent) == 21) {
            toggleAlphabetFilter("A_F", filterAlphabetAF)
        }

        if (view.id == R.id.filterAlphabetGL && ViewHelper.mapKeyEvent(keyCode, keyEvent) == 21) {
            toggleAlphabetFilter("G_L", filterAlphabetGL)
        }

        if (view.id == R.id.filterAlphabetMR && ViewHelper.mapKeyEvent(keyCode, keyEvent) == 21) {
            toggleAlphabetFilter("M_R", filterAlphabetMR)
        }

        if (view.id == R.id.filterAlphabetSZ && ViewHelper.mapKeyEvent(keyCode, keyEvent) == 21) {
            toggleAlphabetFilter("S_Z", filterAlphabetSZ)
        }
        // Both close controls go straight to handleUiAction with their own event names, never
        // through parentContainer, and consume the key.
        if (view.id == R.id.btnClose && ViewHelper.mapKeyEvent(keyCode, keyEvent) == 21) {
            ViewHelper.handleUiAction(
                activity,
                sdk,
                eventHelper,
                "SDK_LIST_CONTINUE_WITHOUT_ACCEPTING",
                TvDataUtils.getDismissOptions()
            )
            return true
        }
        if (view.id == R.id.sdkCloseIcon && ViewHelper.mapKeyEvent(keyCode, keyEvent) == 21) {
            ViewHelper.handleUiAction(activity, sdk, eventHelper, "SDK_LIST_CLOSE", TvDataUtils.getDismissOptions())
            return true
        }

        return false
    }

    /**
     * Styles a letter button or the funnel in one of three states: focused, unfocused but
     * selected, or unfocused and plain. With a screen reader on, it first rebuilds the content
     * description. A custom font name on buttonProperty sends every state to
     * applyFilterButtonStyle and returns.
     */
    fun applyFocusStyle(
        hasFocus: Boolean,
        icon: View,
        buttonProperty: ButtonProperty,
    ) {
        val ctx = hostActivity
        if (ctx != null && androidx.camera.core.impl.o.isScreenReaderOn(ctx)) {
            if (icon is Button) {
                val name = uiProperty?.alphabeticFilterAriaLabel ?: ""
                // The button's visible text serves as the range key in the description, unlike
                // onViewCreated, which passes constants such as "A_F".
                val key = icon.text.toString()
                val selected = isFilterApplied(icon)
                val s = uiProperty?.selectedAriaLabel ?: "Selected"
                icon.contentDescription = androidx.camera.core.impl.o.rangeFilterDescription(name, key, true, hasFocus, selected, s)
            } else if (icon is ImageButton) {
                val searchIcon = uiProperty?.filterAriaLabel ?: ""
                // Any ImageButton reports the funnel's selection state, taken from sdkListFilter
                // rather than from icon.
                val selected = isFilterApplied(sdkListFilter)
                val s = uiProperty?.selectedAriaLabel ?: "Selected"
                icon.contentDescription = androidx.camera.core.impl.o.filterDescription(searchIcon, true, hasFocus, selected, s)
            }
        }

        if (hasFocus) {
            if (!OTUtils.isNullOrEmpty(buttonProperty.fontName)) {
                val property = uiProperty
                ViewHelper.applyFilterButtonStyle(
                    true,
                    icon,
                    false,
                    property?.savePreferencesButton,
                    property?.menu
                )
                return
            }
            // Focus colors are applied only when both focusColor and focusTextColor are non-empty;
            // otherwise the focused view keeps its current colors. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if (!OTUtils.isNullOrEmpty(buttonProperty.focusColor) &&
                !OTUtils.isNullOrEmpty(buttonProperty.focusTextColor)
            ) {
                icon.background?.setTint(Color.parseColor(buttonProperty.focusColor))
                if (icon is Button) {
                    icon.setTextColor(Color.parseColor(buttonProperty.focusTextColor))
                    return
                }
                if (icon is ImageButton) {
                    icon.imageTintList = ColorStateList.valueOf(Color.parseColor(buttonProperty.focusTextColor))
                    return
                }
            }
        } else if (isFilterApplied(icon)) {
            // Selected filter/AZ buttons stay highlighted when losing focus
            if (!OTUtils.isNullOrEmpty(buttonProperty.fontName)) {
                val property = uiProperty
                ViewHelper.applyFilterButtonStyle(
                    false,
                    icon,
                    true,
                    property?.savePreferencesButton,
                    property?.menu
                )
                return
            }
            // A selected filter that loses focus keeps the menu's active color and active text
            // color, so it stays distinguishable from unselected ranges.
            icon.background.setTint(
                UiUtils.parseColor(Color.GREEN, uiProperty?.menu?.activeColor)
            )
            if (icon is Button) {
                icon.setTextColor(
                    UiUtils.parseColor(Color.GRAY, uiProperty?.menu?.activeTextColor)
                )
                return
            }
            if (icon is ImageButton) {
                icon.imageTintList = ColorStateList.valueOf(
                    UiUtils.parseColor(Color.GRAY, uiProperty?.menu?.activeTextColor)
                )
                return
            }
        } else {
            if (!OTUtils.isNullOrEmpty(buttonProperty.fontName)) {
                val property = uiProperty
                ViewHelper.applyFilterButtonStyle(
                    false,
                    icon,
                    false,
                    property?.savePreferencesButton,
                    property?.menu
                )
                return
            }
            // An unselected, unfocused button reverts to the property's normal color and text
            // color.
            icon.background.setTint(UiUtils.parseColor(Color.GREEN, buttonProperty.color))
            if (icon is Button) {
                icon.setTextColor(UiUtils.parseColor(Color.GRAY, buttonProperty.textColor))
                return
            }
            if (icon is ImageButton) {
                icon.imageTintList =
                    ColorStateList.valueOf(UiUtils.parseColor(Color.GRAY, buttonProperty.textColor))
            }
        }
    }

    /**
     * Focus reaching an action button, a close control or the back button marks focusArea as
     * BUTTONS. Restyling for everything except btnClose needs uiProperty.savePreferencesButton;
     * without it those views keep their current look.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Track when focus moves to any of the buttons
        if (hasFocus && (v.id == R.id.btnSdkListConfirm || v.id == R.id.btnSdkListAccept ||
                v.id == R.id.btnSdkListReject || v.id == R.id.btnClose || v.id == R.id.sdkCloseIcon ||
                v.id == R.id.sdkListBack)
        ) {
            focusArea = FocusArea.BUTTONS
        }

        val property = uiProperty
        val btnAcceptRejectConfirmConfig = property?.savePreferencesButton
        val textColor = property?.headerTitle?.textColor?.takeIf { it.length > 0 } ?: "#696969"

        if (btnAcceptRejectConfirmConfig != null) {
            // The three action buttons use ViewHelper's focus style. The letter buttons and funnel
            // use this class's applyFocusStyle so the selected state survives blur.
            if (v.id == R.id.btnSdkListConfirm) {
                ViewHelper.applyFocusStyle(hasFocus, btnSdkListConfirm, btnAcceptRejectConfirmConfig)
            }
            if (v.id == R.id.btnSdkListReject) {
                ViewHelper.applyFocusStyle(hasFocus, btnSdkListReject, btnAcceptRejectConfirmConfig)
            }
            if (v.id == R.id.btnSdkListAccept) {
                ViewHelper.applyFocusStyle(hasFocus, btnSdkListAccept, btnAcceptRejectConfirmConfig)
            }
            if (v.id == R.id.filterAlphabetAF) {
                applyFocusStyle(hasFocus, filterAlphabetAF, btnAcceptRejectConfirmConfig)
            }
            if (v.id == R.id.filterAlphabetGL) {
                applyFocusStyle(hasFocus, filterAlphabetGL, btnAcceptRejectConfirmConfig)
            }
            if (v.id == R.id.filterAlphabetMR) {
                applyFocusStyle(hasFocus, filterAlphabetMR, btnAcceptRejectConfirmConfig)
            }
            if (v.id == R.id.filterAlphabetSZ) {
                applyFocusStyle(hasFocus, filterAlphabetSZ, btnAcceptRejectConfirmConfig)
            }
            if (v.id == R.id.sdkListFilter) {
                applyFocusStyle(hasFocus, sdkListFilter, btnAcceptRejectConfirmConfig)
            }
            if (v.id == R.id.sdkListBack) {
                ViewHelper.applyIconButtonStyle(hasFocus, btnAcceptRejectConfirmConfig, sdkListBack, textColor)
            }
            if (v.id == R.id.sdkCloseIcon) {
                ViewHelper.applyIconButtonStyle(hasFocus, btnAcceptRejectConfirmConfig, sdkCloseIcon, textColor)
            }
        }

        // btnClose is styled from the close button's textButton. The link path returns even when
        // textButton is null, skipping the regular focus style; the regular path runs with no
        // uiProperty or no link flag.
        if (v.id == R.id.btnClose) {
            val closeProperty = uiProperty
            val btnFrProperty = closeProperty?.closeButton?.textButton

            if (closeProperty != null) {
                val cbp = closeProperty.closeButton
                if (cbp != null && cbp.showAsLink) {
                    if (btnFrProperty != null) {
                        // The link style resets paddings and margins, so keep the current ones
                        val paddingStart = btnClose.paddingStart
                        val paddingTop = btnClose.paddingTop
                        val paddingEnd = btnClose.paddingEnd
                        val paddingBottom = btnClose.paddingBottom
                        // Margins fall back to 0 when the layout params are not RelativeLayout
                        // params, and in that case they are also not restored below.
                        val marginStart = (btnClose.layoutParams as? RelativeLayout.LayoutParams)?.marginStart ?: 0
                        val marginTop = (btnClose.layoutParams as? RelativeLayout.LayoutParams)?.topMargin ?: 0
                        val marginEnd = (btnClose.layoutParams as? RelativeLayout.LayoutParams)?.marginEnd ?: 0
                        val marginBottom = (btnClose.layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin ?: 0

                        val linkTextColor = btnFrProperty.textColor
                        ViewHelper.applyLinkFocusStyle(
                            hasFocus,
                            btnClose,
                            btnFrProperty,
                            linkTextColor,
                            uiProperty?.backgroundColor
                        )
                        btnClose.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
                        val params = btnClose.layoutParams as? RelativeLayout.LayoutParams
                        if (params != null) {
                            params.setMargins(marginStart, marginTop, marginEnd, marginBottom)
                            btnClose.layoutParams = params
                        }

                        // End gravity is reapplied after the link style, matching the setup in
                        // onCreateView.
                        btnClose.gravity = Gravity.END
                    }
                    return
                }
            }
            ViewHelper.applyFocusStyle(hasFocus, btnClose, btnFrProperty)
        }
    }

    /**
     * Any non-Button view, including the ImageButton funnel, counts as filtered when purposes is
     * non-empty. A Button counts as selected when its range key is in selectedAlphabets and its
     * text starts with that range's first letter.
     */
    fun isFilterApplied(view: View): Boolean {
        if (view !is Button) {
            val currentPurposes = purposes
            return currentPurposes != null && !currentPurposes.isEmpty()
        }
        return (isAlphabetSelected(view, "A_F", "A")
            || isAlphabetSelected(view, "G_L", "G")
            || isAlphabetSelected(view, "M_R", "M")
            || isAlphabetSelected(view, "S_Z", "S"))
    }

    /**
     * For example, with selectedAlphabets ["G_L"], a button whose text starts with "G" matches,
     * and one starting with "A" does not. startsWith is case-sensitive, so text starting with "g"
     * would not match.
     */
    fun isAlphabetSelected(
        button: Button,
        constant: String,
        startingChar: String
    ): Boolean {
        val alphabets = selectedAlphabets
        return (alphabets != null
            && alphabets.contains(constant)
            && button.text.toString().startsWith(startingChar))
    }

    /**
     * Called with the filter fragment's result. The list is stored here and on the adapter, the
     * funnel is restyled unfocused, and the list is refreshed. An empty filtered list gets a
     * placeholder row, and the previous detail page stays as it is.
     */
    fun updatePurposes(updatedPurposes: ArrayList<Any>) {
        // Keep the filtered dataset so adapter re-binds use the most recent data
        purposes = updatedPurposes

        listAdapter?.purposes = updatedPurposes
        val confirmProperty = uiProperty?.savePreferencesButton
        if (confirmProperty != null) {
            applyFocusStyle(false, sdkListFilter, confirmProperty)
        }

        val filteredList = listAdapter?.getFilteredList()

        // addEmptyItem appends to the list object returned by getFilteredList and then notifies
        // the adapter.
        if (filteredList != null && filteredList.isEmpty()) {
            addEmptyItem(filteredList)
        } else {
            // Selection resets to row 0 and the detail page is replaced with the first filtered
            // row, pushing another back-stack entry.
            val sdkListAdapter = listAdapter
            sdkListAdapter?.selectedPosition = 0
            sdkListAdapter?.notifyDataSetChanged()

            if (filteredList != null && !filteredList.isEmpty()) {
                showSdkDetail(filteredList[0] as JSONObject)
            }
        }
        sdkListFilter.isSelected = isFilterApplied(sdkListFilter)
        val currentActivity = hostActivity
        if (currentActivity != null && androidx.camera.core.impl.o.isScreenReaderOn(currentActivity)) {
            val filterIcon = uiProperty?.filterAriaLabel ?: ""
            val focused = sdkListFilter.isFocused
            val selected = isFilterApplied(sdkListFilter)
            val selectedString = uiProperty?.selectedAriaLabel ?: "Selected"
            sdkListFilter.contentDescription =
                androidx.camera.core.impl.o.filterDescription(filterIcon, true, focused, selected, selectedString)
        }
    }

    /**
     * Flips the button's selected state, updates the range list and restyles the button. For
     * example, with [A_F, M_R] and M_R current, deselecting M_R leaves [A_F] and makes A_F
     * current. Deselecting the last range resets the current key to "A_F".
     */
    fun toggleAlphabetFilter(alphabet: String, button: Button) {
        button.isSelected = !button.isSelected

        if (!button.isSelected) {
            selectedAlphabets?.remove(alphabet)
            val property = uiProperty
            updateFilterButtonStyle(
                button,
                false,
                property?.menu?.activeColor,
                property?.menu?.activeTextColor
            )
            // The assertion relies on onCreate having created the list.
            val alphabets = selectedAlphabets!!
            if (alphabets.size == 0) {
                selectedAlphabet = "A_F"
            } else if (!alphabets.contains(selectedAlphabet)) {
                selectedAlphabet = alphabets[alphabets.size - 1]
            }
        } else {
            selectedAlphabet = alphabet
            selectedAlphabets?.add(alphabet)
            val property = uiProperty
            updateFilterButtonStyle(
                button,
                true,
                property?.menu?.activeColor,
                property?.menu?.activeTextColor
            )
        }

        val alphabets = selectedAlphabets
        if (alphabets != null) {
            // The adapter is handed the same list instance, so later edits here are visible to it.
            listAdapter?.selectedAlphabets = alphabets
        }

        val filteredList = listAdapter?.getFilteredList()

        // An empty result gets the no-results placeholder and returns before selection reset, so
        // the detail page is not replaced.
        if (filteredList != null && filteredList.isEmpty()) {
            addEmptyItem(filteredList)
            return
        }
        val sdkListAdapter = listAdapter
        sdkListAdapter?.selectedPosition = 0
        sdkListAdapter?.notifyDataSetChanged()

        if (filteredList != null && !filteredList.isEmpty()) {
            showSdkDetail(filteredList[0] as JSONObject)
        }
    }

    /**
     * Nothing changes unless both colors are non-null. A Button always gets the given colors. An
     * ImageButton with an applied filter switches to the menu's active background and active text
     * color, so a non-empty purposes list shows the funnel in the menu's selected colors.
     */
    fun applyButtonColors(
        backgroundColor: String?,
        textColor: String?,
        button: View,
        uiProperty: PCUIProperty
    ) {
        if (backgroundColor != null && textColor != null) {
            button.background.setTint(UiUtils.parseColor(Color.BLACK, backgroundColor))

            if (button is Button) {
                button.setTextColor(UiUtils.parseColor(Color.GRAY, textColor))
                return
            }
            if (button is ImageButton) {
                var iconColor: String? = textColor
                // An applied filter uses the menu's selected colors
                if (isFilterApplied(button)) {
                    val menuProperty = uiProperty.menu
                    iconColor = menuProperty.activeTextColor
                    val selectedBackground = menuProperty.activeColor
                    button.background.setTint(UiUtils.parseColor(Color.BLACK, selectedBackground))
                }
                button.imageTintList = ColorStateList.valueOf(UiUtils.parseColor(Color.GRAY, iconColor))
            }
        }
    }

    /**
     * Each call creates a new ConsentDetailsFragment, hands it this fragment, the row JSON, the
     * listener, the sdk and the layout mode, and writes the shared statics. It then replaces
     * sdkListFrame and adds the transaction to the child back stack, so every call adds one entry.
     */
    fun showSdkDetail(firstSDKDetail: JSONObject) {
        val sdkEventListener = eventHelper
        val sdk = this.sdk
        val isBottomButtons = this.isBottomButtons
        val detailFragment = ConsentDetailsFragment()
        val dialogFragmentBundle = Bundle()
        dialogFragmentBundle.putString("FRAGMENT_TAG", "OT_SDK_DETAIL_FRAGMENT")
        detailFragment.arguments = dialogFragmentBundle
        detailFragment.sdkListFragment = this
        detailFragment.sdkDetailJson = firstSDKDetail
        detailFragment.eventHelper = sdkEventListener
        detailFragment.sdk = sdk
        detailFragment.isBottomButtons = isBottomButtons
        sdkDetailFragment = detailFragment
        ConsentDetailsFragment.uiProperty = uiProperty
        ConsentDetailsFragment.vendorListProperty = vendorListUIData
        ConsentDetailsFragment.isDarkTheme = isDarkTheme
        ConsentDetailsFragment.sdkUiConfig = sdkUiConfig

        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.sdkListFrame, detailFragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()

        // The observer is given this fragment and the new detail page, so it can react to the
        // detail page's lifecycle changes.
        detailFragment.lifecycle.addObserver(LifecycleStateHandler(0, this, detailFragment))

        // In the bottom layout, the detail page learns which close control to target: the icon if
        // visible, else the text button, else null. applyCloseButtonFocus runs only when the
        // detail page reports hasCloseButton.
        if (this.isBottomButtons) {
            val closeButtonId: Int? = if (sdkCloseIcon.visibility == View.VISIBLE) {
                sdkCloseIcon.id
            } else if (btnClose.visibility == View.VISIBLE) {
                btnClose.id
            } else {
                null
            }
            detailFragment.closeButtonId = closeButtonId
            if (detailFragment.hasCloseButton) {
                detailFragment.applyCloseButtonFocus()
                return
            }
        }
    }

    /**
     * Builds the placeholder row shown when filtering matches nothing. Android's JSONObject.put
     * removes the key for a null value, so a missing no-results text leaves no "Name". A
     * JSONException is logged and the object is still added.
     */
    fun addEmptyItem(filteredList: ArrayList<JSONObject>) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Name", vendorListUIData?.searchBar?.noResultsText)
            jsonObject.put("IS_EMPTY_OBJECT", true)
        } catch (e: JSONException) {
            OTLogger.log(Log.DEBUG, "TvSDKListFilter", "JSONException : $e")
        }
        filteredList.add(jsonObject)
        val sdkListAdapter = listAdapter
        sdkListAdapter?.selectedPosition = 0
        sdkListAdapter?.notifyDataSetChanged()
    }

    /**
     * Makes the dialog window fill the screen with end gravity and the side-sheet animation. The
     * decor view gets a dimmed version of uiProperty.backgroundColor, which is skipped when that
     * color is null.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { w ->
            val params = w.attributes
            params.gravity = Gravity.END
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            w.attributes = params
            w.setWindowAnimations(R.style.SideSheetDialogAnimation)

            val dim = uiProperty?.backgroundColor
            dim?.let { colorString ->
                w.decorView.setBackgroundColor(
                    UiUtils.parseColor(Color.BLACK, ViewHelper.getDimmedColor(colorString))
                )
            }
        }
    }
}
