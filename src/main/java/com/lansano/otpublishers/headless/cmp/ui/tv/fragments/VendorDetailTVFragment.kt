package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import org.json.JSONObject

/**
 * A vendor of the TV vendor list: its consent (first checkbox) and legitimate interest (second),
 * each changed with select and recorded in the SDK at once.
 */
class VendorDetailTVFragment : Fragment() {
    var vendorObject: JSONObject? = null
    var oneTrustSdk: OTPublishersHeadlessSDK? = null
    var uiEventListener: UiEventListener? = null
    var sendConsentEvents = true
    var sendLegitEvents = true
    var firstCheckBox: CheckBox? = null
    var secondCheckBox: CheckBox? = null
    var thirdCheckBox: CheckBox? = null
    var fourthCheckBox: CheckBox? = null
    /** Set while a select on the first or second checkbox is handled, so that its repeat is ignored. */
    var isFirstGuardActive = false
    var isSecondGuardActive = false
    var firstFocusView: View? = null
    var secondFocusView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ot_tv_vendor_details, container, false)
        val vendor = vendorObject ?: JSONObject()
        view.findViewById<TextView>(R.id.vd_tv_name).text = vendor.optString("name")
        firstCheckBox = view.findViewById<CheckBox>(R.id.vd_tv_consent).apply {
            text = getString(R.string.ot_tv_consent)
            isChecked = vendor.optInt("consentStatus") == 1
            setOnCheckedChangeListener(VendorConsentToggleListener(this@VendorDetailTVFragment, 0))
            setOnKeyListener(DpadLeftKeyListener(this@VendorDetailTVFragment, 0))
        }
        secondCheckBox = view.findViewById<CheckBox>(R.id.vd_tv_legit_interest).apply {
            text = getString(R.string.ot_tv_legit_interest)
            isChecked = vendor.optInt("legIntStatus") == 1
            visibility = if (vendor.has("legIntStatus")) View.VISIBLE else View.GONE
            setOnCheckedChangeListener(VendorConsentToggleListener(this@VendorDetailTVFragment, 1))
            setOnKeyListener(DpadLeftKeyListener(this@VendorDetailTVFragment, 1))
        }
        firstFocusView = firstCheckBox
        secondFocusView = secondCheckBox
        if (androidx.camera.core.impl.o.isScreenReaderOn(view.context)) {
            androidx.core.view.ViewCompat.setAccessibilityDelegate(firstCheckBox!!, CheckBoxNodeInfoDelegate(this, 0))
            secondCheckBox!!.accessibilityDelegate = VendorDetailCheckBoxAccessibilityDelegate(this, 0)
        }
        return view
    }

    /** Select on the consent checkbox toggles the vendor's consent. */
    fun handleLeftFromFirst() {
        if (isFirstGuardActive) return
        isFirstGuardActive = true
        firstCheckBox?.toggle()
        view?.post(FocusResetRunnable(this, 0))
    }

    /** Select on the legitimate-interest checkbox toggles it. */
    fun handleLeftFromSecond() {
        if (isSecondGuardActive) return
        isSecondGuardActive = true
        secondCheckBox?.toggle()
        view?.post(FocusResetRunnable(this, 1))
    }

    fun selectSecondItem() = handleLeftFromSecond()

    fun selectThirdItem() {
        thirdCheckBox?.toggle()
        view?.post(FocusResetRunnable(this, 2))
    }

    fun selectFourthItem() {
        fourthCheckBox?.toggle()
        view?.post(FocusResetRunnable(this, 3))
    }

    /** Focus for the vendor list: the pane's first checkbox. */
    fun focusFirst(): Boolean = firstCheckBox?.requestFocus() ?: false

    /** The D-pad keys that leave the pane go back to the list. */
    fun isLeavingKey(keyCode: Int, event: KeyEvent) = ViewHelper.mapKeyEvent(keyCode, event) == 24
}
