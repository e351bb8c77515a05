/*
 * Builds a TV preference screen with three parts: a list of groups read from shared preferences, a
 * child ConsentFragment that shows the selected group's details, and a set of action buttons
 * (confirm, accept all, reject all) with back, continue and close controls. onCreate keeps the
 * activity. onCreateView inflates the layout and attaches key and focus listeners. onViewCreated
 * then either shows a progress bar while a pending consent sync runs, or calls setupLayout
 * straight away. setupLayout sets pcData and runs populateFields, which styles the views, arranges
 * the buttons into focusOrder and fills the RecyclerView. Remote keys reach onKey and
 * handleKeyCommand, which move focus between the list, the details pane and the buttons using the
 * shared flags isFocusInList, isBottomLayout and focusArea. Button actions go to
 * navigationListener, or to ViewHelper.handleUiAction, as numeric codes.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import accessibility.AccessibilityUtils
import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colors.ColorUtils
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.ItemSpacingDecoration
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.cmp.api.ConsentSyncCallback
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import com.lansano.otpublishers.headless.cmp.ui.tv.ButtonWithPosition
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayout
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.PreferenceListAdapter
import app.consentutil.ConsentMapUtil
import app.ui.handlers.AccessibilityDispatcher
import app.consent2.ExecutorHolder
import app.plugins.MultiHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import consent.work.ConsentSyncHelper
import userprefs.UserPreferences
import java.net.MalformedURLException
import java.net.URL

/**
 * Fallback color used by the title, the description and the icon buttons whenever
 * summaryDescription.textColor is null or empty.
 */
private const val PC_TITLE_TEXT = "#808080"
/**
 * Weight given to leftContainer in the side-by-side layout. The bottom layout uses 75 instead, so
 * the details pane gets less room when the buttons sit at the side.
 */
private const val PORTRAIT_LAYOUT_WEIGHT = 53.0F

/**
 * Acts as the key and focus listener for all six button views itself, so onKey and onFocusChange
 * branch on the id of the view that sent the event.
 */
class PreferenceCenterTvFragment : Fragment(), View.OnKeyListener, View.OnFocusChangeListener {

    var uiProperties: PCUIProperty? = null
    var pcData: PreferenceCenterData? = null
    var oTConfiguration: OTConfiguration? = null
    var soltaRio: OTPublishersHeadlessSDK? = null
    var recyclerView: RecyclerView? = null
    var listAdapter: PreferenceListAdapter? = null
    var confirmButton: Button? = null
    var acceptAllButton: Button? = null
    var rejectAllButton: Button? = null
    var continueButton: Button? = null
    var backButton: ImageButton? = null
    var closeButton: ImageButton? = null
    var contentLayout: RelativeLayout? = null
    var detailsFragment: ConsentFragment? = null
    var eventListener: UiEventListener? = null
    var activityContext: FragmentActivity? = null
    var navigationListener: TvParentContainerFragment? = null
    /**
     * Index of the list row to restore focus to. populateFields seeds it from the
     * OT_FOCUSED_PC_LIST_ITEM argument, and selectGroup updates it when a different row is chosen.
     */
    var focusedItemPosition: Int = 0
    /**
     * Steers up or down from the action buttons in onKey. When true, focus goes to
     * detailsFragment's first item; when false, it goes to the list adapter's focused row.
     */
    var isFocusInList = false
    /**
     * Set by the caller before the view is built. It decides whether closeButton is shown and
     * which start margin the description gets when there is no logo.
     */
    var showCloseButton = false
    var divider: View? = null
    var leftContainer: FrameLayout? = null
    lateinit var progressBar: LinearLayout
    var pcTitle: TextView? = null
    var descriptionView: TextView? = null
    var logoView: ImageView? = null
    var logoContainer: RelativeLayout? = null
    var headerLayout: View? = null
    var confirmUpFocusView: View? = null
    var rejectUpFocusView: View? = null
    var bottomDivider: View? = null
    var portraitButtonsLayout: LinearLayout? = null
    var bottomButtonsLayout: LinearLayout? = null
    var bottomUpFocusView: View? = null
    /**
     * Only setupLayout sets this, and only to true when uiProperties.layout equals "bottom";
     * nothing in this class sets it back to false. Key routing, button arrangement and the
     * leftContainer weight all branch on it.
     */
    var isBottomLayout = false
    /**
     * Becomes BUTTONS when any of the six button views gains focus or key handling sends focus to
     * focusOrder. selectGroup sets it back to OTHER.
     */
    var focusArea: FocusArea = FocusArea.OTHER
    /**
     * This stays empty until populateFields runs, so earlier requestFocusOnFirst calls receive an
     * empty list.
     */
    var focusOrder: List<ButtonWithPosition> = emptyList()

    companion object {
        // Installs a delegate only when the view exists, so null buttons are skipped. The wrapped
        // lambda runs the action and then reports true to AccessibilityDispatcher.
        @JvmStatic
        fun applyAccessibilityDelegate(view: View?, action: () -> Unit) {
            if (view != null) {
                view.accessibilityDelegate = AccessibilityDispatcher { action(); true }
            }
        }
    }

    /**
     * Puts synthetic rows in front of the stored groups. The summary entry is always first,
     * flagged isAlertNotice. The partners-link row comes next, but only when the vendor list link
     * is visible. Example: three stored groups with the link visible give five rows, with the
     * summary at 0, the link at 1 and the groups at 2 to 4. uiProperties and pcData must be
     * non-null, because the `!!` reads here throw outside the JSONException catch.
     */
    fun buildPcGroups(original: JSONArray): JSONArray {
        return try {
            val newArray = JSONArray()
            val infoObject = JSONObject().apply {
                // A null summary title is stored as an empty string, so the first row always has a
                // groupName key.
                put("groupName", uiProperties!!.summaryTitle.text ?: "")
                put("groupDescription", uiProperties!!.summaryDescription.text)
                put("isAlertNotice", true)
            }
            newArray.put(infoObject)

            if (pcData!!.pcUiProperty.vendorListLink.linkTextProperty.visibility == View.VISIBLE) {
                val partnersLinkObject = JSONObject().apply {
                    // org.json's put with a null value removes the key instead of storing null.
                    // When the link label is missing, this row has no groupName at all.
                    put(
                        "groupName",
                        if (uiProperties?.vendorListLink != null && uiProperties?.vendorListLink?.linkTextProperty != null)
                            uiProperties?.vendorListLink?.linkTextProperty?.text else null
                    )
                    put("groupDescription", "")
                    put("IS_PARTNERS_LINK", true)
                }
                newArray.put(partnersLinkObject)
            }

            // The stored groups are appended in their original order, after the one or two
            // synthetic rows.
            for (index in 0 until original.length()) {
                newArray.put(original.getJSONObject(index))
            }
            newArray
        } catch (exception: JSONException) {
            OTLogger.logError(
                "OneTrust",
                "Exception while setting alert notice text, err : $exception"
            )
            // On a JSONException the unmodified input is returned, so the list can be empty if the
            // stored array was empty.
            original
        }
    }

