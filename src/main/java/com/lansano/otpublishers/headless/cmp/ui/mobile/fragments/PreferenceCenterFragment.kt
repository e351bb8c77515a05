/*
 * Shows a consent preference center as a bottom sheet. It reads the stored preference center JSON
 * and group list from shared preferences, merges the data's UI property with the loader's
 * defaults, and styles the header, link, button, divider and identifier views from the result.
 * Lifecycle order matters: onCreate builds the SDK instance, onCreateView inflates the layout and
 * binds the lateinit views, and onViewCreated either renders at once or shows a spinner while a
 * pending consent sync runs; onResume renders later if the spinner is still up. Rendering also
 * builds the vendor list fragment, the SDK list fragment and the group adapter, which onClick and
 * refreshGroupCount use afterwards. Button taps save or reset consent through the SDK, send UI
 * events, and close the sheet, forwarding a navigation id to the callback when one is set.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import accessibility.AccessibilityUtils
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.m0_2
import androidx.camera.core.impl.o
import androidx.camera.core.impl.s_2
import androidx.camera.core.impl.x_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.d_2
import com.bumptech.glide.e
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.OptionSelectionListener
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextStyle
import com.lansano.otpublishers.headless.UI.adapter.AdapterRefreshListener
import com.lansano.otpublishers.headless.UI.fragment.PreferenceCenterCallback
import com.lansano.otpublishers.headless.UI.fragment.SdkListFragment
import com.lansano.otpublishers.headless.UI.fragment.VendorListFragment
import com.lansano.otpublishers.headless.cmp.CyvoTraPropertyMapper
import com.lansano.otpublishers.headless.cmp.api.InterceptorChain
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.PreferenceCenterAdapter
import app.telemetry.ColorProperty
import app.telemetry.DialogShowListener
import device.DeviceUtils
import events.UIEvent
import fonts.FontHelper
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import screen.ScreenUtils
import uiconfig.CmpDataLoader
import userprefs.UserPreferences
import consent.work.ConsentSyncHelper
import colors.ColorUtils

/**
 * Acts as the click listener for all ten tappable views, and as the listener handed to the vendor
 * list fragment, the SDK list fragment and the group adapter. Their navigation and refresh calls
 * therefore come back into onNavigationEvent and refreshGroupCount.
 */
class PreferenceCenterFragment : BottomSheetDialogFragment(), View.OnClickListener, OptionSelectionListener, AdapterRefreshListener {

    /**
     * When set, closePreferenceCenter hands it the navigation id and skips its own close-event
     * tracking.
     */
    var callback: PreferenceCenterCallback? = null
    /**
     * Passed with each UI event sent from trackEvent and onClick, and handed to the vendor
     * fragment and the group adapter; onDestroy sets it to null.
     */
    var eventDispatcher: UiEventListener? = UiEventListener()
    lateinit var btnAllowAll: Button
    lateinit var btnRejectAll: Button
    lateinit var btnConfirmChoices: Button
    lateinit var cookiePolicyLink: TextView
    lateinit var closePrefCenter: ImageView
    lateinit var topButtonLyt: LinearLayout
    lateinit var footerLayout: LinearLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Built on each render and rebuilt on navigation id 3; onClick shows it only when it is not
     * already added.
     */
    var vendorsFragment: VendorListFragment? = null
    var sdkListFragment: SdkListFragment? = null
    lateinit var closeTextButtonView: Button
    lateinit var closeTextView: TextView
    lateinit var vendorSdkListSectionTitle: TextView
    lateinit var showVendorsList: TextView
    lateinit var showSdkList: TextView
    lateinit var navDivider: View
    lateinit var vendorListTopDivider: View
    lateinit var dsIdDivider: View
    lateinit var preferenceCenter: RelativeLayout
    /**
     * Captured in onCreateView. While it is null, onViewCreated and onResume skip their work and
     * the SDK list bundle leaves out the group ids.
     */
    var fragmentContext: Context? = null
    var uiProperties: TextStyle? = null
    lateinit var mainText: TextView
    lateinit var preferenceCenterPreferencesText: TextView
    lateinit var mainInfoText: TextView
    lateinit var dsIdDescription: TextView
    lateinit var pcLogo: ImageView
    lateinit var otPoweredByLogo: TextView
    lateinit var acceptButtonTopDivider: View
    lateinit var preferenceListTitleTopDivider: View
    lateinit var preferenceListTopDivider: View
    lateinit var dsIdTitle: TextView
    lateinit var dsId: TextView
    /**
     * Recomputed on each render and passed as the mode to CyvoTraPropertyMapper.
     */
    var displayMode: Int = 0
    /**
     * Parsed from OT_CMP_PC_DATA on render and also stored on PreferenceCenterAdapter.pcData.
     * Because pcData is set through the class name, every adapter instance sees that same object.
     */
    var pcDataJson: JSONObject = JSONObject()
    /**
     * Assigned only when the stored data is non-empty. The adapter is created later in the same
     * render and reads this object.
     */
    lateinit var pcDataObj: PreferenceCenterData
    lateinit var vendorSdkListSectionLineBreak: View
    lateinit var vendorListLinkLineBreak: View
    lateinit var copyDsID: ImageView
    lateinit var progressBar: LinearLayout
    lateinit var timeStamp: TextView
    lateinit var timeStampTitle: TextView

    /**
     * SDK instance, created in onCreate only when still null. Because retainInstance keeps this
     * fragment, an instance set earlier, or kept across a configuration change, is reused. It is
     * passed to both list fragments and to the adapter.
     */
    var soltaRio: OTPublishersHeadlessSDK? = null
    var otConfiguration: OTConfiguration? = null
    /**
     * Set in onCreateView. Each o call wrapped in a null check on this field runs only after the
     * view has been created.
     */
    var uiUtils: o? = null
    /**
     * The merged UI property from the last render. onClick reads the policy URL, the copy message
     * and the SDK list labels from it, so those are null until data has rendered.
     */
    var pcProperty: PCUIProperty? = null
    lateinit var bottomSheetDialog: BottomSheetDialog

