/*
 * Shows a group's illustrations in a side-docked dialog built from two fields that the caller sets
 * before showing it: dataModel supplies title text, colors, font sizes and back-button styling,
 * and groupData supplies the description and the iabIllustrations array. onCreateView inflates the
 * layout, binds the views and calls populateUi, so values assigned after that have no effect
 * unless populateUi runs again. onStart sizes and places the window and paints its background on
 * every start. The back key and the back button both dismiss the dialog, and focus changes on the
 * back button restyle it.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colors.ColorUtils
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.TVUI.adapter.IllustrationAdapter
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvAdapterListener
import com.lansano.otpublishers.headless.UI.UIProperty.TextStyle
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import base.BaseDialogFragment
import androidx.core.view.ViewCompat
import app.consent2.ExecutorHolder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * TV dialog showing the IAB illustrations of a group, docked to the side of the screen.
 */
class IllustrationDetailsFragment : BaseDialogFragment(), TvAdapterListener,
    View.OnFocusChangeListener {

    /**
     * Bound in onCreateView; reading any of these lateinit views before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvCategoryName: TextView
    lateinit var tvCategoryDesc: TextView
    lateinit var subGrpList: RecyclerView
    lateinit var grpDetailLyt: LinearLayout
    lateinit var subGrpBack: ImageButton

    /**
     * Read only for its groupName and iabIllustrations keys; when null, the description text and
     * the illustration list stay empty.
     */
    var groupData: JSONObject? = null
    /**
     * When null, populateUi sets only the back button's down-focus target, because the title, the
     * description, the styling and the adapter all sit inside checks on this field; onStart also
     * leaves the window background unpainted.
     */
    var dataModel: PreferenceCenterData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts from the full privacy-center theme; onStart later narrows the window to a
        // fixed-width panel.
        setStyle(STYLE_NORMAL, R.style.Theme_PrivacyCenter)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Make dialog content visible once shown
        dialog.setOnShowListener {
            dialog.window?.decorView?.visibility = View.VISIBLE
        }
        // Close the dialog on back key
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // All three paths inflate the same layout: a TV context gets the themed inflater, any
        // other context gets the plain one, and a null context falls back to the plain inflater as
        // well.
        val view = context?.let {
            if (OTUtils.isTvContext(it)) {
                androidx.camera.core.impl.x_2.themedInflater(it, R.style.SOLTARIOTheme, inflater)
                    .inflate(R.layout.ot_tv_illustration_details_lyt, container, false)
            } else {
                inflater.inflate(R.layout.ot_tv_illustration_details_lyt, container, false)
            }
        } ?: inflater.inflate(R.layout.ot_tv_illustration_details_lyt, container, false)

        tvCategoryName = view.findViewById(R.id.group_name)
        tvCategoryDesc = view.findViewById(R.id.grp_desc_tv)
        subGrpList = view.findViewById(R.id.sub_grp_list)
        grpDetailLyt = view.findViewById(R.id.grp_detail_lyt)
        subGrpBack = view.findViewById(R.id.sub_grp_back)

        // Fixed size tells the RecyclerView that adapter changes never alter its own size, so it
        // can skip relayout of itself.
        subGrpList.setHasFixedSize(true)
        subGrpList.layoutManager = LinearLayoutManager(activity)
        // This fragment's onFocusChange restyles the button each time it gains or loses focus.
        subGrpBack.onFocusChangeListener = this
        subGrpBack.setOnClickListener { dismiss() }

        // Runs only after every view above is bound, so groupData and dataModel must already be
        // assigned at this point.
        populateUi()
        return view
    }

    override fun onStart() {
        super.onStart()
        // The panel is pinned to the start edge in RTL and to the end edge otherwise, with a fixed
        // width from resources and full screen height.
        dialog?.window?.apply {
            val layoutParams = attributes.apply {
                gravity = if (ViewHelper.isRtl) Gravity.START else Gravity.END
                width = resources.getDimensionPixelSize(R.dimen.ot_tv_pc_view_width)
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            // Assigning attributes back is what makes the window apply the edited layout
            // parameters.
            attributes = layoutParams
            ViewHelper.setupWindow(this)
            // Apply background color to dialog window
            dataModel?.let { model ->
                decorView.setBackgroundColor(
                    ColorUtils.parseColor(Color.GRAY, model.pcUiProperty.backgroundColor?.let { ViewHelper.normalizeColor(it) })
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewHelper.initView(view, context)
        ExecutorHolder.linkFocusUp(subGrpBack, R.id.sub_grp_back)
        // With accessibility enabled on Amazon TV devices, let the description take focus
        val context = requireContext()
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (accessibilityManager.isEnabled) {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
            ) {
                // Set for both touch and non-touch focus modes so the description can take focus
                // whichever mode the device is in.
                tvCategoryDesc.isFocusable = true
                tvCategoryDesc.isFocusableInTouchMode = true
            }
        }
    }

    /**
     * Fills the views in order: title, description, back button, text styling, focus route, then
     * the illustration list. The description block is nested in the dataModel block, so it needs
     * both fields; the list needs groupData here and dataModel inside setIllustrationAdapter.
     */
    fun populateUi() {
        // Group name
        dataModel?.let { model ->
            androidx.camera.core.impl.o.showHtml(requireContext(), tvCategoryName, model.illustrationsTitleText)
            if (ExecutorHolder.useStartAlignment(requireContext())) {
                tvCategoryName.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
            // Marked as a heading so screen readers can navigate to it directly.
            ViewCompat.setAccessibilityHeading(tvCategoryName, true)

            // Group description
            groupData?.let { group ->
                androidx.camera.core.impl.o.showHtml(requireContext(), tvCategoryDesc, group.optString("groupName"))
                if (ExecutorHolder.useStartAlignment(requireContext())) {
                    tvCategoryDesc.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                }
                ViewCompat.setAccessibilityHeading(tvCategoryDesc, true)
            }
        }

        // Back button state
        dataModel?.let { model ->
            subGrpBack.visibility = View.VISIBLE
            // Visibility is forced on only when dataModel exists; otherwise the button keeps the
            // visibility from the layout.
            subGrpBack.contentDescription = model.pcUiProperty.backButton.voiceOverText
        }

        // Apply text sizes and colors from the UI properties
        dataModel?.let { model ->
            val colorScheme = model.pcUiProperty.itemTitle.textColor.takeUnless { it.isNullOrEmpty() } ?: "#E8E8E8"
            // The summary title styles the name view and the summary description styles the
            // description view. Each color falls back to the item title color, and that to
            // #E8E8E8, so with both empty the title renders in #E8E8E8. A font size is applied
            // only when not empty.
            val summaryProp = model.pcUiProperty.summaryTitle
            val purposeProp = model.pcUiProperty.summaryDescription
            (summaryProp.textStyle as TextStyle).fontSize?.takeUnless { OTUtils.isEmptyValue(it) }?.let { tvCategoryName.textSize = it.toFloat() }
            (purposeProp.textStyle as TextStyle).fontSize?.takeUnless { OTUtils.isEmptyValue(it) }?.let { tvCategoryDesc.textSize = it.toFloat() }
            tvCategoryName.setTextColor(Color.parseColor(summaryProp.textColor
                .takeUnless { OTUtils.isEmptyValue(it) } ?: colorScheme))
            tvCategoryDesc.setTextColor(Color.parseColor(purposeProp.textColor
                .takeUnless { OTUtils.isEmptyValue(it) } ?: colorScheme))
            grpDetailLyt.setBackgroundColor(ColorUtils.parseColor(Color.GRAY, model.pcUiProperty.backgroundColor))
            // Styled as unfocused here; onFocusChange reapplies the same button properties with
            // the real focus state.
            ViewHelper.applyIconButtonStyle(false, model.pcUiProperty.savePreferencesButton, subGrpBack, colorScheme)
        }

        // TV focus: route Down from the back button
        subGrpBack.nextFocusDownId = R.id.ll_pc_parent

        // IAB group: populate illustrations from iabIllustrations array
        groupData?.let { group ->
            if (group.has("iabIllustrations")) {
                // A value under iabIllustrations that is not an array makes getJSONArray throw;
                // the exception is logged and the list keeps no adapter.
                try {
                    val array = group.getJSONArray("iabIllustrations")
                    // The adapter is set only when isEmptyArray returns false; otherwise the list
                    // stays without one.
                    if (!androidx.camera.core.impl.k_2.isEmptyArray(array)) {
                        setIllustrationAdapter(array)
                    }
                } catch (e: JSONException) {
                    androidx.camera.core.impl.x_2.logError("Error parsing iab illustrations: ", e.message, "TVIllustration")
                }
            }
        }
    }

    /**
     * Does nothing when dataModel is null. It recolors the description with the raw item title
     * color, overriding the color populateUi set just before, and hands the adapter that color or
     * #E8E8E8 when it is null; an empty string passes through to the adapter unchanged.
     */
    fun setIllustrationAdapter(array: JSONArray) {
        dataModel?.let { model ->
            val colorScheme = model.pcUiProperty.itemTitle.textColor
            tvCategoryDesc.setTextColor(
                ColorUtils.parseColor(Color.GRAY, colorScheme)
            )
            val adapter = IllustrationAdapter(
                requireContext(),
                colorScheme ?: "#E8E8E8",
                array,
                0
            )
            subGrpList.adapter = adapter
        }
    }

    /**
     * These listener callbacks, like onItemStateChanged and onClear below, are required by
     * TvAdapterListener and do nothing in this dialog.
     */
    override fun onItemSelected(groupPosition: Int) {}

    /**
     * Only the back button's id is handled; focus changes reported for any other view fall through
     * the when with no effect.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            R.id.sub_grp_back -> {
                dataModel?.let { model ->
                    val colorScheme = model.pcUiProperty.itemTitle.textColor
                        .takeUnless { it.isNullOrEmpty() } ?: "#E8E8E8"
                    // Uses the same color fallback as populateUi, so the focused and unfocused
                    // styles share one base color.
                    ViewHelper.applyIconButtonStyle(hasFocus, model.pcUiProperty.savePreferencesButton, subGrpBack, colorScheme)
                }
            }
        }
    }

    override fun onItemStateChanged(groupPosition: Int, isOn: Boolean, isPartialConsent: Boolean) {}

    override fun onClear() {}
}
