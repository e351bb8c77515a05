/*
 * Shows a dialog for filtering a vendor list, with a choice between a Google and an IAB vendor
 * type and a list of purposes built from the groups stored under "OT_CMP_PC_GROUPS". The fragment
 * owns its view references and the filter state, and passes that state to a VendorFilterAdapter
 * when the view is built. Colors and texts come from two companion fields shared by every
 * instance, which are read whenever views are built or restyled on focus. Calls run in the
 * fragment lifecycle order: onCreate saves the host activity, onCreateView binds and styles the
 * views, onViewCreated adds accessibility support, and onStart turns the window into a full-height
 * side panel. After that, onFocusChange restyles views as focus moves, and onKey carries out
 * Clear, Apply, back and type selection; Apply reports the chosen type and selectedFilters to
 * filterListener and dismisses the dialog.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import base.BaseDialogFragment
import userprefs.UserPreferences
import app.consentutil.ConsentMapUtil
import accessibility.AccessibilityUtils
import app.consent2.ExecutorHolder
import app.telemetry.LayoutChangeListener
import colors.ColorUtils
import androidx.camera.core.impl.o
import androidx.camera.core.impl.x_2
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.UIProperty.VendorListUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.UI.adapter.VendorFilterAdapter
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.json.JSONObject

/**
 * The fragment acts as its own key and focus listener, and onCreateView attaches it to the two
 * buttons, the back icon and both type items.
 */
class TvVendorListFilterFragment : BaseDialogFragment(), View.OnKeyListener, View.OnFocusChangeListener {
    /**
     * The same map object is handed to the adapter in onCreateView after a null value is replaced
     * with an empty map. Clear replaces it with a new empty map, and Apply passes it to the
     * listener only when it is non-null.
     */
    var selectedFilters: HashMap<String, Any>? = HashMap()
    lateinit var filterTitle: TextView
    lateinit var btnClear: Button
    lateinit var btnApply: Button
    /**
     * This stays null until the try block in onCreateView gets as far as building the adapter, so
     * Clear in onKey checks it before use.
     */
    var filterAdapter: VendorFilterAdapter? = null
    /**
     * This is captured in onCreate. When it is null, onCreateView inflates the layout without
     * binding any of the lateinit views.
     */
    var hostActivity: FragmentActivity? = null
    /**
     * Apply only reports to this listener; when it is null, Apply just dismisses the dialog.
     */
    var filterListener: ScreenListener? = null
    lateinit var filterList: RecyclerView
    lateinit var backIcon: ImageButton
    lateinit var typeHeader: TextView
    lateinit var purposeHeader: TextView
    lateinit var typeDivider: View
    lateinit var googleVendorItem: LinearLayout
    lateinit var googleVendorCheckBox: CheckBox
    lateinit var googleVendorText: TextView
    lateinit var iabVendorItem: LinearLayout
    lateinit var iabVendorCheckBox: CheckBox
    lateinit var iabVendorText: TextView
    /**
     * This is read only in onCreateView and only when typeSectionVisible is true. It is matched by
     * prefix, ignoring case, so "google_x" selects Google, while "IAB" or "" selects IAB. onKey's
     * local variable of the same name does not write back here.
     */
    var vendorType: String = "IAB"
    /**
     * When this is false, the type header, both type items and the divider are hidden, and
     * vendorType is ignored.
     */
    var typeSectionVisible: Boolean = false

