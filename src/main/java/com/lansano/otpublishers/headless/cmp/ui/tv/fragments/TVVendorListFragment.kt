package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colors.ColorUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTVendorUtils
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.VendorListUiProperty
import com.lansano.otpublishers.headless.cmp.CyvoTraPropertyMapper
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayout
import org.json.JSONObject

/**
 * The TV vendor list, shown over the container: the stored vendors of [vendorType] ("iab" or
 * "google", switched by its tabs or its filter dialog), narrowed by a letter range and the
 * filter's purposes, the focused one's consent beside the list, and confirm (33), allow all (31)
 * and reject all (32), which the container saves.
 */
class TVVendorListFragment : BottomSheetDialogFragment(), View.OnKeyListener, ScreenListener {
    var eventListener: UiEventListener? = null
    var parentContainer: TvParentContainerFragment? = null
    var soltaRio: OTPublishersHeadlessSDK? = null
    /** The SDK's reader of the stored vendor lists, which the rows come from. */
    var otVendorUtils: OTVendorUtils? = null
    /** The map a Google vendor list was opened with, and whether it came from there. */
    var vendorFlag = false
    var vendorMap: HashMap<*, *>? = null
    var vendorType = "iab"
    var otConfig: OTConfiguration? = null
    var vendorListProperty: VendorListUiProperty? = null
    var focusArea = FocusArea.OTHER
    lateinit var vendorList: RecyclerView
    lateinit var vlBack: View
    /** The vendor row that focus was on last. */
    var lastPosition = 0
    /** Whether focus was handed from the buttons back to the list (screen-reader redirectors). */
    var isForwardingFocus = false
    /** The vendor-type tabs. */
    var iabFilter: Button? = null
    var googleFilter: Button? = null
    /** The chosen letter range ("A_F", "G_L", "M_R", "S_Z"), null for all, and its buttons. */
    var filterCode: String? = null
    var filterAlphabetAF: Button? = null
    var filterAlphabetGL: Button? = null
    var filterAlphabetMR: Button? = null
    var filterAlphabetSZ: Button? = null
    /** The purposes (group id to name) that the shown vendors must serve; empty for all. */
    var selectedPurposes = HashMap<String, Any>()
    private var pcUiProperty: PCUIProperty? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TVVendorFilterDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        setOnShowListener(DialogShowListener(this@TVVendorListFragment, 3))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ot_tv_vendor_list, container, false)
        val context = requireContext()
        val preferences = ActiveProfilePreferences.current(context)
        val pcData = android.support.v4.media.session.a_2.s(context)
        val vendorData = com.bumptech.glide.e.f(preferences.getString("OT_CMP_VENDOR_DATA", ""))
        if (pcData != null) {
            vendorListProperty = CyvoTraPropertyMapper(22, context, 0).buildVendorListUiProperty(pcData, vendorData, false)
            pcUiProperty = android.support.v4.media.session.a_2.d(context)?.pcUiProperty
        }
        view.setBackgroundColor(ColorUtils.parseColor(Color.DKGRAY, pcUiProperty?.backgroundColor))
        view.findViewById<TextView>(R.id.vl_title).text =
            if (vendorType == "google") vendorListProperty?.googleVendorsTitle else vendorListProperty?.iabVendorsTitle

        vlBack = view.findViewById(R.id.vl_back)
        iabFilter = view.findViewById<Button>(R.id.vl_iab_tab).apply { text = vendorListProperty?.iabVendorsTitle }
        googleFilter = view.findViewById<Button>(R.id.vl_google_tab).apply { text = vendorListProperty?.googleVendorsTitle }
        filterAlphabetAF = view.findViewById(R.id.vl_filter_a_f)
        filterAlphabetGL = view.findViewById(R.id.vl_filter_g_l)
        filterAlphabetMR = view.findViewById(R.id.vl_filter_m_r)
        filterAlphabetSZ = view.findViewById(R.id.vl_filter_s_z)
        vendorList = view.findViewById(R.id.vl_list)
        vendorList.layoutManager = LinearLayoutManager(context)
        vendorList.adapter = VendorAdapter()
        val buttons = listOf<Button>(view.findViewById(R.id.vl_confirm), view.findViewById(R.id.vl_allow_all), view.findViewById(R.id.vl_reject_all))
        val property = pcUiProperty
        ViewHelper.applyButtonStyle(property?.savePreferencesButton, buttons[0])
        ViewHelper.applyButtonStyle(property?.acceptAllButton, buttons[1])
        ViewHelper.applyButtonStyle(property?.rejectAllButton, buttons[2])
        TvButtonLayout.setFocusOrder(
            buttons.mapIndexed { index, button -> com.lansano.otpublishers.headless.cmp.ui.tv.ButtonWithPosition(index, button, index == 0) },
            null
        )
        val tabs = listOfNotNull(iabFilter, googleFilter, filterAlphabetAF, filterAlphabetGL, filterAlphabetMR, filterAlphabetSZ)
        for (control in buttons + tabs + listOf<View>(vlBack, view.findViewById<ImageButton>(R.id.vl_filter))) {
            control.setOnKeyListener(this)
            control.setOnFocusChangeListener { v, hasFocus -> if (hasFocus) focusArea = if (v is Button) FocusArea.BUTTONS else FocusArea.OTHER }
        }
        if (androidx.camera.core.impl.o.isScreenReaderOn(context)) {
            view.findViewById<View>(R.id.vl_redirectors).visibility = View.VISIBLE
            listOf(R.id.vl_to_list, R.id.vl_from_buttons, R.id.vl_to_buttons, R.id.vl_from_list, R.id.vl_to_filters)
                .forEachIndexed { mode, id -> view.findViewById<View>(id).onFocusChangeListener = VendorListFocusListener(this, mode) }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.attributes = window.attributes.apply {
                gravity = if (ViewHelper.isRtl) Gravity.START else Gravity.END
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            ViewHelper.setupWindow(window)
        }
    }

    /**
     * The stored vendors of [vendorType], with their stored consent, whose names start in the chosen letter
     * range and that serve the chosen purposes.
     */
    fun vendors(): List<JSONObject> = otVendorUtils?.getVendors(vendorType).orEmpty().filter { vendor ->
        val purposes = vendor.optJSONArray("purposes")
        val first = vendor.optString("name").firstOrNull()?.uppercaseChar()
        val range = filterCode
        (range == null || (first != null && first in range[0]..range[2])) &&
            (selectedPurposes.isEmpty() || purposes == null ||
                (0 until purposes.length()).any { selectedPurposes.containsKey(purposes.optJSONObject(it)?.optString("id") ?: purposes.optString(it)) })
    }

    /** Shows [vendor]'s consent beside the list. */
    fun showVendorDetails(vendor: JSONObject) {
        val details = VendorDetailTVFragment()
        details.vendorObject = vendor
        details.oneTrustSdk = soltaRio
        details.uiEventListener = eventListener
        childFragmentManager.beginTransaction().replace(R.id.vl_details_container, details).commit()
    }

    /** Focuses the vendor row focused last. */
    fun focusLastFocusedItem() {
        vendorList.findViewHolderForAdapterPosition(lastPosition)?.itemView?.requestFocus()
    }

    override fun onFilterApplied(vendorType: String, selectedPurposes: HashMap<String, Any>) {
        this.selectedPurposes = selectedPurposes
        showType(vendorType.lowercase())
    }

    /** Shows the vendors of [type] ("iab" or "google"). */
    private fun showType(type: String) {
        vendorType = type
        view?.findViewById<TextView>(R.id.vl_title)?.text =
            if (vendorType == "google") vendorListProperty?.googleVendorsTitle else vendorListProperty?.iabVendorsTitle
        lastPosition = 0
        vendorList.adapter?.notifyDataSetChanged()
    }

    /** Chooses the letter range [code], or all names when it was chosen already. */
    private fun toggleRange(code: String) {
        filterCode = if (filterCode == code) null else code
        lastPosition = 0
        vendorList.adapter?.notifyDataSetChanged()
    }

    private fun showFilter() {
        TvVendorListFilterFragment.filterStyle = vendorListProperty
        TvVendorListFilterFragment.vendorListStyle = pcUiProperty
        TvVendorListFilterFragment().apply {
            arguments = Bundle().apply { putString("TV_PC_CONTENT", "OT_VENDOR_FILTER") }
            typeSectionVisible = true
            vendorType = this@TVVendorListFragment.vendorType.uppercase()
            selectedFilters = HashMap(this@TVVendorListFragment.selectedPurposes)
            filterListener = this@TVVendorListFragment
        }.show(childFragmentManager, "OT_VENDOR_FILTER")
    }

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (ViewHelper.mapKeyEvent(keyCode, event) != 21) return false
        when (view.id) {
            R.id.vl_confirm -> parentContainer?.onButtonClicked(33)
            R.id.vl_allow_all -> parentContainer?.onButtonClicked(31)
            R.id.vl_reject_all -> parentContainer?.onButtonClicked(32)
            R.id.vl_filter -> showFilter()
            R.id.vl_iab_tab -> showType("iab")
            R.id.vl_google_tab -> showType("google")
            R.id.vl_filter_a_f -> toggleRange("A_F")
            R.id.vl_filter_g_l -> toggleRange("G_L")
            R.id.vl_filter_m_r -> toggleRange("M_R")
            R.id.vl_filter_s_z -> toggleRange("S_Z")
            R.id.vl_back -> dismiss()
        }
        return true
    }

    /** The vendor rows: focus shows a vendor's consent, select moves into it. */
    private inner class VendorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var rows = vendors()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ot_tv_list_item, parent, false)
        ) {}

        override fun getItemCount(): Int {
            rows = vendors()
            return rows.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val name = holder.itemView.findViewById<TextView>(R.id.tv_list_item_name)
            name.text = rows[position].optString("name")
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                ViewHelper.applyRowStyle(holder.itemView, name, pcUiProperty?.menu, hasFocus, false)
                val at = holder.bindingAdapterPosition
                if (hasFocus && at != RecyclerView.NO_POSITION) {
                    lastPosition = at
                    focusArea = FocusArea.OTHER
                    showVendorDetails(rows[at])
                }
            }
            holder.itemView.setOnKeyListener { _, keyCode, event ->
                if (ViewHelper.mapKeyEvent(keyCode, event) != 21) return@setOnKeyListener false
                (childFragmentManager.findFragmentById(R.id.vl_details_container) as? VendorDetailTVFragment)?.firstCheckBox?.requestFocus()
                true
            }
        }
    }
}