    /**
     *  closes the pc ui
     * @param : id of the button clicked
     */
    fun closePreferenceCenter(id: Int, trackCloseEvent: Boolean) {
        // Dismisses the bottom dialog sheet
        dismiss()
        // The sheet is dismissed before the callback check, so it closes even when a callback
        // takes over. With a callback set, the id is forwarded and the close event is never
        // tracked, whatever trackCloseEvent says.
        val callback = callback
        if (callback != null) {
            callback.onNavigationEvent(id)
            return
        }
        // Reached only without a callback. onClick passes true only for the three close views; the
        // consent buttons track their own event and pass false.
        if (trackCloseEvent) {
            trackEvent("Preference Center - Close")
        }
    }

    /**
     *  populate the ui with data
     * @param : preferences
     * @param: decorView view
     */
    fun renderPreferenceCenter(preferences: SharedPreferences, decorView: View) {
        // Hide loading spinner
        progressBar.visibility = View.GONE

        // Show PC content
        preferenceCenter.visibility = View.VISIBLE

        // Both list fragments are built on every render, even when the stored data turns out to be
        // empty, so the vendor and SDK links have a fragment to show.
        val vendorsFragment = s_2.N(eventDispatcher, otConfiguration)
        this.vendorsFragment = vendorsFragment
        soltaRio?.let {
            vendorsFragment.soltaRio = it
        }

        // Add a fragment to show the list of SDKs
        val sdkListFragment = SdkListFragment()
        sdkListFragment.apply {
            // onClick later replaces this whole arguments bundle with its own before showing the
            // fragment.
            arguments = Bundle().apply {
                putString("FRAGMENT_TAG", "OT_SDK_LIST")
            }
            otConfigParam = otConfiguration
        }

        this.sdkListFragment = sdkListFragment
        sdkListFragment.listener = this@PreferenceCenterFragment
        soltaRio?.let {
            sdkListFragment.soltaRio = it
        }

        // Styling runs only when k_2.canShowScreen returns true for OT_PC and OT_CMP_PC_DATA holds
        // a non-empty string. Otherwise the spinner is hidden and the content shows with its
        // layout defaults.
        if (k_2.canShowScreen(fragmentContext, "OT_PC")) {
            displayMode = o.colorMode(requireContext(), otConfiguration)
            val jsonVal = preferences.getString("OT_CMP_PC_DATA", "")
            if (!jsonVal.isNullOrEmpty()) {
                //UI property render
                pcDataJson = JSONObject(jsonVal)
                val context = requireContext()
                val parser = CmpDataLoader(context)
                val mode = displayMode
                val dataJson = pcDataJson
                val defaultProperty = parser.getPcUiProperty()
                // The mapper's result carries a property built from the stored data.
                // k_2.resolvePreferenceCenterProperty is given that property, the loader's default
                // property and the loader's style, and its return replaces the mapper's property.
                // pcDataObj and pcProperty therefore hold the same merged object.
                val pcMainObj = CyvoTraPropertyMapper(mode, context, 1).buildPreferenceCenterData(dataJson, true)
                val mergedProperty = k_2.resolvePreferenceCenterProperty(defaultProperty, pcMainObj.pcUiProperty, parser.getPropertyStyle())
                pcMainObj.pcUiProperty = mergedProperty
                pcDataObj = pcMainObj
                pcProperty = mergedProperty
                ScreenUtils.applyScreenSettings("OTCMPPC", pcMainObj.useRTL, decorView)
                uiProperties = parser.getPropertyStyle()

                val pcProperty = this.pcProperty
                if (pcProperty != null) {
                    //Set Background color
                    val color = pcProperty.backgroundColor
                    // A null or empty color leaves the layout's own backgrounds. Otherwise one
                    // parsed color is used for the sheet, the list and the footer.
                    if (!color.isNullOrEmpty()) {
                        // Background color of PC
                        preferenceCenter.setBackgroundColor(ColorUtils.parseColor(Color.WHITE, color))
                        recyclerView.setBackgroundColor(ColorUtils.parseColor(Color.WHITE, color))
                        // Background color of Footer
                        footerLayout.setBackgroundColor(
                            ColorUtils.parseColor(Color.WHITE, color)
                        )
                        OTLogger.log(Log.DEBUG, "OT_Automation", "BG color PC: $color")
                    }

                    //PC page title
                    applyTextProperty(mainText, pcProperty.summaryTitle)
                    AccessibilityUtils.setHeading(mainText, true)

                    //PC msg title
                    applyTextProperty(mainInfoText, pcProperty.summaryDescription)

                    // Cookie Policy link and title
                    val cookiePolicy = pcProperty.policyLink
                    applyTextProperty(cookiePolicyLink, cookiePolicy.linkTextProperty)
                    k_2.setLinkFont(cookiePolicyLink, cookiePolicy.linkTextProperty.textStyle)

                    //Content description
                    if (!cookiePolicy.voiceOverText.isNullOrEmpty()) {
                        cookiePolicyLink.contentDescription =
                            "${cookiePolicy.linkTextProperty.text}. ${cookiePolicy.voiceOverText}. ${pcProperty.linkRoleLabel}"
                    }
                    FontHelper.applyFont(cookiePolicyLink, uiProperties)

                    //Vendor/Sdk List section label
                    applyTextProperty(vendorSdkListSectionTitle, pcProperty.manageServicesLabel)
                    AccessibilityUtils.setHeading(vendorSdkListSectionTitle, true)

                    //Vendor
                    applyTextProperty(showVendorsList, pcProperty.vendorListLink.linkTextProperty)

                    //Sdk List
                    applyTextProperty(showSdkList, pcProperty.sdkListLink.linkTextProperty)

                    //pc list section label
                    applyTextProperty(preferenceCenterPreferencesText, pcProperty.headerTitle)
                    // This runs after the applyTextProperty call above it. An empty header title
                    // therefore also hides this divider, because that call has set the property's
                    // visibility to GONE.
                    preferenceListTopDivider.visibility = pcProperty.headerTitle.visibility
                    AccessibilityUtils.setHeading(preferenceCenterPreferencesText, true)

                    // Font Setting
                    k_2.setLinkFont(showVendorsList, pcProperty.vendorListLink.linkTextProperty.textStyle)
                    k_2.setLinkFont(showSdkList, pcProperty.sdkListLink.linkTextProperty.textStyle)

                    // One item title color tints both list links and the copy icon. A null or
                    // empty value leaves all three with their layout colors.
                    val linkColor = pcProperty.itemTitleColor
                    if (!linkColor.isNullOrEmpty()) {
                        ViewHelper.applyLinkColor(showVendorsList, linkColor)
                        ViewHelper.applyLinkColor(showSdkList, linkColor)
                        copyDsID.drawable.setTint(Color.parseColor(linkColor))
                    }

                    // PC Logo Visibility and configuration
                    val pcLogoStyle = pcProperty.logo
                    // Without a logo in the data the logo stays hidden and nothing is loaded.
                    pcLogo.visibility = pcLogoStyle.visibility
                    pcLogo.contentDescription = pcLogoStyle.voiceOverText

                    //If logo is displayed, size and position it and load the image
                    if (pcLogoStyle.visibility == View.VISIBLE) {
                        // The logo takes half the value that o.screenSize returns for false as its
                        // width, and a ninth of the value for true as its height, using integer
                        // division. With 1080 and 1920 this gives 540 by 213, with a top margin
                        // from ot_pcui_logo_marginVertical.
                        val height = o.screenSize(requireActivity(), true)
                        val width = o.screenSize(requireActivity(), false) / 2
                        val pcLogoHeight = height / 9
                        val marginHeight = resources.getDimensionPixelSize(R.dimen.ot_pcui_logo_marginVertical)
                        val logoParameters = RelativeLayout.LayoutParams(width, pcLogoHeight)
                        logoParameters.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        logoParameters.setMargins(0, marginHeight, 0, 0)
                        pcLogo.layoutParams = logoParameters

                        //Set Alignment for tablets
                        if (DeviceUtils.isTabletMode(requireContext())) {
                            val layoutParams = RelativeLayout.LayoutParams(width, pcLogoHeight)
                            layoutParams.addRule(RelativeLayout.ALIGN_START)
                            layoutParams.setMargins(0, marginHeight,
                                resources.getDimensionPixelSize(R.dimen.ot_pcui_tablet_logo_marginHorizontal), 0)
                            pcLogo.layoutParams = layoutParams
                        }

                        // The first two branches use only the drawable from otConfiguration; when
                        // it is null the view keeps its current image and nothing is loaded. The
                        // choice of branch depends only on e.n, e.q and d_2.j.
                        if (e.n(requireContext())) {
                            otConfiguration?.pcLogo?.let { logo ->
                                OTLogger.log(Log.DEBUG, "OTCMPPC", "Loading offline logo for PC.")
                                pcLogo.setImageDrawable(logo)
                            }
                        }
                        else if (e.q(requireContext()) && !d_2.j(requireContext())) {
                            otConfiguration?.pcLogo?.let { logo ->
                                OTLogger.log(
                                    Log.DEBUG,
                                    "OTCMPPC",
                                    "Loading offline set logo for PC."
                                )
                                pcLogo.setImageDrawable(logo)
                            }
                        }
                        else {
                            val pcLogoUrl = pcLogoStyle.fontSize

                            var proxyDomainURL: String?
                            try {
                                // A string that URL cannot parse throws MalformedURLException,
                                // which leaves proxyDomainURL null. ColorUtils.loadLogo is still
                                // called, with the raw string and the consent_header_image
                                // resource.
                                val pcLogoURL = URL(pcLogoUrl)
                                val logoProxyType = OTProxyType.PCLogo(pcLogoURL)
                                proxyDomainURL = OTCustomConfigurator.getProxyDomainURLString(logoProxyType)
                            } catch (ex: MalformedURLException) {
                                x_2.logError("Error while fetching PC Logo using proxy", ex.message, "OTCMPPC")
                                proxyDomainURL = null
                            }

                            ColorUtils.loadLogo(
                                R.drawable.consent_header_image,
                                pcLogo,
                                proxyDomainURL,
                                pcLogoUrl,
                                "Preference Center"
                            )
                        }
                    }

                    // Accept all button property
                    applyButtonProperty(pcProperty.acceptAllButton, btnAllowAll)

                    // Reject all button property
                    applyButtonProperty(pcProperty.rejectAllButton, btnRejectAll)

                    // Save preference button property
                    applyButtonProperty(pcProperty.savePreferencesButton, btnConfirmChoices)

                    // Positions 0 and -1 both count as unset, and reordering runs when any one
                    // button has another value. With allow 0, reject -1 and confirm 5, it runs:
                    // the sorted order is reject, allow, confirm. All three go to the top layout
                    // and the footer is hidden, since every position is below 10.
                    val allowAllOrder = pcProperty.acceptAllButton.position
                    val rejAllOrder = pcProperty.rejectAllButton.position
                    val confirmOrder = pcProperty.savePreferencesButton.position

                    // Button reordering
                    if (allowAllOrder != 0 && allowAllOrder != -1
                        || rejAllOrder != 0 && rejAllOrder != -1
                        || confirmOrder != 0 && confirmOrder != -1) {

                        try {
                            OTLogger.log(Log.DEBUG, "OTCMPPC", "Reordering PC buttons as per admin configuration")
                            // Orders are paired with their buttons, so two buttons with the same
                            // order are both kept and stay in declaration order.
                            val buttonOrders = listOf(
                                allowAllOrder to btnAllowAll,
                                rejAllOrder to btnRejectAll,
                                confirmOrder to btnConfirmChoices
                            )
                            // Sorted in ascending order. With allow 11, reject 2 and
                            // confirm 1, the top layout gets confirm then reject, and the footer
                            // gets allow.
                            val sortedButtons = buttonOrders.sortedBy { it.first }

                            // Clear the layouts before adding buttons
                            topButtonLyt.removeAllViews()
                            // Emptying both containers detaches the buttons from their parents,
                            // which addView requires. If a button's parent were neither container,
                            // addView would throw IllegalStateException and the catch below would
                            // apply the default arrangement.
                            footerLayout.removeAllViews()

                            // orders below 10 go to the top layout, the rest to the footer
                            sortedButtons.forEach { (order, btn) ->
                                if (order < 10) topButtonLyt.addView(btn) else footerLayout.addView(btn)
                            }

                            // hide the footer when every button went to the top layout (orders below 10)
                            if (allowAllOrder < 10 && rejAllOrder < 10 && confirmOrder < 10) {
                                // INVISIBLE rather than GONE, so the footer keeps its space but
                                // draws nothing. Elevation, background and padding are cleared so
                                // no shadow or color shows there.
                                footerLayout.visibility = View.INVISIBLE
                                footerLayout.elevation = 0f
                                footerLayout.setBackgroundColor(Color.TRANSPARENT)
                                footerLayout.setPaddingRelative(0, 0, 0, 0)
                            }

                        } catch (ex: Exception) {
                            OTLogger.logWarning(
                                "OTCMPPC",
                                "Reordering PC buttons failed, falling back to default:$ex"
                            )
                            // Fallback: put all buttons in their default layout
                            topButtonLyt.removeAllViews()
                            // The fallback ignores the configured positions: allow and reject go
                            // to the top, confirm goes to the footer. The footer is made visible
                            // again in case the try block had already hidden it.
                            footerLayout.removeAllViews()
                            topButtonLyt.addView(btnAllowAll)
                            topButtonLyt.addView(btnRejectAll)
                            footerLayout.addView(btnConfirmChoices)
                            footerLayout.visibility = View.VISIBLE
                        }
                    } else {
                        OTLogger.log(Log.DEBUG, "OTCMPPC", "Reordering PC buttons not required")
                    }

                    val close = pcProperty.closeButton

                    // Visibilities come straight from the data first. Exactly one branch below
                    // then runs: a visible icon with a color is tinted; otherwise showAsLink shows
                    // closeTextView; otherwise the text button is styled when visible. A visible
                    // icon without a color can therefore appear next to the link.
                    closePrefCenter.visibility = close.icon.visibility
                    closePrefCenter.contentDescription = close.icon.voiceOverText
                    closeTextButtonView.visibility = close.textButton.visibility

                    val closeIcon = close.icon
                    if (closeIcon.visibility == View.VISIBLE
                        && closeIcon.color.isNullOrEmpty().not()
                    ) {
                        closePrefCenter.drawable.setTint(
                            Color.parseColor(
                                close.icon.color
                            )
                        )
                    } else if (close.showAsLink) {
                        closeTextView.visibility = View.VISIBLE
                        closeTextView.text = close.textButton.text
                        closeTextView.setTextColor(
                            ColorUtils.parseColor(
                                Color.DKGRAY,
                                close.textButton.textColor
                            )
                        )

                        //Font update
                        FontHelper.applyFont(closeTextView, uiProperties)

                        //Accessibility
                        closeTextView.contentDescription = o.joinDescription(
                            close.textButton.text,
                            this.pcProperty?.linkRoleLabel
                        )
                    } else {
                        // closeTextButtonView already got this visibility above. This branch only
                        // adds text, color, size, font and background when it is VISIBLE.
                        val closeButtonVisibility = close.textButton.visibility
                        if (closeButtonVisibility == View.VISIBLE) {
                            closeTextButtonView.visibility = closeButtonVisibility
                            val closeButtonProperty = close.textButton
                            closeTextButtonView.text = closeButtonProperty.text
                            if (!closeButtonProperty.textColor.isNullOrEmpty()) {
                                closeTextButtonView.setTextColor(
                                    Color.parseColor(closeButtonProperty.textColor)
                                )
                            }

                            if (!OTUtils.isNullOrEmpty(closeButtonProperty.textStyle.fontSize)) {
                                closeTextButtonView.textSize = closeButtonProperty.textStyle.fontSize?.toFloat() ?: 16f
                            }

                            //Update text button Style if available
                            if (uiUtils != null) {
                                o.setButtonFont(closeTextButtonView, closeButtonProperty.textStyle, otConfiguration)
                            }
                            o.setButtonBackground(
                                requireContext(),
                                closeTextButtonView,
                                closeButtonProperty,
                                closeButtonProperty.color,
                                closeButtonProperty.borderColor
                            )
                        }
                    }

                    // Hidden only when there is no link-style close, the back button is GONE and
                    // the text button is GONE. For example, showAsLink false with both
                    // visibilities GONE gives GONE, while showAsLink true alone keeps the divider
                    // VISIBLE.
                    navDivider.visibility =
                        if (!close.showAsLink && pcProperty.backButton.visibility == View.GONE
                            && close.textButton.visibility == View.GONE
                        ) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                    // The adapter needs the SDK instance. Without one the list gets a null adapter
                    // and shows no groups, and refreshGroupCount then does nothing.
                    fragmentContext?.let {

                        val soltaRioCompat = this.soltaRio
                        val adapter: PreferenceCenterAdapter? = if (soltaRioCompat != null) {
                            val groups = loadGroups(it)
                            PreferenceCenterAdapter(
                                it,
                                soltaRioCompat,
                                eventDispatcher,
                                this@PreferenceCenterFragment,
                                otConfiguration,
                                groups,
                                pcDataObj
                            )
                        } else {
                            null
                        }

                        // Set on the adapter class itself before the list gets its adapter, even
                        // when no adapter was created.
                        PreferenceCenterAdapter.pcData = pcDataJson

                        recyclerView.adapter = adapter
                    }

                    // The same line break color goes to all seven section dividers; showDividerBar
                    // decides below whether o.showDivider is also applied to four of them.
                    val sectionDivider = this.pcProperty?.lineBreakColor
                    OTLogger.log(
                        Log.DEBUG,
                        "OT_Automation",
                        "setSectionDividerColor PC: $sectionDivider"
                    )
                    k_2.colorDivider(vendorListTopDivider, sectionDivider)
                    k_2.colorDivider(acceptButtonTopDivider, sectionDivider)
                    k_2.colorDivider(vendorSdkListSectionLineBreak, sectionDivider)
                    k_2.colorDivider(vendorListLinkLineBreak, sectionDivider)
                    k_2.colorDivider(preferenceListTitleTopDivider, sectionDivider)
                    k_2.colorDivider(preferenceListTopDivider, sectionDivider)
                    k_2.colorDivider(dsIdDivider, sectionDivider)

                    if (this.pcProperty?.showDividerBar == true) {
                        o.showDivider(dsIdDivider)
                        o.showDivider(vendorListTopDivider)
                        o.showDivider(acceptButtonTopDivider)
                        o.showDivider(preferenceListTitleTopDivider)
                    }

                    // These checks run after the links got their visibility from
                    // applyTextProperty. When both links are hidden, the section title, its line
                    // break and the divider above the preference list title are hidden too.
                    if (showVendorsList.visibility != View.VISIBLE) {
                        vendorListLinkLineBreak.visibility = View.GONE
                    }

                    if (vendorSdkListSectionTitle.visibility == View.GONE) {
                        vendorSdkListSectionLineBreak.visibility = View.GONE
                    }

                    if (showSdkList.visibility == View.GONE) {
                        vendorListLinkLineBreak.visibility = View.GONE
                        if (showVendorsList.visibility != View.VISIBLE) {
                            // If both SDK & vendor list are hidden, then hide the section title
                            vendorSdkListSectionTitle.visibility = View.GONE
                            // Hide the section title bottom divider
                            vendorSdkListSectionLineBreak.visibility = View.GONE
                            // Hide the divider above the preference list title
                            preferenceListTitleTopDivider.visibility = View.GONE
                        }
                    }

                    // if there are no groups, hide the sdk list link
                    val groups = loadGroups(requireContext())
                    // Runs after the cascade above, so the section title and its dividers are
                    // hidden here too when the vendor link is hidden as well.
                    if (groups.length() == 0) {
                        // An empty or missing OT_CMP_PC_GROUPS hides the SDK link even when the
                        // data marked it visible.
                        showSdkList.visibility = View.GONE
                        vendorListLinkLineBreak.visibility = View.GONE
                        if (showVendorsList.visibility != View.VISIBLE) {
                            vendorSdkListSectionTitle.visibility = View.GONE
                            vendorSdkListSectionLineBreak.visibility = View.GONE
                            preferenceListTitleTopDivider.visibility = View.GONE
                        }
                    }

                    ScreenUtils.setPoweredByLogo(otPoweredByLogo, otConfiguration, this.pcProperty)

                    // Ds details
                    if (pcProperty.showDsIdDetails.equals("true", ignoreCase = true)) {
                        applyDsIdProperty(pcProperty, dsIdTitle)
                        applyDsIdProperty(pcProperty, dsIdDescription)
                        applyDsIdProperty(pcProperty, dsId)
                    } else {
                        dsIdTitle.visibility = View.GONE
                        dsId.visibility = View.GONE
                        dsIdDescription.visibility = View.GONE
                        copyDsID.visibility = View.GONE
                        dsIdDivider.visibility = View.GONE
                    }

                    // The time stamp views are styled whatever showDsIdDetails holds, so they
                    // follow their own properties' visibility alone.
                    applyDsIdProperty(pcProperty, timeStampTitle)
                    applyDsIdProperty(pcProperty, timeStamp)
                }
            }
        }
    }

