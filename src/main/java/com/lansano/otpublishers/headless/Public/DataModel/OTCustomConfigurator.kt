package com.lansano.otpublishers.headless.Public.DataModel

import java.net.URL

/**
 * The app's settings for the SDK's requests. With a proxy domain set (scheme, host and port, e.g.
 * "http://127.0.0.1:8080"), each request goes to that domain instead of the SDK's own host, with
 * the same path and query.
 */
object OTCustomConfigurator {
    @JvmStatic
    var proxyDomain: String? = null

    /** The URL to request for [type] through the proxy domain, or null when none is set. */
    @JvmStatic
    fun getProxyDomainURLString(type: OTProxyType): String? {
        val domain = proxyDomain
        val target = type.url?.toString()
        if (domain.isNullOrEmpty() || target.isNullOrEmpty()) return null
        val url = try {
            URL(target)
        } catch (e: Exception) {
            return null
        }
        return domain.trimEnd('/') + url.file
    }
}
