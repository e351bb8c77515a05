package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.VendorDataUtils
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TVFragmentKeyListener
import com.lansano.otpublishers.headless.UI.UIProperty.SdkListUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.UI.adapter.VendorFilterAdapter
import app.telemetry.LayoutChangeListener
import base.BaseDialogFragment
import accessibility.AccessibilityUtils
import colors.ColorUtils
import app.consent2.ExecutorHolder
import androidx.appcompat.view.ContextThemeWrapper

/**
 * Fragment that displays a list of vendors and allows filtering based on selection.
 */
class VendorListFilterFragment : BaseDialogFragment(), View.OnKeyListener, View.OnFocusChangeListener {

    private lateinit var filterTitle: TextView
    private lateinit var typeHeader: TextView
    private lateinit var purposeHeader: TextView
    lateinit var filterList: RecyclerView

    // Adapter to display vendors
    var adapter: VendorFilterAdapter? = null
        /**
         * Only the fragment assigns the adapter; the accessibility delegate reads it and clears
         * its vendors.
         */
        private set

    // Currently selected vendors
    var selectedVendors: ArrayList<Any>? = ArrayList()

    // Flag indicating if filters were cleared
    var filtersCleared = false

    // Listener to notify changes back to host fragment/activity
    var listener: SdkListFragment? = null

    private lateinit var btnApply: Button
    private lateinit var btnClear: Button
    private lateinit var typeDivider: View
    private lateinit var googleVendorItem: LinearLayout
    private lateinit var iabVendorItem: LinearLayout
    private lateinit var backIcon: ImageButton

    // Reference to host activity for UI operations
    var hostActivity: FragmentActivity? = null

    companion object {
        @JvmField
        var uiProperty: PCUIProperty? = null

        @JvmField
        var filterUiProperty: SdkListUiProperty? = null

        // Selection at the time the view was created, restored on back after a clear
        @JvmField
        var allVendors: ArrayList<Any> = ArrayList()
    }

