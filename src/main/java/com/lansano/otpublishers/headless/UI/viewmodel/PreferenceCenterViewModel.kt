/*
 * Builds the list of consent items that a preference center screen shows, and keeps LiveData state
 * for search, selection and the Allow All button. refreshConsentItems first runs four blocks that
 * read the OT_ENABLE_MULTI_PROFILE flag and, when it is set, build profile-specific preference
 * objects from OT_ACTIVE_PROFILE_ID. It then loads group JSON from stored preferences, or from the
 * SDK's legacy preference center data when e.a is false. The groups are merged with selectedSdkIds
 * and each entry becomes a ConsentItem with a toggle state. The items are filtered by searchQuery
 * into visibleItems, and updateAllowAllEnabled runs on the result.
 */
package com.lansano.otpublishers.headless.UI.viewmodel

import android.util.Log
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.camera.core.impl.x_2
import androidx.lifecycle.MutableLiveData
import app.consent2.ConsentSdkHandler
import app.dispatch2.LocationFunctionAdapter
import userprefs.UserPreferences
import com.bumptech.glide.e
import com.lansano.otpublishers.headless.Internal.Helper.ConsentGroupHelper
import com.lansano.otpublishers.headless.Internal.Helper.ConsentListMerger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.PreferenceStore
import com.lansano.otpublishers.headless.Internal.Preferences.PreferencesMigrator
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.profile.a_2 as ProfileManager
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.DataModels.ConsentItem
import com.lansano.otpublishers.headless.UI.DataModels.ConsentToggleState
import viewstate.ViewStateUtils
import colors.ColorUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Passes the application to d_2; the sdk property maps onto that base class's f.
 */
