/*
 * Builds the TV consent banner and handles its D-pad focus and key input. onCreateView inflates
 * the layout, wrapped in a dark theme when OTUtils.isTvContext is true, and reads a
 * BannerUiProperty that it also shares through TvDataHolder. It then puts the visible action
 * buttons into the bottom row or the right column in their configured order, styles the texts,
 * logo, colours, close controls and optional QR code, and picks the first focused control from
 * focusedBtnIndex. onViewCreated runs next and reads focusableViews, which onCreateView filled, to
 * lock down-focus at the last visible text item. The key and focus callbacks restyle controls and
 * pass D-pad left presses to focusListener as numeric codes.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.o
import androidx.camera.core.impl.x_2
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import accessibility.AccessibilityUtils
import colors.ColorUtils
import app.consent2.ExecutorHolder
import app.consentutil.ConsentMapUtil
import tasks.LayoutPostTask
import app.telemetry.ColorProperty
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.qrcode.OTQRCodeUtils
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataHolder
import com.lansano.otpublishers.headless.UI.TVUI.fragments.ScreenAccessibilityDelegate
import com.lansano.otpublishers.headless.UI.UIProperty.BannerUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.CloseButtonProperty
import com.lansano.otpublishers.headless.cmp.CyvoTraPropertyMapper
import com.lansano.otpublishers.headless.cmp.ui.tv.ButtonWithPosition
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayout

import java.net.MalformedURLException
import java.net.URL

class BannerTvFragment : Fragment(), View.OnKeyListener,
    View.OnFocusChangeListener {
    lateinit var progressBar: LinearLayout
    lateinit var qrCodeLyt: LinearLayout
    lateinit var qrCode: ImageView
    lateinit var qrCodeText: TextView
    lateinit var iabTitle: TextView
    lateinit var iabDesc: TextView
    lateinit var bannerLogo: ImageView
    lateinit var btnAcceptTV: Button
    lateinit var btnRejectTV: Button
    lateinit var btnManagePrefTV: Button
    lateinit var bannerDescriptionTextAfterTitle: TextView
    lateinit var bannerDescriptionTextAfterDesc: TextView
    lateinit var bannerDescriptionTextAfterDPD: TextView
    lateinit var tvBannerTitle: TextView
    lateinit var btnVendorListLinkTV: Button
    lateinit var bannerBGLayout: RelativeLayout
    /**
     * Read from the "OT_TV_FOCUSED_BTN" argument. 0 focuses the first visible action button, 1
     * focuses manage preferences and 2 focuses the vendor list link. Other values request no
     * initial focus.
     */
    var focusedBtnIndex: Int = 0
    lateinit var buttonLayoutBottom: LinearLayout
    lateinit var buttonLayoutBottomDivider: View
    /**
     * Last action button that gained focus: 1 accept, 2 reject, 3 manage preferences, 4 vendor
     * list, the same numbering focusButton uses. It is not reset when focus is lost.
     */
    var focusedButton: Int = 0
    /**
     * True only when the configured layout equals "bottom", ignoring case. A null layout counts as
     * the right-column layout.
     */
    var bottomLayout: Boolean = false
    var useDefaultFocus = true
    lateinit var tvBannerDesc: TextView
    lateinit var linearLayoutButtonRight: LinearLayout
    lateinit var closeLayout: LinearLayout
    /**
     * Holds the scroll view and then the text views in top-to-bottom order. onViewCreated walks it
     * from both ends, so the order of the adds in onCreateView matters.
     */
    val focusableViews: ArrayList<View?> = ArrayList()
    lateinit var bannerClose: ImageButton
    lateinit var btnCloseText: Button
    lateinit var closeIconText: TextView
    /**
     * True when focusBannerButton found no visible action button and focused a close control
     * instead.
     */
    var focusRedirected = false
    lateinit var nestedScrollView: NestedScrollView
    /**
     * Set only by focusFallbackButton when the starting index is 1.
     */
    var focusManagePref = false
    lateinit var downButtonRedirectorView: View
    lateinit var rightFocusRedirectorView: View
    lateinit var movingFocusFromButtonView: View
    var firstVisibleTextView: TextView? = null
    var accessibilityHelper: o? = null
    /**
     * Receives the button codes from onKey. While it is null, key presses have no effect beyond
     * the default handling.
     */
    var focusListener: TvParentContainerFragment? = null
    var hostActivity: FragmentActivity? = null
    var otConfig: OTConfiguration? = null
    var uiProperties: BannerUiProperty? = BannerUiProperty()
    /** Set by BannerFocusTask: whether the close controls take part in D-pad focus. */
    var closeButtonFocusEnabled = false

    /**
     * retainInstance keeps this instance across activity recreation, so the fields survive and
     * onCreateView can run again on the same object.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        hostActivity = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.hostActivity = activity
        // This throws if no activity is attached.
        val context = this.hostActivity!!
        // The theme wrapper is applied only in a TV context. Otherwise the given inflater is used
        // unchanged.
        val pcThemeWrapper = if (OTUtils.isTvContext(
                context
            )
        ) ContextThemeWrapper(
            context,
            R.style.OTPCDarkTheme
        ) else null

        val localInflater = if (pcThemeWrapper != null) inflater.cloneInContext(
            pcThemeWrapper
        ) else inflater

        val rootView = localInflater.inflate(R.layout.fragment_tv_banner, container, false)

        // Build UI properties
        this.uiProperties = CyvoTraPropertyMapper(22, this.hostActivity!!, 0).readBannerUiProperty(false)
        // Stored in the TvDataHolder singleton so that other code reading it sees the same
        // properties as this banner.
        TvDataHolder.getInstance().uiProperty = this.uiProperties

        // Initialize views
        this.nestedScrollView = rootView.findViewById(R.id.bannerNestedScrollView)
        // The instance can be retained and its view rebuilt, so the list and the first-text
        // reference are reset to avoid stale or duplicate entries.
        this.focusableViews.clear()
        this.firstVisibleTextView = null
        this.focusableViews.add(this.nestedScrollView)

        this.bannerDescriptionTextAfterTitle = rootView.findViewById(R.id.bannerDescriptionAfterTitle)
        this.focusableViews.add(this.bannerDescriptionTextAfterTitle)

        this.tvBannerDesc = rootView.findViewById(R.id.tvBannerDesc)
        this.focusableViews.add(this.tvBannerDesc)

        this.bannerDescriptionTextAfterDesc = rootView.findViewById(R.id.bannerDescriptionAfterDesc)
        this.focusableViews.add(this.bannerDescriptionTextAfterDesc)

        this.iabTitle = rootView.findViewById(R.id.bannerDPDTitle)
        this.focusableViews.add(this.iabTitle)

        this.iabDesc = rootView.findViewById(R.id.bannerDPD)
        this.focusableViews.add(this.iabDesc)

        this.bannerDescriptionTextAfterDPD = rootView.findViewById(R.id.bannerDescriptionAfterDPD)
        this.focusableViews.add(this.bannerDescriptionTextAfterDPD)

        this.btnAcceptTV = rootView.findViewById(R.id.btnAcceptTV)
        this.btnRejectTV = rootView.findViewById(R.id.btnRejectTV)
        this.btnManagePrefTV = rootView.findViewById(R.id.btnManagePrefTV)
        this.tvBannerTitle = rootView.findViewById(R.id.tvBannerTitle)
        this.bannerBGLayout = rootView.findViewById(R.id.bannerBgLayout)
        this.bannerClose = rootView.findViewById(R.id.bannerCloseButton)
        this.bannerLogo = rootView.findViewById(R.id.bannerLogo)
        this.btnVendorListLinkTV = rootView.findViewById(R.id.btnVendorListLinkTV)
        this.btnCloseText = rootView.findViewById(R.id.btnCloseText)

        this.buttonLayoutBottom = rootView.findViewById(R.id.buttonLayoutBottom)
        this.buttonLayoutBottomDivider = rootView.findViewById(R.id.buttonLayoutBottomDivider)
        this.linearLayoutButtonRight = rootView.findViewById(R.id.linearLayoutButtonRight)
        this.qrCodeLyt = rootView.findViewById(R.id.qr_layout)
        this.qrCode = rootView.findViewById(R.id.qr_code)
        this.qrCodeText = rootView.findViewById(R.id.qr_code_text)

        this.closeLayout = rootView.findViewById(R.id.closeBannerLL)
        this.closeIconText = rootView.findViewById(R.id.closeIconText)
        this.downButtonRedirectorView = rootView.findViewById(R.id.downButtonRedirectorView)
        this.rightFocusRedirectorView = rootView.findViewById(R.id.rightFocusRedirectorView)
        this.movingFocusFromButtonView = rootView.findViewById(R.id.movingFocusFromButtonView)
        this.progressBar = rootView.findViewById(R.id.tvBannerProgressBar)

        // The close icon's own id is handed over as its down-focus target.
        ExecutorHolder.setNextFocusDown(
            this.bannerClose,
            R.id.bannerCloseButton
        )
        // Every control gets the key listener. Only the buttons, the close icon and the close
        // layout get the focus listener that restyles them.
        this.btnAcceptTV.setOnKeyListener(this)
        this.btnRejectTV.setOnKeyListener(this)
        this.btnManagePrefTV.setOnKeyListener(this)
        this.bannerClose.setOnKeyListener(this)
        this.btnVendorListLinkTV.setOnKeyListener(this)
        this.btnCloseText.setOnKeyListener(this)
        this.qrCode.setOnKeyListener(this)
        this.qrCodeText.setOnKeyListener(this)
        this.nestedScrollView.setOnKeyListener(this)
        this.closeLayout.setOnKeyListener(this)
        this.closeLayout.onFocusChangeListener = this
        this.btnAcceptTV.onFocusChangeListener = this
        this.btnRejectTV.onFocusChangeListener = this
        this.btnManagePrefTV.onFocusChangeListener = this
        this.btnVendorListLinkTV.onFocusChangeListener = this
        this.btnCloseText.onFocusChangeListener = this
        this.bannerClose.onFocusChangeListener = this

        // Each redirector view gets its own FocusRedirectListener mode number, and the focus-chain
        // code below and in onViewCreated sends focus to these views.
        this.downButtonRedirectorView.onFocusChangeListener = FocusRedirectListener(this, 0)
        this.rightFocusRedirectorView.onFocusChangeListener = FocusRedirectListener(this, 1)
        this.movingFocusFromButtonView.onFocusChangeListener = FocusRedirectListener(this, 2)

        // Handle bundle arguments
        if (this.arguments != null && this.requireArguments().containsKey("OT_TV_FOCUSED_BTN")) {
            this.focusedBtnIndex = this.requireArguments().getInt("OT_TV_FOCUSED_BTN")
        }

        this.accessibilityHelper = o(9)
        val buttonLayout: LinearLayout
        // Chooses the container the action buttons go into and shows only that container. The
        // divider is shown together with the bottom row.
        if (this.uiProperties?.layout.equals("bottom", ignoreCase = true)) {
            this.bottomLayout = true
            this.buttonLayoutBottom.visibility = View.VISIBLE
            this.buttonLayoutBottomDivider.visibility = View.VISIBLE
            this.linearLayoutButtonRight.visibility = View.GONE
            buttonLayout = this.buttonLayoutBottom
        } else {
            this.bottomLayout = false
            this.buttonLayoutBottom.visibility = View.GONE
            this.buttonLayoutBottomDivider.visibility = View.GONE
            this.linearLayoutButtonRight.visibility = View.VISIBLE
            buttonLayout = this.linearLayoutButtonRight
        }

        // The four buttons are detached from the right column so they can be added back in sorted
        // order to whichever container was chosen. Removing a view that is not a child does
        // nothing.
        linearLayoutButtonRight.removeView(btnAcceptTV)
        linearLayoutButtonRight.removeView(btnRejectTV)
        linearLayoutButtonRight.removeView(btnManagePrefTV)
        linearLayoutButtonRight.removeView(btnVendorListLinkTV)

        // A missing button property gives position 0.
        val buttons = listOf(
            Pair(btnAcceptTV, uiProperties?.acceptAllButton?.position ?: 0),
            Pair(btnRejectTV, uiProperties?.rejectAllButton?.position ?: 0),
            Pair(btnManagePrefTV, uiProperties?.showPreferencesButton?.position ?: 0),
            Pair(btnVendorListLinkTV, uiProperties?.vendorListButton?.position ?: 0)
        )

        val isBottomLayout = bottomLayout
        val closeButton = this.btnCloseText

        // Keep only the visible buttons, ordered by their configured position
        TvButtonLayout.buttons = buttons
            .filter { it.first.visibility == View.VISIBLE }
            .map { buttonPair ->
                val button = buttonPair.first
                // Negative positions are clamped to 0. sortedBy is stable, so equal positions keep
                // the accept, reject, preferences, vendor order. Example: accept 2, reject 0,
                // preferences 1, vendor hidden gives reject, preferences, accept.
                val position = buttonPair.second.coerceAtLeast(0)
                Triple(position, button, false)
            }
            .sortedBy { it.first }
            .map { ButtonWithPosition(it.first, it.second, false) }
        // In the bottom layout the buttons are also removed from the bottom row, because addView
        // throws when a child still has a parent.
        buttons.forEach { buttonLayout.removeView(it.first) }
        // Each button is inserted at its sorted index. Only the final one is flagged as last when
        // its layout params are created.
        TvButtonLayout.buttons.forEachIndexed { index, item ->
            val isLastButton = index == TvButtonLayout.buttons.size - 1
            // Long labels wrap to at most three lines and are cut with an ellipsis at the end.
            item.view.maxLines = 3
            item.view.ellipsize = TextUtils.TruncateAt.END
            buttonLayout.addView(
                item.view,
                index,
                TvButtonLayout.createLayoutParams(
                    isLastButton,
                    isBottomLayout,
                    buttonLayout.resources
                )
            )
        }
        if (isBottomLayout) {
            // Posted so that it runs after the bottom row has been laid out with its new children.
            buttonLayout.post(LayoutPostTask(5))
        }
        if (!isBottomLayout) {
            // In the right-column layout the focus chain runs through the sorted buttons and then
            // the close text button.
            TvButtonLayout.setFocusOrder(
                TvButtonLayout.buttons,
                closeButton,
            )
        }

        val bannerTitle: ColorProperty? = uiProperties?.title
        val bannerDescription = uiProperties?.description
        val bannerIabTitle = uiProperties?.dpdTitle
        val bannerIabDesc = uiProperties?.dpdDescription
        // applyTextProperty hides each of these views when its configured text is empty.
        applyTextProperty(tvBannerTitle, bannerTitle)
        applyTextProperty(tvBannerDesc, bannerDescription)
        applyTextProperty(iabTitle, bannerIabTitle)
        applyTextProperty(iabDesc, bannerIabDesc)

        val yourChoicesPosition = uiProperties?.additionalDescriptionPlacement
        val yourChoicesTextProperty = uiProperties?.additionalDescription

        // The additional text is shown only when its text is non-empty and show is "true" in any
        // case. "AfterTitle" and "AfterDPD" pick those slots, and any other value, including null,
        // places it after the description.
        if (yourChoicesTextProperty != null &&
            !OTUtils.isNullOrEmpty(yourChoicesTextProperty.text) &&
            "true".equals(yourChoicesTextProperty.show, ignoreCase = true)
        ) {
            val targetTextView: TextView = when (yourChoicesPosition) {
                "AfterTitle" -> bannerDescriptionTextAfterTitle
                "AfterDPD" -> bannerDescriptionTextAfterDPD
                else -> bannerDescriptionTextAfterDesc
            }

            targetTextView.visibility = View.VISIBLE
            // Color.parseColor throws on a malformed value, and nothing in this method catches
            // that.
            targetTextView.setTextColor(Color.parseColor(yourChoicesTextProperty.textColor))

            val activity = hostActivity
            if (activity != null) {
                o.showHtml(
                    activity,
                    targetTextView,
                    yourChoicesTextProperty.text
                )
                targetTextView.textAlignment =
                    View.TEXT_ALIGNMENT_VIEW_START
            }
        }

        val properties = uiProperties
        if (properties != null) {
            // Load logo
            if ("true" == properties.logo.show) {
                // The first two branches use the OTConfiguration pcLogo drawable when one is set.
                // Otherwise the image comes from the URL held in logo.fontSize.
                if (com.bumptech.glide.e.n(hostActivity!!)) {
                    if (otConfig != null && otConfig!!.pcLogo != null) {
                        bannerLogo.setImageDrawable(otConfig?.pcLogo)
                    }
                } else if (com.bumptech.glide.e.q(hostActivity!!)
                    && !com.bumptech.glide.d_2.j(hostActivity!!)
                ) {
                    if (otConfig != null && otConfig!!.pcLogo != null) {
                        bannerLogo.setImageDrawable(otConfig!!.pcLogo)
                    }
                } else {
                    val imgUrl: String? = properties.logo.fontSize
                    var proxyDomainURLString: String?
                    try {
                        proxyDomainURLString = OTCustomConfigurator.getProxyDomainURLString(
                            OTProxyType.BannerLogo(URL(imgUrl))
                        )
                    } catch (ex: MalformedURLException) {
                        x_2.logError(
                            "Error while fetching Banner Logo using proxy",
                            ex.message,
                            "TV_BANNER"
                        )
                        proxyDomainURLString = null
                    }

                    ColorUtils.loadLogo(
                        R.drawable.ic_ot_tv_source_logo,
                        bannerLogo,
                        proxyDomainURLString,
                        imgUrl,
                        "Banner"
                    )
                }
            } else {
                // With no logo, the title's start margin and start padding are set to zero so it
                // lines up with the start edge.
                bannerLogo.visibility = View.GONE

                if (tvBannerTitle.visibility == View.VISIBLE) {
                    val layoutParams = tvBannerTitle.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.marginStart = 0
                        tvBannerTitle.layoutParams = layoutParams
                    }

                    tvBannerTitle.setPaddingRelative(
                        0,
                        tvBannerTitle.paddingTop,
                        tvBannerTitle.paddingEnd,
                        tvBannerTitle.paddingBottom
                    )
                }
            }

            val bgColor: String? = properties.backgroundColor

            // The bottom row gets the same background as the banner.
            bannerBGLayout.setBackgroundColor(Color.parseColor(bgColor))
            buttonLayoutBottom.setBackgroundColor(Color.parseColor(bgColor))

            // The description text colour is reused for the divider and for the scrollbar tint.
            val dividerColor: String? = properties.description.textColor

            if (!dividerColor.isNullOrEmpty()) {
                val color = Color.parseColor(dividerColor)
                buttonLayoutBottomDivider.setBackgroundColor(color)

                // The scrollbar thumb and track drawable getters exist only from API 29. The track
                // uses alpha 50 of 255. Example: #336699 gives argb(50, 0x33, 0x66, 0x99).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    nestedScrollView.verticalScrollbarThumbDrawable?.setTint(color)
                    nestedScrollView.verticalScrollbarTrackDrawable?.setTint(
                        Color.argb(
                            50,
                            Color.red(color),
                            Color.green(color),
                            Color.blue(color)
                        )
                    )
                }
            }
            val acceptButtonProperty = properties.acceptAllButton
            ViewHelper.applyButtonStyle(acceptButtonProperty, this.btnAcceptTV)
            val rejectButtonProperty = properties.rejectAllButton
            ViewHelper.applyButtonStyle(rejectButtonProperty, this.btnRejectTV)
            val preferenceCenterButtonProperty = properties.showPreferencesButton
            ViewHelper.applyButtonStyle(preferenceCenterButtonProperty, this.btnManagePrefTV)

            properties.vendorListButton.let { vendorListProperty ->
                ViewHelper.applyButtonStyle(vendorListProperty, this.btnVendorListLinkTV)
            }
            val closeButtonProperty = properties.closeButton
            // The close icon gets its unfocused style here, with the accept-all button property as
            // the style source.
            this.updateCloseButton(false, properties.acceptAllButton)
            // The close row is hidden only when the text button is not visible, showAsLink is
            // false and the icon is not visible.
            if (closeButtonProperty.textButton.visibility != View.VISIBLE &&
                !closeButtonProperty.showAsLink &&
                closeButtonProperty.icon.visibility != View.VISIBLE
            ) {
                this.closeLayout.visibility = View.GONE
            } else {
                this.closeLayout.visibility = View.VISIBLE
            }

            this.closeIconText.text = closeButtonProperty.icon.voiceOverText
            this.bannerClose.visibility = closeButtonProperty.icon.visibility
            this.closeIconText.visibility = closeButtonProperty.icon.visibility
            this.bannerClose.contentDescription = closeButtonProperty.icon.voiceOverText
            // The close text button is shown only when its text is non-empty. It is styled as a
            // link or as a button according to showAsLink.
            if (!OTUtils.isNullOrEmpty(closeButtonProperty.textButton.text)) {
                this.btnCloseText.text = closeButtonProperty.textButton.text
                this.btnCloseText.visibility = View.VISIBLE
                if (!closeButtonProperty.showAsLink) {
                    ViewHelper.applyButtonStyle(closeButtonProperty.textButton, this.btnCloseText)
                } else {
                    val closeTextColor = closeButtonProperty.textButton.textColor
                    ViewHelper.applyLinkStyle(this.btnCloseText, closeTextColor, properties.backgroundColor)
                }
                // The padding is set again after styling. onFocusChange does the same after each
                // focus restyle.
                this.btnCloseText.setPadding(5, 5, 5, 5)
            }

            try {
                val bannerQrCodeConfig = properties.policyLink
                val qrCodeLink = bannerQrCodeConfig.url

                val isQrInitMode = ConsentMapUtil.isTrue(bannerQrCodeConfig.show)
                val hasQrCodeLink = !OTUtils.isNullOrEmpty(qrCodeLink)
                val hasScanCameraFeature = isQrInitMode && hasQrCodeLink && k_2.canShowScreen(activity, "OT_BANNER")
                // The QR code shows only when its display mode enables it, the link is non-empty
                // and `k_2.canShowScreen` returns true for "OT_BANNER".
                val shouldShowQrCode = hasScanCameraFeature

                this.qrCodeLyt.visibility = if (shouldShowQrCode) View.VISIBLE else View.GONE
                if (shouldShowQrCode) {
                    val activity = this.hostActivity
                    // Only when o.screenReaderManager returns non-null does the QR block become
                    // focusable and important for accessibility.
                    if (activity != null && accessibilityHelper != null && o.screenReaderManager(activity) != null) {
                        this.qrCodeLyt.isFocusable = true
                        this.qrCodeLyt.isFocusableInTouchMode = true
                        this.qrCodeLyt.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    }

                    // The right column is made visible whenever the QR code shows, including in
                    // the bottom layout.
                    this.linearLayoutButtonRight.visibility = View.VISIBLE
                    this.activity?.let {
                        OTQRCodeUtils.generateQRCode(
                            qrCodeLink,
                            it, properties.backgroundColor,
                            properties.description.textColor, qrCode
                        )
                    }
                    val prefixColorProperty = bannerQrCodeConfig.linkTextProperty

                    // Set prefix text, if provided
                    prefixColorProperty.text
                        ?.takeIf { !OTUtils.isNullOrEmpty(it) }
                        ?.let { prefix ->
                            this.qrCodeText.text = prefix
                        }

                    // Set prefix text color, if provided
                    properties.description.textColor
                        ?.takeIf { !OTUtils.isNullOrEmpty(it) }
                        ?.let { colorHex ->
                            this.qrCodeText.setTextColor(Color.parseColor(colorHex))
                        }

                    // Describe the QR code layout for accessibility
                    qrCodeText.text
                        ?.toString()
                        ?.let { prefixText ->
                            this.qrCodeLyt.contentDescription =
                                properties.bannerLinkScreenReaderAriaLabel.orEmpty().replace("<X>", prefixText, true)
                        }
                }
            } catch (e: Exception) {
                // Any failure in the QR setup is logged here, and the rest of the view setup
                // continues.
                OTLogger.logError(
                    "TV_BANNER",
                    "setQRCodeIfConfigured() : $e"
                )
            }

            // An index of 0 focuses the first visible action button or a close control. Any other
            // index goes to focusFallbackButton.
            if (focusedBtnIndex == 0) {
                focusBannerButton(
                    closeButtonProperty
                )
            } else {
                focusFallbackButton()
            }
        }

        // BannerFocusTask is queued on the scroll view, so it runs after the current layout pass.
        nestedScrollView.post(BannerFocusTask(this, 0))

        // Setup accessibility
        val accessibilityActivity = this.hostActivity
        if (accessibilityActivity != null && accessibilityHelper != null && o.screenReaderManager(accessibilityActivity) != null) {

            // When `o.screenReaderManager` returns non-null, the same focus request is made a second time.
            if (focusedBtnIndex == 0) {
                uiProperties?.closeButton?.let {
                    focusBannerButton(it)
                }
            } else {
                focusFallbackButton()
            }
            // The two titles are marked as headings for screen readers.
            AccessibilityUtils.setHeading(iabTitle, true)
            AccessibilityUtils.setHeading(tvBannerTitle, true)
            // With a screen reader active, a visible title becomes focusable in touch mode and is
            // exposed to accessibility.
            if (tvBannerTitle.visibility == View.VISIBLE) {
                tvBannerTitle.isFocusableInTouchMode = true
                tvBannerTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }

        // Each control gets its own BannerAccessibilityDelegate index from 0 to 5.
        this.btnManagePrefTV.setAccessibilityDelegate(BannerAccessibilityDelegate(this, 0))
        this.btnAcceptTV.setAccessibilityDelegate(BannerAccessibilityDelegate(this, 1))
        this.btnRejectTV.setAccessibilityDelegate(BannerAccessibilityDelegate(this, 2))
        this.btnVendorListLinkTV.setAccessibilityDelegate(BannerAccessibilityDelegate(this, 3))
        this.btnCloseText.setAccessibilityDelegate(BannerAccessibilityDelegate(this, 4))
        this.bannerClose.setAccessibilityDelegate(BannerAccessibilityDelegate(this, 5))

        ExecutorHolder.setId(this.tvBannerTitle, this.tvBannerTitle.id)

        // When neither close control is visible, the title's down-focus points at itself.
        if (!isCloseButtonVisible()) {
            ExecutorHolder.setNextFocusDown(this.tvBannerTitle, this.tvBannerTitle.id)
        }

        // With buttons on the right, every listed view sends down-focus to
        // `rightFocusRedirectorView`. With buttons at the bottom it does so only when a close
        // control is visible, or when `o.screenReaderManager` is non-null and the QR code shows. Otherwise
        // down-focus stays on the view itself.
        for (view: View? in focusableViews) {
            if (view == null) continue
            if (!bottomLayout) {
                ExecutorHolder.setNextFocusDown(view, R.id.rightFocusRedirectorView)
            } else {
                if (isCloseButtonVisible()) {
                    ExecutorHolder.setNextFocusDown(view, R.id.rightFocusRedirectorView)
                } else if (accessibilityHelper != null && o.screenReaderManager(
                        hostActivity!!
                    ) != null && isQrCodeVisible()
                ) {
                    ExecutorHolder.setNextFocusDown(view, R.id.rightFocusRedirectorView)
                } else {
                    ExecutorHolder.setNextFocusDown(view, view.id)
                }
            }
        }

        // Each view's own id is registered through ExecutorHolder.setId.
        for (view: View? in focusableViews) {
            if (view != null) {
                ExecutorHolder.setId(view, view.id)
            }
        }

        // The root view gets a ScreenAccessibilityDelegate with mode 1.
        rootView.setAccessibilityDelegate(ScreenAccessibilityDelegate(1))

        return rootView
    }

    /**
     * Requests the focus chosen by a non-zero focusedBtnIndex: 1 is manage preferences, which also
     * sets focusManagePref, and 2 is the vendor list. Other values request nothing.
     */
    fun focusFallbackButton() {
        when (this.focusedBtnIndex) {
            1 -> {
                focusManagePref = true
                btnManagePrefTV.requestFocus()
            }

            2 -> {
                btnVendorListLinkTV.requestFocus()
            }
        }
    }

    /**
     * A null style leaves the view untouched, and empty text hides it. Otherwise the view is shown
     * and its colour is parsed with Color.GRAY passed as the default. The text goes through
     * o.showHtml, and the view is start-aligned when ExecutorHolder.useStartAlignment allows it.
     */
    fun applyTextProperty(textView: TextView?, style: ColorProperty?) {
        style?.let {
            if (!it.text.isNullOrEmpty()) {
                textView?.visibility = View.VISIBLE
                textView?.setTextColor(ColorUtils.parseColor(Color.GRAY, it.textColor))
                val activity = hostActivity
                if (activity != null && textView != null) {
                    o.showHtml(
                        activity,
                        textView,
                        it.text
                    )

                    if (ExecutorHolder.useStartAlignment(activity)) {
                        textView.textAlignment =
                            View.TEXT_ALIGNMENT_VIEW_START
                    }
                }
            } else {
                textView?.visibility = View.GONE
            }
        }
    }

    /**
     * b is the focused state. When focused, the close icon is restyled only if both focusTextColor
     * and focusColor are set, so otherwise it keeps its previous look. When unfocused, the icon is
     * always restyled and the icon label gets the description text colour.
     */
    fun updateCloseButton(b: Boolean, redirectProperty: ButtonProperty) {
        val color = this.uiProperties?.description?.textColor
        if (b) {
            if (!OTUtils.isNullOrEmpty(redirectProperty.focusTextColor) && !OTUtils.isNullOrEmpty(
                    redirectProperty.focusColor
                )
            ) {
                ViewHelper.applyIconButtonStyle(
                    true, redirectProperty, this.bannerClose, color
                )
            }
        } else {
            ViewHelper.applyIconButtonStyle(
                false, redirectProperty, this.bannerClose, color
            )
            if (!color.isNullOrEmpty()) {
                closeIconText.setTextColor(Color.parseColor(color))
            }
        }
    }

    /**
     * True when either close control, the text button or the icon, is visible.
     */
    fun isCloseButtonVisible(): Boolean {
        return this.btnCloseText.visibility == View.VISIBLE || this.bannerClose.visibility == View.VISIBLE
    }

    fun isQrCodeVisible(): Boolean {
        val visible = this.qrCodeLyt.visibility
        return visible == View.VISIBLE
    }

    /**
     * Called before onCreateView, the lateinit access throws, and the catch logs the error
     * instead.
     */
    fun hideProgressBar() {
        try {
            progressBar.visibility = View.GONE
        } catch (ex: Exception) {
            x_2.logError(
                "Error hiding progress bar: ",
                ex.message,
                "OTBannerTVFragment"
            )
        }
    }

    /**
     * Focuses the first visible button in TvButtonLayout.buttons, which is already sorted by
     * position. Only when no such button exists does focus move to the close icon, then the close
     * text button, with focusRedirected recording the outcome. A false result from requestFocus
     * does not trigger the fallback.
     */
    fun focusBannerButton(redirectProperty: CloseButtonProperty) {

        val focusedButton = TvButtonLayout.buttons.map { it.view }.firstOrNull { it.visibility == View.VISIBLE }

        focusedButton?.requestFocus() ?: when {
            redirectProperty.icon.visibility == View.VISIBLE -> {
                focusRedirected = true
                bannerClose.requestFocus()
            }

            redirectProperty.textButton.visibility == View.VISIBLE -> {
                focusRedirected = true
                btnCloseText.requestFocus()
            }

            else -> {
                focusRedirected = false
            }
        }
    }

    /**
     * Pending spoken output is interrupted only when `o.screenReaderManager` returns non-null and reports
     * `isEnabled`. Errors are logged.
     */
    override fun onPause() {
        super.onPause()
        try {
            val activity = this.hostActivity
            if (activity != null && accessibilityHelper != null) {
                val accessibilityManager = o.screenReaderManager(
                    activity
                )
                if (accessibilityManager != null && accessibilityManager.isEnabled) {
                    accessibilityManager.interrupt()
                }
            }
        } catch (ex: Exception) {
            x_2.logError(
                "Error stopping accessibility reading: ",
                ex.message,
                "OTBannerTVFragment"
            )
        }
    }

    /**
     * Codes match focusedButton. 0 goes through focusBannerButton, 1 to 4 focus accept, reject,
     * preferences and vendor list, and any other code does nothing.
     */
    fun focusButton(fAb: Int) {
        when (fAb) {
            0 -> {
                uiProperties?.closeButton?.let {
                    focusBannerButton(it)
                }
            }

            1 -> {
                btnAcceptTV.requestFocus()
            }

            2 -> {
                btnRejectTV.requestFocus()
            }

            3 -> {
                btnManagePrefTV.requestFocus()
            }

            4 -> {
                btnVendorListLinkTV.requestFocus()
            }
        }
    }

    /**
     * Every action button is restyled on both focus gain and focus loss with its own property.
     * Only a gain updates focusedButton.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v.id == R.id.btnAcceptTV) {
            if (hasFocus) {
                focusedButton = 1
            }
            ViewHelper.applyFocusStyle(hasFocus, btnAcceptTV, uiProperties?.acceptAllButton)
        }

        if (v.id == R.id.btnRejectTV) {
            if (hasFocus) {
                focusedButton = 2
            }
            ViewHelper.applyFocusStyle(hasFocus, btnRejectTV, uiProperties?.rejectAllButton)
        }

        if (v.id == R.id.btnManagePrefTV) {
            if (hasFocus) {
                focusedButton = 3
            }
            ViewHelper.applyFocusStyle(hasFocus, btnManagePrefTV, uiProperties?.showPreferencesButton)
        }

        if (v.id == R.id.btnVendorListLinkTV) {
            if (hasFocus) {
                focusedButton = 4
            }
            ViewHelper.applyFocusStyle(hasFocus, btnVendorListLinkTV, uiProperties?.vendorListButton)
        }

        if (v.id == R.id.btnCloseText) {
            val properties = uiProperties
            val btnCloseTextProperty = properties?.closeButton?.textButton
            if (btnCloseTextProperty != null) {
                // The close text uses button focus styling when showAsLink is false, and link
                // focus styling otherwise.
                if (properties?.closeButton?.showAsLink == false
                ) {
                    ViewHelper.applyFocusStyle(
                        hasFocus, btnCloseText, btnCloseTextProperty
                    )
                } else {
                    ViewHelper.applyLinkFocusStyle(
                        hasFocus,
                        btnCloseText,
                        btnCloseTextProperty,
                        properties?.closeButton?.textButton?.textColor,
                        properties?.backgroundColor
                    )
                }
                this.btnCloseText.setPadding(5, 5, 5, 5)
            }
        }

        // The close icon's focus style is taken from the accept-all button property.
        if (v.id == R.id.bannerCloseButton) {
            val cb = uiProperties?.acceptAllButton

            if (cb != null) {
                updateCloseButton(hasFocus, cb)
            }
        }
    }

    /**
     * A key that ViewHelper.mapKeyEvent maps to D-pad left sends code 11 for accept, 12 for
     * reject, 13 for the close icon, 16 for the close text and 15 for the vendor list. On manage
     * preferences it calls loadPreferenceCenter(true) instead.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (v.id == R.id.btnAcceptTV) {
            if (ViewHelper.mapKeyEvent(keyCode, event)
                == KeyEvent.KEYCODE_DPAD_LEFT
            ) {
                focusListener?.onButtonClicked(11)
            }
        }

        if (v.id == R.id.btnRejectTV) {
            if (ViewHelper.mapKeyEvent(keyCode, event)
                == KeyEvent.KEYCODE_DPAD_LEFT
            ) {
                focusListener?.onButtonClicked(12)
            }
        }

        if (v.id == R.id.btnManagePrefTV) {
            if (ViewHelper.mapKeyEvent(keyCode, event)
                == KeyEvent.KEYCODE_DPAD_LEFT
            ) {
                focusListener?.loadPreferenceCenter(true)
            }
        }

        if (v.id == R.id.bannerCloseButton) {
            if (ViewHelper.mapKeyEvent(keyCode, event)
                == KeyEvent.KEYCODE_DPAD_LEFT
            ) {
                focusListener?.onButtonClicked(13)
            }
        }

        if (v.id == R.id.btnCloseText) {
            if (ViewHelper.mapKeyEvent(keyCode, event)
                == KeyEvent.KEYCODE_DPAD_LEFT
            ) {
                focusListener?.onButtonClicked(16)
            }
        }

        if (v.id == R.id.btnVendorListLinkTV) {
            if (ViewHelper.mapKeyEvent(keyCode, event)
                == KeyEvent.KEYCODE_DPAD_LEFT
            ) {
                focusListener?.onButtonClicked(15)
                // Only the vendor list consumes the key. Every other path returns false, so the
                // default key handling still runs.
                return true
            }
        }
        return false
    }

    /**
     * Runs after onCreateView, so focusableViews and bottomLayout are already set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewHelper.initView(view, hostActivity)

        val focusableViews: MutableList<View?> = this.focusableViews

        // Walks from the bottom of the list to find the last visible entry whose parent is also
        // visible. Finding a RecyclerView first stops the walk without changes. Example: if the
        // text after the DPD section is gone but the DPD description is visible, the DPD
        // description gets the lock.
        for (i in focusableViews.indices.reversed()) {
            val view = focusableViews[i]!!
            if (view.visibility != View.VISIBLE) continue

            OTLogger.log(Log.DEBUG, "pcTvDownFocusLockedView", "OTBannerTVFragment" + "Locking the Focus to the last visible item ${i + 1}")
            OTLogger.log(Log.DEBUG, "pcTvDownFocusLockedView", "OTBannerTVFragment" + "Locking the Focus to the last visible item " + view.javaClass.name)
            if (view is RecyclerView) break
            val parent = view.parent
            if (parent is ViewGroup && parent.visibility != View.VISIBLE) continue

            OTLogger.log(Log.DEBUG, "pcTvDownFocusLockedView", "OTBannerTVFragment" + "Locked the Focus to the last visible item confirmed , view : " + view.javaClass.name)
            // In the bottom layout, down and forward focus go to downButtonRedirectorView. In the
            // right layout they point back at the view itself, so focus stops there.
            if (bottomLayout) {
                view.nextFocusDownId = R.id.downButtonRedirectorView
                view.nextFocusForwardId = R.id.downButtonRedirectorView
            } else {
                view.nextFocusDownId = view.id
                view.nextFocusForwardId = view.id
            }
            break
        }

        // The scroll view is not a TextView, so the first visible TextView with a visible parent
        // is recorded instead.
        for (i in focusableViews.indices) {
            val view = focusableViews[i]!!
            if (view.visibility != View.VISIBLE) continue

            OTLogger.log(Log.DEBUG, "pcTvDownFocusLockedView", "OTBannerTVFragment" + "Checking the first visible item $i")
            OTLogger.log(Log.DEBUG, "pcTvDownFocusLockedView", "OTBannerTVFragment" + "Checking the first visible item " + view.javaClass.name)
            if (view is TextView) {
                val parent = view.parent
                if (parent is ViewGroup && parent.visibility != View.VISIBLE) continue
                OTLogger.log(Log.DEBUG, "pcTvDownFocusLockedView", "OTBannerTVFragment" + "First visible view , view : " + view.javaClass.name)
                firstVisibleTextView = view
                break
            }
        }

        // The title and the landing description are announced only when the banner opens with its
        // default focus.
        if (focusedBtnIndex == 0) {
            val activity = this.hostActivity
            if (activity != null) {
                o.announce(
                    activity,
                    "${tvBannerTitle.text}. ${uiProperties?.bannerLandingDescription}"
                )
            }
        }
    }
}
