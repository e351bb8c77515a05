package com.lansano.otpublishers.headless.Public.DataModel

/** A request the SDK can send through the app's proxy domain (see OTCustomConfigurator). */
sealed class OTProxyType(val url: Any?) {
    class BannerData(url: Any?) : OTProxyType(url)
    class BannerLogo(url: Any?) : OTProxyType(url)
    class PCLogo(url: Any?) : OTProxyType(url)
    class ConsentLog(url: Any?) : OTProxyType(url)
}
