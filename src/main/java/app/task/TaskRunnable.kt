/*
 * Holds a target object and an integer kind, and runs one of many small, unrelated deferred
 * actions as a Runnable, so that callers can post any of them to an executor or handler. In run(),
 * the kind selects one branch. That branch casts the target to the type it expects and acts on it,
 * for example releasing registered items, rebuilding bandwidth estimates after a network change,
 * saving a configuration record, or moving camera, lifecycle and worker state forward. The target
 * and kind are fixed at construction, so a caller must pair them correctly. A target of the wrong
 * type for its kind fails with a ClassCastException only when run() executes.
 */
package app.task

import base.CameraCloser
import base.CameraController
import base.CameraOpener
import base.CameraState
import base.LazyRef

import collection.ItemMap

import support.EventRelay
import support.LayoutBinding

import coroutines.WorkJob


import media.HandlerPoster
import media.ListenerGroup
import media.MediaTask
import media.MediaUtil
import media.NetworkTypeUpdate

import player.DeferredTask
import player.PlayerCore
import player.PlayerShell

import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar

import androidx.camera.core.impl.I_2
import androidx.camera.core.impl.x_2
import androidx.lifecycle.K_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.solraren.flutter.infrastructure.core.platform_views.WebViewScanner
import com.google.firebase.installations.FirebaseInstallations
import com.lansano.otpublishers.headless.UI.fragment.A_2
import com.dortatix.android.gamifywidgetsdk.GamifyWidgetSDK
import com.dortatix.android.main.sdk_configs.ConfigsFetcher

import java.io.IOException
import java.lang.ref.WeakReference
import java.math.BigInteger
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.ByteOrder
import java.util.Collections
import java.util.Locale

import bandwidth.BandwidthListener
import bandwidth.BandwidthTracker
import bandwidth.SampleWindow

import actions.PendingAction
import analytics.AnalyticsDispatcher
import analytics.AnalyticsEvent
import audio.AudioHelper
import callbacks.CallbackFuture
import config.ConfigLoader
import events.ListenerEvent
import logging.SdkLog
import model.ConfigurationModel
import model.UserAgentModel
import output.OutputMonitor
import output.OutputRenderer
import registry.ItemRegistry
import scheduling.TaskScheduler
import sdk.SdkCore
import settings.SdkSettings
import storage.ModelRepository
import sync.SyncController
import widget.LoadingPage

/**
 * target is kept as Any and cast only inside run(), so nothing checks at construction that it
 * matches the branch chosen by kind.
 */
class TaskRunnable(val target : Any, val kind : Int) : Runnable {

    /**
     * Always selects kind 5, the analytics branch for a PlayerShell; the int argument is neither
     * stored nor read.
     */
    constructor(player : PlayerShell, i : Int):this(player as Any, 5)

