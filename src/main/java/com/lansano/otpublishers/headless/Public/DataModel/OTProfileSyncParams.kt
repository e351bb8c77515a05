package com.lansano.otpublishers.headless.Public.DataModel

/** How the SDK syncs the consent profile with the server: "true"/"false", the auth token, the identifier. */
class OTProfileSyncParams(
    private val syncProfile: String?,
    private val syncProfileAuth: String?,
    private val identifier: String?,
    private val identifierType: String?
) {
    fun getSyncProfile(): String? = syncProfile

    fun getSyncProfileAuth(): String? = syncProfileAuth

    fun getIdentifier(): String? = identifier

    fun getIdentifierType(): String? = identifierType
}
