package com.lansano.otpublishers.headless.cmp.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import callback.CompletionCallback
import consent.work.ConsentSyncHelper
import java.util.concurrent.Executors
import userprefs.UserPreferences

/**
 * Observes the pending consent-log job for a screen (ConsentSyncHelper.checkPendingConsentSync): on its first
 * WorkInfo it stops observing, retries a job that has not finished off the main thread, then runs [callback]
 * on the main thread.
 */
class b_2(
    private val liveData: LiveData<WorkInfo>,
    private val callback: CompletionCallback,
    private val helper: ConsentSyncHelper,
    private val context: Context,
    private val workerId: String,
    private val preferences: UserPreferences,
) : Observer<WorkInfo> {
    override fun onChanged(value: WorkInfo) {
        liveData.removeObserver(this)
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            a_2.settle(value, context, workerId, preferences)
            Handler(Looper.getMainLooper()).post { callback.invoke() }
            executor.shutdown()
        }
    }
}