    // Applies a text property's visibility, color, font and size to the view
    fun applyTextProperty(view: TextView, textProperty: ColorProperty) {
        // Apply visibility to the view
        view.visibility = textProperty.visibility

        // Hide the view if it has no text
        val text = textProperty.text as String?
        if (text.isNullOrEmpty()) {
            // Empty or null text overrides the data's visibility on both the view and the property
            // object. Any later call made with that same property object therefore also keeps its
            // view hidden.
            view.visibility = View.GONE
            textProperty.visibility = View.GONE
        }

        // If the view is visible, proceed to set its text style
        if (textProperty.visibility == View.VISIBLE) {
            if (uiUtils != null) {
                o.showHtml(requireContext(), view, textProperty.text as String?)
            }

            // Apply text color if available
            (textProperty.textColor as String?)?.takeIf { it.isNotEmpty() }?.let {
                view.setTextColor(ColorUtils.parseColor(Color.GRAY, it))
            }

            // Apply text alignment
            o.alignText(view, textProperty.textAlignment)

            // Apply font size if available
            if (!OTUtils.isNullOrEmpty(textProperty.textStyle.fontSize)) {
                // Assigning textSize calls setTextSize with a float, which uses scaled pixels, so
                // a fontSize of 14 gives 14sp.
                view.textSize = textProperty.textStyle.fontSize?.toFloat() ?: 12f
            }

            // Apply text style if available
            if (uiUtils != null) {
                o.setFont(view, textProperty.textStyle, otConfiguration)
            }
        }

    }

