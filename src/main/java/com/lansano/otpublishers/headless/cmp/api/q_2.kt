package com.lansano.otpublishers.headless.cmp.api

import android.util.Log
import android.content.Context
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import java.net.URL
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Sends the SDK's requests to the consent data server. A request goes to the app's proxy domain
 * when one is set (OTCustomConfigurator). [i]..[l] are the consent strings of an authenticated
 * consent being synced: the consent string, the TCF string, the GPP string, the additional consent.
 */
class q_2(private val context: Context) {
    @JvmField var i: String? = null
    @JvmField var j: String? = null
    @JvmField var k: String? = null
    @JvmField var l: String? = null

    private val api: r_2 by lazy {
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(OkHttpClient.Builder().addInterceptor(n_2(this, 2)).build())
            .build()
            .create(r_2::class.java)
    }

    /** Executes a data request for [url] and returns its body, or "" when it failed. */
    fun a(call: Call<String>?, url: String): String {
        val target = OTCustomConfigurator.getProxyDomainURLString(OTProxyType.BannerData(URL(url)))
        val request = if (target != null && call?.request()?.url?.toString() != target) api.a(target) else call
        return try {
            val response = request?.execute()
            OTLogger.log(Log.INFO, "NetworkRequestHandler", "Response code = ${response?.code()} for $url")
            if (response != null && g(response)) response.body() ?: "" else ""
        } catch (e: Exception) {
            OTLogger.log(Log.ERROR, "NetworkRequestHandler", "Request failed: ${e.message}")
            ""
        }
    }

    /** POSTs a consent log [body] to [url] and returns the server's response. */
    fun k(url: String, body: String): Response<String> {
        val target = OTCustomConfigurator.getProxyDomainURLString(OTProxyType.ConsentLog(URL(url))) ?: url
        val payload = JSONObject(body)
        i?.let { payload.put("consentString", it) }
        j?.let { payload.put("tcString", it) }
        k?.let { payload.put("gppString", it) }
        l?.let { payload.put("addtlConsent", it) }
        OTLogger.log(Log.INFO, "NetworkRequestHandler", "Logging consent to $target")
        return api.b(target, payload.toString()).execute()
    }

    companion object {
        /** True for a successful response with a body. */
        @JvmStatic
        fun g(response: Response<*>): Boolean = response.isSuccessful && response.body() != null

        /** The banner response as stored beside a profile: compact JSON text. */
        @JvmStatic
        fun h(response: String): String = try {
            JSONObject(response).toString()
        } catch (e: Exception) {
            response
        }
    }
}