    /**
     * Set the dialog style and store activity reference.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Store the host activity for later UI actions
        hostActivity = activity
        // setStyle takes effect only if called before the dialog is created, so it belongs in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.VendorListFilterDialog)
    }

    /**
     * Create the dialog and apply custom show and key listeners.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.setOnShowListener(
            DialogShowListener(
                this,
                0,
            ),
        )

        // Handle back button / key events from TV remote
        dialog.setOnKeyListener(TVFragmentKeyListener(this, 28))

        return dialog
    }

    /**
     * Inflates the layout and initializes UI components.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a host activity the layout is returned unthemed, no views are looked up and no
        // listeners are set.
        val activity = hostActivity ?: return inflater.inflate(R.layout.fragment_vendorlist_filter, container, false)

        // Apply custom theme if OT theme is enabled
        val inflatedView = if (OTUtils.isTvContext(activity)) {
            val wrapper = ContextThemeWrapper(activity, R.style.Theme_OT_TVVendorList)
            inflater.cloneInContext(wrapper)
                .inflate(R.layout.fragment_vendorlist_filter, container, false)
        } else {
            inflater.inflate(R.layout.fragment_vendorlist_filter, container, false)
        }

        // Initialize views from inflated layout
        filterTitle = inflatedView.findViewById(R.id.filter_title)
        filterList = inflatedView.findViewById(R.id.filterList)
        btnClear = inflatedView.findViewById(R.id.btn_clear)
        btnApply = inflatedView.findViewById(R.id.btn_apply)
        filterTitle.requestFocus() // ensure focus starts on title
        backIcon = inflatedView.findViewById(R.id.back_icon)
        val mainLayout = inflatedView.findViewById<LinearLayout>(R.id.iv_main_layout)

        // Apply background color from UI property
        mainLayout.setBackgroundColor(
            ColorUtils.parseColor(-16777216, uiProperty?.backgroundColor)
        )
        typeHeader = inflatedView.findViewById(R.id.header_text_)
        googleVendorItem = inflatedView.findViewById(R.id.item_google_vendor)
        iabVendorItem = inflatedView.findViewById(R.id.item_iab_vendor)
        typeDivider = inflatedView.findViewById(R.id.type_divider)
        purposeHeader = inflatedView.findViewById(R.id.header_text_purpose)

        // Hide vendor type section, show purpose header
        typeHeader.visibility = View.GONE
        googleVendorItem.visibility = View.GONE
        iabVendorItem.visibility = View.GONE
        typeDivider.visibility = View.GONE
        purposeHeader.text = filterUiProperty?.purposesHeader
        purposeHeader.visibility = View.VISIBLE

        // Register key and focus listeners
        btnApply.setOnKeyListener(this)
        btnClear.setOnKeyListener(this)
        btnApply.onFocusChangeListener = this
        btnClear.onFocusChangeListener = this
        backIcon.setOnKeyListener(this)
        backIcon.onFocusChangeListener = this

        val buttonProperty = uiProperty?.savePreferencesButton
        // Falls back to #696969 when the color is null or empty; used for the title, the purpose
        // header and the back icon.
        val colorValue = uiProperty?.headerTitle?.textColor
            ?.takeIf { it.isNotEmpty() }
            ?: "#696969"

        // Apply button styles
        ViewHelper.applyFocusStyle(false, btnApply, buttonProperty)
        ViewHelper.applyFocusStyle(false, btnClear, buttonProperty)

        // Set filter title text and color
        filterTitle.text = filterUiProperty?.filterTitleLabel
        filterTitle.setTextColor(ColorUtils.parseColor(0, colorValue))
        purposeHeader.setTextColor(ColorUtils.parseColor(0, colorValue))
        ViewHelper.applyIconButtonStyle(false, buttonProperty, backIcon, colorValue)

        // Any exception while filling labels or building the adapter is logged, and the view is
        // still returned, possibly with no adapter.
        try {
            // Set button labels from UI properties
            btnClear.text = uiProperty?.filterClearText
            btnApply.text = filterUiProperty?.filterApplyButton?.text

            // Replaces a null selection, so the adapter and the snapshot below receive a list.
            if (selectedVendors == null) {
                selectedVendors = ArrayList()
            }

            // Create the adapter only when the UI property is available
            val property = uiProperty
            adapter = if (property != null) {
                // Only null falls back to #000000 here; an empty string is passed to the adapter
                // as is.
                val textColor = uiProperty?.headerTitle?.textColor ?: "#000000"

                VendorFilterAdapter(
                    VendorDataUtils.getInstance().getVendorData(hostActivity),
                    textColor,
                    selectedVendors,
                    this,
                    property
                )
            } else {
                null
            }

            // Set layout manager and adapter for RecyclerView
            filterList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            filterList.adapter = adapter

        } catch (e: Exception) {
            androidx.camera.core.impl.x_2.logError("error while populating SDK List fields", e.message, "TVVendorListFilter")
        }

        // Snapshot the selection so a back press can restore it
        allVendors = ArrayList(selectedVendors!!)

        return inflatedView
    }

    /**
     * Handle focus changes to apply button styles dynamically.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val buttonProperty = uiProperty?.savePreferencesButton
        if (v.id == R.id.btn_clear) {
            ViewHelper.applyFocusStyle(hasFocus, btnClear, buttonProperty)
        }
        if (v.id == R.id.btn_apply) {
            ViewHelper.applyFocusStyle(hasFocus, btnApply, buttonProperty)
        }
        if (v.id == R.id.back_icon) {
            // The back icon is restyled only when a button property exists, while the buttons are
            // restyled even with a null property.
            buttonProperty ?: return
            val iconColor = uiProperty?.headerTitle?.textColor
            ViewHelper.applyIconButtonStyle(hasFocus, buttonProperty, backIcon, iconColor)
        }
    }

    /**
     * Handles remote/key events for applying/clearing filters.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // D-pad Left on Clear button → clear filters
        if (v.id == R.id.btn_clear && ViewHelper.mapKeyEvent(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Clearing empties both the adapter list and the selection, and sets filtersCleared so
            // a later back press restores allVendors. The dialog stays open.
            adapter?.vendors = ArrayList()
            adapter?.notifyDataSetChanged()
            selectedVendors = ArrayList()
            filtersCleared = true
            hostActivity?.let { activity ->
                androidx.camera.core.impl.o.announce(activity, uiProperty?.clearButtonAnnouncement ?: "")
            }
            return true
        }

        // D-pad Left on Apply button → apply filter
        if (v.id == R.id.btn_apply && ViewHelper.mapKeyEvent(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Applying resets filtersCleared. A null selection skips the listener, but the dialog
            // is still dismissed.
            filtersCleared = false
            val finalList = selectedVendors
            if (finalList != null) {
                listener?.updatePurposes(finalList)
            }
            dismiss()
            return true
        }

        // The back key is acted on only at ACTION_UP, so the matching ACTION_DOWN falls through
        // and returns false.
        val action = event.action

        // Back press → restore the original selection if filters were cleared
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
            // After a clear, the listener gets the snapshot taken in onCreateView, undoing the
            // clear; otherwise nothing is sent.
            if (filtersCleared) {
                listener?.updatePurposes(allVendors)
            }
            dismiss()
            return true
        }

        // D-pad Left on Back icon → same as back press
        if (v.id == R.id.back_icon && ViewHelper.mapKeyEvent(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Same restore rule as the back key.
            if (filtersCleared) {
                listener?.updatePurposes(allVendors)
            }
            dismiss()
            return true
        }
        // Unhandled keys return false, so default focus navigation still happens.
        return false
    }

    /**
     * Adjust dialog window size and gravity when starting.
     */
    override fun onStart() {
        super.onStart()

        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val attrs = window.attributes

        // Position dialog based on RTL/LTR
        attrs.gravity = if (ViewHelper.isRtl) Gravity.START else Gravity.END
        // The dialog is a full-height side panel: its width comes from a dimension, and
        // ViewHelper.isRtl picks the edge it sits on.
        attrs.width = resources.getDimensionPixelSize(R.dimen.ot_tv_vendor_list_filter_dialog_width)
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT
        // Reassigning the attributes is what applies the edits to the window.
        window.attributes = attrs

        // Set window flags
        ViewHelper.setupWindow(window)

        // Apply background color if set
        val background = uiProperty?.backgroundColor
        // A null or empty background leaves the decor view's styled background unchanged.
        if (!background.isNullOrEmpty()) {
            window.decorView.setBackgroundColor(
                ColorUtils.parseColor(
                    -16777216,
                    ViewHelper.normalizeColor(
                        background
                    )
                )
            )
        }
    }