    /**
     * Apply style properties to the button
     *
     * @param : btnProperty
     * @param btnView  : button on which we need to apply changes
     */
    fun applyButtonProperty(
        btnProperty: ButtonProperty, btnView: Button
    ) {
        // Text and visibility are applied to every button. Color, size and font are applied only
        // when present, and o.setButtonBackground runs in all cases.
        btnView.run {
            text = btnProperty.text
            visibility = btnProperty.visibility

            btnProperty.textColor?.takeIf { it.isNotEmpty() }?.let {
                btnView.setTextColor(ColorUtils.parseColor(Color.GRAY, btnProperty.textColor))
            }

            if (!OTUtils.isNullOrEmpty(btnProperty.textStyle.fontSize)) {
                textSize = btnProperty.textStyle.fontSize?.toFloat() ?: 16f
            }

            if (uiUtils != null) {
                o.setButtonFont(btnView, btnProperty.textStyle, otConfiguration)
            }

            o.setButtonBackground(
                requireContext(), btnView, btnProperty,
                btnProperty.color, btnProperty.borderColor
            )
        }
    }

    // Applies the matching text property to the DS id and time stamp views
    fun applyDsIdProperty(json: PCUIProperty, view: TextView) {

        // The view is matched by equality against the bound fields, so only these five views get a
        // text property. Any other view only updates the copy icon's description.
        when (view) {
            dsIdTitle -> {
                applyTextProperty(view, json.dsIdTitle)
            }

            dsIdDescription -> {
                applyTextProperty(view, json.dsIdDescription)
            }

            dsId -> {
                applyTextProperty(view, json.dsIdValue)
                // After styling, the value view's text is replaced with the SDK's current active
                // profile. Without an SDK instance the text is set to null, which leaves it empty.
                dsId.text = soltaRio?.getCurrentActiveProfile()
            }
            timeStampTitle -> applyTextProperty(view, json.timestampTitle)
            timeStamp -> applyTextProperty(view, json.timestampValue)
        }

        // This runs on each of the five calls, so the copy icon's description is set again from
        // the same property every time.
        copyDsID.contentDescription = json.copyButton.voiceOverText
    }