    /**
     * These styles are static, so every instance of the dialog shares them; this class reads them
     * but never assigns them.
     */
    companion object {
        var filterStyle: VendorListUiProperty? = null
        var vendorListStyle: PCUIProperty? = null
        /**
         * A highlighted item takes its background from savePreferencesButton.color and its text
         * and checkbox tint from savePreferencesButton.textColor, with Color.TRANSPARENT passed as
         * the default. A plain item takes the list background and the header text color, with
         * Color.BLACK and Color.GRAY as the defaults. onFocusChange passes hasFocus as isSelected,
         * so the colors follow focus, not the checked state.
         */
        fun applyItemColors(
            isSelected: Boolean,
            item: LinearLayout,
            text: TextView,
            checkBox: CheckBox
        ) {
            val backgroundColor = vendorListStyle?.backgroundColor
            val textColor = vendorListStyle?.headerTitle?.textColor

            if (isSelected) {
                val buttonSelectedBackGroundColor =
                    vendorListStyle?.savePreferencesButton?.color
                val buttonSelectedTextColor = vendorListStyle?.savePreferencesButton?.textColor
                item.setBackgroundColor(ColorUtils.parseColor(Color.TRANSPARENT, buttonSelectedBackGroundColor))
                text.setTextColor(ColorUtils.parseColor(Color.TRANSPARENT, buttonSelectedTextColor))
                checkBox.buttonTintList = ColorStateList.valueOf(ColorUtils.parseColor(Color.TRANSPARENT, buttonSelectedTextColor))
            } else {
                item.setBackgroundColor(ColorUtils.parseColor(Color.BLACK, backgroundColor))
                text.setTextColor(ColorUtils.parseColor(Color.GRAY, textColor))
                checkBox.buttonTintList = ColorStateList.valueOf(ColorUtils.parseColor(Color.GRAY, textColor))
            }
        }
    }

    /**
     * The two checkboxes work as a radio pair, so after either select call exactly one is checked.
     * Google mode hides the divider, the purpose header, the purpose list and Clear, which leaves
     * the type items, Apply and the back icon.
     */
    fun selectGoogleFilter() {
        googleVendorCheckBox.isChecked = true
        iabVendorCheckBox.isChecked = false
        typeDivider.visibility = View.GONE
        purposeHeader.visibility = View.GONE
        filterList.visibility = View.GONE
        btnClear.visibility = View.GONE
    }

    /**
     * This reverses selectGoogleFilter: IAB is checked and the purpose section and Clear become
     * visible again.
     */
    fun selectIabFilter() {
        iabVendorCheckBox.isChecked = true
        googleVendorCheckBox.isChecked = false
        typeDivider.visibility = View.VISIBLE
        purposeHeader.visibility = View.VISIBLE
        filterList.visibility = View.VISIBLE
        btnClear.visibility = View.VISIBLE
    }

