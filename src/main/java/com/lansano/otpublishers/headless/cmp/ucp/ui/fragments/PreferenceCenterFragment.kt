/*
 * Shows a bottom-sheet preference center that lists purposes and lets the user save their consent
 * choices. onCreate builds the headless SDK and takes its ucpHandler from it, and onCreateView
 * later needs that handler to build the PurposesAdapter. onCreateView reads the purposes config,
 * fills in the header, texts, logo and list, and binds the buttons to onClick. The dialog's show
 * listener stores the sheet in themeConfig, which onConfigurationChanged reuses. Saving calls
 * saveConsent on the SDK and then closes the sheet.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.fragments

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.o
import androidx.camera.core.impl.x_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.Internal.Helper.UcPurposesDataHandler
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.OptionSelectionListener
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterConfig
import com.lansano.otpublishers.headless.UI.adapter.PurposesAdapter
import com.lansano.otpublishers.headless.cmp.CyvoTraPropertyMapper

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PreferenceCenterFragment : BottomSheetDialogFragment(), View.OnClickListener, OptionSelectionListener {
    
    lateinit var title: TextView
    lateinit var mainText: TextView
    lateinit var mainInfoText: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var saveConsentPreferences: Button
    lateinit var closeConsentPref: ImageView
    lateinit var otPoweredByLogo: TextView
    lateinit var headerDivider: View

    /**
     * Copied from headlessSdk in onCreate. While it is null, onCreateView gives the list no
     * adapter, so no purpose rows appear.
     */
    var ucpHandler: UcPurposesDataHandler? = null
    /**
     * onClick dereferences this with !!, so a save click needs it to have been set in onCreate.
     */
    var headlessSdk: OTPublishersHeadlessSDK? = null
    var preferenceConfig: PreferenceCenterConfig? = null
    var fragmentContext: Context? = null
    var styleHelper: o? = null
    /**
     * Stays null until the dialog is first shown, because only the show listener in onCreateDialog
     * assigns it.
     */
    var themeConfig: BottomSheetDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps fields such as headlessSdk and ucpHandler across configuration
        // changes instead of rebuilding them.
        setRetainInstance(true)

        // Initialize headless SDK if null
        if (context != null && headlessSdk == null) {
            headlessSdk = OTPublishersHeadlessSDK(requireContext())
        }
        headlessSdk?.let { ucpHandler = it.ucpHandler }
        // Assigned on every onCreate, so once onCreate has run, the later styleHelper null checks
        // pass.
        styleHelper = o(7)
        
        k_2.dismissIfActivityGone(
            this,
            activity,
            "OT_UC_PURPOSES"
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        
        // Runs each time the dialog is shown. The cast holds because BottomSheetDialogFragment
        // creates a BottomSheetDialog.
        dialog.setOnShowListener { dialogInterface ->
            themeConfig = dialogInterface as BottomSheetDialog
            if (styleHelper != null) {
                o.expandSheet(activity, themeConfig)
            }
        }
        
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, 
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val currentContext = context
        fragmentContext = currentContext
        // With no context, the layout is returned without binding any lateinit views. Any later
        // access to those views would throw UninitializedPropertyAccessException.
        if (currentContext == null) {
            return inflater.inflate(R.layout.ad_track_pref_center_fragment, container, false)
        }
        
        // Picks a themed inflater or the given one. Both paths inflate the same layout.
        val view = if (OTUtils.shouldUseSdkTheme(currentContext)) {
            x_2.themedInflater(currentContext, 2132017749, inflater).inflate(R.layout.ad_track_pref_center_fragment, container, false)
        } else {
            inflater.inflate(R.layout.ad_track_pref_center_fragment, container, false)
        }
        o.colorMode(currentContext, null)
        
        // Initialize RecyclerView
        recyclerView = view.findViewById(R.id.preferencelist)
        recyclerView.setHasFixedSize(true)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        recyclerView.setLayoutManager(layoutManager)

        // Initialize Views
        title = view.findViewById(R.id.ucp_name)
        saveConsentPreferences = view.findViewById(R.id.save_ucp_choices)
        mainText = view.findViewById(R.id.consent_banner_text)
        mainInfoText = view.findViewById(R.id.consent_banner_info)
        closeConsentPref = view.findViewById(R.id.close_consent_pref)
        headerDivider = view.findViewById(R.id.header_divider)

        closeConsentPref.setOnClickListener { dismiss() }
        otPoweredByLogo = view.findViewById(R.id.preference_center_otpc_logo)

        saveConsentPreferences.setOnClickListener(this)
        closeConsentPref.setOnClickListener(this)

        // The config is read again each time the view is created, so the screen reflects the
        // current stored data.
        fragmentContext?.let { ctx ->
            preferenceConfig = CyvoTraPropertyMapper.readUcPurposesData(ctx)
            
            // Set Title
            title.text = preferenceConfig!!.pageHeader
            title.setTextColor(Color.DKGRAY)
            
            // Set Main Text
            val descriptionProperty = preferenceConfig!!.title
            // The visible flag is a string compared without case. "TRUE" shows the text, while
            // "false", an empty string or any other value hides it.
            mainText.visibility = if (descriptionProperty.visible.equals("true", ignoreCase = true)) 
                View.VISIBLE else View.GONE
            mainText.setTextColor(Color.DKGRAY)
            
            if (styleHelper != null) {
                o.showHtml(ctx, mainText, descriptionProperty.text)
            }
            
            // Set Main Info Text
            val mainInfoTextProperty = preferenceConfig!!.description
            mainInfoText.visibility = if (mainInfoTextProperty.visible.equals("true", ignoreCase = true)) 
                View.VISIBLE else View.GONE
            mainInfoText.setTextColor(Color.DKGRAY)
            
            if (styleHelper != null) {
                o.showHtml(ctx, mainInfoText, mainInfoTextProperty.text)
            }
            
            // Set OT Powered By Logo
            otPoweredByLogo.visibility = if (preferenceConfig!!.showLogo) 
                View.VISIBLE else View.GONE
            otPoweredByLogo.text = requireContext().getString(R.string.powered_by_logo)
            
            // Handle Header Divider
            val purposeList = preferenceConfig!!.purposes
            // The divider is hidden only for a non-null empty list. A null list leaves it visible,
            // and so does a list with, for example, two purposes.
            if (purposeList != null && purposeList.isEmpty()) {
                headerDivider.visibility = View.GONE
            }
            
            // Create and set adapter
            val purposesAdapter = ucpHandler?.let { 
                PurposesAdapter(ctx, preferenceConfig, this, it) 
            }
            recyclerView.setAdapter(purposesAdapter)
            
            // Set Save Button
            saveConsentPreferences.background.setTint(resources.getColor(R.color.modal_action_button))
            saveConsentPreferences.setTextColor(resources.getColor(R.color.panel_text))
            saveConsentPreferences.setText("Save My Choices")
        }

        return view
    }

    /**
     * Re-applies the sheet handling after rotation, using the dialog stored by the show listener.
     * Before the first show, themeConfig is still null.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (styleHelper != null) {
            o.expandSheet(activity, themeConfig)
        }
    }

    override fun onNavigationEvent(id: Int) {
        // Only id 1 closes the dialog; every other value is ignored.
        if (id == 1) {
            dismiss()
        }
    }

    /**
     * The save button stores consent with this fixed label before dismissing, so the choices are
     * persisted even though the sheet closes. The close button dismisses without saving, and any
     * other id does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.save_ucp_choices -> {
                headlessSdk!!.saveConsent("UC Preference Center - Confirm")
                dismiss()
            }
            R.id.close_consent_pref -> dismiss()
        }
    }
}