    fun trackEvent(eventName: String) {
        // Uses the given name as the element type. The event is sent only once uiUtils has been
        // set in onCreateView.
        val properties = UIEvent(17, 1).apply {
            elementType = eventName
        }
        if (uiUtils != null) {
            o.sendUiEvent(properties, eventDispatcher)
        }
    }

    override fun refreshGroupCount() {
        // Groups are reloaded from storage rather than taken from the adapter. The cast relies on
        // the list's adapter being the PreferenceCenterAdapter set during render; with no adapter
        // nothing happens.
        val adapter = recyclerView.adapter
        if (adapter != null) {
            val pcAdapter = adapter as PreferenceCenterAdapter
            val groups = loadGroups(pcAdapter.context)
            pcAdapter.groups = groups
            pcAdapter.onGroupsUpdated(groups.length())
        }
    }

    override fun onNavigationEvent(id: Int) {
        // Id 1 closes without close tracking. Id 3 replaces the vendor list fragment with a new
        // instance, so the next vendor link tap passes the isAdded check; other ids do nothing.
        if (id == 1) closePreferenceCenter(id, false)
        if (id == 3) {
            val fragment = s_2.N(eventDispatcher, otConfiguration)
            vendorsFragment = fragment
            soltaRio?.let { sdk ->
                fragment.soltaRio = sdk
            }
        }
    }

