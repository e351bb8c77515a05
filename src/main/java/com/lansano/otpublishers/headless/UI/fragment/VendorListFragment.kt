package com.lansano.otpublishers.headless.UI.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.impl.o
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.VendorDetailCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.OptionSelectionListener
import com.lansano.otpublishers.headless.UI.adapter.AdapterRefreshListener
import com.lansano.otpublishers.headless.UI.viewmodel.VendorListViewModel
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.SwitchItemViewHolder
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.IabVendorDetailFragment
import events.EventData
import org.json.JSONObject

/**
 * The preference center's vendor list: each stored vendor with its consent switch; a vendor's name opens its
 * details (IAB vendors in IabVendorDetailFragment, the others in VendorDetailFragment). Back closes the list and
 * tells the preference center (navigation event 3: a fresh list next time).
 */
class VendorListFragment : BottomSheetDialogFragment() {
    var soltaRio: OTPublishersHeadlessSDK? = null
    var listener: OptionSelectionListener? = null
    var eventListener: UiEventListener? = null
    var otConfiguration: OTConfiguration? = null
    val viewModelLazy: Lazy<VendorListViewModel> = lazy { ViewModelProvider(this)[VendorListViewModel::class.java] }
    lateinit var list: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = o.inflateScreen(requireContext(), inflater, container, R.layout.ot_list_fragment) ?: return null
        view.findViewById<TextView>(R.id.ot_list_title).setText(R.string.ot_vendor_list_title)
        view.findViewById<View>(R.id.ot_list_back).setOnClickListener {
            dismiss()
            listener?.onNavigationEvent(3)
        }
        list = view.findViewById(R.id.ot_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        val model = viewModelLazy.value
        model.sdk = soltaRio
        model.context = requireContext().applicationContext
        model.refreshVendors()
        list.adapter = VendorAdapter()
        model.refreshed.observe(viewLifecycleOwner) { list.adapter?.notifyDataSetChanged() }
        return view
    }

    override fun onResume() {
        super.onResume()
        viewModelLazy.value.refreshVendors()
        list.adapter?.notifyDataSetChanged()
    }

    private fun showDetails(vendor: JSONObject) {
        val sdk = soltaRio ?: return
        val arguments = Bundle().apply { putString(VendorDetailFragment.VENDOR_ID, vendor.optString("id")) }
        if (vendor.optString("vendorType") == "iab") {
            val details = IabVendorDetailFragment()
            details.arguments = arguments
            details.sdk = sdk
            details.otConfiguration = otConfiguration
            details.eventHandler = eventListener
            details.uiFragment = VendorDetailCallback(this)
            details.show(parentFragmentManager, "OT_VENDOR_DETAILS")
        } else {
            val details = VendorDetailFragment()
            details.arguments = arguments
            details.otPublishersHeadlessSDK = sdk
            details.otConfig = otConfiguration
            details.otEventSender = eventListener
            details.viewModelHolder = VendorDetailCallback(this)
            details.show(parentFragmentManager, "OT_GENERAL_VENDOR_DETAILS_TAG")
        }
    }

    private inner class VendorAdapter : RecyclerView.Adapter<SwitchItemViewHolder>() {
        override fun getItemCount() = viewModelLazy.value.vendors.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SwitchItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ot_pc_list_switch_item, parent, false)
        )

        override fun onBindViewHolder(holder: SwitchItemViewHolder, position: Int) {
            val vendor = viewModelLazy.value.vendors[position]
            val type = vendor.optString("vendorType")
            holder.titleText.text = vendor.optString("name")
            holder.subtitleText.visibility = View.GONE
            holder.statusText.visibility = View.GONE
            holder.toggleSwitch.setOnCheckedChangeListener(null)
            holder.toggleSwitch.isChecked = vendor.optInt("consentStatus") == 1
            holder.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                soltaRio?.updateVendorConsent(type, vendor.optString("id"), isChecked)
                o.sendUiEvent(EventData(15, 1).also {
                    it.data = vendor.optString("id")
                    it.statusType = if (isChecked) 1 else 0
                }, eventListener)
                (listener as? AdapterRefreshListener)?.refreshGroupCount()
            }
            holder.titleText.setOnClickListener { showDetails(vendor) }
            holder.arrowIcon.setOnClickListener { showDetails(vendor) }
        }
    }
}
