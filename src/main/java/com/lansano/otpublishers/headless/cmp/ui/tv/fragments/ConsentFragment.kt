package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.camera.core.impl.o
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import org.json.JSONObject

/**
 * The details pane of the TV preference center: the group chosen in the list with its consent
 * (select toggles it) and the screens it leads to: its vendors (IAB and Google), its SDKs, its IAB
 * illustrations and, on the notice entry, the privacy policy as a QR code.
 */
class ConsentFragment : Fragment(), View.OnKeyListener {
    var groupData: JSONObject? = null
    var eventListener: UiEventListener? = null
    var preferenceCenterFragment: PreferenceCenterTvFragment? = null
    var soltaRio: OTPublishersHeadlessSDK? = null
    var pcData: PreferenceCenterData? = null
    var uiProperty: PCUIProperty? = null
    var isBottomLayout = false
    /** The header control that up from the first item goes to (bottom layout). */
    var closeViewIdForUpFocus = View.NO_ID
    val logTag = "TVConsentDetails"
    /** The visible focusable items, top to bottom. */
    var focusableItems: List<View> = emptyList()
    /** Consent is one toggle; otherwise an accept and a reject checkbox. */
    var isToggleMode = true
    var consentToggle: CompoundButton? = null
    var rejectToggle: CompoundButton? = null
    var acceptCheckBox: CheckBox? = null
    var rejectCheckBox: CheckBox? = null
    /** Set while an allow-all or reject-all is handled, so that a repeated click is ignored. */
    var isAcceptFlag = false
    var isRejectFlag = false

