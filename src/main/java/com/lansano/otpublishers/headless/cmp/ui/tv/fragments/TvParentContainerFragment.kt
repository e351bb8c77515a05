/*
 * Hosts the TV consent screens in a full-height bottom sheet. The banner and preference center are
 * swapped into tv_main_container through the child fragment manager, while the vendor list is
 * shown as its own dialog fragment. initMode, read in onCreate, picks the first screen, and
 * uiState tracks the current screen so the close button can send the matching event and go back or
 * dismiss. Button ids arrive through onButtonClicked, which either starts a consent event on a
 * background thread and dismisses, or navigates. eventSender exists only after onCreateView, and
 * sdk, eventHandler and otConfig must be set before the screens that read them are built.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.o
import androidx.camera.core.impl.x_2
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataHolder
import com.lansano.otpublishers.headless.cmp.api.CmpDataObserver
import app.dispatch.DelegatingCallback
import app.dispatch3.DispatchTask
import consent.work.ConsentSyncHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import events.EventData
import java.util.HashMap

/**
 * Bottom Sheet - TV only
 *
 */
@Suppress("TooManyFunctions", "CyclomaticComplexMethod")
class TvParentContainerFragment : BottomSheetDialogFragment() {

    /**
     * Must be set before onCreate: 0 opens the banner first and any other value opens the
     * preference center directly; the value is also copied into TvDataHolder.
     */
    var initMode = 0
    // Screen currently shown; decides which close event is sent
    var uiState = 0
    /**
     * Created in onCreate when still null and an activity is attached; showPreferenceCenter
     * dereferences it with !!, so it must be non-null by then.
     */
    @JvmField
    var sdk: OTPublishersHeadlessSDK? = null
    var otConfig: OTConfiguration? = null
    var bannerFragment: BannerTvFragment? = null
    var preferenceCenterFragment: PreferenceCenterTvFragment? = null
    var eventHandler: UiEventListener? = null
    /**
     * Assigned only in onCreateView and otherwise used as a null guard, because events go through
     * o.sendUiEvent called on o itself; the bare eventSender!! statements in the close branch
     * throw if onCreateView has not run.
     */
    var eventSender: o? = null
    var activityContext: FragmentActivity? = null
    var bottomSheetLayout: FrameLayout? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    var bottomSheetBehavior: BottomSheetBehavior<FrameLayout?>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(this, 28))
        return dialog
    }

    /**
     * Stretches the sheet to the display height, clears its background and expands it. A null
     * instance is replaced by a new BottomSheetDialog only while an activity is attached, so with
     * neither the !! below throws. If no design_bottom_sheet view is found, nothing changes.
     */
    fun setupFullHeight(instance: BottomSheetDialog?) {
        var bottomSheetDialog = instance

        if (activity != null && instance == null) {
            OTLogger.log(Log.DEBUG, "OTTV", "setupFullHeight: null instance found, recreating bottomSheetDialog")
            bottomSheetDialog = BottomSheetDialog(requireActivity())
        }

        bottomSheetLayout = bottomSheetDialog!!.findViewById(R.id.design_bottom_sheet)
        bottomSheetLayout?.let {

            bottomSheetBehavior = BottomSheetBehavior.from(it)

            val layoutParams = it.layoutParams
            val windowHeight = getWindowHeight()
            layoutParams?.apply {
                height = windowHeight
            }
            it.layoutParams = layoutParams
            it.setBackgroundColor(Color.TRANSPARENT)
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * With no activity attached, a fresh DisplayMetrics keeps heightPixels at 0, so the sheet
     * would be sized to height 0.
     */
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        if (activity != null) {
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        } else OTLogger.log(Log.ERROR, "OneTrust", "TV: getActivity() returned null")

        return displayMetrics.heightPixels
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupFullHeight(bottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        eventSender = o(7)
        var inflaterToUse = inflater
        val context = requireContext()
        // Only a TV context gets the OTTV theme wrapped around the inflater; any other context
        // inflates with the caller's theme.
        if (OTUtils.isTvContext(context)) {
            inflaterToUse = x_2.themedInflater(context, R.style.Theme_Widget_OTTVTheme, inflater)
        }
        return inflaterToUse.inflate(R.layout.ot_cmp_tv_parent_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityContext = activity
        activityContext?.let {
            if (sdk == null) {
                sdk = OTPublishersHeadlessSDK(requireContext())
            }
        }

        k_2.dismissIfActivityGone(this, activity, "OT_TV_CONTAINER")
        if (initMode == 0) {
            uiState = 0
            bannerFragment = BannerTvFragment()
            bannerFragment!!.setArguments(
                Bundle().apply { putString("OTBannerTVFragment", "OT_BANNER") }
            )
            bannerFragment!!.focusListener = this
            bannerFragment!!.otConfig = otConfig

            // saveFocusedButton(0) runs while the transaction is built, after the banner's
            // arguments were set above, so the banner starts with focused-button value 0; the
            // OT_BANNER entry is the base the close logic counts against.
            childFragmentManager.commit {
                saveFocusedButton(0)
                replace(R.id.tv_main_container, bannerFragment!!)
                addToBackStack("OT_BANNER")
            }
        } else {
            // Skipping the banner requires eventHandler and sdk to be set already, because
            // showPreferenceCenter dereferences both.
            showPreferenceCenter(false)
        }

        TvDataHolder.getInstance().initMode = initMode
    }

    override fun onResume() {
        super.onResume()
        val context = activityContext
        // Uses the same e.U check as loadPreferenceCenter; when it is false, the banner's progress
        // bar is hidden.
        if (context != null && !com.bumptech.glide.e.U(context)) {
            bannerFragment?.hideProgressBar()
            OTLogger.log(Log.DEBUG, "OTCMP", "OTCMPTVParentContainerFragment: Recovering from background - data available")
        }
    }

    /**
     * Picks a path from e.U(context). When it is true, the method shows the banner's progress bar
     * and starts checkPendingConsentSync with a DelegatingCallback that carries isPrefCenter, so
     * the later result continues to the requested screen. When it is false, the method shows that
     * screen at once: the preference center with a close button and focused-button value 1, or the
     * IAB vendor list when isPrefCenter is false. A null activity is logged and the method
     * returns.
     */
    fun loadPreferenceCenter(isPrefCenter: Boolean) {
        val context = activityContext ?: run {
            OTLogger.log(Log.ERROR, "OTCMP", "OTCMPTVParentContainerFragment: Context is null, cannot fetch PC data")
            return
        }

        if (com.bumptech.glide.e.U(context)) {
            val callback = DelegatingCallback(this, isPrefCenter)
            bannerFragment?.progressBar?.visibility = View.VISIBLE

            val constants = ConsentSyncHelper(context, 4)
            constants.checkPendingConsentSync(
                context, viewLifecycleOwner,
                CmpDataObserver(
                constants, com.bumptech.glide.e.b, sdk!!, callback, 0
            )
            )
        } else {
            if (isPrefCenter) {
                // Before the preference center opens, EventData(5, 1) carrying display reason 210
                // and its message is sent, but only when eventSender exists.
                val responseMessage = OTUIDisplayReason.getResponseMessage(210)
                val reason = OTUIDisplayReason(210, responseMessage)
                val eventData = EventData(5, 1)
                eventData.displayReason = reason
                if (eventSender != null) {
                    o.sendUiEvent(eventData, eventHandler)
                }
                showPreferenceCenter(true)
                saveFocusedButton(1)
            } else {
                showVendorList(null, false, false)
            }
        }
    }

    /**
     * The dispatch runs on a new thread and dismiss is called without waiting for it, so the task
     * can finish after the sheet is gone.
     */
    fun sendEventAsync(event: Int, eventLabel: String) {
        DispatchTask(this, eventLabel, event, 6).also { runnable ->
            Thread(runnable).start()
        }
        this.dismiss()
    }

    /**
     * Each id has its own if, but a call carries one id, so at most one branch acts. Consent ids
     * send their event and dismiss, ids 15, 17 and 18 navigate and set uiState to 3, 5 or 4, and
     * id 23 is close or back.
     */
    fun onButtonClicked(viewId: Int) {
        if (viewId == 14) {
            sendEventAsync(10, "Preference Center - Confirm")
        }
        if (viewId == 11) {
            sendEventAsync(3, "Banner - Allow All")
        }
        if (viewId == 12) {
            sendEventAsync(4, "Banner - Reject All")
        }
        if (viewId == 21) {
            sendEventAsync(8, "Preference Center - Allow All")
        }
        if (viewId == 22) {
            sendEventAsync(9, "Preference Center - Reject All")
        }
        if (viewId == 13) {
            sendEventAsync(2, "Banner - Close")
        }
        if (viewId == 16) {
            sendEventAsync(2, "Banner - Continue Without Accepting")
        }
        if (viewId == 15) {
            // Passing false means the direct path of loadPreferenceCenter shows the IAB vendor
            // list, not the preference center.
            uiState = 3
            saveFocusedButton(2)
            loadPreferenceCenter(false)
        }
        if (viewId == 17) {
            uiState = 5
            showVendorList(null, false, false)
        }
        if (viewId == 18) {
            uiState = 4
            showVendorList(null, false, true)
        }
        if (viewId == 32) {
            sendEventAsync(20, "VendorList - Reject All")
        }
        if (viewId == 31) {
            sendEventAsync(19, "VendorList - Allow All")
        }
        if (viewId == 33) {
            sendEventAsync(14, "VendorList - Confirm")
        }
        // The checks run in sequence on a changing uiState, with the banner check first, so a
        // state moved to 0 or 1 here is not handled again. Example: uiState 4 sends EventData(13,
        // 1), becomes 1, keeps the preference-center label and pops once; if at most one
        // back-stack entry is counted, it then sends EventData(17, 1) with that label and
        // dismisses. uiState 0 sends only EventData(2, 1) and neither pops nor dismisses.
        if (viewId == 23) {
            var eventLabel = "Preference Center - Close"

            if (uiState == 0) {
                eventSender!!
                o.sendUiEvent(EventData(2, 1), eventHandler)
                eventLabel = "Banner - Close"
            }

            if (uiState == 1) {
                eventSender!!
                o.sendUiEvent(EventData(6, 1), eventHandler)
                uiState = 0
            }

            if (uiState == 3) {
                eventSender!!
                o.sendUiEvent(EventData(13, 1), eventHandler)
                uiState = 0
            }

            if (uiState == 4 || 5 == uiState) {
                eventSender!!
                o.sendUiEvent(EventData(13, 1), eventHandler)
                uiState = 1
            }

            if (uiState == 6) {
                eventSender!!
                o.sendUiEvent(EventData(26, 1), eventHandler)
                uiState = 1
            }

            // popBackStack only queues the pop, so the count read next is taken before this pop is
            // applied.
            if (eventLabel != "Banner - Close") {
                childFragmentManager.popBackStack()
            }


            val backStackEntryCount = childFragmentManager.backStackEntryCount
            if (backStackEntryCount <= 1 && eventLabel != "Banner - Close") {
                val closeEvent = EventData(17, 1)
                closeEvent.label = eventLabel
                if (eventSender != null) {
                    o.sendUiEvent(closeEvent, this.eventHandler)
                }
                dismiss()
            }
        }


        if (viewId == 42) {
            sendEventAsync(22, "SDKList - Reject All")
        }
        if (viewId == 41) {
            sendEventAsync(21, "SDKList - Allow All")
        }
        if (viewId == 43) {
            sendEventAsync(23, "SDKList - Confirm")
        }
    }

    /**
     * Writes into the banner's existing arguments under OT_TV_FOCUSED_BTN and stores nothing if
     * the banner or its arguments are absent; the values used here are 0 at creation, 1 on the
     * direct preference-center path and 2 for button 15.
     */
    fun saveFocusedButton(data: Int) {
        bannerFragment?.arguments?.also {
            bannerFragment?.requireArguments()?.putInt(
                "OT_TV_FOCUSED_BTN",
                data
            )
        }
    }

    /**
     * Shows TVVendorListFragment as a dialog tagged OT_VENDOR_LIST instead of replacing
     * tv_main_container, and ignores a request while one is already added. EventData(12, 1) is
     * sent before the sdk check, so a null sdk sends the event but shows nothing. vendorType is
     * iab unless googleVendor is true, and vendorFlag and vendorMap are set only for a non-null
     * jsonObjects.
     */
    fun showVendorList(jsonObjects: HashMap<*, *>?, vendorFromGoogle: Boolean, googleVendor: Boolean) {
        val fragment = childFragmentManager.findFragmentByTag("OT_VENDOR_LIST")
        if (fragment != null && fragment.isAdded) {
            OTLogger.log(Log.DEBUG, "OTCMP", "Vendor list fragment already showing, ignoring duplicate request")
            return

        }

        if (eventSender != null) {
            o.sendUiEvent(
                EventData(12, 1),
                eventHandler
            )
        }

        val eventListener = eventHandler
        val soltaRio = sdk
        val oTConfiguration = otConfig

        if (soltaRio != null) {
            TVVendorListFragment().apply {
                arguments = Bundle().apply {
                    putString("TV_PC_CONTENT", "OT_VENDOR_LIST")
                }
                this.eventListener = eventListener
                parentContainer = this@TvParentContainerFragment
                this.soltaRio = soltaRio
                otVendorUtils = soltaRio.getOtVendorUtils()

                if (jsonObjects != null) {
                    vendorFlag = vendorFromGoogle
                    vendorMap = jsonObjects
                }
                vendorType = "iab"
                otConfig = oTConfiguration
                if (googleVendor) {
                    vendorType = "google"
                }
            }.show(childFragmentManager, "OT_VENDOR_LIST")
        }
    }


    /**
     * Added to the back stack under "OT_PC", so a close from here pops back to the previous
     * screen. fromSoltaRio controls whether the close button is shown.
     */
    fun showPreferenceCenter(fromSoltaRio: Boolean) {
        // State 1 makes a later close send EventData(6, 1) and return uiState to 0; eventHandler
        // and sdk must be non-null below.
        uiState = 1

        val eventListener = eventHandler!!
        val soltaRio = sdk!!
        val oTConfiguration = otConfig

        preferenceCenterFragment = PreferenceCenterTvFragment().apply {
            arguments = Bundle().apply {
                putString("TV_PC_CONTENT", "OT_PC")
            }
            this.eventListener = eventListener
            navigationListener = this@TvParentContainerFragment
            this.soltaRio = soltaRio
            this.oTConfiguration = oTConfiguration
            showCloseButton = fromSoltaRio
        }

        childFragmentManager.commit {
            replace(R.id.tv_main_container, preferenceCenterFragment!!)
            addToBackStack("OT_PC")
        }
    }

}
