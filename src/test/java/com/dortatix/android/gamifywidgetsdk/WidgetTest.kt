package com.dortatix.android.gamifywidgetsdk

import android.app.Dialog
import android.webkit.WebView
import it.dorrelix.betting.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    @Test
    fun widgetOpensOnTheActivityAndOpensAgainAfterItsDismissal() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        GamifyWidgetSDK.initialize("https://widget.example/play")
        val sdk = GamifyWidgetSDK.getInstance()

        sdk.open(activity)
        val first = sdk.dialog
        assertTrue((first.dialog as Dialog).isShowing)
        assertEquals("https://widget.example/play", shadowOf(first.webView as WebView).lastLoadedUrl)

        (first.dialog as Dialog).dismiss()
        ShadowLooper.idleMainLooper()
        assertNull(sdk.dialog)

        sdk.open(activity)
        assertNotSame(first, sdk.dialog)
        assertTrue((sdk.dialog.dialog as Dialog).isShowing)
        assertFalse((first.dialog as Dialog).isShowing)
    }
}