    /**
     * The host activity is saved before any view is built, because onCreateView and onViewCreated
     * read it. setStyle must be called before the dialog is created for the theme to take effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity = activity
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TVVendorFilterDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog's show and key listeners are built around this fragment; the integer
        // arguments are passed through unchanged.
        dialog.setOnShowListener(DialogShowListener(this@TvVendorListFilterFragment, 2))

        dialog.setOnKeyListener(DialogKeyListener(this@TvVendorListFilterFragment, 0))

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Everything down to the inner return runs only with a host activity; without one the
        // plain layout is returned further down.
        hostActivity?.let { act ->
            val view = if (OTUtils.isTvDevice(act)) {
                val tvContext = ContextThemeWrapper(act, R.style.OTTvUIThemeDark)
                val tvInflater = inflater.cloneInContext(tvContext)
                tvInflater.inflate(R.layout.ot_tv_vendor_filter_fragment, container, false)
            } else {
                inflater.inflate(R.layout.ot_tv_vendor_filter_fragment, container, false)
            }

            filterTitle = view.findViewById(R.id.tv_filter_title)
            filterList = view.findViewById(R.id.tv_filter_list)
            btnClear = view.findViewById(R.id.tv_btn_clear)
            btnApply = view.findViewById(R.id.tv_btn_apply)
            val filterLayout = view.findViewById<LinearLayout>(R.id.tv_filter_layout)
            filterLayout.setBackgroundColor(ColorUtils.parseColor(Color.BLACK, vendorListStyle?.backgroundColor))
            // Initial focus goes to the title, and focus-driven restyling starts from there.
            filterTitle.requestFocus()

            backIcon = view.findViewById(R.id.tv_filter_back_icon)
            val buttonProperty = vendorListStyle?.savePreferencesButton

            typeHeader = view.findViewById(R.id.tv_filter_type_header)
            googleVendorItem = view.findViewById(R.id.tv_google_filter_item)
            googleVendorCheckBox = view.findViewById(R.id.tv_google_filter_checkbox)
            googleVendorText = view.findViewById(R.id.tv_google_filter_text)
            iabVendorItem = view.findViewById(R.id.tv_iab_filter_item)
            iabVendorCheckBox = view.findViewById(R.id.tv_iab_filter_checkbox)
            iabVendorText = view.findViewById(R.id.tv_iab_filter_text)
            purposeHeader = view.findViewById(R.id.tv_filter_purpose_header)
            typeDivider = view.findViewById(R.id.tv_filter_type_divider)

            // The type section's visibility must be set before the select calls, because those
            // calls adjust the purpose section that sits below it.
            if (typeSectionVisible) {
                typeHeader.visibility = View.VISIBLE
                googleVendorItem.visibility = View.VISIBLE
                iabVendorItem.visibility = View.VISIBLE
                if (vendorType.startsWith("GOOGLE", ignoreCase = true)) {
                    selectGoogleFilter()
                } else {
                    selectIabFilter()
                }
            } else {
                typeHeader.visibility = View.GONE
                googleVendorItem.visibility = View.GONE
                iabVendorItem.visibility = View.GONE
                typeDivider.visibility = View.GONE
            }

            btnApply.setOnKeyListener(this)
            btnClear.setOnKeyListener(this)

            btnApply.onFocusChangeListener = this
            btnClear.onFocusChangeListener = this

            backIcon.setOnKeyListener(this)
            backIcon.onFocusChangeListener = this

            googleVendorItem.setOnKeyListener(this)
            googleVendorItem.onFocusChangeListener = this
            iabVendorItem.setOnKeyListener(this)
            iabVendorItem.onFocusChangeListener = this

            val textColor = vendorListStyle?.headerTitle?.textColor
            // Both buttons start in their unfocused style; onFocusChange switches them when focus
            // arrives or leaves.
            buttonProperty?.let {
                ViewHelper.applyFocusStyle(false, btnApply, buttonProperty)
                ViewHelper.applyFocusStyle(false, btnClear, buttonProperty)
            }

            val fallbackColor = ColorUtils.parseColor(Color.TRANSPARENT, textColor)
            filterTitle.setTextColor(fallbackColor)
            buttonProperty?.let {
                ViewHelper.applyIconButtonStyle(false, it, backIcon, textColor)
            }

            typeHeader.setTextColor(ColorUtils.parseColor(Color.TRANSPARENT, textColor))
            purposeHeader.setTextColor(ColorUtils.parseColor(Color.TRANSPARENT, textColor))
            typeDivider.setBackgroundColor(ColorUtils.parseColor(Color.GRAY, textColor))

            googleVendorText.setTextColor(ColorUtils.parseColor(Color.GRAY, textColor))
            iabVendorText.setTextColor(ColorUtils.parseColor(Color.GRAY, textColor))

            googleVendorCheckBox.buttonTintList = ColorStateList.valueOf(ColorUtils.parseColor(Color.GRAY, textColor))
            iabVendorCheckBox.buttonTintList = ColorStateList.valueOf(ColorUtils.parseColor(Color.GRAY, textColor))

            // Any exception from here on, including a JSONException from malformed stored strings,
            // is logged through x_2.logError. The view is still returned, possibly without a list
            // adapter.
            try {
                btnClear.text = vendorListStyle?.filterClearText
                val applyText = filterStyle?.filterApplyButton?.text
                // A null or blank apply text falls back to the literal "Apply"; for example "  "
                // becomes "Apply".
                btnApply.text = applyText.takeIf { !it.isNullOrBlank() } ?: "Apply"
                filterTitle.text = filterStyle?.filterVendorListTitle
                iabVendorText.text = filterStyle?.iabVendorsTitle
                googleVendorText.text = filterStyle?.googleVendorsTitle
                typeHeader.text = filterStyle?.vendorsTypeHeader
                purposeHeader.text = filterStyle?.purposesHeader

                val purposeList: JSONArray

                if (selectedFilters == null) selectedFilters = HashMap()

                // hostActivity is a mutable property, so it is checked again here; if it is null,
                // the view is returned with no adapter.
                val context = hostActivity ?: return view
                var filterData = JSONObject()
                var vendorData = JSONObject()
                val cmpPrefs = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                var vendorPreferences: ActiveProfilePreferences? = null
                var purposePreferences: ActiveProfilePreferences? = null
                val isMultiProfile: Boolean
                // The flag com.bumptech.glide.e.a decides which user store holds the multi-profile
                // switch. When it is true, a profile store is built with mode 0 into
                // vendorPreferences; when it is false, one is built with mode 1 into
                // purposePreferences.
                if (com.bumptech.glide.e.a) {
                    val enableMultiProfile = UserPreferences(
                        context, Context.MODE_PRIVATE,
                        ".OT_CMP_DEFAULT_USER"
                    ).getPreferences()
                        .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    // The switch is stored as a string that defaults to "false";
                    // ConsentMapUtil.isTrue decides whether it counts as enabled.
                    isMultiProfile = ConsentMapUtil.isTrue(enableMultiProfile)
                    if (isMultiProfile) {
                        val activeProfileId = cmpPrefs.getString(
                            "OT_ACTIVE_PROFILE_ID",
                            ""
                        )
                        OTLogger.log(
                            Log.DEBUG,
                            "OTCMP",
                            "activeprofileId = $activeProfileId"
                        )
                        vendorPreferences = ActiveProfilePreferences(
                            context,
                            cmpPrefs,
                            activeProfileId,
                            0
                        )
                    }
                } else {
                    val enableMultiProfile = UserPreferences(
                        context, Context.MODE_PRIVATE,
                        "OTT_DEFAULT_USER"
                    ).getPreferences()
                        .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    isMultiProfile = ConsentMapUtil.isTrue(enableMultiProfile)
                    if (isMultiProfile) {
                        val activeProfileId = cmpPrefs.getString(
                            "OT_ACTIVE_PROFILE_ID",
                            ""
                        )
                        purposePreferences = ActiveProfilePreferences(context, cmpPrefs, activeProfileId, 1)
                    }
                }

                // With multi-profile enabled, stored values come from the active profile's store
                val activePrefs: SharedPreferences = if (com.bumptech.glide.e.a && isMultiProfile) {
                    // Both preference variables are assigned to SharedPreferences, so
                    // ActiveProfilePreferences is a SharedPreferences type. The !! operands are
                    // non-null because the same flag and isMultiProfile test above assigned them.
                    vendorPreferences!!
                } else if (isMultiProfile) {
                    purposePreferences!!
                } else {
                    cmpPrefs
                }

                // When this string and the OT_CMP_LI_STATUS_MAP string are non-null and not empty,
                // they are parsed as JSON objects; parsing fails into the catch below if either is
                // not a valid JSON object.
                val filterString = ColorUtils.getConsentStatusMap(activePrefs, activePrefs)
                val selectedVendorFilters = activePrefs.getString("OT_CMP_LI_STATUS_MAP", null)

                if (filterString != null && filterString.isNotEmpty()) filterData = JSONObject(filterString)
                if (selectedVendorFilters != null && selectedVendorFilters.isNotEmpty()) {
                    vendorData = JSONObject(selectedVendorFilters)
                }

                // A missing or empty groups string gives an empty JSONArray, so the adapter
                // receives an empty list rather than null.
                val pcData = activePrefs.getString("OT_CMP_PC_GROUPS", "")
                val preferenceCenterData = if (pcData != null && pcData.isNotEmpty()) {
                    JSONArray(pcData)
                } else {
                    JSONArray()
                }

                // The adapter's rows are the array returned by o.flattenGroups for the stored
                // groups.
                purposeList = o.flattenGroups(preferenceCenterData)
                // The list text color falls back to the literal "#696969" when the style has no
                // header title color.
                val listFontColor = vendorListStyle?.headerTitle?.textColor ?: "#696969"
                // selectedFilters was made non-null above, so the adapter receives the fragment's
                // own map object here.
                val selectedPurposes: HashMap<String, Any> = selectedFilters ?: HashMap()
                val adapter = VendorFilterAdapter(
                    purposeList,
                    listFontColor,
                    selectedPurposes,
                    this@TvVendorListFilterFragment,
                    vendorListStyle
                )

                filterAdapter = adapter
                // RecyclerView keeps focus on its item across relayouts only when
                // o.isScreenReaderOn returns false.
                filterList.preserveFocusAfterLayout = !o.isScreenReaderOn(context)
                // With nested scrolling off, the list does not hand scroll deltas to scrolling
                // parents.
                filterList.isNestedScrollingEnabled = false
                filterList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                filterList.adapter = filterAdapter
            } catch (e: Exception) {
                x_2.logError(
                    "error while populating VL fields",
                    e.message,
                    "TVVendorListFilter"
                )
            }

            return view
        }
        // On this path no lateinit field is bound and no styling is applied.
        return inflater.inflate(
            R.layout.ot_tv_vendor_filter_fragment, container,
            false
        )
    }

    /**
     * Each check tests the view's id on its own, so a view restyles both when it gains focus and
     * when it loses it.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val buttonProperty = vendorListStyle?.savePreferencesButton

        if (view.id == R.id.tv_btn_clear) {
            ViewHelper.applyFocusStyle(hasFocus, btnClear, buttonProperty)
        }

        if (view.id == R.id.tv_btn_apply) {
            ViewHelper.applyFocusStyle(hasFocus, btnApply, buttonProperty)
        }

        if (view.id == R.id.tv_filter_back_icon) {
            buttonProperty?.let {
                val btnTextColor = vendorListStyle?.headerTitle?.textColor
                ViewHelper.applyIconButtonStyle(hasFocus, it, backIcon, btnTextColor)
            }
        }

        // Type items are highlighted from hasFocus, not from their checkbox state.
        if (view.id == R.id.tv_google_filter_item) {
            applyItemColors(hasFocus, googleVendorItem, googleVendorText, googleVendorCheckBox)
        }

        if (view.id == R.id.tv_iab_filter_item) {
            applyItemColors(hasFocus, iabVendorItem, iabVendorText, iabVendorCheckBox)
        }
    }

    override
    fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Every action below runs only when ViewHelper.mapKeyEvent maps the event to
        // KEYCODE_DPAD_LEFT. Clear empties the adapter's selection, redraws it and resets
        // selectedFilters, then passes the style's announcement, when present, to o.announce.
        if (view.id == R.id.tv_btn_clear && ViewHelper.mapKeyEvent(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (filterAdapter != null) {
                val map = HashMap<String, Any>()
                filterAdapter!!.selectedPurposeMap = HashMap(map)
            }
            filterAdapter?.refresh()
            selectedFilters = HashMap()
            hostActivity?.let { act ->
                vendorListStyle?.clearButtonAnnouncement?.let { o.announce(act, it) }
            }
            return true
        }

        // Apply reads the type from the Google checkbox, so an unchecked Google box means "IAB"
        // even when the type section is hidden.
        if (view.id == R.id.tv_btn_apply && ViewHelper.mapKeyEvent(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            val vendorType = if (googleVendorCheckBox.isChecked) "GOOGLE" else "IAB"
            // The listener is called only when both it and selectedFilters are non-null; the
            // dialog is dismissed in either case.
            selectedFilters?.let { filterListener?.onFilterApplied(vendorType, it) }
            dismiss()
            return true
        }

        if (view.id == R.id.tv_filter_back_icon && ViewHelper.mapKeyEvent(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            dismiss()
            return true
        }

        // Selecting a type changes only the checkboxes and visibility; the choice is reported only
        // when Apply is pressed.
        if (view.id == R.id.tv_google_filter_item && ViewHelper.mapKeyEvent(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            selectGoogleFilter()
            return true
        }

        if (view.id == R.id.tv_iab_filter_item && ViewHelper.mapKeyEvent(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            selectIabFilter()
            return true
        }

        // Returning false leaves unhandled keys to the default handling of the view and dialog.
        return false
    }

    /**
     * The window exists only once the dialog has been created, so the layout is adjusted here and
     * not in onCreateDialog.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this@TvVendorListFilterFragment.dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                val isRtl = ViewHelper.isRtl
                // The panel docks to the end edge, or to the start edge when ViewHelper.isRtl is
                // true, fills the height and takes its width from ot_tv_vendor_filter_width.
                params.gravity = if (isRtl) Gravity.START else Gravity.END
                params.width = this@TvVendorListFilterFragment.resources.getDimensionPixelSize(R.dimen.ot_tv_vendor_filter_width)
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                // Changes to the attributes object take effect only once the object is assigned
                // back to the window.
                window.attributes = params
                ViewHelper.setupWindow(window)
                applyDialogBackgroundColor(window)
            }
        }
    }

    /**
     * A null or empty filterStyle background color leaves the decor view's background untouched.
     * Otherwise the color string goes through ViewHelper.normalizeColor before Color.parseColor.
     */
    private fun applyDialogBackgroundColor(window: Window) {
        val bgColor = filterStyle?.backgroundColor
        if (bgColor.isNullOrEmpty()) return
        val ltr = window.decorView
        val isRtl = ViewHelper.isRtl
        ltr.setBackgroundColor(Color.parseColor(ViewHelper.normalizeColor(bgColor)))
    }

