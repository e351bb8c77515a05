package com.lansano.otpublishers.headless.UI.fragment

import android.util.Log
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.telemetry.BannerCallback
import buttons.ButtonStyler
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.DataModels.a_2
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.LinkUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.g_2
import com.lansano.otpublishers.headless.UI.viewmodel.b_2
import com.lansano.otpublishers.headless.databinding.BannerBinding
import events.EventData

/**
 * The mobile consent banner: its view model ([c]) reads the stored banner data, and BannerCallback kind 14 binds the
 * banner's views ([I]`().a`) to it. Its data callback (MultiHandler kind 9) hides the progress view (I().b) shown
 * while the vendor list loads, defers its action until it is resumed (l), and shows the vendor list (N()).
 */
open class o : Fragment() {
    /** The banner's views ([a]) and its progress view ([b]). */
    class Binding(@JvmField val a: BannerBinding, @JvmField val b: View)

    @JvmField
    var l: j_2? = null

    /** The app's UI event listener. */
    @JvmField
    var d: com.lansano.otpublishers.headless.Internal.Event.UiEventListener? = null

    /** The SDK the banner saves the user's choice with (the app's, when its configuration hands it over). */
    @JvmField
    var a: OTPublishersHeadlessSDK? = null

    /** The app's configuration of the consent screens: fonts and the banner's logo. */
    @JvmField
    var e_2: OTConfiguration? = null

    /** The banner's view model. */
    @JvmField
    val c: Lazy<b_2> = lazy { ViewModelProvider(this)[b_2::class.java] }

    private var binding: Binding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.ot_banner_fragment, container, false)
        binding = Binding(BannerBinding.bind(root), root.findViewById(R.id.banner_progress))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = c.value
        viewModel.g.observe(viewLifecycleOwner, Observer { data -> if (data != null) BannerCallback(this, 14).invoke(data) })
        if (!viewModel.load()) OTLogger.log(Log.ERROR, "OTBanner", "No banner data stored: the banner stays empty")
    }

    fun I(): Binding = binding!!

    /** Shows the vendor list: the deferred action is done. */
    open fun N() {
        l = null
    }

    /** The SDK to save the user's choice with. */
    fun sdk(): OTPublishersHeadlessSDK = a ?: OTPublishersHeadlessSDK(requireContext()).also { a = it }

    /** Saves the user's choice on the banner ("Banner - Allow All", ...), sends its UI [event] and closes the banner. */
    fun saveConsent(interactionType: String, event: Int) {
        sdk().saveConsent(interactionType)
        androidx.camera.core.impl.o.sendUiEvent(EventData(event, 1), d)
        androidx.camera.core.impl.o.sendUiEvent(EventData(17, 1).also { it.label = interactionType }, d)
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    /** Opens another consent screen over the banner. */
    fun showScreen(screen: DialogFragment, tag: String) {
        screen.show(parentFragmentManager, tag)
    }

    companion object {
        /** Styles the banner's buttons last: allow all, reject all, preferences and the vendor list. */
        @JvmStatic
        fun L(fragment: o, data: a_2, properties: g_2, linkTheme: LinkUiProperty?) {
            val views = fragment.I().a
            button(fragment, views.k, properties.acceptAllButton, data)
            button(fragment, views.s, properties.rejectAllButton, data)
            button(fragment, views.r, properties.showPreferencesButton, data)
            button(fragment, views.l, properties.vendorListButton, data)
            // A preferences button shown as a link is drawn as the banner's links are.
            if (properties.showPreferencesButton.showAsLink.toBoolean()) styling.TextStyler.applyLinkTheme(views.r, linkTheme)
        }

        private fun button(fragment: o, view: TextView, property: ButtonProperty, data: a_2) {
            view.visibility = if (property.visibility == 0 && !property.text.isNullOrEmpty()) View.VISIBLE else View.GONE
            view.text = property.text
            // A button shown as a link keeps no background.
            val asLink = property.showAsLink.toBoolean()
            ButtonStyler.applyButtonProperty(
                view, property,
                if (asLink) null else property.color?.takeIf { it.isNotEmpty() } ?: data.i,
                property.textColor?.takeIf { it.isNotEmpty() } ?: data.j,
                property.borderColor, fragment.e_2
            )
        }
    }
}
