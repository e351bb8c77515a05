package com.lansano.otpublishers.headless.cmp.api

import android.util.Log
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import userprefs.UserPreferences

/**
 * Logs one saved consent to the consent-log endpoint. The payload waits in the active profile's
 * file under its payload id; OT_CMP_SDK_LAST_WORKER_ID and OT_CMP_SDK_LAST_WORKER_PAYLOAD name the
 * pending job, so that ConsentSyncHelper can retry it. A failed request is retried by WorkManager.
 */
class ConsentLogWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    override fun doWork(): Result {
        val endPoint = inputData.getString("ot_cmp_consent_log_end_point") ?: return Result.failure()
        val payloadId = inputData.getString("ot_cmp_payload_id") ?: return Result.failure()
        val profile = ActiveProfilePreferences.current(applicationContext)
        val payload = profile.getString(payloadId, null) ?: return Result.success()
        return try {
            val response = q_2(applicationContext).k(endPoint, payload)
            if (!com.bumptech.glide.c_2.i(response.code())) {
                OTLogger.logWarning("CPWorker", "Consent logging failed: HTTP ${response.code()}")
                return Result.retry()
            }
            response.body()?.takeIf { it.isNotEmpty() }?.let { com.lansano.otpublishers.headless.cmp.a_2(applicationContext).h(it) }
            profile.edit().remove(payloadId).apply()
            UserPreferences(applicationContext, ".OT_CMP_DEFAULT_USER").getPreferences().edit()
                .remove("OT_CMP_SDK_LAST_WORKER_ID").remove("OT_CMP_SDK_LAST_WORKER_PAYLOAD").apply()
            OTLogger.log(Log.INFO, "CPWorker", "Consent logging succeeded")
            Result.success()
        } catch (e: Exception) {
            OTLogger.log(Log.ERROR, "CPWorker", "Consent logging failed: ${e.message}")
            Result.retry()
        }
    }

    companion object {
        /** The consent-log endpoint, beside the banner's on the consent data server. */
        val SAVE_LOG_CONSENT_URL = app.telemetry.BannerFetchTask.BANNER_URL.replace("/banner", "/save-log-consent")

        /** The consent-log endpoint; e.b ("dev", "qa") picks the test servers' host. */
        @JvmStatic
        fun endPoint(): String = com.bumptech.glide.e.e(com.bumptech.glide.e.b, SAVE_LOG_CONSENT_URL)

        /** Stores [payload] and enqueues its upload; returns the job's id. */
        @JvmStatic
        fun enqueue(context: Context, payload: String): UUID {
            val payloadId = "OT_CMP_PAYLOAD_" + UUID.randomUUID()
            ActiveProfilePreferences.current(context).edit().putString(payloadId, payload).commit()
            val request = OneTimeWorkRequest.Builder(ConsentLogWorker::class.java)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .setInputData(
                    androidx.work.Data.Builder()
                        .putString("ot_cmp_consent_log_end_point", endPoint())
                        .putString("ot_cmp_payload_id", payloadId)
                        .build()
                )
                .build()
            val workerId = request.id.toString()
            UserPreferences(context, ".OT_CMP_DEFAULT_USER").getPreferences().edit()
                .putString("OT_CMP_SDK_LAST_WORKER_ID", workerId)
                .putString(
                    "OT_CMP_SDK_LAST_WORKER_PAYLOAD",
                    JSONObject().put("OT_CMP_SDK_LAST_WORKER_ID", workerId)
                        .put("ot_cmp_consent_log_end_point", endPoint())
                        .put("ot_cmp_payload_id", payloadId).toString()
                )
                .commit()
            WorkManager.getInstance(context).enqueue(request)
            return request.id
        }
    }
}
