package com.lansano.otpublishers.headless.Internal.Constants

/**
 * The consent keys of a profile, each with its stored type as a suffix (.string, .int, .long, .bool): what
 * moves from the generic profile into a signed-in user's profile.
 */
object a_2 {
    @JvmField
    val b: HashSet<String> = hashSetOf(
        "OT_CMP_OT_CONSENT_STR.string",
        "OT_CMP_CONSENT_STATUS_MAP.string",
        "OT_CMP_LI_STATUS_MAP.string",
        "OT_CMP_SDK_IDS.string",
        "OT_CMP_VENDOR_DATA.string",
        "OT_CMP_LAST_CONSENTED_DATE.string",
        "OTT_LAST_GIVEN_CONSENT.string",
        "IABTCF_TCString.string",
        "IABTCF_AddtlConsent.string",
        "IABGPP_HDR_GppString.string",
        "IABGPP_2_String.string",
        "IABTCF_gdprApplies.int",
        "OneTrustBannerShownToUser.int",
    )
}