    override fun run(){
        when(kind){
            0 -> {
                (target as I_2).b()
            }
            1 -> {
                // The cast to a nullable ItemMap lets an absent store pass, and this branch then
                // does nothing.
                val store = ((target as ItemRegistry).store as ItemMap?)
                if (store != null) {
                    // Values are iterated without being removed, so released items stay in the map
                    // and only their released flag records that release ran.
                    val it : Iterator<ManagedItem> = (store.values as Collection<ManagedItem>).iterator()
                    while(it.hasNext()){
                        val item = it.next()

                        com.bumptech.glide.d_2.q()
                        item.release()
                        // The flag is set after release() returns, so if release() throws, that
                        // item and every later one keep released false.
                        item.released = true
                    }
                }
            }
            2 -> {
                val update : NetworkTypeUpdate = target as NetworkTypeUpdate

                // The listener is held weakly; once it has been collected, get() returns null and
                // the network change is ignored.
                val listener = update.listenerRef.get() as BandwidthListener?

                if (listener != null) {
                    // The current network type is read before taking the lock, so the lock covers
                    // only the comparison and the reset of the tracker fields.
                    val networkType: Int = update.source.currentNetworkType()
                    val tracker: BandwidthTracker = listener.tracker
                    val lock = tracker

                    synchronized(lock) {
                        val previousType: Int = tracker.networkType
                        // The tracker is rebuilt only when it has no type yet (0) or resets on
                        // change, and the type also differs or no country code is known. Example:
                        // previous 0, new 4 and a null country code passes; previous 2 with
                        // resetOnChange false is skipped whatever the new type.
                        if ((previousType == 0 || tracker.resetOnChange) && (previousType != networkType || tracker.countryCode == null)
                        ) {
                            // The new type is stored even for types 0, 1 and 8, which then skip
                            // the estimate and window reset below.
                            tracker.networkType = networkType
                            if (!(networkType == 1 || networkType == 0 || networkType == 8)) {
                                // The country code is resolved only while it is still null, so
                                // later network changes reuse the stored value.
                                if (tracker.countryCode == null) {
                                    val context: Context? = tracker.context
                                    val deviceInfo = MediaUtil.deviceInfo
                                    val countryCode: String

                                    // With no context, no telephony service or an empty network
                                    // country ISO, each path falls back to the default locale's
                                    // country, so countryCode is assigned on every path before it
                                    // is stored.
                                    if (context != null) {
                                        val telephonyManager: TelephonyManager? =
                                            context.getSystemService("phone") as TelephonyManager?
                                        if (telephonyManager != null) {
                                            val networkCountryIso =
                                                telephonyManager.networkCountryIso
                                            if (!TextUtils.isEmpty(networkCountryIso)) {
                                                countryCode = com.bumptech.glide.d_2.L(networkCountryIso)
                                            } else {
                                                countryCode = com.bumptech.glide.d_2.L(
                                                    Locale.getDefault().country
                                                )
                                            }
                                        } else {
                                            countryCode = com.bumptech.glide.d_2.L(
                                                Locale.getDefault().country
                                            )
                                        }
                                    } else {
                                        countryCode = com.bumptech.glide.d_2.L(
                                            Locale.getDefault().country
                                        )
                                    }
                                    tracker.countryCode = countryCode
                                }
                                // The estimate is reset to the initial bitrate for the new type
                                // before the sample is reported, so the report already carries the
                                // new estimate.
                                tracker.bitrateEstimate = tracker.initialBitrate(networkType)
                                val e: Long = SystemClock.elapsedRealtime()
                                // Elapsed time is reported only while transfers are active,
                                // otherwise 0. Example: sampleStartMs 1000, now 4500 and one
                                // active transfer give 3500.
                                tracker.notifySample(
                                    if (tracker.activeTransfers > 0) (e - tracker.sampleStartMs).toInt() else 0, tracker.sampleBytes,
                                    tracker.bitrateEstimate
                                )
                                // The next sample period starts at the same instant used for the
                                // report, and the byte and time totals restart from zero for the
                                // new network type.
                                tracker.sampleStartMs = e
                                tracker.sampleBytes = 0L
                                tracker.totalBytes = 0L
                                tracker.totalElapsedMs = 0L
                                // The sliding window's samples are cleared together with its sort
                                // order, next index and total weight, so all of its bookkeeping
                                // restarts at once.
                                val window: SampleWindow = tracker.sampleWindow
                                window.samples.clear()
                                window.sortOrder = -1
                                window.nextIndex = 0
                                window.totalWeight = 0
                            }
                        }
                    }
                }
            }
            // Adds the session tracker to both of the dispatcher's listener lists as weak
            // references, so the lists do not keep it alive. The dispatcher is then registered for
            // the Application's activity callbacks, after the lists are filled, so the first
            // callbacks already find the tracker.
            3 -> {
                SdkLog.log("Dortatix.initialize() is starting")
                (SdkCore.instance.lifecycleDispatcher.primaryListeners as ArrayList<Any?>).add(
                    WeakReference(
                        SdkCore.instance.sessionTracker
                    )
                )
                (SdkCore.instance.lifecycleDispatcher.secondaryListeners as ArrayList<Any?>).add(
                    WeakReference(
                        SdkCore.instance.sessionTracker
                    )
                )
                ((target as Application).registerActivityLifecycleCallbacks(
                    SdkCore.instance.lifecycleDispatcher
                ))
            }
            4 -> {
                val player = target as PlayerCore
                val deviceInfo = MediaUtil.deviceInfo
                // AudioManager.generateAudioSessionId returns -1 (AudioManager.ERROR) when no
                // session can be generated, and that value is mapped to 0 here.
                val generateAudioSessionId: Int =
                    AudioHelper.audioManager(player.context).generateAudioSessionId()
                val integer: Int =
                    if (generateAudioSessionId == -1) 0 else generateAudioSessionId
                val relay: EventRelay = player.eventRelay
                // The id is stored on the relay right away, and a MediaTask carrying it is then
                // handed to the relay's handler.
                relay.audioSessionId = integer
                val task = MediaTask(relay, integer, 0)
                val poster = relay.poster as HandlerPoster
                val thread = poster.handler.getLooper().thread
                // Posting is skipped once the handler's looper thread has died, since such a
                // message would never run; the stored id has still changed.
                if (thread.isAlive) {
                    poster.post(task)
                }
            }
            5 -> {
                val analytics = ((target as PlayerShell).analytics )
                analytics.sendEvent(analytics.eventTime(), 1034, ListenerEvent(18))
            }
            6 -> {
                val dispatcher: AnalyticsDispatcher = target as AnalyticsDispatcher
                dispatcher.sendEvent(dispatcher.eventTime(), 1028, ListenerEvent(26))
                // The listener set is released only after the final event is sent, so that event
                // still goes out before release.
                dispatcher.listenerSet.release()
            }
            // Clears only the reference held by the target; nothing here dismisses the dialog.
            7 -> {
                (target as GamifyWidgetSDK).dialog = null
            }
            // GONE hides the progress bar and also removes it from layout.
            8 -> {
                ((((target as LoadingPage).binding as LayoutBinding).progressBar)as ProgressBar).setVisibility(
                    View.GONE
                )
            }
            9 -> {
                val event = AnalyticsEvent(20)
                (target as ListenerGroup).sendEvent(-1, event)
            }
            10 -> {
                val monitor: OutputMonitor = target as OutputMonitor
                // Once the accumulated time reaches 300000, the renderer is flagged for a reset
                // and the counter restarts at 0. Example: 299999 leaves both untouched; 300000
                // sets resetRequested.
                if (monitor.accumulatedTime >= 300000L) {
                    (monitor.host.target as OutputRenderer).resetRequested = true
                    monitor.accumulatedTime = 0L
                }
            }
            11 -> {
                val loader: ConfigLoader =  target  as ConfigLoader
                // Turns the default locale into a lowercase, hyphenated tag; en_US becomes en-us.
                val language: String =
                    Locale.getDefault().toString().replace('_', '-').lowercase(Locale.getDefault())
                val context: Context = loader.context
                val systemService =
                    context.applicationContext.getSystemService("location") as LocationManager
                // With empty Criteria and enabledOnly false, the chosen provider may be disabled.
                // A null provider, or a SecurityException from a missing location permission,
                // leaves the location null.
                val bestProvider: String? = systemService.getBestProvider(Criteria(), false)
                val lastKnownLocation: Location? =
                    if (bestProvider != null)
                        try {
                            systemService.getLastKnownLocation(bestProvider)
                        } catch (ignored: SecurityException ) {
                            null
                        }
                    else null
                var latitude: String? = null
                var locality: String? = null
                var longitude: String? = null
                // Without a location, city, latitude and longitude all stay null in the saved
                // model.
                if (lastKnownLocation != null) {
                    // Asks for at most one English address. An IOException or an empty result
                    // leaves locality null, while the coordinates below are still recorded.
                    val geocoder = Geocoder(context, Locale.ENGLISH)
                    try {
                        val fromLocation: MutableList<Address>? = geocoder.getFromLocation(
                            lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 1
                        )
                        locality = if (fromLocation != null && fromLocation.size > 0) {
                            fromLocation[0].getLocality()
                        } else {
                            null
                        }
                    } catch (ignored: IOException) {
                    }
                    longitude = lastKnownLocation.getLongitude().toString()
                    latitude = lastKnownLocation.getLatitude().toString()
                }

                // WLAN IP address, null when it cannot be read
                val wifiManager =
                    context.applicationContext.getSystemService("wifi") as WifiManager?
                var ip: String? = null
                try {
                    // The !! makes a missing WifiManager throw, and the catch-all below absorbs
                    // that, leaving ip null.
                    val infoIp = wifiManager!!.getConnectionInfo().getIpAddress()
                    // convert the address to network byte order on little-endian devices
                    val ipLong: Long = if ((ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
                    ) Integer.reverseBytes(infoIp).toLong() else infoIp.toLong()
                    val ipByteArray = BigInteger.valueOf(ipLong).toByteArray()
                    ip = InetAddress.getByAddress(ipByteArray).getHostAddress()
                } catch (ignored: UnknownHostException) {
                } catch (ignored: Exception) {
                }

                val settings: SdkSettings = loader.settings
                val DEVICE_OS = "Android"
                val DEVICE_VERSION = "7.15.1"
                val builder: StringBuilder =
                    x_2.builderOf(settings.configHost, settings.configFolder, "/")
                val mobileSdkConfigUrl: String = x_2.appendToString(settings.configName, ".json", builder)
                // Gathers the locale, location, Wi-Fi IP and config URL values from above into one
                // model, saved as a single-element list.
                val configureModel = ConfigurationModel()
                configureModel.os = DEVICE_OS
                configureModel.sdkVersion = DEVICE_VERSION
                configureModel.identifier = loader.identifier
                configureModel.city = locality
                configureModel.longitude = longitude
                configureModel.latitude = latitude
                configureModel.ip = ip
                configureModel.language = language
                configureModel.configUrl = mobileSdkConfigUrl
                val store: LazyRef = loader.store
                // initialize() is called before each read of store.value, here and again before
                // the user agent is saved.
                store.initialize()
                (store.value as ModelRepository).save(
                    Collections.singletonList(
                        configureModel
                    )
                )

                var userAgent: String?
                try {
                    // System.getProperty can throw a SecurityException under a security manager;
                    // any Throwable is logged and treated as having no user agent.
                    userAgent = System.getProperty("http.agent")
                } catch (t: Throwable) {
                    SdkLog.logf(
                        "Cannot get user agent - %s", t.message
                    )
                    userAgent = null
                }

                // A missing user agent becomes an empty string, so a UserAgentModel is still saved
                // with a non-null value.
                if (userAgent == null) {
                    userAgent = ""
                }

                store.initialize()
                val repository: ModelRepository = store.value as ModelRepository
                val agentModel = UserAgentModel()
                agentModel.userAgent = userAgent
                repository.save(Collections.singletonList(agentModel))
            }
            12 -> {
                // WorkManager's worker sets up its delegate and watches the delegate's constraints itself
                // once started.
                (target as ConstraintTrackingWorker).startWork()
            }
            // Cancels the job with null as the cause.
            13 -> {
                (target as WorkJob).cancel(null)
            }
            14 -> {
                val controller : SyncController = target as SyncController
                // The controller is wrapped in a DeferredTask with 9 and handed to the scheduler,
                // so the follow-up work runs when the scheduler runs it, not here.
                val task : DeferredTask = DeferredTask(controller, 9)
                (controller.scheduler as TaskScheduler).schedule(task)
            }
            15 -> {
                ((target as PendingAction).perform())
            }
            16 -> {
                val opener: CameraOpener =  target  as CameraOpener
                // Opening is retried only while the camera is still pending open, so any state
                // change between posting and running makes this a no-op.
                if (opener.camera.state === CameraState.PENDING_OPEN) {
                    opener.camera.tryOpen(false)
                }
            }
            17 -> {
                val closer: CameraCloser =  target  as CameraCloser
                // Only an opened camera is closed; one in any other state is left alone.
                if ((closer.camera as CameraController).state === CameraState.OPENED) {
                    (closer.camera as CameraController).close()
                }
            }
            18 -> {
                ((target as CallbackFuture)).cancel(true)
            }
            19 -> {
                // When b is 0, c is set and ON_PAUSE is sent; then, when a is 0 and c is set,
                // ON_STOP is sent and d is set. The pause step comes first, so one run can pass
                // both events in order. Example: a 0 and b 0 send ON_PAUSE then ON_STOP, while a 1
                // and b 0 send only ON_PAUSE.
                val owner: K_2 = target as K_2
                val i: Int = owner.b
                val registry: LifecycleRegistry = owner.f
                if (i == 0) {
                    owner.c = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            20 -> {
                val worker = target as CoroutineWorker
                // Once the worker was stopped, stopping it cancels its result, and with it its job.
                if (worker.isStopped) {
                    worker.onStopped()
                }
            }
            21 -> {
                WebViewScanner.a(target as WebViewScanner)
            }
            // getId() returns a Task that is discarded here, so the call serves only to start
            // fetching the installation ID.
            22 -> {
                (target as FirebaseInstallations).id
            }

            23 -> {
                val fragment = target as com.lansano.otpublishers.headless.UI.TVUI.fragments.M_2
                val listController = fragment.r0
                // A null r0 skips both the refresh and the update of y0.
                if (listController != null){
                    listController.refresh()
                    fragment.y0 = 2
                }
            }

            24 ->{
                val fragment = target as A_2
                val binding = (fragment.a!!.a as com.lansano.otpublishers.headless.databinding.g_2)
                binding.i.o((fragment.b.value as com.lansano.otpublishers.headless.UI.viewmodel.d_2).m, true)
            }
            25 -> {
                val fragmentCompanion = com.lansano.otpublishers.headless.UI.fragment.K_2.h0_3
                val fragment = target as com.lansano.otpublishers.headless.UI.fragment.K_2
                fragment.I().a.g.o((fragment.b.value as com.lansano.otpublishers.headless.UI.viewmodel.e).g, true)
            }

            26 -> {
                val fragment = target as com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.h_2
                val n0 = fragment.n0
                if (n0 != null) com.bumptech.glide.e.k(n0,fragment)
            }


            27 -> {
                val uiProperty = com.lansano.otpublishers.headless.cmp.ui.tv.fragments.s_2.D0
                val fragment = target as com.lansano.otpublishers.headless.cmp.ui.tv.fragments.s_2
                val listController = fragment.s0_3
                // A null s0_3 skips both the refresh and the update of x0.
                if (listController != null){
                    listController.refresh()
                    fragment.x0 = 2
                }
            }

            28 -> {
                val fragment = target as com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TVVendorListFragment
                // Marks the back control as important for accessibility, so accessibility services
                // report it.
                fragment.vlBack.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
            else -> {
                // Every kind not matched above, including negative values and values above 28,
                // lands here and needs a ConfigsFetcher target.
                ConfigsFetcher.d(target as ConfigsFetcher)
            }
        }
    }
}
