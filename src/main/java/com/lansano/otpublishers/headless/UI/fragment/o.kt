package com.lansano.otpublishers.headless.UI.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/**
 * The consent banner as its data callback (MultiHandler kind 9) reaches it: a progress view (I().b) shown
 * while the vendor list loads, the action deferred until it is resumed (l), and the vendor list (N()).
 */
open class o : Fragment() {
    /** The banner's views. */
    class Binding(@JvmField val b: View)

    @JvmField
    var l: j_2? = null

    /** The app's UI event listener, the configuration and, when the configuration asks, the SDK. */
    @JvmField
    var d: com.lansano.otpublishers.headless.Internal.Event.UiEventListener? = null

    @JvmField
    var e_2: com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration? = null

    @JvmField
    var a: com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK? = null
    private var binding: Binding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val progress = ProgressBar(inflater.context)
        binding = Binding(progress)
        return FrameLayout(inflater.context).apply { addView(progress) }
    }

    fun I(): Binding = binding!!

    /** Shows the vendor list: the deferred action is done. */
    open fun N() {
        l = null
    }
}