    /**
     * Post-creation setup: a11y roles, layout and focus listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewHelper.initView(view, hostActivity)

        // Give back icon a consistent view ID for accessibility focus
        ExecutorHolder.setId(backIcon, R.id.back_icon)

        val activity = hostActivity
        // Headings, delegates and the title announcement are set only when there is no host
        // activity or the check on it returns non-null. Otherwise the views keep their default
        // accessibility.
        if (activity == null || androidx.camera.core.impl.o.screenReaderManager(activity) != null) {
            // Announce headings for accessibility
            AccessibilityUtils.setHeading(filterTitle, true)
            AccessibilityUtils.setHeading(purposeHeader, true)

            // Custom accessibility delegates for buttons
            btnApply.accessibilityDelegate = FilterAccessibilityDelegate(this, 0)
            btnClear.accessibilityDelegate = FilterAccessibilityDelegate(this, 1)
            backIcon.contentDescription = uiProperty?.backButton?.voiceOverText
            backIcon.accessibilityDelegate = FilterAccessibilityDelegate(this, 2)

            // Announce the screen title if a screen reader is enabled
            val hostActivity = hostActivity
            // The title plus the suffix is announced only when a host activity is present and its
            // check passes.
            if (hostActivity != null && androidx.camera.core.impl.o.isScreenReaderOn(hostActivity)) {
                val headingLabel = uiProperty?.headingAriaLabel
                androidx.camera.core.impl.o.announce(
                    hostActivity,
                    if (headingLabel != null) "${filterTitle.text}. $headingLabel" else filterTitle.text.toString()
                )
            }
        }

        filterList.addOnLayoutChangeListener(LayoutChangeListener(this, 3))

        // Listener for global focus changes
        val focusListener = FocusScrollListener(this@VendorListFilterFragment, 0)
        view.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }
}