class PreferenceCenterViewModel(
    application: Application,
    val preferencesStore: PreferenceStore,
) : d_2(application) {

    /**
     * refreshConsentItems returns early when this is null on the path where e.a is false.
     */
    var sdk: OTPublishersHeadlessSDK?
        get() = f
        set(value) { f = value }
    var profileId: String? = null
    var profileName: String? = null
    var profileToken: String? = null
    var selectAllEnabled = false
    var cmpLanguage: String? = null
    var firstLoad = true

    // -------- dependencies ----------
    val dataFetcher = ConsentSdkHandler(
        getApplication<Application>(),
        19
    )
    val groupHelper = ConsentGroupHelper(
        getApplication<Application>()
    )

    // -------- local cache ----------
    val consentItems = mutableListOf<ConsentItem>()
    val statusMap = mutableMapOf<String, Int>()
    /**
     * These are the fallback ids for hasUnstoredConsent when selectedSdkIds is null or empty.
     */
    var sdkIds: Array<String> = emptyArray()

    // -------- public state ----------
    var searchQuery = ""
    /**
     * Passed to ConsentListMerger.merge on each refresh, and preferred over sdkIds by
     * hasUnstoredConsent when it holds at least one id.
     */
    val selectedSdkIds: MutableLiveData<List<String>> = MutableLiveData(emptyList())
    /**
     * Filtered result of refreshConsentItems; updateAllowAllEnabled reads it.
     */
    val visibleItems: MutableLiveData<List<ConsentItem>> = MutableLiveData(emptyList())
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val allowAllEnabled: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Rebuilds the visible consent items from the stored or legacy preference center groups.
     */
    fun refreshConsentItems() {
        // The application context opens every preference file used below.
        val context: Context = getApplication<Application>()
        // First of four blocks that run before the groups are read. When e.a is set and
        // .OT_CMP_DEFAULT_USER has the multi-profile flag, it opens a profile file whose name
        // starts with the CMP user prefix and pairs it with the default file in a
        // PreferencesMigrator; return@run then skips the second check of this block.
        run {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val isSdkEnabledCmp = e.a
            if (isSdkEnabledCmp) {
                if (x_2.readFlag(
                        false,
                        UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            .getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    // An absent OT_ACTIVE_PROFILE_ID gives an empty string, which is still passed
                    // on to p.
                    val activeprofileId =
                        sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    // logs the profile id and starts the profile preference file name
                    val name = x_2.logAndStartFileName(
                        3,
                        "activeprofileId = ",
                        activeprofileId,
                        "OTCMP",
                        "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
                    )
                    // The file name is the started prefix followed by p(activeprofileId), or by
                    // o() when p returns null.
                    val profileManager = ProfileManager(context)
                    val userSharedPreferences = context.getSharedPreferences(
                        name.append(
                            profileManager.p(activeprofileId)
                                ?: profileManager.o()
                        ).toString(),
                        Context.MODE_PRIVATE
                    )
                    PreferencesMigrator(
                        sharedPreferences,
                        userSharedPreferences
                    )
                    // This leaves only the current block; the next block runs regardless.
                    return@run
                }
            }
            // Reached when e.a is false or the CMP flag is off. The flag file is
            // .OT_CMP_DEFAULT_USER when e.a is set and OTT_DEFAULT_USER otherwise, so with e.a set
            // this reads the file the first check read.
            if (x_2.readFlag(
                    false,
                    (if (e.a) {
                        UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    } else {
                        UserPreferences(context, 0, "OTT_DEFAULT_USER")
                    }).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeprofileId =
                    sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                // Unlike the CMP path, this prefix is built directly and the id is not logged.
                val name = StringBuilder(
                    "com.lansano.otpublishers.headless.preference.OTT_USER_"
                )
                val profileManager = ProfileManager(context)
                val userSharedPreferences = context.getSharedPreferences(
                    name.append(
                        profileManager.p(activeprofileId)
                            ?: profileManager.o()
                    ).toString(),
                    Context.MODE_PRIVATE
                )
                PreferencesMigrator(
                    sharedPreferences,
                    userSharedPreferences
                )
            }
        }
        // Second block: the same two checks, but each builds an ActiveProfilePreferences over the
        // default file, with mode 0 on the CMP path and mode 1 on the other.
        run {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val isSdkEnabledCmp = e.a
            if (isSdkEnabledCmp) {
                if (x_2.readFlag(
                        false,
                        UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            .getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val profileId =
                        sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(
                        Log.DEBUG,
                        "OTCMP",
                        "activeprofileId = $profileId"
                    )
                    ActiveProfilePreferences(
                        context,
                        sharedPreferences,
                        profileId,
                        0
                    )
                    // As in the first block, a CMP match skips the mode-1 check.
                    return@run
                }
            }
            if (x_2.readFlag(
                    false,
                    (if (e.a) {
                        UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    } else {
                        UserPreferences(context, 0, "OTT_DEFAULT_USER")
                    }).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val profileId =
                    sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                ActiveProfilePreferences(
                    context,
                    sharedPreferences,
                    profileId,
                    1
                )
            }
        }
        // Third block: as the second, except the active id is read from the file named with
        // .OT_CMP_DEFAULT_USER rather than the one ending in OTT_DEFAULT_USER.
        run {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val isSdkEnabledCmp = e.a
            if (isSdkEnabledCmp) {
                if (x_2.readFlag(
                        false,
                        UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            .getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeprofileId =
                        sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(
                        Log.DEBUG,
                        "OTCMP",
                        "activeprofileId = $activeprofileId"
                    )
                    ActiveProfilePreferences(
                        context,
                        sharedPreferences,
                        activeprofileId,
                        0
                    )
                    return@run
                }
            }
            if (x_2.readFlag(
                    false,
                    (if (e.a) {
                        UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    } else {
                        UserPreferences(context, 0, "OTT_DEFAULT_USER")
                    }).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeprofileId =
                    sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                ActiveProfilePreferences(
                    context,
                    sharedPreferences,
                    activeprofileId,
                    1
                )
            }
        }
        // Fourth block: the same steps as the first block, again over the OTT_DEFAULT_USER file.
        run {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            val isSdkEnabledCmp = e.a
            if (isSdkEnabledCmp) {
                if (x_2.readFlag(
                        false,
                        UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            .getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeprofileId =
                        sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    // logs the profile id and starts the profile preference file name
                    val name = x_2.logAndStartFileName(
                        3,
                        "activeprofileId = ",
                        activeprofileId,
                        "OTCMP",
                        "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
                    )
                    val profileManager = ProfileManager(context)
                    val userSharedPreferences = context.getSharedPreferences(
                        name.append(
                            profileManager.p(activeprofileId)
                                ?: profileManager.o()
                        ).toString(),
                        Context.MODE_PRIVATE
                    )
                    PreferencesMigrator(
                        sharedPreferences,
                        userSharedPreferences
                    )
                    return@run
                }
            }
            if (x_2.readFlag(
                    false,
                    (if (e.a) {
                        UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    } else {
                        UserPreferences(context, 0, "OTT_DEFAULT_USER")
                    }).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeprofileId =
                    sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                val name = StringBuilder(
                    "com.lansano.otpublishers.headless.preference.OTT_USER_"
                )
                val profileManager = ProfileManager(context)
                val userSharedPreferences = context.getSharedPreferences(
                    name.append(
                        profileManager.p(activeprofileId)
                            ?: profileManager.o()
                    ).toString(),
                    Context.MODE_PRIVATE
                )
                PreferencesMigrator(
                    sharedPreferences,
                    userSharedPreferences
                )
            }
        }

        // With e.a set the groups come from stored preferences; otherwise they come from the SDK's
        // legacy preference center data.
        val consentJson: JSONArray =
            if (e.a) {
                val cmpContext: Context = getApplication<Application>()
                // Unlike the first, second and fourth blocks, this path reads the active profile
                // id from the file with .OT_CMP_DEFAULT_USER.
                val cmpDefaultPreference = cmpContext.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                var userPrefForCmpData: SharedPreferences? = null
                var userPrefToUse: SharedPreferences? = null
                var isMultiProfileEnabled = false
                // The CMP check wins and returns early, setting userPrefForCmpData; the second
                // check can only set userPrefToUse. isMultiProfileEnabled records whether either
                // check matched.
                run {
                    if (e.a) {
                        if (x_2.readFlag(
                                false,
                                UserPreferences(cmpContext, 0, ".OT_CMP_DEFAULT_USER")
                                    .getPreferences(),
                                "OT_ENABLE_MULTI_PROFILE"
                            )
                        ) {
                            val activeprofileId =
                                cmpDefaultPreference.getString("OT_ACTIVE_PROFILE_ID", "")
                            OTLogger.log(
                                Log.DEBUG,
                                "OTCMP",
                                "activeprofileId = $activeprofileId"
                            )
                            userPrefForCmpData = ActiveProfilePreferences(
                                cmpContext,
                                cmpDefaultPreference,
                                activeprofileId,
                                0
                            )
                            isMultiProfileEnabled = true
                            return@run
                        }
                    }
                    if (x_2.readFlag(
                            false,
                            (if (e.a) {
                                UserPreferences(cmpContext, 0, ".OT_CMP_DEFAULT_USER")
                            } else {
                                UserPreferences(cmpContext, 0, "OTT_DEFAULT_USER")
                            }).getPreferences(),
                            "OT_ENABLE_MULTI_PROFILE"
                        )
                    ) {
                        val activeprofileId =
                            cmpDefaultPreference.getString("OT_ACTIVE_PROFILE_ID", "")
                        userPrefToUse = ActiveProfilePreferences(
                            cmpContext,
                            cmpDefaultPreference,
                            activeprofileId,
                            1
                        )
                        isMultiProfileEnabled = true
                    }
                }
                // Example: e.a set with the flag on selects the mode-0 profile store; the flag off
                // in both checks selects the CMP default file itself.
                val defaultUserPreference: SharedPreferences =
                    if (e.a && isMultiProfileEnabled) {
                        userPrefForCmpData!!
                    } else if (isMultiProfileEnabled) {
                        userPrefToUse!!
                    } else {
                        cmpDefaultPreference
                    }

                // ColorUtils receives the chosen store for both arguments.
                val jsonObjectString =
                    ColorUtils.getConsentStatusMap(defaultUserPreference, defaultUserPreference)
                val statusMapJson =
                    defaultUserPreference.getString("OT_CMP_LI_STATUS_MAP", null)
                // Null or empty stored text gives an empty JSONObject for either status map,
                // rather than a parse attempt.
                val statusMapJsonObj =
                    if (jsonObjectString == null || jsonObjectString.isEmpty()) {
                        JSONObject()
                    } else {
                        JSONObject(jsonObjectString)
                    }
                val statusMap = if (statusMapJson == null || statusMapJson.isEmpty()) {
                    JSONObject()
                } else {
                    JSONObject(statusMapJson)
                }
                // Groups are read from the same chosen store, with an empty-string default.
                val consentGroups = defaultUserPreference.getString("OT_CMP_PC_GROUPS", "")

                // Null or empty OT_CMP_PC_GROUPS yields an empty array. Non-empty text that is not
                // a JSON array makes the JSONArray constructor throw JSONException, which is not
                // caught here.
                if (consentGroups == null || consentGroups.isEmpty()) {
                    JSONArray()
                } else {
                    JSONArray(consentGroups)
                }
            } else {
                // A null sdk or null legacy data returns from refreshConsentItems at once, so
                // visibleItems and allowAllEnabled keep their previous values.
                val legacyPcData = sdk?.getLegacyPreferenceCenterData() ?: return
                // A missing or non-array Groups entry falls back to an empty array.
                try {
                    legacyPcData.getJSONArray("Groups")
                } catch (exception: Exception) {
                    JSONArray()
                }
            }

        // The merge receives the current selectedSdkIds and the group array; the loop below reads
        // SdkId, Name and Description from each object it returns.
        val merged = ConsentListMerger.merge(
            ViewStateUtils.requireValue(selectedSdkIds),
            consentJson,
        )

        // Wraps a call named getConsentStatus that takes a String and returns an int; each invoke
        // result is cast to Number before conversion.
        val consentStatusOf =
            LocationFunctionAdapter(1, this, PreferenceCenterViewModel::class.java, "getConsentStatus", "getConsentStatus(Ljava/lang/String;)I", 0, 3)

        val list = ArrayList<ConsentItem>()
        // Items keep the order of the merged array.
        for (index in 0 until merged.length()) {
            val jsonObject = merged.getJSONObject(index)
            // A missing SdkId becomes "-1", and that id is still looked up for a status.
            val sdkId = (try {
                jsonObject.getString("SdkId")
            } catch (exception: Exception) {
                null
            }) ?: "-1"
            val status = (consentStatusOf.invoke(sdkId) as Number).toInt()
            // A missing Name becomes the empty string. Such an item is then shown only while
            // searchQuery is empty, since no non-empty query is contained in it.
            val name = (try {
                jsonObject.getString("Name")
            } catch (exception: Exception) {
                null
            }) ?: ""
            // Description stays null when the key is absent.
            val description = try {
                jsonObject.getString("Description")
            } catch (exception: Exception) {
                null
            }
            // Example: status 0 gives Deny, 1 gives Grant, and any other value, such as -1 or 2,
            // gives NoToggle.
            val state = when (status) {
                0 -> ConsentToggleState.Deny
                1 -> ConsentToggleState.Grant
                else -> ConsentToggleState.NoToggle
            }
            // Every merged object yields one item, even when SdkId, Name and Description are all
            // missing.
            list.add(ConsentItem(sdkId, name, description, state))
        }
        // An empty query shows every item. Otherwise only items whose name contains the query (any case)
        // are shown.
        visibleItems.value = if (searchQuery.isNotEmpty()) list.filter { it.name.contains(searchQuery, true) } else list
        // Runs after visibleItems is assigned because it reads that value, so items hidden by the
        // search do not count.
        updateAllowAllEnabled()
    }

    /**
     * Returns true when any SDK id has no status stored in the preference store.
     */
    fun hasUnstoredConsent(): Boolean {
        // Example: selectedSdkIds ["a"] checks only "a" even when sdkIds holds more; with both
        // empty, the list is empty and the result is false.
        val ids = if (!selectedSdkIds.value.isNullOrEmpty()) selectedSdkIds.value!! else sdkIds.toList()
        // The check stops at the first id that preferencesStore reports as not stored.
        return ids.any { !preferencesStore.isStatusStored(it) }
    }

    /**
     * Test whether “Allow All” button should be enabled on current page.
     */
    fun updateAllowAllEnabled() {
        // Example: items in Grant and NoToggle give true, a single Deny gives false, and an empty
        // list gives true.
        allowAllEnabled.value = ViewStateUtils.requireValue(visibleItems).none { it.state == ConsentToggleState.Deny }
    }
}
