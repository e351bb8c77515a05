package com.solraren.android.analytics.internal.features.clientmode.ui.overlay

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.view.WindowManager
import app.dispatch.CacheHolder
import app.telemetry.OverlayLayoutManager
import app.telemetry.OverlayViewModel

/**
 * The client mode's overlay: a floating snapshot button over the app's screens, and the dialog of the snapshot it
 * takes. Started while the client mode is on (app.session.ClientModeModule).
 */
class OverlayService : Service() {
    lateinit var viewModel: OverlayViewModel
    lateinit var overlayLayoutManager: OverlayLayoutManager

    override fun onCreate() {
        super.onCreate()
        viewModel = OverlayViewModel()
        overlayLayoutManager = OverlayLayoutManager(CacheHolder(this), application, getSystemService(WindowManager::class.java))
        overlayLayoutManager.show()
    }

    override fun onDestroy() {
        overlayLayoutManager.hide()
        viewModel.job.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