    /**
     * Shows the divider only when the first button is visible together with at least one of the
     * other two. Example: confirm visible, accept all gone and reject all visible shows the
     * divider. If confirm is gone, the divider is hidden whatever the others do.
     */
    fun updateDividerVisibility(button1: Button, button2: Button, button3: Button) {
        if (button1.visibility == View.VISIBLE && (button2.visibility == View.VISIBLE || button3.visibility == View.VISIBLE)) {
            divider?.visibility = View.VISIBLE
            divider?.setBackgroundColor(
                ColorUtils.parseColor(
                    Color.GRAY,
                    uiProperties?.summaryDescription?.textColor
                )
            )
        } else {
            divider?.visibility = View.GONE
        }
    }

    fun applyImageButtonStyle(
        imageView: ImageView,
        focused: Boolean,
        buttonProperty: ButtonProperty
    ) {
        // Picks the icon tint: the summary description color when it is set, otherwise the
        // PC_TITLE_TEXT gray.
        val mainText =
            if (uiProperties?.summaryDescription?.textColor.isNullOrEmpty()) {
                PC_TITLE_TEXT
            } else {
                uiProperties?.summaryDescription?.textColor
            }
        ViewHelper.applyIconButtonStyle(focused, buttonProperty, imageView, mainText)
    }

    fun loadPcLogo(uiProperty: PCUIProperty) {
        // The show flag must be exactly the string "true"; any other value, including null, hides
        // the logo.
        if ("true" == uiProperty.logo.show) {
            // The first two branches use the drawable from oTConfiguration and change the logo
            // only when that drawable is non-null. If it is null, the view keeps whatever
            // visibility it already had.
            if (com.bumptech.glide.e.n(activityContext!!)) {
                oTConfiguration?.pcLogo?.let {
                    logoView?.setImageDrawable(oTConfiguration?.pcLogo)
                    logoView?.visibility = View.VISIBLE
                }
            } else if (com.bumptech.glide.e.q(activityContext!!) && !com.bumptech.glide.d_2.j(activityContext!!)) {
                oTConfiguration?.pcLogo?.let {
                    logoView?.setImageDrawable(oTConfiguration!!.pcLogo)
                    logoView?.visibility = View.VISIBLE
                }
            } else {
                // In this branch the URL string comes from logo.fontSize, and the proxied address
                // is computed with OTCustomConfigurator.getProxyDomainURLString.
                uiProperty.logo.fontSize.also { nonNullURL ->
                    val newURL: String? = try {
                        OTCustomConfigurator.getProxyDomainURLString(
                            OTProxyType.PCLogo(
                                URL(nonNullURL)
                            )
                        )
                    } catch (exception: MalformedURLException) {
                        // A malformed URL only logs, and newURL stays null. The load below still
                        // runs with the raw string and the R.drawable.logo resource, and the logo
                        // is still made visible.
                        androidx.camera.core.impl.x_2.logError(
                            "Error while fetching PC Logo using proxy: ",
                            exception.message,
                            "TV_PC"
                        )
                        null
                    }
                    logoView?.let {
                        ColorUtils.loadLogo(
                            R.drawable.logo, it,
                            newURL, nonNullURL, "Preference Center"
                        )
                    }
                    logoView?.visibility = View.VISIBLE
                    logoView?.contentDescription = uiProperty.logo.voiceOverText
                }
            }
        } else {
            logoView?.visibility = View.GONE
        }
    }

