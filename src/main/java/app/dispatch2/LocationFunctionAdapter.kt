/*
 * Turns one argument into one call on the bound receiver, with the branch picked by `kind`. Each
 * branch casts both the receiver held by `FunctionReferenceImpl` and the argument to fixed types,
 * so a mismatched pair fails with `ClassCastException` only when invoked. Kinds 3 and 5 return a
 * computed value. Every other branch returns `Unit` after its side effect.
 */
package app.dispatch2

import analysis.ErrorAnalysisBridge
import android.location.Location
import barcode.ScannerOptions
import bindings.PluginBinding
import com.solraren.android.ErrorAnalysisModule
import com.google.android.gms.common.internal.Preconditions
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.viewmodel.d_2
import components.ComponentContext
import errors.ErrorEvent
import jobs.ErrorSink
import kotlin.jvm.internal.FunctionReferenceImpl
import listeners.MessageListener
import messaging.MessageData
import plugin.BarcodePlugin
import scan.BarcodeScanner
import scan.BarcodeScannerImpl
import velnezo.WebViewTagInjector

/**
 * The first six constructor arguments go unchanged to `FunctionReferenceImpl`. `kind` is the only
 * value this class reads itself, and any value outside 0 to 5 selects the message branch.
 */
class LocationFunctionAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags
), (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val location: Location
        when (kind) {
            0 -> {
                location = value as Location
                val throttler = receiver as Throttler
                // A fix with an accuracy radius of at most 100 metres stops further updates, but
                // every fix, accurate or not, is still stored. For example, 35.0f stops updates
                // and is stored, while 250.0f is only stored.
                if (location.accuracy <= 100.0f) {
                    throttler.stopUpdates()
                }
                throttler.lastLocation = RetrievedLocation(location)
                return Unit
            }
            1 -> {
                val throwable = value as Throwable
                (receiver as ErrorSink).onError(throwable)
                return Unit
            }
            2 -> {
                val tag = value as String
                (receiver as WebViewTagInjector).logTagNotAvailable(tag)
                return Unit
            }
            3 -> {
                val id = value as String
                // If the receiver's `f` is null, the `!!` below throws `NullPointerException`
                // instead of returning null.
                val f1: OTPublishersHeadlessSDK? = (receiver as d_2).f
                return f1!!.getConsentStatusForSDKId(id)
            }
            4 -> {
                val event = value as ErrorEvent
                val errorAnalysis: ErrorAnalysisModule? = (receiver as ErrorAnalysisBridge).module
                // With no module attached, the event is dropped and the call still returns `Unit`.
                if (errorAnalysis != null) {
                    errorAnalysis.b(event)
                }
                return Unit
            }
            5 -> {
                val options: ScannerOptions? = value as ScannerOptions?
                receiver as BarcodePlugin
                // Null options fall back to `BarcodeScanner.DEFAULT_OPTIONS`. In both cases the
                // scanner implementation is looked up again from the `ComponentContext` singleton
                // on each call.
                return if (options == null) {
                    (ComponentContext.getInstance().get(BarcodeScannerImpl::class.java) as BarcodeScannerImpl).create(BarcodeScanner.DEFAULT_OPTIONS)
                } else {
                    Preconditions.checkNotNull(options, "You must provide a valid BarcodeScannerOptions.")
                    (ComponentContext.getInstance().get(BarcodeScannerImpl::class.java) as BarcodeScannerImpl).create(options)
                }
            }
            else -> {
                // The receiver must be both a `PluginBinding` and a `MessageListener`, or the
                // second cast throws.
                val message = value as MessageData
                ((receiver as PluginBinding) as MessageListener).onMessage(message)
                return Unit
            }
        }
    }
}
