package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.camera.core.impl.o
import androidx.fragment.app.Fragment
import colors.ColorUtils
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.SdkListUiProperty
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import org.json.JSONObject

/**
 * The details pane of the TV SDK list: the SDK focused in the list, with its consent. With
 * singleSelect one checkbox toggles it; otherwise an on and an off card exclude each other.
 */
class ConsentDetailsFragment : Fragment(), View.OnKeyListener {
    companion object {
        @JvmField
        var uiProperty: PCUIProperty? = null

        @JvmField
        var vendorListProperty: SdkListUiProperty? = null

        @JvmField
        var isDarkTheme: Boolean = false

        @JvmField
        var sdkUiConfig: PreferenceCenterData? = null
    }

    var sdkListFragment: SdkListFragment? = null
    var sdkDetailJson: JSONObject? = null
    var eventHelper: UiEventListener? = null
    var sdk: OTPublishersHeadlessSDK? = null
    var isBottomButtons = false
    /** The SDK list's close control that up from the first card goes to (bottom layout). */
    var closeButtonId: Int? = null
    val hasCloseButton: Boolean
        get() = closeButtonId != null
    var singleSelect = true
    /** Whether the SDK's consent can be changed: its group isn't always active. */
    var hasCards = false
    lateinit var consentCheckBox: CheckBox
    lateinit var onCheckBox: CheckBox
    lateinit var offCheckBox: CheckBox
    var consentOrOnCard: View? = null
    var offCard: View? = null
    var sdkDesc: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ot_tv_sdk_details, container, false)
        val json = sdkDetailJson ?: JSONObject()
        val sdkId = json.optString("SdkId")
        val name = view.findViewById<TextView>(R.id.sdk_detail_name)
        sdkDesc = view.findViewById(R.id.sdk_detail_desc)
        consentOrOnCard = view.findViewById(R.id.sdk_consent_card)
        offCard = view.findViewById(R.id.sdk_off_card)
        consentCheckBox = view.findViewById(R.id.sdk_consent_checkbox)
        onCheckBox = consentCheckBox
        offCheckBox = view.findViewById(R.id.sdk_off_checkbox)
        name.text = json.optString("Name")
        name.setTextColor(ColorUtils.parseColor(Color.WHITE, uiProperty?.headerTitle?.textColor))
        sdkDesc?.text = sdkUiConfig?.sdkListLabel
        sdkDesc?.visibility = if (sdkDesc?.text.isNullOrEmpty()) View.GONE else View.VISIBLE

        val status = sdk?.getConsentStatusForSDKId(sdkId) ?: -1
        hasCards = json.optBoolean("IS_EMPTY_OBJECT").not() && status != -1
        consentOrOnCard?.visibility = if (hasCards) View.VISIBLE else View.GONE
        offCard?.visibility = if (hasCards && !singleSelect) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.sdk_consent_label).text = vendorListProperty?.activeText?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.ot_tv_consent)
        view.findViewById<TextView>(R.id.sdk_off_label).text = vendorListProperty?.inActiveText
        consentCheckBox.isChecked = status == 1
        offCheckBox.isChecked = status == 0
        consentOrOnCard?.setOnKeyListener(this)
        offCard?.setOnKeyListener(this)
        if (o.isScreenReaderOn(view.context)) {
            consentOrOnCard?.accessibilityDelegate = ConsentDetailsCheckBoxAccessibilityDelegate(this, 0)
            offCard?.accessibilityDelegate = ConsentDetailsCheckBoxAccessibilityDelegate(this, 1)
        }
        return view
    }

    /** Records the SDK's consent in the SDK (saved when the choices are confirmed). */
    fun onConsentChanged(consent: Boolean) {
        val sdkId = sdkDetailJson?.optString("SdkId").orEmpty()
        if (sdkId.isNotEmpty()) sdk?.updateSDKConsentStatus(sdkId, consent)
    }

    /** The pane's cards that can take focus, top to bottom. */
    private fun cards() = listOfNotNull(consentOrOnCard, offCard).filter { it.visibility == View.VISIBLE }

    /** Moves focus into the pane, onto its last card; without one, back to the list. */
    fun focusLastItem() {
        cards().lastOrNull()?.requestFocus() ?: sdkListFragment?.listAdapter?.focusLast()
    }

    /** Focus leaves the action buttons for this pane, or with [toList] for the list. */
    fun navigateBack(toList: Boolean) {
        if (toList) sdkListFragment?.listAdapter?.focusLast() else focusLastItem()
    }

    /** Up from the first card goes to the SDK list's close control. */
    fun applyCloseButtonFocus() {
        val id = closeButtonId ?: return
        cards().firstOrNull()?.nextFocusUpId = id
    }

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return when (val code = ViewHelper.mapKeyEvent(keyCode, event)) {
            21 -> {
                if (singleSelect) {
                    consentCheckBox.isChecked = !consentCheckBox.isChecked
                    onConsentChanged(consentCheckBox.isChecked)
                } else {
                    val on = view.id == R.id.sdk_consent_card
                    onCheckBox.isChecked = on
                    offCheckBox.isChecked = !on
                    onConsentChanged(on)
                }
                true
            }
            24 -> {
                sdkListFragment?.listAdapter?.focusLast()
                true
            }
            22, 26 -> if ((code == 22) == !isBottomButtons) {
                sdkListFragment?.onButtonClicked(code)
                true
            } else {
                false
            }
            else -> false
        }
    }
}
