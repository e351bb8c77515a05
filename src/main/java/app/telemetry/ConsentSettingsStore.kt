/*
 * Holds consent state for purpose groups, legitimate-interest entries and SDKs in untyped fields,
 * stages pending toggles, and writes the results back to shared preferences. The Context
 * constructor loads the status maps and always-active sets from a preferences file chosen by the
 * multi-profile setting. updateConsentStatus and updateSDKConsentStatus stage Boolean toggles.
 * applyConsentStatus then either applies one status to everything or replays the staged toggles,
 * persists three maps and broadcasts the entries whose value changed. The other two constructors
 * put service objects or screen lifecycle actions into the same fields, so each method's casts
 * assume the contents one particular constructor left there. A companion helper recursively writes
 * a directory tree into a zip stream.
 */
package app.telemetry

import android.util.Log
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.camera.core.impl.x_2
import app.config.ConfigRepository
import app.config.DefaultConfig
import soltario.webconsent.ConsentHelper as ConsentNotifier
import app.core.Telemetry
import app.di.Dependencies
import app.logging.Logger2 as Logger
import app.network.NetworkMonitor
import app.network.NetworkType
import userprefs.UserPreferences as PreferenceFile
import app.settings.SettingsOptions
import app.storage.EventDatabase
import app.storage.SettingsStore
import app.ui.Screen
import app.ui.ScreenState
import app.ui.SettingsPreferences
import app.ui.flow.PauseAction
import app.ui.flow.ResultCallback
import app.ui.flow.ResultRegistry
import app.ui.flow.ResumeAction
import app.ui.flow.ScreenObserver
import app.ui.flow.StartAction
import app.ui.flow.StopAction
import app.ui.state.StateHolder
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ConsentSettingsStore {
    /**
     * Every field is typed Any? because the three constructors store different kinds of object in
     * it. For example, context holds a telemetry session, a Context or a Screen depending on which
     * constructor ran.
     */
    @JvmField
    var context: Any? = null
    /**
     * After the Context constructor this is a JSONObject of group id to Boolean.
     * updateConsentStatus fills it and applyConsentStatus reads it when fromUpdates is true.
     */
    @JvmField
    var groupConsentUpdates: Any? = null
    @JvmField
    var liConsentUpdates: Any? = null
    /**
     * After the Context constructor this maps group id to an Int status. It is loaded from
     * OT_CMP_CONSENT_STATUS_MAP and rewritten by applyConsentStatus.
     */
    @JvmField
    var consentStatusMap: Any? = null
    @JvmField
    var liStatusMap: Any? = null
    /**
     * The class only calls has() on this set of always-active SDK ids, so the stored values are
     * never looked at.
     */
    @JvmField
    var alwaysActiveSdks: Any? = null
    @JvmField
    var sdkConsentUpdates: Any? = null
    @JvmField
    var sdkStatusMap: Any? = null
    /**
     * These are the always-active group ids. Like the SDK set, they are tested only with has(),
     * and the Context constructor loads them from preferences.
     */
    @JvmField
    var alwaysActiveGroups: Any? = null
    /**
     * This is the SharedPreferences that applyConsentStatus writes to. When it is null the maps
     * are changed in memory but not saved.
     */
    @JvmField
    var preferences: Any? = null

    /**
     * Fills the fields with app services instead of consent maps: the settings store, config
     * repository and network monitor come from the dependency container, and a single-thread
     * executor backs a coroutine scope.
     */
    constructor(application: Application) {
        preferences = (SettingsOptions.items as List<*>).toSet()
        val session = Telemetry.getInstance(application).session
        context = session
        groupConsentUpdates = Dependencies.get(application).settingsStore
        liStatusMap = Dependencies.get(application).configRepository
        liConsentUpdates = Dependencies.get(application).networkMonitor
        consentStatusMap = SettingsPreferences(application)
        alwaysActiveSdks = SettingsDefaults.values
        sdkStatusMap = EventDatabase.instance
        // The exporter is built from groupConsentUpdates, so the settings-store assignment above
        // must run before this line.
        sdkConsentUpdates = SettingsExporter(application, groupConsentUpdates as SettingsStore)
        val service = Executors.newSingleThreadExecutor()
        alwaysActiveGroups = CoroutineScope(service.asCoroutineDispatcher())
        Logger("SettingsViewModel")
    }

    /**
     * Returns the current config's Wi-Fi value when the network monitor reports WIFI, and its
     * cellular value for any other network type. With no current config it returns
     * DefaultConfig.fallback(). It relies on the fields set by the Application constructor.
     */
    fun getGoogleIdentifier(): String? {
        val config = (liStatusMap as ConfigRepository).currentConfig()
        if (config != null) {
            val connection = config.connection
            val wifi = connection.wifi
            if ((liConsentUpdates as NetworkMonitor).state.type as NetworkType == NetworkType.WIFI) {
                return wifi
            }
            return connection.cellular
        }
        return DefaultConfig.fallback()
    }

    // Records a status change unless it would switch off an always-active group or SDK.
    @Throws(JSONException::class)
    fun putChangedStatus(status: Int, key: String, changes: JSONObject, statusMap: JSONObject) {
        // Because && binds tighter than ||, the check is status != 0 || (key in neither
        // always-active set), followed by the key existing in statusMap with a different value.
        // For example, status 0 on an always-active group records nothing, and status 1 against a
        // stored 0 records 1. Both always-active sets are checked whichever map is passed. getInt
        // throws JSONException if the stored value is not numeric.
        if ((status != 0 || !(alwaysActiveSdks as JSONObject).has(key) && !(alwaysActiveGroups as JSONObject).has(key))
            && statusMap.has(key) && statusMap.getInt(key) != status
        ) {
            changes.put(key, status)
        }
    }

    /**
     * When fromUpdates is false, status is written to every group, legitimate-interest and SDK
     * entry. When it is true, the staged Boolean updates are replayed as 1 or 0, and the staged
     * objects are not cleared afterwards. In both cases the three maps are then persisted and the
     * recorded changes are broadcast.
     */
    fun applyConsentStatus(status: Int, fromUpdates: Boolean, keepLegitInterest: Boolean) {
        val groupChanges = JSONObject()
        val sdkChanges = JSONObject()
        val alwaysActiveSdks = this.alwaysActiveSdks as JSONObject
        val alwaysActiveGroups = this.alwaysActiveGroups as JSONObject
        val sdkStatusMap = this.sdkStatusMap as JSONObject
        val liStatusMap = this.liStatusMap as JSONObject
        val consentStatusMap = this.consentStatusMap as JSONObject
        if (!fromUpdates) {
            for (key in consentStatusMap.keys()) {
                // The change is recorded before the overwrite so that putChangedStatus compares
                // against the previous stored value. Swapping these two calls would leave
                // groupChanges empty.
                putChangedStatus(status, key, groupChanges, consentStatusMap)
                // An always-active group keeps its stored value even when a change is recorded for
                // it, which only happens for a nonzero status.
                if (!alwaysActiveGroups.has(key)) {
                    consentStatusMap.put(key, status)
                }
            }
            for (key in liStatusMap.keys()) {
                // optInt with default -1 skips entries that are missing, non-numeric or stored as
                // -1. With keepLegitInterest true, a status of 0 leaves every entry as it is,
                // while a status of 1 still grants all of them.
                if (liStatusMap.optInt(key, -1) != -1 && (status == 1 || !keepLegitInterest)) {
                    liStatusMap.put(key, status)
                }
            }
            for (key in sdkStatusMap.keys()) {
                putChangedStatus(status, key, sdkChanges, sdkStatusMap)
                if (!alwaysActiveSdks.has(key)) {
                    sdkStatusMap.put(key, status)
                }
            }
        } else {
            val groupUpdates = this.groupConsentUpdates as JSONObject
            for (key in groupUpdates.keys()) {
                // optBoolean with default false turns any non-Boolean staged value into 0.
                val value = if (groupUpdates.optBoolean(key, false)) 1 else 0
                putChangedStatus(value, key, groupChanges, consentStatusMap)
                if (!alwaysActiveGroups.has(key)) {
                    consentStatusMap.put(key, value)
                }
            }
            val liUpdates = this.liConsentUpdates as JSONObject
            for (key in liUpdates.keys()) {
                val value = if (liUpdates.optBoolean(key, false)) 1 else 0
                // Only legitimate-interest keys already in the map with a value other than -1 are
                // updated. Staged keys outside the map are ignored and no change is recorded for
                // them.
                if (liStatusMap.optInt(key, -1) != -1) {
                    liStatusMap.put(key, value)
                }
            }
            val sdkUpdates = this.sdkConsentUpdates as JSONObject
            for (key in sdkUpdates.keys()) {
                val value = if (sdkUpdates.optBoolean(key, false)) 1 else 0
                putChangedStatus(value, key, sdkChanges, sdkStatusMap)
                if (!alwaysActiveSdks.has(key)) {
                    sdkStatusMap.put(key, value)
                }
            }
        }
        // The nullable cast lets a missing preferences object skip persistence. The broadcast
        // below still runs in that case.
        val preferences = this.preferences as SharedPreferences?
        val editor = preferences?.edit()
        if (editor != null) {
            editor.putString("OT_CMP_CONSENT_STATUS_MAP", consentStatusMap.toString())
            editor.putString("OT_CMP_LI_STATUS_MAP", liStatusMap.toString())
            // SDK statuses are stored under OT_CMP_SDK_IDS, the same key the Context constructor
            // reads them from. apply() writes asynchronously.
            editor.putString("OT_CMP_SDK_IDS", sdkStatusMap.toString())
            editor.apply()
        }
        val notifier = ConsentNotifier(context as Context, 2)
        // Both change objects are broadcast, even when they are empty.
        notifier.broadcastGroupConsents(groupChanges)
        notifier.broadcastSdkStatus(sdkChanges)
    }

    /**
     * Stages a toggle for a group that is present in the status map and not always active; any
     * other group id is silently ignored. A repeated call for the same group replaces the earlier
     * value. Nothing takes effect until applyConsentStatus runs with fromUpdates true.
     */
    fun updateConsentStatus(groupId: String, status: Boolean) {
        if ((consentStatusMap as JSONObject).has(groupId) && !(alwaysActiveGroups as JSONObject).has(groupId)) {
            val updates = groupConsentUpdates as JSONObject
            updates.put(groupId, status)
            OTLogger.log(Log.DEBUG, "OTCMP", "updateConsentStatus: $status for $groupId , $updates")
        }
    }

    /**
     * For each group object, sends either a purpose consent or a legitimate-interest update to the
     * SDK, depending on legitInterest. getJSONObject or getString throw on a malformed entry,
     * which stops the loop after the earlier groups have already been updated.
     */
    @Throws(JSONException::class)
    fun updatePurposeStatuses(
        groups: JSONArray,
        status: Boolean,
        legitInterest: Boolean,
        sdk: OTPublishersHeadlessSDK
    ) {
        val length = groups.length()
        for (index in 0 until length) {
            val group = groups.getJSONObject(index)
            // optInt returns 0 for missing fields, so a group with neither field counts as
            // toggleable. A consentToggleStatus of 2 or a consentStatus of -1 excludes the group.
            val toggleable = group.optInt("consentToggleStatus") != 2 && group.optInt("consentStatus") > -1
            val groupId = group.getString("groupId")
            if (!legitInterest) {
                if (toggleable) {
                    sdk.updatePurposeConsent(groupId, status)
                    JSONObject()
                    val appContext = context as Context
                    val defaultUserPreferences = appContext.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                        0
                    )
                    val cmpEnabled = com.bumptech.glide.e.a
                    // If e.a is true and the multi-profile flag is set, the first branch handles
                    // the profile and return@run skips the second check. Otherwise the second
                    // check reads the flag again from a file picked by e.a.
                    run {
                        if (cmpEnabled) {
                            val settings = (if (cmpEnabled) {
                                PreferenceFile(appContext, 0, ".OT_CMP_DEFAULT_USER")
                            } else {
                                PreferenceFile(appContext, 0, "OTT_DEFAULT_USER")
                            }).getPreferences()
                            if (x_2.readFlag(false, settings, "OT_ENABLE_MULTI_PROFILE")) {
                                val profileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                val builder = x_2.logAndStartFileName(
                                    3, "activeprofileId = ", profileId, "OTCMP",
                                    "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
                                )
                                val profileHelper = com.lansano.otpublishers.headless.Internal.profile.a_2(appContext)
                                val profileKey = profileHelper.p(profileId) ?: profileHelper.o()
                                x_2.openProfileFileBeside(builder, profileKey, appContext, 0, defaultUserPreferences)
                                return@run
                            }
                        }
                        val settings = (if (com.bumptech.glide.e.a) {
                            PreferenceFile(appContext, 0, ".OT_CMP_DEFAULT_USER")
                        } else {
                            PreferenceFile(appContext, 0, "OTT_DEFAULT_USER")
                        }).getPreferences()
                        if (x_2.readFlag(false, settings, "OT_ENABLE_MULTI_PROFILE")) {
                            val profileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                            val profileHelper = com.lansano.otpublishers.headless.Internal.profile.a_2(appContext)
                            val profileKey = profileHelper.p(profileId) ?: profileHelper.o()
                            x_2.openProfileFileBeside(builder, profileKey, appContext, 0, defaultUserPreferences)
                        }
                    }
                    val legacyUserPreferences = appContext.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER",
                        0
                    )
                    val legacyCmpEnabled = com.bumptech.glide.e.a
                    run {
                        if (legacyCmpEnabled) {
                            val settings = (if (legacyCmpEnabled) {
                                PreferenceFile(appContext, 0, ".OT_CMP_DEFAULT_USER")
                            } else {
                                PreferenceFile(appContext, 0, "OTT_DEFAULT_USER")
                            }).getPreferences()
                            if (x_2.readFlag(false, settings, "OT_ENABLE_MULTI_PROFILE")) {
                                val profileId = legacyUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $profileId")
                                com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                    appContext, legacyUserPreferences, profileId, 0
                                )
                                return@run
                            }
                        }
                        val settings = (if (com.bumptech.glide.e.a) {
                            PreferenceFile(appContext, 0, ".OT_CMP_DEFAULT_USER")
                        } else {
                            PreferenceFile(appContext, 0, "OTT_DEFAULT_USER")
                        }).getPreferences()
                        if (x_2.readFlag(false, settings, "OT_ENABLE_MULTI_PROFILE")) {
                            val profileId = legacyUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                appContext, legacyUserPreferences, profileId, 1
                            )
                        }
                    }
                    val cmpUserPreferences = appContext.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER",
                        0
                    )
                    val cmpUserEnabled = com.bumptech.glide.e.a
                    run {
                        if (cmpUserEnabled) {
                            val settings = (if (cmpUserEnabled) {
                                PreferenceFile(appContext, 0, ".OT_CMP_DEFAULT_USER")
                            } else {
                                PreferenceFile(appContext, 0, "OTT_DEFAULT_USER")
                            }).getPreferences()
                            if (x_2.readFlag(false, settings, "OT_ENABLE_MULTI_PROFILE")) {
                                val profileId = cmpUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $profileId")
                                com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                    appContext, cmpUserPreferences, profileId, 0
                                )
                                return@run
                            }
                        }
                        val settings = (if (com.bumptech.glide.e.a) {
                            PreferenceFile(appContext, 0, ".OT_CMP_DEFAULT_USER")
                        } else {
                            PreferenceFile(appContext, 0, "OTT_DEFAULT_USER")
                        }).getPreferences()
                        if (x_2.readFlag(false, settings, "OT_ENABLE_MULTI_PROFILE")) {
                            val profileId = cmpUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                appContext, cmpUserPreferences, profileId, 1
                            )
                        }
                    }
                    // sdkGroups is parsed as an object that maps group ids to SDK id lists.
                    // groupSdks stays empty, and no SDK status changes, when the check on
                    // sdkGroups fails, when parsing throws, or when the group is absent.
                    val sdkGroups = com.bumptech.glide.e.H(appContext)
                    var groupSdks = JSONArray()
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(sdkGroups)) {
                        try {
                            val sdksByGroup = JSONObject(sdkGroups)
                            if (sdksByGroup.has(groupId)) {
                                // The value is turned into a string and parsed again, which works
                                // whether it is stored as a JSON array or as a string holding one.
                                val sdkList = sdksByGroup.get(groupId).toString()
                                groupSdks = JSONArray(sdkList)
                            }
                        } catch (error: JSONException) {
                            x_2.logExceptionMessage("Error while fetching Sdks by group : ", error, 6, "SdkListHelper")
                        }
                    }
                    OTLogger.log(Log.INFO, "OneTrust", "SDKs of group : $groupId is $groupSdks")
                    val sdkCount = groupSdks.length()
                    // Each SDK in the group gets the group's status. A failure on one SDK is
                    // logged and the remaining SDKs are still updated.
                    for (sdkIndex in 0 until sdkCount) {
                        try {
                            sdk.updateSDKConsentStatus(groupSdks.get(sdkIndex).toString(), status)
                        } catch (error: JSONException) {
                            x_2.logError("Error in setting group sdk status ", error.message, "OneTrust")
                        }
                    }
                }
            } else if (sdk.getPurposeLegitInterestLocal(groupId) >= 0) {
                sdk.updatePurposeLegitInterest(groupId, status)
            }
        }
    }

    /**
     * Mirrors updateConsentStatus for SDKs: the toggle is staged only for a known SDK that is not
     * always active, and it is applied later by applyConsentStatus.
     */
    fun updateSDKConsentStatus(sdkId: String, status: Boolean) {
        if ((sdkStatusMap as JSONObject).has(sdkId) && !(alwaysActiveSdks as JSONObject).has(sdkId)) {
            val updates = sdkConsentUpdates as JSONObject
            updates.put(sdkId, status)
            OTLogger.log(Log.DEBUG, "OTCMP", "updateSDKConsentStatus: $status for $sdkId , $updates")
        }
    }

    /**
     * Starts every map as an empty JSONObject, then replaces each one with stored JSON when a
     * non-empty string exists for it. The preferences file is resolved twice by identical logic,
     * once for the preferences field and once for reading.
     */
    constructor(ctx: Context) {
        groupConsentUpdates = JSONObject()
        liConsentUpdates = JSONObject()
        consentStatusMap = JSONObject()
        liStatusMap = JSONObject()
        alwaysActiveSdks = JSONObject()
        sdkConsentUpdates = JSONObject()
        sdkStatusMap = JSONObject()
        alwaysActiveGroups = JSONObject()
        groupConsentUpdates = JSONObject()
        liConsentUpdates = JSONObject()
        context = ctx
        var statusProfileActive = 0
        // Picks the profile-specific preferences when OneTrust multi-profile mode is on.
        val defaultPreferences = ctx.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            0
        )
        var sharedPreferences: SharedPreferences? = defaultPreferences
        val cmpEnabled = com.bumptech.glide.e.a
        var cmpPreferences: SharedPreferences? = null
        var legacyPreferences: SharedPreferences? = null
        var profileActive = 0
        // If e.a is true and the multi-profile flag is set, the file comes from a_2 with mode 0.
        // If only the flag is set, it comes from a_2 with mode 1. Both outcomes set profileActive
        // to 1. With the flag off, both candidates stay null and profileActive stays 0.
        run {
            if (cmpEnabled) {
                val settings = (if (cmpEnabled) {
                    PreferenceFile(ctx, 0, ".OT_CMP_DEFAULT_USER")
                } else {
                    PreferenceFile(ctx, 0, "OTT_DEFAULT_USER")
                }).getPreferences()
                if (x_2.readFlag(false, settings, "OT_ENABLE_MULTI_PROFILE")) {
                    val profileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $profileId")
                    cmpPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        ctx, defaultPreferences, profileId, 0
                    )
                    legacyPreferences = null
                    profileActive = 1
                    return@run
                }
            }
            val settings = (if (com.bumptech.glide.e.a) {
                PreferenceFile(ctx, 0, ".OT_CMP_DEFAULT_USER")
            } else {
                PreferenceFile(ctx, 0, "OTT_DEFAULT_USER")
            }).getPreferences()
            if (!x_2.readFlag(false, settings, "OT_ENABLE_MULTI_PROFILE")) {
                profileActive = 0
                cmpPreferences = null
                legacyPreferences = null
            } else {
                val profileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                legacyPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    ctx, defaultPreferences, profileId, 1
                )
                cmpPreferences = null
                profileActive = 1
            }
        }
        // For example, with e.a true and a profile active the e.a-branch file is used, with e.a
        // false and a profile active the other branch's file is used, and with no active profile
        // the default-user file stays.
        if (com.bumptech.glide.e.a && profileActive != 0) {
            sharedPreferences = cmpPreferences
        } else if (profileActive != 0) {
            sharedPreferences = legacyPreferences
        }
        preferences = sharedPreferences
        val statusDefaults = ctx.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            0
        )
        var statusPreferences: SharedPreferences? = statusDefaults
        val statusCmpEnabled = com.bumptech.glide.e.a
        var statusCmpPreferences: SharedPreferences? = null
        var statusLegacyPreferences: SharedPreferences? = null
        run {
            if (statusCmpEnabled) {
                val settings = (if (statusCmpEnabled) {
                    PreferenceFile(ctx, 0, ".OT_CMP_DEFAULT_USER")
                } else {
                    PreferenceFile(ctx, 0, "OTT_DEFAULT_USER")
                }).getPreferences()
                if (x_2.readFlag(false, settings, "OT_ENABLE_MULTI_PROFILE")) {
                    val profileId = statusDefaults.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $profileId")
                    statusCmpPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        ctx, statusDefaults, profileId, 0
                    )
                    statusProfileActive = 1
                    statusLegacyPreferences = null
                    return@run
                }
            }
            val settings = (if (com.bumptech.glide.e.a) {
                PreferenceFile(ctx, 0, ".OT_CMP_DEFAULT_USER")
            } else {
                PreferenceFile(ctx, 0, "OTT_DEFAULT_USER")
            }).getPreferences()
            if (x_2.readFlag(false, settings, "OT_ENABLE_MULTI_PROFILE")) {
                val profileId = statusDefaults.getString("OT_ACTIVE_PROFILE_ID", "")
                statusLegacyPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    ctx, statusDefaults, profileId, 1
                )
                statusProfileActive = 1
            } else {
                statusLegacyPreferences = null
            }
            statusCmpPreferences = null
        }
        if (com.bumptech.glide.e.a && statusProfileActive != 0) {
            statusPreferences = statusCmpPreferences
        } else if (statusProfileActive != 0) {
            statusPreferences = statusLegacyPreferences
        }
        // If the profile lookup produced null, !! throws here and construction fails.
        val storedPreferences = statusPreferences!!
        val consentStatus = storedPreferences.getString("OT_CMP_CONSENT_STATUS_MAP", "")
        // A null or empty string means nothing is stored, and the empty object is kept. A
        // malformed string makes JSONObject throw JSONException out of the constructor.
        if (consentStatus != null && consentStatus.length != 0) {
            consentStatusMap = JSONObject(consentStatus)
        }
        val liStatus = storedPreferences.getString("OT_CMP_LI_STATUS_MAP", "")
        if (liStatus != null && liStatus.length != 0) {
            liStatusMap = JSONObject(liStatus)
        }
        val sdkIds = storedPreferences.getString("OT_CMP_SDK_IDS", "")
        if (sdkIds != null && sdkIds.length != 0) {
            sdkStatusMap = JSONObject(sdkIds)
        }
        // The always-active sets are loaded only here. applyConsentStatus writes just the three
        // status maps, so this class never changes these stored sets.
        val activeGroups = storedPreferences.getString("OT_CMP_ALWAYS_ACTIVE_GROUPS", "")
        if (activeGroups != null && activeGroups.length != 0) {
            alwaysActiveGroups = JSONObject(activeGroups)
        }
        val activeSdks = storedPreferences.getString("OT_CMP_ALWAYS_ACTIVE_SDKS", "")
        if (activeSdks != null && activeSdks.length != 0) {
            alwaysActiveSdks = JSONObject(activeSdks)
        }
    }

    /**
     * Binds the instance to a screen. It registers a result callback under the screen key and
     * keeps the returned handle, creates start, resume, pause and stop actions that carry their
     * ids, and finally adds a ScreenObserver to the screen's lifecycle after all of these fields
     * are set.
     */
    constructor(
        screen: Screen,
        state: ScreenState,
        registry: ResultRegistry,
        startId: Int,
        resumeId: Int,
        pauseId: Int,
        stopId: Int
    ) {
        context = screen
        liConsentUpdates = state
        consentStatusMap = registry
        liStatusMap = StateHolder()
        val callback = ResultCallback(this, 1)
        alwaysActiveSdks = registry.register(screen.key, callback)
        sdkConsentUpdates = StartAction(this, startId)
        sdkStatusMap = ResumeAction(this, resumeId)
        alwaysActiveGroups = PauseAction(this, pauseId)
        preferences = StopAction(this, stopId)
        val observer = ScreenObserver(this)
        groupConsentUpdates = observer
        screen.lifecycle.addObserver(observer)
    }

    /**
     * Adds the contents of dir, but not dir itself, to zipOut with '/'-separated names built from
     * prefix. For example, prefix "" over a directory holding a/b.txt yields the entries "a/" and
     * then "a/b.txt". A null from listFiles adds nothing. The caller owns zipOut and must finish
     * and close it.
     */
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun zipDirectory(dir: File, prefix: String, zipOut: ZipOutputStream) {
            dir.listFiles()?.forEach { file ->
                val path = if (prefix.isEmpty()) file.name else "$prefix/${file.name}"
                if (file.isDirectory) {
                    // Each directory gets an empty entry whose name ends in '/' before its
                    // children are added, so empty directories are kept in the archive.
                    zipOut.putNextEntry(ZipEntry("$path/"))
                    zipOut.closeEntry()
                    zipDirectory(file, path, zipOut)
                } else {
                    // Each file is read fully into memory. use closes the input stream even when a
                    // zip write throws.
                    file.inputStream().use { input ->
                        zipOut.putNextEntry(ZipEntry(path))
                        val bytes = input.readBytes()
                        zipOut.write(bytes, 0, bytes.size)
                        zipOut.closeEntry()
                    }
                }
            }
        }
    }
}
