package com.lansano.otpublishers.headless.cmp.api

import android.os.Handler
import android.os.Looper
import callback.CompletionCallback
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import consent.work.ConsentSyncHelper

/**
 * What a consent screen does once its pending consent log is settled (ConsentSyncHelper.checkPendingConsentSync):
 * loads the consent data again ([sdk].fetchConsentData) and answers [callback] on the main thread, with code 200 once
 * the data is stored, 500 when it couldn't be. [syncId] is the sync id the screen keeps (e.b); [kind] 0 is the only
 * kind the screens build.
 */
class CmpDataObserver(
    private val helper: ConsentSyncHelper,
    private val syncId: String?,
    private val sdk: OTPublishersHeadlessSDK?,
    private val callback: OTCallback,
    private val kind: Int,
) : CompletionCallback {
    override fun invoke() {
        val sdk = sdk ?: return callback.onFailure(OTResponse("OTCMP", 500, "Consent data could not be loaded"))
        sdk.fetchConsentData { stored ->
            Handler(Looper.getMainLooper()).post {
                if (stored) {
                    callback.onSuccess(OTResponse("OTCMP", 200, "Consent data loaded"))
                } else {
                    callback.onFailure(OTResponse("OTCMP", 500, "Consent data could not be loaded"))
                }
            }
        }
    }
}
