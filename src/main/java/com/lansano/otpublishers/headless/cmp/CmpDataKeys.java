/*
 * Defines one constant set of string keys, named storageKeys, built once when the class loads from
 * the array passed to e.j0. The class is abstract and has only this static member, so callers use
 * it through the class and never through an instance.
 */
package com.lansano.otpublishers.headless.cmp;

import com.bumptech.glide.e;

import java.util.Set;

public abstract class CmpDataKeys {

    /**
     * Most keys start with OT_CMP_ or OTT_. The last four instead use IABGPP_ and IABTCF_ names,
     * the key names used by the IAB TCF and GPP consent standards. Because the field is typed as a
     * Set, each key can appear in it at most once, and checking a key is a single contains call.
     * Changing or removing a string changes which keys are in the set that every caller shares.
     */
    public static final Set<String> storageKeys = e.j0(new String[]{
            "OT_CMP_DATA_DECLARATION_CATEGORIES",
            "OT_CMP_PURPOSE_LIST_FOR_VENDOR_DETAILS",
            "OT_CMP_OT_CONSENT_STR",
            "OT_CMP_CONSENT_STATUS_MAP",
            "OT_CMP_LI_STATUS_MAP",
            "OT_CMP_SDK_IDS",
            "OT_CMP_ALWAYS_ACTIVE_GROUPS",
            "OT_CMP_INTERNAL_SDK_GROUP_MAP",
            "OT_CMP_SDKS_ID_NAME_MAP",
            "OT_CMP_ACTIVE_VL",
            "OT_CMP_ACTIVE_GOOGLE_VL",
            "OT_CMP_ACTIVE_GENERAL_VL",
            "OT_CMP_PC_DATA",
            "OT_CMP_VENDOR_DATA",
            "OT_CMP_CONSENT_API_RESPONSE_DATA",
            "OT_CMP_BANNER_DATA",
            "OT_CMP_PC_GROUPS",
            "OT_CMP_LAST_CONSENTED_DATE",
            "OT_CMP_GCM_DATA",
            "OT_VENDOR_COUNT_FOR_CATEGORIES",
            "OT_CMP_OFFLINE_DATA_FLAG",
            "OT_CMP_SHOW_BANNER",
            "OT_CMP_TEMPLATE_TYPE",
            "OT_CMP_CONSENT_RECEIPT",
            "OT_CMP_MIGRATION_STATUS",
            "OT_CMP_PC_DATA_FETCH_REQUIRED",
            "OT_CMP_SDK_LAST_SYNCED_TIME",
            "OT_CMP_SDK_LAST_WORKER_ID",
            "OT_CMP_SDK_LAST_WORKER_PAYLOAD",
            "OT_CMP_DATA_DOWNLOAD_STATUS",
            "OTT_PROFILE_SYNC_PROFILE_STRING",
            "OTT_CREATE_CONSENT_PROFILE_STRING",
            "OTT_DATA_SUBJECT_IDENTIFIER",
            "OTT_IDENTIFIER_TYPE",
            "OTT_PROFILE_SYNC_PROFILE_AUTH",
            "OTT_PROFILE_TENANT_ID",
            "OTT_PROFILE_SYNC_GROUP_ID",
            "IABGPP_HDR_GppString",
            "IABGPP_2_String",
            "IABTCF_TCString",
            "IABTCF_AddtlConsent"
            });

}