    /**
     * This reads backIcon, filterTitle and the other lateinit views, so it depends on onCreateView
     * having bound them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewHelper.initView(view, hostActivity)
        ExecutorHolder.setId(backIcon, R.id.tv_filter_back_icon)
        hostActivity?.let { act ->
            if (o.screenReaderManager(act) != null) {
                AccessibilityUtils.setHeading(filterTitle, true)
                btnApply.setAccessibilityDelegate(FilterAccessibilityDelegate(this@TvVendorListFilterFragment, 0))
                btnClear.setAccessibilityDelegate(FilterAccessibilityDelegate(this@TvVendorListFilterFragment, 1))
                backIcon.contentDescription = vendorListStyle?.backButton?.voiceOverText
                backIcon.setAccessibilityDelegate(FilterAccessibilityDelegate(this@TvVendorListFilterFragment, 2))
                if (o.isScreenReaderOn(act)) {
                    // The announced text is the title, then ". ", then titleSuffix when the style
                    // has one; for example "Filters" and "Menu" give "Filters. Menu".
                    val headingLabel = vendorListStyle?.headingAriaLabel
                    o.announce(act, if (headingLabel != null) "${filterTitle.text}. $headingLabel" else filterTitle.text.toString())
                }
                AccessibilityUtils.setHeading(typeHeader, true)
                AccessibilityUtils.setHeading(purposeHeader, true)
                googleVendorItem.setAccessibilityDelegate(FilterAccessibilityDelegate(this@TvVendorListFilterFragment, 3))
                iabVendorItem.setAccessibilityDelegate(FilterAccessibilityDelegate(this@TvVendorListFilterFragment, 4))
            }
        }
        // A layout-change listener on the list and a global focus-change listener on the view tree
        // are added, each built around this fragment.
        filterList.addOnLayoutChangeListener(LayoutChangeListener(this@TvVendorListFilterFragment, 4))
        view.viewTreeObserver.addOnGlobalFocusChangeListener(
            FocusScrollListener(this@TvVendorListFilterFragment, 1)
        )
    }

}
