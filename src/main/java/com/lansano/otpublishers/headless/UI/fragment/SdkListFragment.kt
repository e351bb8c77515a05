package com.lansano.otpublishers.headless.UI.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.impl.o
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colors.ColorUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.DataModels.ConsentToggleState
import com.lansano.otpublishers.headless.UI.OptionSelectionListener
import com.lansano.otpublishers.headless.UI.adapter.AdapterRefreshListener
import com.lansano.otpublishers.headless.UI.viewmodel.MultiViewModelFactory
import com.lansano.otpublishers.headless.UI.viewmodel.PreferenceCenterViewModel
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.SwitchItemViewHolder

/**
 * The preference center's SDK list: the SDKs of the groups in OT_GROUP_ID_LIST with their consent, as its view
 * model (PreferenceCenterViewModel, made by MultiViewModelFactory kind 0) lists them. With sdkLevelOptOutShow "true"
 * each SDK has its own switch; an always-active SDK shows ALWAYS_ACTIVE_TEXT instead.
 */
class SdkListFragment : BottomSheetDialogFragment() {
    var soltaRio: OTPublishersHeadlessSDK? = null
    var listener: OptionSelectionListener? = null
    var otConfigParam: OTConfiguration? = null
    val viewModel: PreferenceCenterViewModel by lazy {
        ViewModelProvider(this, MultiViewModelFactory(requireActivity().application, 0))[PreferenceCenterViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = o.inflateScreen(requireContext(), inflater, container, R.layout.ot_list_fragment) ?: return null
        view.findViewById<TextView>(R.id.ot_list_title).setText(R.string.ot_sdk_list_title)
        view.findViewById<View>(R.id.ot_list_back).setOnClickListener { dismiss() }
        viewModel.sdk = soltaRio
        viewModel.selectedSdkIds.value = arguments?.getString("OT_GROUP_ID_LIST").orEmpty().trim('[', ']').split(", ").filter { it.isNotEmpty() }
        viewModel.refreshConsentItems()
        val list = view.findViewById<RecyclerView>(R.id.ot_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = SdkAdapter()
        return view
    }

    private inner class SdkAdapter : RecyclerView.Adapter<SwitchItemViewHolder>() {
        private val items = viewModel.visibleItems.value.orEmpty()
        private val alwaysActive = com.bumptech.glide.e.f(
            ActiveProfilePreferences.current(requireContext()).getString("OT_CMP_ALWAYS_ACTIVE_SDKS", "")
        )

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SwitchItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ot_pc_list_switch_item, parent, false)
        )

        override fun onBindViewHolder(holder: SwitchItemViewHolder, position: Int) {
            val item = items[position]
            holder.titleText.text = item.name
            holder.subtitleText.text = item.description
            holder.subtitleText.visibility = if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.arrowIcon.visibility = View.GONE
            val active = alwaysActive.has(item.sdkId)
            val optOut = arguments?.getString("sdkLevelOptOutShow").equals("true", ignoreCase = true)
            holder.toggleSwitch.setOnCheckedChangeListener(null)
            holder.toggleSwitch.visibility =
                if (optOut && !active && item.state != ConsentToggleState.NoToggle) View.VISIBLE else View.GONE
            holder.toggleSwitch.isChecked = item.state == ConsentToggleState.Grant
            holder.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                soltaRio?.updateSDKConsentStatus(item.sdkId, isChecked)
                (listener as? AdapterRefreshListener)?.refreshGroupCount()
            }
            holder.statusText.visibility = if (active) View.VISIBLE else View.GONE
            holder.statusText.text = arguments?.getString("ALWAYS_ACTIVE_TEXT")
            arguments?.getString("ALWAYS_ACTIVE_TEXT_COLOR")?.let { holder.statusText.setTextColor(ColorUtils.parseColor(Color.DKGRAY, it)) }
        }
    }
}