    private var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ot_tv_pc_details, container, false)
        root = view
        consentToggle = view.findViewById(R.id.tv_consent_toggle)
        refreshGroupDetails()
        return view
    }

    /** Shows [groupData]: its texts, its consent and the links it has. */
    fun refreshGroupDetails() {
        val view = root ?: return
        val group = groupData ?: return
        val property = uiProperty
        val name = view.findViewById<TextView>(R.id.tv_details_name)
        val description = view.findViewById<TextView>(R.id.tv_details_desc)
        val consentRow = view.findViewById<View>(R.id.tv_consent_row)
        val vendors = view.findViewById<Button>(R.id.tv_vendor_list_btn)
        val googleVendors = view.findViewById<Button>(R.id.tv_google_vendor_list_btn)
        val sdks = view.findViewById<Button>(R.id.tv_sdk_list_btn)
        val illustrations = view.findViewById<Button>(R.id.tv_illustrations_btn)
        val policy = view.findViewById<Button>(R.id.tv_policy_qr_btn)
        name.text = group.optString("groupName")
        o.showHtml(view.context, description, group.optString("groupDescription"))
        ViewCompat.setAccessibilityHeading(name, true)
        property?.let {
            name.setTextColor(colors.ColorUtils.parseColor(android.graphics.Color.WHITE, it.summaryTitle.textColor))
            description.setTextColor(colors.ColorUtils.parseColor(android.graphics.Color.LTGRAY, it.summaryDescription.textColor))
        }

        val isNotice = group.optBoolean("isAlertNotice")
        val isPartners = group.optBoolean("IS_PARTNERS_LINK")
        val groupId = group.optString("groupId")
        val isGroup = !isNotice && !isPartners
        val alwaysActive = group.optInt("consentToggleStatus") == 2
        consentRow.visibility = if (isGroup) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_consent_label).text =
            if (alwaysActive) getString(R.string.ot_tv_always_active) else pcData?.consentText?.takeIf { it.isNotEmpty() } ?: getString(R.string.ot_tv_consent)
        consentRow.isFocusable = isGroup && !alwaysActive
        consentToggle?.isChecked = alwaysActive || consentStatus(groupId) == 1
        consentToggle?.isEnabled = !alwaysActive

        vendors.visibility = if (isPartners) View.VISIBLE else View.GONE
        vendors.text = property?.iabVendorsLabel?.takeIf { it.isNotEmpty() } ?: group.optString("groupName").ifEmpty { getString(R.string.ot_tv_vendors) }
        googleVendors.visibility = if (isPartners && !property?.googleVendorsLabel.isNullOrEmpty()) View.VISIBLE else View.GONE
        googleVendors.text = property?.googleVendorsLabel
        sdks.visibility = if (isGroup && (group.optJSONArray("sdks")?.length() ?: 0) > 0) View.VISIBLE else View.GONE
        sdks.text = pcData?.sdkListLabel?.takeIf { it.isNotEmpty() } ?: getString(R.string.ot_tv_sdks)
        illustrations.visibility = if (isGroup && (group.optJSONArray("iabIllustrations")?.length() ?: 0) > 0) View.VISIBLE else View.GONE
        illustrations.text = pcData?.illustrationsTitleText?.takeIf { it.isNotEmpty() } ?: getString(R.string.ot_tv_illustrations)
        policy.visibility = if (isNotice && !property?.policyLink?.url.isNullOrEmpty()) View.VISIBLE else View.GONE
        policy.text = property?.policyLink?.linkTextProperty?.text?.takeIf { it.isNotEmpty() } ?: getString(R.string.ot_tv_privacy_policy)

        for (button in listOf(vendors, googleVendors, sdks, illustrations, policy)) {
            ViewHelper.applyFocusStyle(false, button, property?.savePreferencesButton)
            button.visibility = if (button.text.isNullOrEmpty()) View.GONE else button.visibility
            button.setOnFocusChangeListener { v, hasFocus -> ViewHelper.applyFocusStyle(hasFocus, v as Button, property?.savePreferencesButton) }
        }
        focusableItems = listOf(consentRow, vendors, googleVendors, sdks, illustrations, policy)
            .filter { it.visibility == View.VISIBLE && it.isFocusable }
        focusableItems.forEach { it.setOnKeyListener(this) }

        if (o.isScreenReaderOn(view.context)) {
            ViewCompat.setAccessibilityDelegate(consentToggle!!, CheckBoxAccessibilityDelegate(this, 0))
            consentRow.accessibilityDelegate = TvAccessibilityDelegate(this, 3)
            vendors.accessibilityDelegate = TvAccessibilityDelegate(this, 1)
            googleVendors.accessibilityDelegate = TvAccessibilityDelegate(this, 2)
            illustrations.accessibilityDelegate = TvAccessibilityDelegate(this, 5)
        }
        if (isBottomLayout && closeViewIdForUpFocus != View.NO_ID) updateUpFocus()
    }

    private fun consentStatus(groupId: String): Int {
        val context = context ?: return -1
        return soltaRio?.getConsentStatusForGroupId(groupId)
            ?: OTPublishersHeadlessSDK(context).getConsentStatusForGroupId(groupId)
    }

    /** Up from the first item goes to the header control named by closeViewIdForUpFocus. */
    fun updateUpFocus() {
        focusableItems.firstOrNull()?.nextFocusUpId = closeViewIdForUpFocus
    }

    /** Moves focus into the pane, onto its first item; without one it stays in the list. */
    fun focusFirstItem() {
        focusableItems.firstOrNull()?.requestFocus() ?: preferenceCenterFragment?.listAdapter?.requestItemFocus()
    }

    /** Records the group's consent in the SDK (saved when the choices are confirmed). */
    fun updateConsent(consent: Boolean) {
        val groupId = groupData?.optString("groupId").orEmpty()
        if (groupId.isEmpty()) return
        OTLogger.log(Log.DEBUG, logTag, "updatePurposeConsent: $groupId = $consent")
        soltaRio?.updatePurposeConsent(groupId, consent)
    }

    fun onAcceptAll() {
        if (isAcceptFlag) return
        isAcceptFlag = true
        consentToggle?.isChecked = true
        updateConsent(true)
        view?.post(FlagResetRunnable(this, 0))
    }

    fun onRejectAll() {
        if (isRejectFlag) return
        isRejectFlag = true
        consentToggle?.isChecked = false
        updateConsent(false)
        view?.post(FlagResetRunnable(this, 1))
    }

    override fun onKey(view: View, keyCode: Int, event: android.view.KeyEvent): Boolean {
        val pc = preferenceCenterFragment ?: return false
        return when (val code = ViewHelper.mapKeyEvent(keyCode, event)) {
            21 -> {
                when (view.id) {
                    R.id.tv_consent_row -> consentToggle?.let {
                        it.isChecked = !it.isChecked
                        updateConsent(it.isChecked)
                    }
                    R.id.tv_vendor_list_btn -> pc.handleKeyCommand(17)
                    R.id.tv_google_vendor_list_btn -> pc.handleKeyCommand(18)
                    R.id.tv_sdk_list_btn -> showSdkList(pc)
                    R.id.tv_illustrations_btn -> TvAccessibilityDelegate(this, 5)
                        .performAccessibilityAction(view, android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK, null)
                    R.id.tv_policy_qr_btn -> showPolicyQrCode()
                }
                true
            }
            24 -> {
                pc.listAdapter?.requestItemFocus()
                true
            }
            22, 26 -> if ((code == 22) == !isBottomLayout) {
                pc.handleKeyCommand(code)
                true
            } else {
                false
            }
            else -> false
        }
    }

    /** The SDK list of this group, over the container. */
    private fun showSdkList(pc: PreferenceCenterTvFragment) {
        val container = pc.navigationListener ?: return
        SdkListFragment.uiProperty = uiProperty
        SdkListFragment.sdkUiConfig = pcData
        SdkListFragment().apply {
            arguments = Bundle().apply { putString("TV_PC_CONTENT", "OT_SDK_LIST") }
            parentContainer = container
            sdk = soltaRio
            eventHelper = eventListener
            otConfiguration = pc.oTConfiguration
            purposes = arrayListOf(groupData?.optString("groupId").orEmpty())
        }.show(container.childFragmentManager, "OT_SDK_LIST")
    }

    /** The privacy policy link as a QR code, which a TV viewer scans with a phone. */
    private fun showPolicyQrCode() {
        val link = uiProperty?.policyLink ?: return
        TvQrCodeFragment.uiProperty = uiProperty
        TvQrCodeFragment().apply {
            qrCodeData = link.url
            titleText = link.linkTextProperty.text?.takeIf { it.isNotEmpty() } ?: getString(R.string.ot_tv_privacy_policy)
        }.show(childFragmentManager, "OT_QR_CODE")
    }
}
