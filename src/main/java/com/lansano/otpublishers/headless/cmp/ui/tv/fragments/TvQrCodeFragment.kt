/*
 * Shows a QR code for qrCodeData in a full-height TV sheet at one side of the window, with a title
 * and a close button. titleText, qrCodeData and the companion uiProperty are read here but never
 * set, so they must be assigned before the view is created. onCreateView colours the panel, the
 * title and the close button, and draws the QR image. onStart sizes and places the window, and
 * onViewCreated wires focus and the screen-reader announcement. The dialog gets show listener id
 * 29, which routes back to this class, and key listener id 27.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.camera.core.impl.o
import androidx.camera.core.impl.x_2
import app.consent2.ExecutorHolder
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.syncnotif.ButtonFocusChangeListener
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataHolder
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TVFragmentKeyListener
import com.lansano.otpublishers.headless.UI.UIProperty.BannerUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.qrcode.OTQRCodeUtils

internal class TvQrCodeFragment : BottomSheetDialogFragment() {

    /**
     * These views are assigned only in onCreateView's branch that has a context, and onViewCreated
     * uses subGrpBack, so that branch must have run first.
     */
    lateinit var linearLayout: LinearLayout
    lateinit var qrLayout: LinearLayout
    lateinit var subGrpBack: ImageButton
    var qrCodeData: String? = null
    /**
     * This is captured in onCreate. When it is null, onCreateView inflates the bare layout with no
     * styling at all.
     */
    private var context: Context? = null
    var titleText:String? = null
    companion object{
        /**
         * Kept in the companion and shared by every instance, so the value assigned last styles
         * each sheet that is shown after it.
         */
        var uiProperty: PCUIProperty? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SOLTARIOTheme)
        context = super.getContext()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(
                DialogShowListener(
                    this@TvQrCodeFragment,
                    29
                )
            )
            setOnKeyListener(
                TVFragmentKeyListener(
                    this as BottomSheetDialog,
                    27
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return context?.let {

            // On a TV context, inflation goes through a themed inflater with the TV preference
            // style, and otherwise the given inflater is used.
            val layoutInflater = if (OTUtils.isTvContext(it)) {
                x_2.themedInflater(it, R.style.OT_MobileSDK_Base_Preference_TV, inflater)
            } else {
                inflater
            }

            val view = layoutInflater.inflate(R.layout.fragment_tv_qr_code, container, false)
            linearLayout = view.findViewById(R.id.ott_qr_code_linear_layout)
            qrLayout = view.findViewById(R.id.qr_code_layout)
            val qrTitle = view.findViewById<TextView>(R.id.qr_title)
            val qrView = view.findViewById<ImageView>(R.id.iv_qr_scanner)
            subGrpBack = view.findViewById(R.id.ott_qr_code_cross_button)
            qrTitle.text = titleText

            // The save-preferences button colour paints the panel first. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse, so any non-empty value must be
            // a valid colour.
            val buttonProperty = uiProperty?.savePreferencesButton
            val buttonProhibitedLinkColor = buttonProperty?.color
            val qrTitleLabelTextColor = uiProperty?.headerTitle?.textColor

            if (OTUtils.isNullOrEmpty(buttonProhibitedLinkColor).not()) {
                linearLayout.setBackgroundColor(Color.parseColor(buttonProhibitedLinkColor))
            }
            if (OTUtils.isNullOrEmpty(qrTitleLabelTextColor).not()) {
                qrTitle.setTextColor(Color.parseColor(qrTitleLabelTextColor))
            }

            activity?.let { fragmentActivity ->
                qrCodeData?.let { data ->
                    OTQRCodeUtils.generateQRCode(
                        data,
                        fragmentActivity,
                        "#00000000",
                        qrTitleLabelTextColor,qrView)
                }

            }

            //set the primary SDK color
            if (OTUtils.isNullOrEmpty(uiProperty?.backgroundColor).not()) {
                // This is applied after the button colour, so a non-empty backgroundColor replaces
                // it.
                linearLayout.setBackgroundColor(Color.parseColor(uiProperty?.backgroundColor))
            }

            // run serves only as a null check, and the style is applied from buttonProperty
            // itself.
            buttonProperty?.run {
                ViewHelper.applyIconButtonStyle(
                    false,
                    buttonProperty,
                    subGrpBack,
                    qrTitleLabelTextColor
                )
            }


            subGrpBack.onFocusChangeListener =
                ButtonFocusChangeListener(
                    buttonProperty,
                    this,
                    qrTitleLabelTextColor
                )
            val cancelDescription = uiProperty?.closeButton?.icon?.voiceOverText
            subGrpBack.contentDescription = cancelDescription
            val accessibilityDescriptionSDKList = uiProperty?.qrCodeAriaLabel
            var labelMsg: String? = null
            // Each <X> in the aria label is replaced by the shown title, matching case. For
            // example, "Scan <X>" with title "Privacy" becomes "Scan Privacy". A null or empty
            // label leaves the layout without a description.
            if (!accessibilityDescriptionSDKList.isNullOrEmpty()) {
                labelMsg = accessibilityDescriptionSDKList.replace(
                    "<X>",
                    qrTitle.text.toString(),
                    false
                )
                view.findViewById<View>(R.id.qr_code_layout).contentDescription = labelMsg
            }

            subGrpBack.setOnClickListener {
                dismiss()
            }

            return view
        } ?: inflater.inflate(
            R.layout.fragment_tv_qr_code, container, false
        )
    }

    override fun onStart() {
        super.onStart()

      dialog?.run {
            window?.run {
                val layoutParams = attributes
                // The window is pinned to END, or to START when ViewHelper.isRtl, at the width_300
                // dimension and full height. attributes must be reassigned for these changes to
                // take effect.
                layoutParams.gravity = if (ViewHelper.isRtl) Gravity.START else Gravity.END
                layoutParams.width = resources.getDimensionPixelSize(R.dimen.width_300)
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                attributes = layoutParams

                ViewHelper.setupWindow(this)
                val backGroundColor = uiProperty?.backgroundColor
                backGroundColor?.run {
                    // The lighter backgroundColor is composited over opaque black, so the decor
                    // colour comes out opaque.
                    val backGroundColorAlpha = ViewHelper.getLighterColor(backGroundColor)
                    decorView.setBackgroundColor(
                        ColorUtils
                            .compositeColors(
                                backGroundColorAlpha, Color.BLACK
                            )
                    )
                }

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewHelper.initView(view, context)
        ExecutorHolder.linkFocusUp(subGrpBack, R.id.ott_qr_code_cross_button)

        // The QR layout is made focusable, and reachable downward from the close button, only when
        // o.isScreenReaderOn passes for the context. The cast below requires TvDataHolder's uiProperty to be a
        // BannerUiProperty, otherwise it throws ClassCastException.
        context?.takeIf { o.isScreenReaderOn(it) }?.run {

            subGrpBack.nextFocusDownId = qrLayout.id
            qrLayout.isFocusableInTouchMode = true
            qrLayout.isFocusable = true
            // The spoken text is titleText, then a period and a space, then the banner link aria
            // label. A null titleText is spoken as "null".
            o.announce(
                this,
                "$titleText. ${(TvDataHolder.getInstance().uiProperty as BannerUiProperty).bannerLinkScreenReaderAriaLabel}"
            )
        }
    }
}
