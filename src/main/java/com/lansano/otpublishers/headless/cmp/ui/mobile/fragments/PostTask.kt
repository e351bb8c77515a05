package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.util.Log
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.camera.core.impl.o
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colors.ColorUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.adapter.AdapterRefreshListener
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.DetailsAdapter
import events.EventData
import org.json.JSONArray
import org.json.JSONObject

/**
 * A purpose group's details, opened from the preference center: its description, its consent switch (a parent
 * group's or a group's, in the IAB or the other template) or its "always active" label, its legitimate-interest
 * switch when it has one, and its sub-groups. The switches' clicks go through ConsentToggleClickListener.
 */
class PostTask : BottomSheetDialogFragment() {
    var groupId: String = ""
    var groupJson: JSONObject? = null
    var otPublishersHeadlessSDK: OTPublishersHeadlessSDK? = null
    var eventListener: UiEventListener? = null
    var preferenceCenterData: PreferenceCenterData? = null
    var refreshListener: AdapterRefreshListener? = null
    var detailsAdapter: DetailsAdapter? = null
    lateinit var parentGroupConsentToggle: SwitchCompat
    lateinit var parentGroupConsentToggleNonIab: SwitchCompat
    lateinit var parentGroupLegitIntToggle: SwitchCompat
    lateinit var groupConsentToggle: SwitchCompat
    lateinit var groupConsentToggleNonIab: SwitchCompat
    lateinit var groupLegIntToggle: SwitchCompat

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = o.inflateScreen(requireContext(), inflater, container, R.layout.ot_pc_details_fragment) ?: return null
        val group = groupJson ?: JSONObject()
        val sdk = otPublishersHeadlessSDK
        parentGroupConsentToggle = view.findViewById(R.id.ot_pc_parent_consent_toggle)
        parentGroupConsentToggleNonIab = view.findViewById(R.id.ot_pc_parent_consent_toggle_non_iab)
        parentGroupLegitIntToggle = view.findViewById(R.id.ot_pc_parent_li_toggle)
        groupConsentToggle = view.findViewById(R.id.ot_pc_group_consent_toggle)
        groupConsentToggleNonIab = view.findViewById(R.id.ot_pc_group_consent_toggle_non_iab)
        groupLegIntToggle = view.findViewById(R.id.ot_pc_group_li_toggle)
        view.findViewById<TextView>(R.id.ot_pc_details_title).text = group.optString("groupName")
        o.showHtml(requireContext(), view.findViewById(R.id.ot_pc_details_description), group.optString("groupDescription"))
        view.findViewById<View>(R.id.ot_pc_details_back).setOnClickListener {
            dismiss()
            refreshListener?.refreshGroupCount()
        }

        val children = group.optJSONArray("children") ?: JSONArray()
        val isParent = children.length() > 0
        val iab = preferenceCenterData?.isIabTemplate == true
        val consentToggle = if (isParent) (if (iab) parentGroupConsentToggle else parentGroupConsentToggleNonIab)
        else (if (iab) groupConsentToggle else groupConsentToggleNonIab)
        val consentType = if (isParent) (if (iab) 0 else 1) else (if (iab) 3 else 4)
        if (group.optInt("consentToggleStatus") == 2) {
            view.findViewById<TextView>(R.id.ot_pc_details_always_active).apply {
                text = preferenceCenterData?.pcUiProperty?.alwaysActiveLabel?.text
                visibility = View.VISIBLE
            }
        } else {
            consentToggle.text = preferenceCenterData?.consentText
            consentToggle.visibility = View.VISIBLE
            consentToggle.isChecked = sdk?.getPurposeConsentLocal(groupId) == 1
            applyToggleState(consentToggle, consentToggle.isChecked)
            consentToggle.setOnClickListener(ConsentToggleClickListener(this, consentType))
        }
        if (sdk != null && sdk.getPurposeLegitInterestLocal(groupId) >= 0) {
            val legitIntToggle = if (isParent) parentGroupLegitIntToggle else groupLegIntToggle
            legitIntToggle.text = preferenceCenterData?.legitInterestText
            legitIntToggle.visibility = View.VISIBLE
            legitIntToggle.isChecked = sdk.getPurposeLegitInterestLocal(groupId) == 1
            applyToggleState(legitIntToggle, legitIntToggle.isChecked)
            legitIntToggle.setOnClickListener(ConsentToggleClickListener(this, if (isParent) 2 else 5))
        }

        val list = view.findViewById<RecyclerView>(R.id.ot_pc_details_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        if (sdk != null) {
            detailsAdapter = DetailsAdapter(requireContext(), sdk, eventListener, this, children, preferenceCenterData)
            list.adapter = detailsAdapter
        }
        return view
    }

    /** Stores a group's consent, sends UI event 7 and shows the switch's new state. */
    fun updateGroupConsent(groupId: String, consent: Boolean, toggle: SwitchCompat) {
        otPublishersHeadlessSDK?.updatePurposeConsent(groupId, consent)
        o.sendUiEvent(EventData(7, 1).also {
            it.data = groupId
            it.statusType = if (consent) 1 else 0
        }, eventListener)
        applyToggleState(toggle, consent)
    }

    /** The group's first-party cookies follow its consent, which [updateGroupConsent] stored. */
    fun updateFirstPartyCookieConsent(groupId: String, consent: Boolean) {
        OTLogger.log(Log.DEBUG, TAG, "First-party cookies of $groupId: consent $consent")
    }

    /** Gives every sub-group the parent switch's state: its consent, or its legitimate interest ([legitInterest]). */
    fun updateSubGroupToggles(toggle: SwitchCompat, legitInterest: Boolean) {
        val children = groupJson?.optJSONArray("children") ?: return
        for (index in 0 until children.length()) {
            val childId = children.getJSONObject(index).optString("groupId")
            if (legitInterest) {
                otPublishersHeadlessSDK?.updatePurposeLegitInterest(childId, toggle.isChecked)
            } else {
                otPublishersHeadlessSDK?.updatePurposeConsent(childId, toggle.isChecked)
            }
        }
        detailsAdapter?.notifyDataSetChanged()
    }

    /** Shows a switch's state in the data's active or inactive colour. */
    fun applyToggleState(toggle: SwitchCompat, checked: Boolean) {
        val property = preferenceCenterData?.pcUiProperty
        val color = if (checked) property?.toggleActiveColor else property?.toggleInactiveColor
        if (!color.isNullOrEmpty()) toggle.trackDrawable?.setTint(ColorUtils.parseColor(Color.GRAY, color))
    }

    /** Shows the parent group's new consent or legitimate interest ([legitInterest]), after a sub-group changed it. */
    fun showParentState(legitInterest: Boolean, status: Boolean) {
        val toggles = if (legitInterest) listOf(parentGroupLegitIntToggle) else listOf(parentGroupConsentToggle, parentGroupConsentToggleNonIab)
        for (toggle in toggles) {
            toggle.isChecked = status
            applyToggleState(toggle, status)
        }
    }

    companion object {
        const val TAG = "OTPCDetails"
    }
}
