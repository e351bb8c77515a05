package com.lansano.otpublishers.headless.Public.DataModel

/** Parameters of the SDK's requests: the user's country and region, the API version, profile sync. */
class SoltaRioParams(
    private val countryCode: String,
    private val regionCode: String,
    private val apiVersion: String,
    private val profileSyncParams: OTProfileSyncParams? = null,
    private val ucPurposeFlowEnabled: String? = null
) {
    fun getOTCountryCode(): String = countryCode

    fun getOTRegionCode(): String = regionCode

    fun getOTSdkAPIVersion(): String = apiVersion

    fun getOtProfileSyncParams(): OTProfileSyncParams? = profileSyncParams

    fun getUCPurposeFlowEnabled(): String? = ucPurposeFlowEnabled
}
