/*
 * Polls for a WebView behind a platform view id until one is found or a timeout passes. start()
 * launches an interval timer that calls performScan at once and then every intervalScanMs, plus a
 * one-shot timer that calls stop() after timeoutScanMs. With the defaults, this gives a tick every
 * 250 ms for 5 s. Each scan posts a task to the main-looper handler, and the isScanning and
 * isStopped flags keep ticks from queuing overlapping lookups or acting after stop.
 */
package com.solraren.flutter.infrastructure.core.platform_views

import android.os.Handler
import android.os.Looper
import app.task.TaskRunnable

import com.solraren.flutter.infrastructure.core.ViewFinder

import java.util.Timer
import java.util.TimerTask

class WebViewScanner(
    private val viewFromIdProvider: ViewFromIdProvider,
    private val viewId: Int,
    private val handler: OnWebViewFoundHandler,
    private val intervalScanMs: Long = 250,
    private val timeoutScanMs: Long = 5000,
    private val viewFinder: ViewFinder = ViewFinder,
    private val mainLoopHandler: Handler = Handler(Looper.getMainLooper()),
) {
    private var scanIntervalTimer: Timer? = null
    private var scanTimeoutTimer: Timer? = null

    private fun performScan() {
        // isScanning stays true until lookUp finishes, so a slow main-thread lookup is not queued
        // twice, and isStopped drops ticks that fire after stop.
        if (isScanning || isStopped) {
            return
        }
        isScanning = true

        mainLoopHandler.post(TaskRunnable(this, 21))
    }

    private fun lookUp() {
        viewFromIdProvider.getView(viewId)?.let { view ->
            viewFinder.findWebView(view)?.let { webView ->
                handler.onWebViewFound(webView, viewId)
                // Stopping here cancels both timers after the first find, so later ticks post
                // nothing.
                stop()
            }
        }
        isScanning = false
    }

    private var isScanning = false

    private var isStopped = false

    fun isWorking() = scanIntervalTimer != null

    fun start() {
        // Restarting cancels the previous timers first and clears isStopped so that ticks run
        // again.
        if (isWorking()) stop()
        isStopped = false
        Timer().apply {
            this.schedule(
                object : TimerTask() {
                    override fun run() {
                        performScan()
                    }
                },
                0,
                intervalScanMs,
            )
        }.also { scanIntervalTimer = it }

        Timer().apply {
            this.schedule(
                object : TimerTask() {
                    override fun run() {
                        stop()
                    }
                },
                timeoutScanMs,
            )
        }.also { scanTimeoutTimer = it }
    }

    fun stop() {
        scanIntervalTimer?.cancel()
        scanIntervalTimer = null
        scanTimeoutTimer?.cancel()
        scanTimeoutTimer = null
        isScanning = false
        isStopped = true
    }

    companion object {
        /** The lookup that a scan posts to the main looper (TaskRunnable kind 21). */
        @JvmStatic
        fun a(scanner: WebViewScanner) = scanner.lookUp()
    }
}
