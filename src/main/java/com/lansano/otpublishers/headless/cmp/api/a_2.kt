package com.lansano.otpublishers.headless.cmp.api

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import callback.CompletionCallback
import com.google.common.util.concurrent.ListenableFuture
import consent.work.ConsentSyncHelper
import java.util.UUID
import java.util.concurrent.ExecutorService
import userprefs.UserPreferences

/**
 * Settles the pending consent-log job once its WorkInfo is known (ConsentSyncHelper.observeWorkerResult):
 * a job that has not finished is retried at once, then [callback] runs; both on [executor], which then ends.
 */
class a_2(
    private val future: ListenableFuture<WorkInfo?>,
    private val callback: CompletionCallback,
    private val helper: ConsentSyncHelper,
    private val context: Context,
    private val workerId: String,
    private val preferences: UserPreferences,
    private val workManager: WorkManager,
    private val id: UUID,
    private val executor: ExecutorService,
) : Runnable {
    override fun run() {
        try {
            settle(runCatching { future.get() }.getOrNull(), context, workerId, preferences)
            callback.invoke()
        } finally {
            executor.shutdown()
        }
    }

    companion object {
        /** Retries the logging of a job that is still pending (or unknown to WorkManager). */
        @JvmStatic
        fun settle(info: WorkInfo?, context: Context, workerId: String, preferences: UserPreferences) {
            if (info == null || !info.state.isFinished) {
                ConsentSyncHelper.retryConsentLogging(context, workerId, preferences)
            }
        }
    }
}