    /**
     * Does nothing for null data. Otherwise it builds a new ConsentFragment for the group, copies
     * this fragment's listener, SDK, pcData and layout mode into it, and swaps it into
     * consent_details_container on the child back stack.
     */
    fun showGroupDetails(groupData: JSONObject?) {
        if (groupData != null) {
            val listener = eventListener!!
            val sdk = soltaRio
            val prefCenterData = pcData
            val bottomLayout = isBottomLayout
            // A new fragment is created on every call, so the details state of the previously
            // selected group is not reused.
            val fragment = ConsentFragment()
            Bundle().apply {
                putString("GroupDetails", "GroupDetails")
                fragment.arguments = this
            }
            // Checks whether the new fragment had groupData before this assignment;
            // refreshGroupDetails runs only in that case.
            val hadGroupData = fragment.groupData != null
            fragment.groupData = groupData
            if (hadGroupData) {
                fragment.refreshGroupDetails()
            }
            fragment.eventListener = listener
            fragment.preferenceCenterFragment = this
            fragment.soltaRio = sdk
            fragment.pcData = prefCenterData
            fragment.uiProperty = prefCenterData?.pcUiProperty
            fragment.isBottomLayout = bottomLayout
            detailsFragment = fragment
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.consent_details_container, detailsFragment!!)
            fragmentTransaction.addToBackStack(null)

            // Committing after the state is saved would throw, so the commit is skipped then.
            // detailsFragment still points at the new fragment even though it was never attached.
            if (!childFragmentManager.isStateSaved) {
                fragmentTransaction.commit()
            }

            // Set close button focus for bottom layout
            if (isBottomLayout) {
                // In the bottom layout the details pane's up focus goes to backButton when it is
                // visible, otherwise to continueButton when visible, otherwise nowhere.
                // updateUpFocus is called only if the details already have focusable items.
                val closeViewId =
                    if (backButton?.visibility == View.VISIBLE) {
                        backButton?.id
                    } else {
                        if (continueButton?.visibility == View.VISIBLE) {
                            continueButton?.id
                        } else {
                            null
                        }
                    }
                closeViewId?.let { viewId ->
                    detailsFragment?.let { details ->
                        details.closeViewIdForUpFocus = viewId
                        OTLogger.log(
                            Log.DEBUG,
                            details.logTag,
                            "setCloseViewForUpFocus: closeViewId=" + details.closeViewIdForUpFocus
                        )
                        if (!details.focusableItems.isEmpty()) {
                            details.updateUpFocus()
                        }
                    }
                }
            }
        }
    }

    /**
     * Called when a list row is chosen. It resets focusArea, then shows the group's details before
     * changing the selection.
     */
    fun selectGroup(groupData: JSONObject?, position: Int) {
        focusArea = FocusArea.OTHER
        showGroupDetails(groupData)

        // NO_POSITION, or the row that is already selected, leaves selectedPosition,
        // focusedItemPosition and isFocusInList unchanged.
        if (position != RecyclerView.NO_POSITION && position != listAdapter!!.selectedPosition) {
            listAdapter!!.selectedPosition = position
            focusedItemPosition = position
            isFocusInList = false
        }
        // While closeButton is visible, the logo is hidden from accessibility services; otherwise
        // they can reach it.
        if (closeButton?.visibility == View.VISIBLE) {
            logoView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            logoView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    /**
     * Called from onViewCreated when no sync is pending, and from onResume when recovering. It
     * hides the progress bar before checking whether the screen may be shown, so a failed check
     * leaves the content visible but not populated.
     */
    fun setupLayout(view: View) {
        progressBar.visibility = View.GONE
        contentLayout?.visibility = View.VISIBLE
        // pcData and uiProperties are replaced on every call that passes this check, and
        // populateFields then restyles everything from them.
        if (androidx.camera.core.impl.k_2.canShowScreen(activityContext, "OT_PC")) {
            pcData = android.support.v4.media.session.a_2.d(requireContext())
            uiProperties = pcData?.pcUiProperty
            // isBottomLayout must be set before populateFields runs, because button arrangement
            // and weights read it there.
            if (uiProperties?.layout == "bottom") {
                isBottomLayout = true
            }

            OTLogger.log(
                Log.DEBUG, "TVPreferenceCenter", uiProperties?.layout.let {
                    "Layout type: " + it
                }
            )

            OTLogger.log(
                Log.DEBUG, "TVPreferenceCenter",
                "isBottomLayout: " + isBottomLayout.toString()
            )
            // The SDK instance is created only if the caller did not supply one, so an injected
            // soltaRio is kept.
            val context = requireContext().applicationContext
            if (context != null && soltaRio == null) {
                soltaRio = OTPublishersHeadlessSDK(context)
            }

            acceptAllButton?.let { button ->
                ExecutorHolder.linkFocusUp(button, -1)
            }
            rejectAllButton?.let { button ->
                ExecutorHolder.linkFocusUp(button, -1)
            }
            confirmButton?.let { button ->
                ExecutorHolder.linkFocusUp(button, -1)
            }

            // After the ExecutorHolder calls, all three action buttons send up focus to
            // confirmUpFocusView, and the bottom up-focus view is shown in both layouts.
            bottomUpFocusView?.visibility = View.VISIBLE
            acceptAllButton?.nextFocusUpId = R.id.confirmUpFocusView
            rejectAllButton?.nextFocusUpId = R.id.confirmUpFocusView
            confirmButton?.nextFocusUpId = R.id.confirmUpFocusView
            populateFields()
        }
    }

    /**
     * Remembers the row through the arguments bundle, so the next populateFields restores focus to
     * it. A FocusRestoreObserver is attached to the details fragment's lifecycle.
     */
    fun saveFocusedItem(position: Int) {
        isFocusInList = true
        detailsFragment?.lifecycle?.addObserver(FocusRestoreObserver(this, 0))
        // This replaces the whole arguments bundle, dropping any earlier keys. Per the Fragment
        // API, setting arguments after the state is saved throws.
        arguments = Bundle().apply {
            putInt("OT_FOCUSED_PC_LIST_ITEM", position)
        }
    }

    // keyCode is one of the SDK's mapped navigation codes
    fun handleKeyCommand(keyCode: Int) {
        // The checks are independent ifs, so a code can trigger more than one branch. Code 24
        // moves focus to the list row held by the adapter.
        if (keyCode == 24) {
            listAdapter!!.requestItemFocus()
        }
        // && binds tighter than ||, so this reads as code 22 in the side layout or code 26 in the
        // bottom layout. Either one sends focus to the first entry of focusOrder, which is empty
        // until populateFields has run.
        if (keyCode == 22 && !isBottomLayout || (isBottomLayout && keyCode == 26)) {
            isFocusInList = true
            TvButtonLayout.requestFocusOnFirst(focusOrder)
        }

        if (18 == keyCode) {
            navigationListener!!.onButtonClicked(18)
        }

        if (17 == keyCode) {
            navigationListener!!.onButtonClicked(17)
        }
    }

    /**
     * Must run after onCreateView has bound the views and setupLayout has set uiProperties,
     * because most steps use `!!` on both. It styles the screen, places the logo and description,
     * arranges the buttons into focusOrder, builds the group list and shows the first row's
     * details, then sets up accessibility. A JSON or index error stops the remaining steps,
     * setupAccessibility included.
     */
    fun populateFields() {
        try {
            // Color.parseColor throws for a null or malformed string, and only JSONException and
            // IndexOutOfBoundsException are caught below. Every color reaching parseColor here
            // must be a valid color string. The list background falls back to the page
            // background.
            val prefCenterBgColor = uiProperties?.backgroundColor ?: "#FFFFFF"

            contentLayout?.setBackgroundColor(Color.parseColor(prefCenterBgColor))
            portraitButtonsLayout?.setBackgroundColor(Color.parseColor(prefCenterBgColor))
            bottomButtonsLayout?.setBackgroundColor(Color.parseColor(prefCenterBgColor))
            recyclerView?.setBackgroundColor(
                Color.parseColor(
                    uiProperties
                        ?.menu?.color ?: prefCenterBgColor
                )
            )

            // The three action buttons each take their own ButtonProperty. The back and close
            // image buttons below reuse the confirm button's property for their colors.
            val confirmButtonProp = uiProperties!!.savePreferencesButton
            ViewHelper.applyButtonStyle(confirmButtonProp, confirmButton!!)

            val acceptAllButtonProp = uiProperties!!.acceptAllButton
            ViewHelper.applyButtonStyle(acceptAllButtonProp, acceptAllButton!!)

            val rejectAllButtonProp = uiProperties!!.rejectAllButton
            ViewHelper.applyButtonStyle(rejectAllButtonProp, rejectAllButton!!)

            applyImageButtonStyle(closeButton!!, false, confirmButtonProp)

            val closeButtonProp = uiProperties?.closeButton
            // Setup back button
            applyImageButtonStyle(backButton!!, false, confirmButtonProp)

            // closeButton's visibility must be settled before the logo rules below, which branch
            // on it.
            closeButton!!.visibility = if (showCloseButton) View.VISIBLE else View.GONE

            loadPcLogo(uiProperties!!)
            // Only RelativeLayout params are adjusted; any other params type leaves the logo where
            // the layout file put it.
            val logoLayoutParams = logoView?.layoutParams as? RelativeLayout.LayoutParams
            if (logoLayoutParams != null) {
                // Without the close button, the logo is pinned to the parent's start and
                // vertically centered with no margins. With it, the logo sits after close_filter.
                // The rules of the other placement are removed first so the two sets do not
                // combine.
                if (closeButton?.visibility == View.GONE) {
                    logoLayoutParams.removeRule(RelativeLayout.END_OF)
                    logoLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM)
                    logoLayoutParams.removeRule(RelativeLayout.ALIGN_TOP)
                    logoLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                    logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    logoLayoutParams.topMargin = 0
                    logoLayoutParams.marginStart = 0

                    logoView?.scaleType = ImageView.ScaleType.FIT_CENTER
                } else {
                    logoLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    logoLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM)
                    logoLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    logoLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    logoLayoutParams.addRule(RelativeLayout.END_OF, R.id.close_filter)
                    logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    logoLayoutParams.topMargin = 0
                    logoView?.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                logoView?.layoutParams = logoLayoutParams
            }

            val descriptionViewPadding =
                resources.getDimensionPixelSize(R.dimen.ot_pc_header_and_body_layout_margin)
            resources.getDimensionPixelSize(R.dimen.ot_pc_header_and_body_layout_margin)

            // Adjust weights for logo and description based on logo visibility
            if (logoView != null && logoView?.visibility == View.VISIBLE) {
                // With a logo, the header splits 26 to 50 between the logo container and the
                // description, and the description gets 24-margin spacing plus horizontal padding.
                val logoContainerParams =
                    logoContainer?.layoutParams as? LinearLayout.LayoutParams
                logoContainerParams?.let {
                    it.weight = 26f
                    logoContainer?.layoutParams = it
                }
                val descriptionViewParams =
                    descriptionView?.layoutParams as? LinearLayout.LayoutParams
                descriptionViewParams?.let {
                    it.weight = 50f
                    it.marginStart = resources.getDimensionPixelSize(R.dimen.ot_pc_margin_24)
                    it.marginEnd = resources.getDimensionPixelSize(R.dimen.ot_pc_margin_24)
                    descriptionView?.setPadding(
                        descriptionViewPadding,
                        0,
                        descriptionViewPadding,
                        0
                    )
                    descriptionView?.layoutParams = it
                }
            } else {
                // Without a logo, the container wraps its content with weight 0 and the
                // description takes weight 77. The description branch below may lower this to 75.
                val logoContainerParams =
                    logoContainer?.layoutParams as? LinearLayout.LayoutParams
                logoContainerParams?.let {
                    it.weight = 0f
                    it.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    logoContainer?.layoutParams = it
                }
                val descriptionViewParams =
                    descriptionView?.layoutParams as? LinearLayout.LayoutParams
                descriptionViewParams?.let {
                    it.weight = 77f
                    if (showCloseButton) {
                        // Converts 10 dp to pixels. Example: at density 2.0 the start margin is 20
                        // px.
                        val leftMarginPx = (10 * resources.displayMetrics.density).toInt()
                        it.marginStart = leftMarginPx
                    } else {
                        it.marginStart = 0
                    }
                    it.marginEnd = resources.getDimensionPixelSize(R.dimen.ot_pc_header_and_body_layout_margin)
                    descriptionView?.layoutParams = it
                }
            }

            closeButton!!.contentDescription = uiProperties?.closeButton?.icon?.voiceOverText

            // backButton takes its visibility from the backButton property, and pcTitle follows
            // the same value, so the title shows only together with the back button.
            backButton!!.visibility =
                uiProperties?.backButton?.visibility!!
            pcTitle!!.visibility =
                uiProperties!!.backButton.visibility

            val backButtonLabel = uiProperties!!.backButton.voiceOverText
            // The voice-over text is used as both the back button's description and the title
            // text, but only when the button is visible and the text is non-empty.
            if (backButton!!.visibility == View.VISIBLE && !OTUtils.isEmptyText(backButtonLabel)) {
                // Only use back button label for accessibility and pcTitle
                backButton!!.contentDescription = backButtonLabel
                pcTitle!!.text = backButtonLabel
            }

            // This color is used by pcTitle and descriptionView through Color.parseColor, so a
            // non-empty but malformed summary color throws here.
            val mainText =
                if (uiProperties?.summaryDescription?.textColor.isNullOrEmpty()) {
                    PC_TITLE_TEXT
                } else {
                    uiProperties?.summaryDescription?.textColor
                }
            pcTitle!!.setTextColor(
                Color.parseColor(
                    mainText
                )
            )

            // Handle description visibility based on availability
            val pcDescription =
                if (!OTUtils.isEmptyText(uiProperties?.headerTitle?.text)) uiProperties?.headerTitle?.text else ""
            // The header title text is used as the description, and blank text takes the hide
            // branch below.
            if (!OTUtils.isEmptyText(pcDescription)) {
                // Description is available - show it
                descriptionView!!.setTextColor(Color.parseColor(mainText))
                descriptionView!!.visibility = View.VISIBLE
                descriptionView!!.text = pcDescription
                // Description without a logo: the header row's third child, a RelativeLayout
                // inside ll_buttons, gets weight 25 against the description's 75, and the back
                // button gets extra margin and padding. With a logo, the 26 to 50 split set
                // earlier stays.
                if (logoView == null || logoView?.visibility != View.VISIBLE) {
                    // Only description is visible (no logo) - set weights to 0 and 75
                    val logoContainerParams =
                        logoContainer?.layoutParams as? LinearLayout.LayoutParams
                    logoContainerParams?.let {
                        it.weight = 0f
                        it.width = LinearLayout.LayoutParams.WRAP_CONTENT
                        logoContainer?.layoutParams = it
                    }
                    val descriptionViewParams =
                        descriptionView?.layoutParams as? LinearLayout.LayoutParams
                    descriptionViewParams?.let {
                        it.weight = 75f
                        descriptionView?.layoutParams = it
                    }

                    val layoutTV =
                        view?.findViewById<LinearLayout>(R.id.ll_buttons)
                    val layoutTV_headers = layoutTV?.getChildAt(2) as? RelativeLayout
                    val layoutTV_params =
                        layoutTV_headers?.layoutParams as? LinearLayout.LayoutParams
                    layoutTV_params?.let {
                        it.weight = 25f
                        layoutTV_headers?.layoutParams = it
                    }

                    // Back button margin
                    val backButtonParams =
                        backButton?.layoutParams as? RelativeLayout.LayoutParams
                    backButtonParams?.let {
                        it.marginEnd = resources.getDimensionPixelSize(R.dimen.ot_pc_margin_26)
                        backButton?.layoutParams = it
                    }

                    // Add padding to back button
                    val backButtonPadding =
                        resources.getDimensionPixelSize(R.dimen.ot_pc_margin_41)
                    backButton?.setPaddingRelative(
                        backButtonPadding,
                        backButtonPadding,
                        backButtonPadding,
                        backButtonPadding
                    )
                }
            } else {
                // Description is not available - hide it
                descriptionView?.visibility = View.GONE
                // With no description, the logo container takes weight 25 at width 0, and the
                // header child under ll_buttons takes 75.
                descriptionView?.text = ""

                // Adjust weights
                val logoContainerParams =
                    logoContainer?.layoutParams as? LinearLayout.LayoutParams
                logoContainerParams?.let {
                    it.weight = 25f
                    it.width = 0
                    logoContainer?.layoutParams = it
                }

                val layoutTV = view?.findViewById<LinearLayout>(R.id.ll_buttons)
                val layoutTV_headers = layoutTV?.getChildAt(2) as? RelativeLayout
                val layoutTV_params =
                    layoutTV_headers?.layoutParams as? LinearLayout.LayoutParams
                layoutTV_params?.let {
                    it.weight = 75f
                    layoutTV_headers?.layoutParams = it
                }
            }

            // Continue Button setup - use button property
            val continueButtonLabel = closeButtonProp!!.textButton.text
            // The continue button appears only when the close button property has non-empty text.
            // It is styled as a filled button or, when showAsLink is set, as a link drawn on the
            // page background.
            if (!OTUtils.isEmptyText(continueButtonLabel)) {
                continueButton?.text = continueButtonLabel
                continueButton?.visibility = View.VISIBLE

                // Apply continue button with button property handling active state
                if (!closeButtonProp.showAsLink) {
                    ViewHelper.applyButtonStyle(
                        closeButtonProp.textButton,
                        continueButton!!
                    )

                } else {
                    val buttonTextColor = closeButtonProp.textButton.textColor
                    ViewHelper.applyLinkStyle(
                        continueButton!!,
                        buttonTextColor,
                        prefCenterBgColor
                    )
                }
            }

            // Show appropriate button layout based on TV layout type
            val activeButtonsLayout = if (isBottomLayout) bottomButtonsLayout else portraitButtonsLayout

            // Only one button container is visible at a time. The bottom separator is shown only
            // in the bottom layout.
            portraitButtonsLayout?.visibility = if (isBottomLayout) View.GONE else View.VISIBLE
            bottomButtonsLayout?.visibility = if (isBottomLayout) View.VISIBLE else View.GONE
            bottomDivider?.visibility = if (isBottomLayout) View.VISIBLE else View.GONE
            bottomDivider?.setBackgroundColor(
                ColorUtils.parseColor(
                    Color.GRAY,
                    uiProperties?.summaryDescription?.textColor
                )
            )

            // Update leftContainer weight based on layout type
            leftContainer?.let { container ->
                val layoutParams = container.layoutParams as? LinearLayout.LayoutParams
                // If leftContainer's params are not LinearLayout params, null is assigned back to
                // the container.
                layoutParams?.let { params ->
                    params.weight = if (isBottomLayout) 75f else PORTRAIT_LAYOUT_WEIGHT
                }
                container.layoutParams = layoutParams
            }

            // Always remove all buttons first to ensure clean state
            portraitButtonsLayout?.removeView(confirmButton)
            portraitButtonsLayout?.removeView(acceptAllButton)
            portraitButtonsLayout?.removeView(rejectAllButton)
            bottomButtonsLayout?.removeView(confirmButton)
            bottomButtonsLayout?.removeView(acceptAllButton)
            bottomButtonsLayout?.removeView(rejectAllButton)

            // This flag comes from a null check on the screen-reader lookup. It only decides
            // whether the description can be the down-focus target.
            val isAccessibilityModeEnabled = androidx.camera.core.impl.o.screenReaderManager(requireContext()) != null

            // Determine down focus view based on layout and button states
            val downFocusView: View? = when {
                // when takes the first true branch: back, then continue, then the
                // description (in accessibility mode only). When none of these apply it falls back
                // to backButton even if that is hidden. The side layout requires a non-null result
                // because of the `!!` below.
                backButton?.visibility == View.VISIBLE -> {
                    backButton
                }
                continueButton?.visibility == View.VISIBLE -> {
                    continueButton
                }
                isAccessibilityModeEnabled && descriptionView?.visibility == View.VISIBLE -> {
                    descriptionView
                }
                else -> {
                    backButton // Default fallback
                }
            }

            // The bottom layout hides the divider and lets TvButtonLayout.layoutButtons place the
            // buttons. The side layout also passes the down-focus view and divider to
            // layoutWithDivider, then re-evaluates the divider's visibility.
            if (isBottomLayout) {
                divider?.visibility = View.GONE
                // Use layout-specific button arrangement
                activeButtonsLayout?.let {
                    // focusOrder is replaced only when the active container is non-null; otherwise
                    // the previous order stays.
                    focusOrder =
                        TvButtonLayout.layoutButtons(
                            it, confirmButton!!, acceptAllButton!!, rejectAllButton!!,
                            uiProperties, resources
                        )
                }
            } else {
                focusOrder =
                    TvButtonLayout.layoutWithDivider(
                        activeButtonsLayout!!, confirmButton!!, acceptAllButton!!, rejectAllButton!!,
                        downFocusView!!, divider!!, uiProperties, resources
                    )
                updateDividerVisibility(confirmButton!!, acceptAllButton!!, rejectAllButton!!)
            }

            // create PC LIST and add to RecyclerView
            activityContext?.let { context ->
                JSONObject()
                JSONObject()

                // Get appropriate shared preferences based on user type
                var sharedPreferences: SharedPreferences =
                    context.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                        Context.MODE_PRIVATE
                    )
                // Chooses the preferences the group list is read from. Multi-profile storage is
                // used when the OT_ENABLE_MULTI_PROFILE flag passes ConsentMapUtil.isTrue. Mode 0
                // applies when com.bumptech.glide.e.a is set, mode 1 otherwise; without the flag,
                // the default-user file is kept.
                val otSharedPreferences: SharedPreferences?
                val otPCsharedPreferences: SharedPreferences?
                var isProfileEnabled = true
                val isCmpUser = com.bumptech.glide.e.a

                if (isCmpUser && ConsentMapUtil.isTrue(
                        (if (isCmpUser) {
                            UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        } else {
                            UserPreferences(context, 0, "OTT_DEFAULT_USER")
                        }).getPreferences()
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    )
                ) {
                    val activeprofileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(
                        Log.DEBUG,
                        "OTCMP",
                        "activeprofileId = $activeprofileId"
                    )
                    otSharedPreferences =
                        ActiveProfilePreferences(context, sharedPreferences, activeprofileId, 0)
                    otPCsharedPreferences = null
                } else if (ConsentMapUtil.isTrue(
                        (if (com.bumptech.glide.e.a) {
                            UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        } else {
                            UserPreferences(context, 0, "OTT_DEFAULT_USER")
                        }).getPreferences()
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    )
                ) {
                    val activeprofileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    otPCsharedPreferences =
                        ActiveProfilePreferences(context, sharedPreferences, activeprofileId, 1)
                    otSharedPreferences = null
                } else {
                    isProfileEnabled = false
                    otSharedPreferences = null
                    otPCsharedPreferences = null
                }

                // Swaps the default-user file for the profile-backed one picked above; without
                // profiles, the default file is used as is.
                if (com.bumptech.glide.e.a && isProfileEnabled) {
                    sharedPreferences = otSharedPreferences!!
                } else if (isProfileEnabled) {
                    sharedPreferences = otPCsharedPreferences!!
                }

                val vendorsString = ColorUtils.getConsentStatusMap(
                    sharedPreferences,
                    sharedPreferences
                )
                val successMap = sharedPreferences.getString("OT_CMP_LI_STATUS_MAP", null)

                if (!vendorsString.isNullOrEmpty()) {
                    JSONObject(vendorsString)
                }
                if (!successMap.isNullOrEmpty()) {
                    JSONObject(successMap)
                }

                val emptyGroups = JSONArray()
                // A stored group string that is not a valid JSON array throws here, before
                // buildPcGroups can catch anything, so the outer handler stops populateFields.
                val pcGroupsIdSet = sharedPreferences.getString("OT_CMP_PC_GROUPS", "")
                val pcGroups = buildPcGroups(
                    if (!pcGroupsIdSet.isNullOrEmpty()) JSONArray(pcGroupsIdSet) else emptyGroups
                )
                // buildPcGroups always adds the summary row, so this is false only when it fell
                // back to an empty input.
                if (pcGroups.length() > 0) {
                    var focusedPosition = 0
                    // check if any group is selected from arguments
                    if (arguments != null) {
                        // Restores the row saved by saveFocusedItem. Without the key, or without
                        // arguments, focus starts at row 0.
                        focusedPosition = if (requireArguments().containsKey("OT_FOCUSED_PC_LIST_ITEM")) {
                            requireArguments().getInt(
                                "OT_FOCUSED_PC_LIST_ITEM"
                            )
                        } else 0
                    }
                    // A new adapter is created on every call, so the selection state of the
                    // previous adapter is not carried over.
                    listAdapter = PreferenceListAdapter(
                        context, pcGroups, this, uiProperties!!,
                        showCloseButton,
                        isBottomLayout,
                    )
                    focusedItemPosition = focusedPosition
                    listAdapter?.setFocusedPosition(
                        focusedItemPosition
                    )
                    recyclerView?.adapter = listAdapter
                    if (pcGroups.length() > 0) {
                        // Row 0 is always the summary row built by buildPcGroups, so the details
                        // pane opens on that notice rather than on a stored group.
                        showGroupDetails(pcGroups.getJSONObject(0))
                    }
                }
            }

            setupAccessibility()
        } catch (exception: JSONException) {
            // JSON errors from the stored strings and index errors from the list both end up here
            // and only log. The views stay styled up to the step that failed.
            androidx.camera.core.impl.x_2.logError(
                "JSON error while populating PC fields",
                exception.message,
                "TVPreferenceCenter"
            )
        } catch (indexOutOfBoundsException: IndexOutOfBoundsException) {
            androidx.camera.core.impl.x_2.logError(
                "error while populating PC list",
                indexOutOfBoundsException.message,
                "TVPreferenceCenter"
            )
        }
    }

    /**
     * Works in two parts. When accessibility is enabled, an announcement is sent with the
     * description text followed by the region label, for example "Your choices. Settings". When a
     * screen reader is on, each button gets a click delegate.
     */
    fun setupAccessibility() {
        // Becomes null when there is no activity or accessibility is off, which skips the
        // announcement.
        val accessibilityEnabled = activityContext?.run {
            getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        }?.takeIf { it.isEnabled }

        accessibilityEnabled?.let {
            descriptionView?.let { descriptionText ->
                val accessibilityEvent =
                    AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                val contentDescription = StringBuilder()
                AccessibilityUtils.setScreenReaderFocusable(descriptionText, true)
                contentDescription.append(descriptionText.text)
                contentDescription.append(". ")
                contentDescription.append(uiProperties?.regionAriaLabel)
                accessibilityEvent.contentDescription = contentDescription
                accessibilityEvent.text.add(contentDescription)

                // send accessibility event
                accessibilityEnabled.sendAccessibilityEvent(accessibilityEvent)
            }
        }
        activityContext?.let { context ->
            if (androidx.camera.core.impl.o.isScreenReaderOn(context)) {
                // Each button gets AccessibilityClickAction with its own index, 0 to 5, and the
                // index alone tells the action which button it belongs to.
                applyAccessibilityDelegate(acceptAllButton, AccessibilityClickAction(this, 0))
                applyAccessibilityDelegate(rejectAllButton, AccessibilityClickAction(this, 1))
                applyAccessibilityDelegate(confirmButton, AccessibilityClickAction(this, 2))
                applyAccessibilityDelegate(continueButton, AccessibilityClickAction(this, 3))
                applyAccessibilityDelegate(backButton, AccessibilityClickAction(this, 4))
                applyAccessibilityDelegate(closeButton, AccessibilityClickAction(this, 5))
            }
        }
    }

    /**
     * activityContext is set here, before onCreateView reads it with `!!`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.activityContext = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val localizedContext = activityContext!!
        // On a TV context the inflater is cloned with the OTNoFirstPartyStoreAccessBannerStyle
        // theme; otherwise the given inflater is used as is.
        val view = if (OTUtils.isTvContext(localizedContext)) {
            val themeWrapper = ContextThemeWrapper(
                localizedContext,
                R.style.OTNoFirstPartyStoreAccessBannerStyle
            )
            val localizedInflater =
                inflater.cloneInContext(themeWrapper)
            localizedInflater.inflate(
                R.layout.fragment_preference_center_tv,
                container,
                false
            )
        } else {
            inflater.inflate(R.layout.fragment_preference_center_tv, container, false)
        }
        // The list uses a vertical linear layout manager only when the fragment is attached to an
        // activity.
        recyclerView = view.findViewById(R.id.group_list)
        if (recyclerView != null) {
            recyclerView?.setHasFixedSize(true)
            if (activity != null) {
                recyclerView?.layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            }
        }
        confirmButton = view.findViewById(R.id.confirmChoicesButton)
        acceptAllButton = view.findViewById(R.id.allowAllButton)
        rejectAllButton = view.findViewById(R.id.rejectAllButton)
        continueButton = view.findViewById(R.id.close)
        contentLayout = view.findViewById(R.id.ot_pc_content_layout)
        portraitButtonsLayout = view.findViewById(R.id.ll_buttons_portrait_layout)
        bottomButtonsLayout = view.findViewById(R.id.ll_buttons_bottom_layout)
        bottomDivider = view.findViewById(R.id.bottom_separator)
        leftContainer = view.findViewById(R.id.consent_details_container)
        backButton = view.findViewById(R.id.back)
        pcTitle = view.findViewById(R.id.ot_pc_title)
        closeButton = view.findViewById(R.id.close_filter)

        // The logo container is found as closeButton's parent and must be a RelativeLayout,
        // because populateFields changes its weight as a LinearLayout child.
        logoContainer = closeButton?.parent as? RelativeLayout
        logoView = view.findViewById(R.id.logo_filter)
        descriptionView = view.findViewById(R.id.ot_pc_desc)
        divider = view.findViewById(R.id.splitter)
        headerLayout = view.findViewById(R.id.header_layout)
        confirmUpFocusView = view.findViewById(R.id.confirmUpFocusView)
        rejectUpFocusView = view.findViewById(R.id.rejectUpFocusView)
        bottomUpFocusView = view.findViewById(R.id.bottom_up_focus_view)
        progressBar = view.findViewById(R.id.ot_pc_data_pb)

        closeButton?.let {
            ExecutorHolder.linkFocusUp(it, R.id.close_filter)
        }

        backButton?.let {
            ExecutorHolder.setNextFocusDown(it, R.id.back)
        }

        // set up focus ring
        val isAccessibilityModeEnabled =
            activityContext?.let { androidx.camera.core.impl.o.isScreenReaderOn(it) } ?: false
        // Screen-reader mode shows the header and the hidden up-focus views, so focus can land on
        // them.
        if (isAccessibilityModeEnabled) {
            headerLayout?.visibility = View.VISIBLE
            confirmUpFocusView?.visibility = View.VISIBLE
            rejectUpFocusView?.visibility = View.VISIBLE

            // Reads isBottomLayout as it stands now. setupLayout, which sets it from the layout
            // property, runs later in onViewCreated.
            if (!isBottomLayout) {
                acceptAllButton?.let { ExecutorHolder.linkFocusUp(it, R.id.confirmUpFocusView) }
                rejectAllButton?.let { ExecutorHolder.linkFocusUp(it, R.id.confirmUpFocusView) }
                confirmButton?.let { ExecutorHolder.linkFocusUp(it, R.id.confirmUpFocusView) }
            } else {
                bottomUpFocusView?.visibility = View.VISIBLE
                acceptAllButton?.nextFocusUpId = R.id.confirmUpFocusView
                rejectAllButton?.nextFocusUpId = R.id.confirmUpFocusView
                confirmButton?.nextFocusUpId = R.id.confirmUpFocusView
            }
        }

        // All six views must exist in the layout; these `!!` reads throw otherwise.
        confirmButton!!.setOnKeyListener(this)
        acceptAllButton!!.setOnKeyListener(this)
        rejectAllButton!!.setOnKeyListener(this)
        continueButton!!.setOnKeyListener(this)
        backButton!!.setOnKeyListener(this)
        closeButton!!.setOnKeyListener(this)

        confirmButton!!.onFocusChangeListener = this
        acceptAllButton!!.onFocusChangeListener = this
        rejectAllButton!!.onFocusChangeListener = this
        continueButton!!.onFocusChangeListener = this
        backButton!!.onFocusChangeListener = this
        closeButton!!.onFocusChangeListener = this

        // Each up-focus view gets its own FocusViewListener index, 0 to 3.
        headerLayout?.onFocusChangeListener = FocusViewListener(this, 0)
        confirmUpFocusView?.onFocusChangeListener = FocusViewListener(this, 1)
        rejectUpFocusView?.onFocusChangeListener = FocusViewListener(this, 2)
        bottomUpFocusView?.onFocusChangeListener = FocusViewListener(this, 3)

        recyclerView?.addItemDecoration(
            ItemSpacingDecoration()
        )
        return view
    }

    /**
     * Restyles whichever button gained or lost focus using its ButtonProperty. Gaining focus on
     * any of the six buttons also marks focusArea as BUTTONS.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus && (v.id == R.id.confirmChoicesButton || v.id == R.id.allowAllButton || v.id == R.id.rejectAllButton || v.id == R.id.close || v.id == R.id.back || v.id == R.id.close_filter)
        ) {
            focusArea = FocusArea.BUTTONS
        }

        // Handle confirm button focus
        if (v.id == R.id.confirmChoicesButton) {
            val confirmButtonProperty = uiProperties?.savePreferencesButton
            ViewHelper.applyFocusStyle(hasFocus, confirmButton, confirmButtonProperty)
        }

        // Handle reject all button focus
        if (v.id == R.id.rejectAllButton) {
            val rejectButtonProperty = uiProperties?.rejectAllButton
            ViewHelper.applyFocusStyle(hasFocus, rejectAllButton, rejectButtonProperty)
        }

        // Handle accept all button focus
        if (v.id == R.id.allowAllButton) {
            val acceptButtonProperty = uiProperties?.acceptAllButton
            ViewHelper.applyFocusStyle(hasFocus, acceptAllButton, acceptButtonProperty)
        }

        // Handle continue button focus
        if (v.id == R.id.close) {
            val pcUiProperty = uiProperties
            val closeButtonProperty = pcUiProperty?.closeButton
            val buttonProperty = closeButtonProperty?.textButton

            // showAsLink picks link-style focus for the continue button; otherwise it uses the
            // normal button focus style.
            val isActiveColorAvailable = closeButtonProperty?.showAsLink ?: false
            if (isActiveColorAvailable) {
                // Active color available: keep the original padding and margins around the focus style
                if (buttonProperty != null) {
                    val defaultPadding = 5
                    val defaultMargin = 0

                    // Padding and margins are saved before the link focus style is applied and
                    // written back after it, so any padding or margin that style sets is undone.
                    // Missing values default to 5 px padding and 0 margin.
                    val originalLeft = continueButton?.paddingStart ?: defaultPadding
                    val originalTop = continueButton?.paddingTop ?: defaultPadding
                    val originalRight = continueButton?.paddingEnd ?: defaultPadding
                    val originalBottom = continueButton?.paddingBottom ?: defaultPadding

                    val originalMarginStart = (continueButton?.layoutParams as? RelativeLayout.LayoutParams)?.marginStart ?: defaultMargin
                    val originalMarginTop = (continueButton?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin ?: defaultMargin
                    val originalMarginEnd = (continueButton?.layoutParams as? RelativeLayout.LayoutParams)?.marginEnd ?: defaultMargin
                    val originalMarginBottom = (continueButton?.layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin ?: defaultMargin

                    ViewHelper.applyLinkFocusStyle(
                        hasFocus,
                        continueButton!!,
                        buttonProperty,
                        buttonProperty.textColor,
                        pcUiProperty!!.backgroundColor
                    )

                    continueButton?.setPaddingRelative(originalLeft, originalTop, originalRight, originalBottom)
                    (continueButton?.layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
                        params.setMargins(
                            originalMarginStart,
                            originalMarginTop,
                            originalMarginEnd,
                            originalMarginBottom
                        )
                        continueButton?.layoutParams = params
                    }
                }
            } else {
                ViewHelper.applyFocusStyle(hasFocus, continueButton, buttonProperty)
            }

            // Focus on continue, back or close makes the logo reachable by accessibility services
            // again.
            if (hasFocus) {
                logoView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }

        if (v.id == R.id.back) {
            // Back and close both take their focus colors from the confirm button's property,
            // matching the colors set in populateFields.
            val backButtonProperty = uiProperties?.savePreferencesButton

            if (backButtonProperty != null) {
                applyImageButtonStyle(backButton!!, hasFocus, backButtonProperty)
            }

            if (hasFocus) {
                logoView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }

        if (v.id == R.id.close_filter) {
            val closeButtonProperty = uiProperties?.savePreferencesButton

            if (closeButtonProperty != null) {
                applyImageButtonStyle(closeButton!!, hasFocus, closeButtonProperty)
            }

            if (hasFocus) {
                logoView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }
    }

    // Codes compared with ViewHelper.mapKeyEvent are the SDK's mapped navigation codes
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Returning false lets the key continue to default focus handling. The checks are
        // independent ifs, so one event can trigger several actions, with the first return ending
        // handling.
        if (v.id == R.id.confirmChoicesButton) {
            // Code 21 on confirm sends 14 to the navigation listener. Code 21 on accept all and
            // reject all sends 21 and 22.
            if (ViewHelper.mapKeyEvent(keyCode, event) == 21) {
                navigationListener!!.onButtonClicked(14)
            }
        }
        // consume up/down navigation from the action buttons towards the list
        if (v.id == R.id.confirmChoicesButton || v.id == R.id.allowAllButton || v.id == R.id.rejectAllButton) {
            // Up (code 24) in the side layout, or code 25 in the bottom layout, moves from the
            // action buttons into the details pane or the list, depending on isFocusInList.
            if ((ViewHelper.mapKeyEvent(keyCode, event) == 24 && !isBottomLayout) ||
                (ViewHelper.mapKeyEvent(keyCode, event) == 25 && isBottomLayout)
            ) {
                if (isFocusInList) {
                    if (detailsFragment != null) {
                        detailsFragment?.focusFirstItem()
                        return true
                    }
                } else {
                    if (listAdapter != null) {
                        listAdapter?.requestItemFocus()
                        return true
                    }
                }
                // The key is consumed even when neither the details fragment nor the adapter
                // exists, so focus does not leave the button row.
                return true
            }
        }

        if (v.id == R.id.allowAllButton) {
            if (ViewHelper.mapKeyEvent(keyCode, event) == 21) {
                navigationListener!!.onButtonClicked(21)
            }
        }

        if (v.id == R.id.rejectAllButton) {
            if (ViewHelper.mapKeyEvent(keyCode, event) == 21) {
                navigationListener!!.onButtonClicked(22)
            }
        }

        // Back is handled only on key release, for any of the six views. It forwards code 23 and
        // does not consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                navigationListener?.onButtonClicked(23)
            }
        }

        if (v.id == R.id.back) {
            // Code 21 on back and on continue each trigger a dismiss action through
            // ViewHelper.handleUiAction, with different event names and the same dismiss options.
            if (ViewHelper.mapKeyEvent(keyCode, event) == 21) {
                ViewHelper.handleUiAction(
                    activity, soltaRio, eventListener,
                    "PREFERENCE_CENTER_CLOSE", TvDataUtils.getDismissOptions()
                )
            }
        }

        if (v.id == R.id.close) {
            if (ViewHelper.mapKeyEvent(keyCode, event) == 21) {
                ViewHelper.handleUiAction(
                    activity, soltaRio, eventListener,
                    "PREFERENCE_CENTER_CONTINUE_WITHOUT_ACCEPTING", TvDataUtils.getDismissOptions()
                )
            }
        }

        if (v.id == R.id.close_filter) {
            if (ViewHelper.mapKeyEvent(keyCode, event) == 21) {
                // Code 21 on the close icon sends the same code 23 that the back key sends.
                navigationListener!!.onButtonClicked(23)
            }
        }

        // Code 26 from back or continue goes to the first button in focusOrder in the side layout,
        // and to the details pane's first item in the bottom layout.
        if (v.id == R.id.back || v.id == R.id.close) {
            if (ViewHelper.mapKeyEvent(keyCode, event) == 26) {
                if (!isBottomLayout) {
                    TvButtonLayout.requestFocusOnFirst(
                        focusOrder
                    )
                    focusArea = FocusArea.BUTTONS
                    return true
                }
                detailsFragment?.focusFirstItem()
                return true
            }
        }

        if (v.id == R.id.back || v.id == R.id.close) {
            if (ViewHelper.mapKeyEvent(keyCode, event) == 24) {
                // Focus moves unless a screen reader runs on an Amazon TV device
                val isFocusNavigationAllowed: Boolean =
                    activityContext?.run {
                        // Navigation is blocked when accessibility is on, the UI mode is
                        // television and the manufacturer starts with the checked prefix. If
                        // activityContext is null the result is false, so the key is not consumed.
                        val manager =
                            (getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
                        !(manager.isEnabled &&
                            (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                            Build.MANUFACTURER.startsWith(
                                "Amazon",
                                true
                            ))
                    } ?: false

                if (isFocusNavigationAllowed) {
                    isFocusInList = false

                    // The key is consumed even when closeButton is hidden or not requested, so
                    // focus stays on the current view.
                    if (showCloseButton && closeButton?.visibility == View.VISIBLE) {
                        closeButton!!.requestFocus()
                    }
                    return true
                }
            }
        }

        if (v.id == R.id.close_filter) {
            // From the close icon, code 22 goes to back if it is visible, otherwise to continue,
            // otherwise to the first button in focusOrder.
            if (ViewHelper.mapKeyEvent(keyCode, event) == 22) {
                val isFocusNavigationAllowed: Boolean =
                    activityContext?.run {
                        val manager =
                            (getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
                        !(manager.isEnabled &&
                            (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                            Build.MANUFACTURER.startsWith(
                                "Amazon",
                                true
                            ))
                    } ?: false

                if (isFocusNavigationAllowed) {
                    isFocusInList = false

                    if (backButton?.visibility == View.VISIBLE) {
                        backButton!!.requestFocus()
                        return true
                    }
                    if (continueButton?.visibility == View.VISIBLE) {
                        continueButton!!.requestFocus()
                        return true
                    }
                    // Fallback to TvButtonLayout navigation
                    isFocusInList = false
                    TvButtonLayout.requestFocusOnFirst(
                        focusOrder
                    )
                    focusArea = FocusArea.BUTTONS
                    return true
                }
            }
        }

        if (v.id == R.id.close_filter) {
            // Code 26 from the close icon moves focus to the list row held by the adapter, which
            // must already exist.
            if (ViewHelper.mapKeyEvent(keyCode, event) == 26) {
                listAdapter!!.requestItemFocus()
                return true
            }
        }
        // Keys not matched above are left to the framework's default handling.
        return false
    }

    override fun onResume() {
        super.onResume()
        // Without an activity nothing is checked. A visible progress bar together with a false
        // com.bumptech.glide.e.U check means the data is ready, so the layout is built here
        // instead of waiting for the sync callback.
        val context = activityContext ?: return

        // Check if we're recovering from background and data is available
        if (progressBar.visibility == View.VISIBLE && !com.bumptech.glide.e.U(context)) {
            OTLogger.log(
                Log.DEBUG, "TVPreferenceCenter",
                "OTCMPPCTVFragment: Recovering from background - data available, hiding progress bar"
            )
            // setupLayout hides the progress bar and shows the content itself as well, so these
            // two lines only make the switch happen before its checks run.
            progressBar.visibility = View.GONE
            contentLayout?.visibility = View.VISIBLE
            view?.let { setupLayout(it) }
        }
    }

    /**
     * Builds the screen now, or defers it until the pending consent sync reports back through the
     * MultiHandler. Focus is then posted to the close button after layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewHelper.initView(view, activityContext)

        // With no activity, this logs and returns before super.onViewCreated and the focus post.
        val context = activityContext ?: run {
            OTLogger.log(
                Log.ERROR, "TVPreferenceCenter",
                "OTCMPPCTVFragment: Context is null in onViewCreated"
            )
            return
        }

        // When com.bumptech.glide.e.U reports true, content stays hidden behind the progress bar.
        // soltaRio must already be set, because setupLayout, which creates it, has not run on this
        // path.
        if (com.bumptech.glide.e.U(context)) {
            // MultiHandler with index 11 holds this fragment and the view, and is passed to
            // ConsentSyncCallback to run once the sync check finishes.
            val onDataReady = MultiHandler(11, this, view)
            progressBar.visibility = View.VISIBLE
            contentLayout?.visibility = View.GONE

            val consentSyncHelper = ConsentSyncHelper(context, 4)
            val syncId = com.bumptech.glide.e.b
            // Tied to viewLifecycleOwner, so the check is scoped to this view's lifecycle rather
            // than the fragment's.
            consentSyncHelper.checkPendingConsentSync(
                context,
                viewLifecycleOwner,
                ConsentSyncCallback(consentSyncHelper, syncId, soltaRio!!, onDataReady, 0)
            )
        } else {
            progressBar.visibility = View.GONE

            contentLayout?.visibility = View.VISIBLE
            setupLayout(view)

        }
        super.onViewCreated(view, savedInstanceState)

        // Posting delays FocusPost until the view has been attached and laid out.
        closeButton?.post(FocusPost(this, 0))

        // Repeats the logo accessibility rule from selectGroup using the close button's visibility
        // as it stands after setup.
        if (closeButton?.visibility == View.VISIBLE) {
            logoView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            logoView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }
}
