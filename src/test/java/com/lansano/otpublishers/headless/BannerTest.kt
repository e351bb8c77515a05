package com.lansano.otpublishers.headless

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.common.AppHelpers
import app.telemetry.BannerCallback
import com.lansano.otpublishers.headless.Public.OTNetworkRequestCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.UI.fragment.o
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PreferenceCenterFragment
import java.io.File
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The mobile banner (UI.fragment.o, shown by AppHelpers.showBanner) over the data the SDK stored, bound by BannerCallback kind 14, with its clicks
 * (UI.fragment.i_2, ClickDispatcher kind 8); and a consent job's WorkInfo told to a network callback (kind 15).
 */
@RunWith(RobolectricTestRunner::class)
class BannerTest {
    @get:Rule
    val consentServer = ConsentServer(withData = true)
    private val folder get() = consentServer.folder
    private val server get() = consentServer.server

    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun loadConsentData() {
        val done = CountDownLatch(1)
        OTPublishersHeadlessSDK(context).fetchConsentData { assertTrue(it); done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    private fun banner(): Pair<FragmentActivity, o> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppHelpers.showBanner(activity, null, null, OTUIDisplayReason(101, "consent required"), null)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.supportFragmentManager.findFragmentByTag("OT_BANNER") as o
    }

    @Test
    fun theBannerShowsTheStoredBanner() {
        val views = banner().second.I().a
        assertEquals("We value your privacy", views.i.text.toString())
        assertTrue(views.a.text.startsWith("We and our partners"))
        assertEquals(listOf("Allow All", "Reject All", "Manage Preferences"), listOf(views.k, views.s, views.r).map { it.text.toString() })
        assertEquals(View.GONE, views.l.visibility)
        assertEquals("Privacy Policy", views.q.text.toString())
        assertEquals(View.VISIBLE, views.q.visibility)
        // The close is a text button ("Close"), so neither the icon nor the link shows.
        assertEquals("Close", views.o.text.toString())
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(views.o, views.n, views.p).map { it.visibility })
        // A GDPR template shows no IAB vendor texts.
        assertEquals(View.GONE, views.f.visibility)
    }

    @Test
    fun theOneThirdLayoutPadsTheFooterWithTheBannersMargin() {
        val (_, banner) = banner()
        val data = banner.c.value.g.d()!!
        data.t.layout = "one_third"
        BannerCallback(banner, 14).invoke(data)
        assertEquals(banner.resources.getDimensionPixelSize(R.dimen.ot_banner_margin), banner.I().a.m.paddingBottom)
    }

    @Test
    fun theBannersClicksSendTheirUiEvents() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sent = ArrayList<String>()
        val listener = object : com.lansano.otpublishers.headless.Internal.Event.UiEventListener() {
            override fun onEvent(event: events.EventData) { sent += "${event.code} ${event.label}" }
        }
        for (button in listOf(0, 1, 2, 3)) {
            AppHelpers.showBanner(activity, listener, null, OTUIDisplayReason(101, "consent required"), null)
            shadowOf(Looper.getMainLooper()).idle()
            (activity.supportFragmentManager.findFragmentByTag("OT_BANNER") as o).I().a.let { listOf(it.k, it.s, it.o, it.r)[button] }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("1 null", "3 null", "17 Banner - Allow All", "1 null", "4 null", "17 Banner - Reject All",
            "1 null", "2 null", "17 Banner - Close", "1 null", "5 null"), sent)
    }

    @Test
    fun allowAllSavesTheConsentAndClosesTheBanner() {
        val (activity, banner) = banner()
        assertEquals(0, OTPublishersHeadlessSDK(context).getConsentStatusForGroupId("C0002"))
        banner.I().a.k.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, OTPublishersHeadlessSDK(context).getConsentStatusForGroupId("C0002"))
        assertNull(activity.supportFragmentManager.findFragmentByTag("OT_BANNER"))
        val logFile = File(folder.root, "cfw/cmp/v1/save-log-consent")
        val end = System.currentTimeMillis() + 10_000
        while (!logFile.exists() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertEquals("BANNER_ALLOW_ALL", JSONObject(logFile.readText()).getString("interactionType"))
    }

    @Test
    fun managePreferencesOpensThePreferenceCenter() {
        val (activity, banner) = banner()
        banner.I().a.r.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("OT_PREFERENCE_CENTER") is PreferenceCenterFragment)
    }

    @Test
    fun thePolicyLinkOpensThePolicy() {
        val (_, banner) = banner()
        banner.I().a.q.performClick()
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/privacy", opened.dataString)
    }

    @Test
    fun aConsentJobsEndIsToldToItsNetworkCallback() {
        val answers = ArrayList<Boolean>()
        val callback = Ref.ObjectRef<OTNetworkRequestCallback>()
        callback.element = OTNetworkRequestCallback { answers.add(it) }
        OTPublishersHeadlessSDK(context).saveConsent("Banner - Allow All")
        // The consent-log job that saveConsent enqueued (ConsentLogWorker.enqueue names it).
        val jobId = UUID.fromString(
            context.getSharedPreferences("com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0)
                .getString("OT_CMP_SDK_LAST_WORKER_ID", null)
        )
        WorkManager.getInstance(context).getWorkInfoByIdLiveData(jobId).observeForever(Observer { BannerCallback(callback, 15).invoke(it) })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), answers)
    }

    @Test
    fun onlyAFinishedJobIsTold() {
        val answers = ArrayList<Boolean>()
        val callback = Ref.ObjectRef<OTNetworkRequestCallback>()
        callback.element = OTNetworkRequestCallback { answers.add(it) }
        val report = BannerCallback(callback, 15)
        for (state in listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.FAILED, WorkInfo.State.CANCELLED, WorkInfo.State.SUCCEEDED)) {
            report.invoke(WorkInfo(UUID.randomUUID(), state, emptySet()))
        }
        report.invoke(null)
        assertEquals(listOf(false, false, true), answers)
    }
}
