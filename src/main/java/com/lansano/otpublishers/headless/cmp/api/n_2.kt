package com.lansano.otpublishers.headless.cmp.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the SDK's headers to each request (kind 2, the data requests): JSON is accepted, and the
 * consent being synced travels with the request when the handler holds one.
 */
class n_2(private val handler: q_2, private val kind: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().header("Accept", "application/json")
        handler.i?.let { request.header("OT-Consent-String", it) }
        return chain.proceed(request.build())
    }
}