    @SuppressWarnings("kotlin:S3776") // Suppressing cognitive complexity warning for this method
    override fun onClick(v: View) {

        // The three consent buttons share one pattern: save consent under a source string, send a
        // UIEvent, track the same string, then close with id 1 and no close tracking.
        if (v.id == R.id.btn_allow_all_pc) {
            soltaRio?.saveConsent("Preference Center - Allow All")
            if (uiUtils != null) {
                o.sendUiEvent(UIEvent(8, 1), eventDispatcher)
            }

            trackEvent("Preference Center - Allow All")
            closePreferenceCenter(1, false)

        } else if (v.id == R.id.btn_confirm_choices_pc) {
            soltaRio?.saveConsent("Preference Center - Confirm")
            if (uiUtils != null) {
                o.sendUiEvent(UIEvent(10, 1), eventDispatcher)
            }

            trackEvent("Preference Center - Confirm")
            closePreferenceCenter(1, false)

        } else if (v.id == R.id.close_preference_center
            || v.id == R.id.close_pc_text
            || v.id == R.id.close_pc_text_button
        ) {
            // Closing without a choice calls resetUpdatedConsent instead of saving, then closes
            // with id 2 and asks for the close event to be tracked.
            soltaRio?.resetUpdatedConsent()

            if (uiUtils != null) {
                o.sendUiEvent(UIEvent(6, 1), eventDispatcher)
            }

            closePreferenceCenter(2, true)
        } else if (v.id == R.id.btn_reject_all_pc) {
            soltaRio?.saveConsent("Preference Center - Reject All")
            if (uiUtils != null) {
                o.sendUiEvent(UIEvent(9, 1), eventDispatcher)
            }

            trackEvent("Preference Center - Reject All")
            closePreferenceCenter(1, false)
        } else if (v.id == R.id.show_vendors_list) {
            val shownFragment = vendorsFragment
            // An already added vendor list, or a missing activity, stops here, so a second tap
            // does not add the fragment twice.
            if (shownFragment != null && shownFragment.isAdded || activity == null) {
                OTLogger.log(Log.ERROR, "OTCMPPC", "Show Vendors: Fragment already added or getActivity() returned null")
                return
            }
            val bundle = Bundle()
            bundle.putBoolean("IS_FILTERED_VENDOR_LIST", false)

            // Replaces any arguments from an earlier show with an unfiltered vendor list flag.
            vendorsFragment?.arguments = bundle

            val fragment = vendorsFragment
            fragment?.listener = this@PreferenceCenterFragment
            if (fragment != null) {
                val supportFragmentManager = requireActivity().supportFragmentManager
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                // The fragment is removed and shown in the same transaction, under the
                // OT_VENDOR_LIST tag.
                fragmentTransaction.remove(fragment)
                fragment.show(fragmentTransaction, "OT_VENDOR_LIST")
            }

            // This UIEvent is sent even when vendorsFragment is null and nothing was shown.
            if (uiUtils != null) {
                o.sendUiEvent(UIEvent(12, 1), eventDispatcher)
            }

        } else if (v.id == R.id.cookie_policy_link) {
            // Taps do nothing until a render has set pcProperty and the policy link has a URL.
            val url = pcProperty?.policyLink?.url
            if (url != null) {
                OTUtils.openUrl(requireContext(), url)
            }
        } else if (v.id == R.id.copy_ds_id) {
            // Copies the text shown in the DS id view, which applyDsIdProperty set to the active
            // profile, under the label copiedText. The property's confirmation text is then shown
            // as a short toast.
            val context = requireContext()
            val idView = dsId
            val copiedMessage = pcProperty?.copyConfirmationAriaLabel
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("copiedText", idView.text.toString()))
            Toast.makeText(context, copiedMessage, Toast.LENGTH_SHORT).show()
        } else if (v.id == R.id.show_sdk_list) {
            val shownFragment = sdkListFragment
            if (shownFragment != null && shownFragment.isAdded || activity == null) {
                OTLogger.log(Log.ERROR, "OTCMPPC", "renderSDKListFragment: Fragment already added or getActivity() returned null")
                return
            }

            // The bundle carries the string form of m0_2.E over the stored groups under
            // OT_GROUP_ID_LIST, plus the opt-out flag and the always-active label text and color
            // from pcProperty. Each pcProperty value is null when no render has set it.
            val bundle = Bundle()

            // Without fragmentContext the OT_GROUP_ID_LIST key is left out of the bundle.
            fragmentContext?.let {
                val groups = loadGroups(it)

                m0_2.E(groups).isEmpty()

                bundle.putString(
                    "OT_GROUP_ID_LIST",
                    m0_2.E(groups).toString()
                )
            }

            bundle.putString(
                "sdkLevelOptOutShow", pcProperty?.sdkLevelOptOutShow
            )

            val alwaysActive = pcProperty?.alwaysActiveLabel
            bundle.putString(
                "ALWAYS_ACTIVE_TEXT", alwaysActive?.text
            )
            bundle.putString(
                "ALWAYS_ACTIVE_TEXT_COLOR", alwaysActive?.textColor
            )

            sdkListFragment?.let { fragment ->
                fragment.arguments = bundle
                val supportFragmentManager = requireActivity().supportFragmentManager
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.remove(fragment)
                fragment.show(fragmentTransaction, "OT_SDK_LIST")
            }
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // o.expandSheet receives the activity and the dialog only once uiUtils exists.
        if (uiUtils != null) {
            o.expandSheet(activity, bottomSheetDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Should be called in oncreate or constructor
        retainInstance = true

        // The SDK is created only when canShowScreen passes, from the application context rather
        // than the activity. An instance that already exists is kept.
        if (k_2.canShowScreen(context, "OT_PC")) {
            val applicationContext = requireContext().applicationContext
            if (applicationContext != null && soltaRio == null) {
                soltaRio = OTPublishersHeadlessSDK(applicationContext)
            }
        }

        k_2.dismissIfActivityGone(this, activity, "OT_PC")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        // DialogShowListener receives this fragment and that dialog when the dialog is shown.
        dialog.setOnShowListener(DialogShowListener(this, dialog as BottomSheetDialog, 1))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentContext = context
        // Without a context the method returns view, which is still null at this point, so none of
        // the lateinit views are bound.
        if (fragmentContext == null) return view
        // Assigning uiUtils here enables all the null-guarded o calls in this class.
        uiUtils = o(7)
        val decorView = o.inflateScreen(
            requireContext(),
            inflater,
            container,
            R.layout.fragment_preference_center
        )
        // All lateinit views are bound only inside this block. When inflation gives null they stay
        // unbound and the method returns null.
        if (decorView != null) {
            recyclerView = decorView.findViewById(R.id.preference_center_recycler_view)
            // With nested scrolling off, the list does not scroll on its own and moves with the
            // sheet content around it.
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.setNestedScrollingEnabled(false)

            preferenceCenter = decorView.findViewById(R.id.pc_fragment_layout_main)
            footerLayout = decorView.findViewById(R.id.pccl_links)
            topButtonLyt = decorView.findViewById(R.id.top_button_container)
            mainText = decorView.findViewById(R.id.main_text_title)
            preferenceCenterPreferencesText = decorView.findViewById(R.id.preference_list_title)
            btnConfirmChoices = decorView.findViewById(R.id.btn_confirm_choices_pc)
            mainInfoText = decorView.findViewById(R.id.text_info_main)
            closePrefCenter = decorView.findViewById(R.id.close_preference_center)
            closeTextView = decorView.findViewById(R.id.close_pc_text)
            closeTextButtonView = decorView.findViewById(R.id.close_pc_text_button)
            vendorSdkListSectionTitle = decorView.findViewById(R.id.vendor_list_sdk_list_title)
            showSdkList = decorView.findViewById(R.id.show_sdk_list)
            vendorSdkListSectionLineBreak = decorView.findViewById(R.id.vendor_list_sdk_list_line_break)
            vendorListLinkLineBreak = decorView.findViewById(R.id.vendor_list_link_line_break)
            showVendorsList = decorView.findViewById(R.id.show_vendors_list)
            btnRejectAll = decorView.findViewById(R.id.btn_reject_all_pc)
            btnAllowAll = decorView.findViewById(R.id.btn_allow_all_pc)
            cookiePolicyLink = decorView.findViewById(R.id.cookie_policy_link)
            pcLogo = decorView.findViewById(R.id.pc_logo)
            copyDsID = decorView.findViewById(R.id.copy_ds_id)
            vendorListTopDivider = decorView.findViewById(R.id.vendor_list_sdk_list_top_margin)
            dsIdDivider = decorView.findViewById(R.id.ds_top_margin)
            acceptButtonTopDivider = decorView.findViewById(R.id.btn_allow_all_pc_top_margin)
            preferenceListTitleTopDivider = decorView.findViewById(R.id.btn_preference_list_title_top_margin)
            preferenceListTopDivider = decorView.findViewById(R.id.view_bottom)
            navDivider = decorView.findViewById(R.id.nav_divider)
            dsIdTitle = decorView.findViewById(R.id.ds_txt_title)
            dsId = decorView.findViewById(R.id.ds_id)
            timeStamp = decorView.findViewById(R.id.time_stamp)
            timeStampTitle = decorView.findViewById(R.id.time_stamp_title)
            dsIdDescription = decorView.findViewById(R.id.ds_txt_desc)
            otPoweredByLogo = decorView.findViewById(R.id.pc_ot_logo)
            progressBar = decorView.findViewById(R.id.pc_progress_bar)


            if (uiUtils != null) {
                o.liftFooter(footerLayout, requireContext())
            }

            // All ten click targets route to onClick, which tells them apart by view id.
            btnAllowAll.setOnClickListener(this)
            closePrefCenter.setOnClickListener(this)
            closeTextView.setOnClickListener(this)
            closeTextButtonView.setOnClickListener(this)
            btnConfirmChoices.setOnClickListener(this)
            btnRejectAll.setOnClickListener(this)
            cookiePolicyLink.setOnClickListener((this))
            showVendorsList.setOnClickListener(this)
            showSdkList.setOnClickListener(this)
            copyDsID.setOnClickListener(this)
        }

        return decorView
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, any UI event still sent carries a null listener.
        eventDispatcher = null
    }

    override fun onResume() {
        super.onResume()

        // Covers a sync that finished while the fragment was paused. Nothing is done without a
        // context from onCreateView.
        val ctx = fragmentContext ?: return

        // Data may have arrived while the fragment was in the background
        if (progressBar.visibility == View.VISIBLE && !e.U(ctx)) {
            OTLogger.log(Log.DEBUG, "OTCMP", "OTCMPPCFragment: Recovering from background - data available, hiding progress bar")
            progressBar.visibility = View.GONE
            preferenceCenter.visibility = View.VISIBLE

            // Preferences are resolved again so data written during the background sync is read;
            // rendering needs the created view.
            val preferences = resolvePrefs(ctx)
            val decorView = view
            if (decorView != null) {
                renderPreferenceCenter(preferences, decorView)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ctx = fragmentContext

        if (ctx != null) {
            val preferences = resolvePrefs(ctx)
            // When e.U returns true, rendering is deferred. The spinner replaces the content, and
            // checkPendingConsentSync runs, bound to the view lifecycle owner, with an
            // InterceptorChain holding the SDK and an m0_2 callback built from this fragment and
            // the preferences. Otherwise the stored data is rendered at once.
            if (e.U(ctx)) {
                val dataCallback = m0_2(this, preferences, 7, false)
                progressBar.visibility = View.VISIBLE
                preferenceCenter.visibility = View.GONE
                val wrapper = ConsentSyncHelper(ctx, 4)
                val syncKey = e.b
                val lifecycleOwner = viewLifecycleOwner
                val sdk = soltaRio
                wrapper.checkPendingConsentSync(ctx, lifecycleOwner,
                    InterceptorChain(
                        wrapper,
                        syncKey,
                        sdk,
                        dataCallback,
                        0
                    )
                )

            } else {
                progressBar.visibility = View.GONE
                preferenceCenter.visibility = View.VISIBLE
                renderPreferenceCenter(preferences, view)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    // Picks the active profile's preferences when multi profile is enabled, else the default user preferences
    private fun resolvePrefs(ctx: Context): SharedPreferences {
        // Starts from the default user file, which is replaced only when multi profile is enabled.
        var sharedPreferences: SharedPreferences? = ctx.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        var cmpProfilePreferences: SharedPreferences? = null
        var profilePreferences: SharedPreferences? = null
        var isMultiProfile = false
        // With e.a true, the multi profile flag is read from .OT_CMP_DEFAULT_USER and the profile
        // wrapper is built with 0. With e.a false, the else branch reads OTT_DEFAULT_USER and
        // builds the wrapper with 1. When e.a is true but the flag is false, the else branch reads
        // the same flag again.
        val isCmp = e.a
        if (isCmp && x_2.readFlag(
                false,
                UserPreferences(ctx, 0, if (isCmp) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            // A missing active profile id is passed on as an empty string.
            val profileId = sharedPreferences!!.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $profileId")
            cmpProfilePreferences = ActiveProfilePreferences(ctx, sharedPreferences, profileId, 0)
            isMultiProfile = true
        } else {
            val defaultUserPreferences =
                UserPreferences(ctx, 0, if (e.a) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences()
            if (x_2.readFlag(false, defaultUserPreferences, "OT_ENABLE_MULTI_PROFILE")) {
                val profileId = sharedPreferences!!.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences = ActiveProfilePreferences(ctx, sharedPreferences, profileId, 1)
                isMultiProfile = true
            }
        }
        // The final choice repeats the e.a check. For example, e.a false with the flag set returns
        // profilePreferences; with the flag unset, the default file is returned.
        if (e.a && isMultiProfile) {
            sharedPreferences = cmpProfilePreferences
        } else if (isMultiProfile) {
            sharedPreferences = profilePreferences
        }
        return sharedPreferences!!
    }

    // Reads the stored preference center groups
    private fun loadGroups(ctx: Context): JSONArray {
        JSONObject()
        JSONObject()
        val sharedPreferences = resolvePrefs(ctx)
        // Both status maps come from the resolved file. A malformed JSON string there still makes
        // the JSONObject constructor throw JSONException.
        val statusJson = ColorUtils.getConsentStatusMap(sharedPreferences, sharedPreferences)
        val liStatusJson = sharedPreferences.getString("OT_CMP_LI_STATUS_MAP", null)
        // the stored status maps are parsed here but not used
        if (!statusJson.isNullOrEmpty()) {
            JSONObject(statusJson)
        }
        if (!liStatusJson.isNullOrEmpty()) {
            JSONObject(liStatusJson)
        }
        var groups = JSONArray()
        // A missing or empty OT_CMP_PC_GROUPS gives an empty array. Render uses that to hide the
        // SDK link, and refreshGroupCount passes zero to the adapter.
        val groupsJson = sharedPreferences.getString("OT_CMP_PC_GROUPS", "")
        if (!groupsJson.isNullOrEmpty()) {
            groups = JSONArray(groupsJson)
        }
        return groups
    }

}
