@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE") // DataStore keeps InitializerApi internal to its module

package com.bumptech.glide

import android.util.Log
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewParent
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.x_2
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.InitializerApi
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import builders.SetAccumulator
import colors.ColorUtils
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.SoltaRioParams
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import consent.ErrorInfo
import consent.IabDataHandler
import graphics.PathNode
import insets.DecorFitsCompat
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import launch.LaunchRequest
import logging.TaggedLogger
import messaging.FallbackCodec
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import userprefs.UserPreferences
import render.ViewLight
import screen.ScreenState
import shape.CutCorner
import shape.ElevatedShapeDrawable
import shape.RoundCorner
import support.Checks
import app.consentutil.ConsentMapUtil
import webview.WebSettingsApi
import webview.WebSettingsHandler

abstract class e {
    companion object {
        /**
         * Shared switch that the preference helpers read on every call. True selects the
         * ".OT_CMP_DEFAULT_USER" names and the mode-0 profile branch; false selects the
         * "OTT_DEFAULT_USER" names and mode 1. j, q, H and n also branch on it directly. A change
         * is seen by the next call, which then reads and writes a different store family.
         */
        @JvmField
        var a: Boolean = true

        @JvmField
        var b: String = ""

        @JvmField
        var c: String = ""

        /**
         * Sets whether window content is laid out inside the system bars. API 35 and up, and API
         * 30 to 34, each delegate to a DecorFitsCompat method. Below 30 the decor view's legacy
         * systemUiVisibility flags are edited in place, keeping every other bit.
         */
        @JvmStatic
        fun i0(window: Window, decorFitsSystemWindows: Boolean) {
            val sdkInt = Build.VERSION.SDK_INT
            // Levels are tested from the highest down and each path returns, so exactly one
            // mechanism applies per call.
            if (sdkInt >= 35) {
                DecorFitsCompat.setForApi35(window, decorFitsSystemWindows)
                return
            }
            if (sdkInt >= 30) {
                DecorFitsCompat.setForApi30(window, decorFitsSystemWindows)
                return
            }
            val decorView = window.decorView
            val systemUiVisibility = decorView.systemUiVisibility
            // 0x700: layout stable, hide navigation and fullscreen layout flags
            decorView.systemUiVisibility = if (decorFitsSystemWindows) {
                // Fitting clears the three layout bits: visibility 0x704 becomes 0x004.
                systemUiVisibility and 0x700.inv()
            } else {
                // Not fitting sets them: visibility 0x004 becomes 0x704, and a bit that is already
                // set stays set.
                systemUiVisibility or 0x700
            }
        }

        /**
         * Applies a suspending transform to a mutable copy of the stored preferences inside
         * DataStore.updateData, so the read, edit and write happen as one serialized update, and
         * returns the Preferences that were stored. If transform throws, the exception propagates
         * and the stored data stays as it was.
         */
        @JvmStatic
        suspend fun E(
            dataStore: DataStore<Preferences>,
            transform: suspend (MutablePreferences) -> Unit
        ): Preferences {
            return dataStore.updateData { preferences ->
                val mutablePreferences = preferences.toMutablePreferences()
                transform(mutablePreferences)
                mutablePreferences
            }
        }

        /**
         * True when bit 0x8000 is set, whatever the other bits hold: 0x8001 gives true, 0x7FFF
         * gives false.
         */
        @JvmStatic
        fun W(flags: Int): Boolean {
            return (flags and 0x8000) != 0
        }

        /**
         * Logs the time between two millisecond timestamps at debug level, labelled by type. Types
         * 10, 11 and 12 have their own labels and every other value gets the all-calls label.
         * Example: startTime 1000 and endTime 3450 give a difference of 2450, so seconds is 2 and
         * milliseconds is 450, printed as 2.450 s. The label ends with a space and the format adds
         * another.
         */
        @JvmStatic
        fun g(type: Int, endTime: Long, startTime: Long) {
            val timeDiff = endTime - startTime
            val seconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff)
            val milliseconds = timeDiff % 1000
            val taskName: String = when (type) {
                10 -> "Time taken for Banner data fetch: "
                11 -> "Time taken for PC data fetch: "
                12 -> "Time taken for Vendor data fetch: "
                else -> "Time taken for OT SDK CMP all network calls: "
            }
            val timeTakenLog = String.format("%s %d.%03d s", taskName, seconds, milliseconds)
            OTLogger.log(Log.DEBUG, "OTCMP", timeTakenLog)
        }

        /**
         * Returns a ViewLight tree to ViewLight.POOL in post-order, releasing each child subtree
         * before its parent; recursion depth equals tree depth. Each node's children list is left
         * filled here, and c0 clears it when the node is acquired again.
         */
        @JvmStatic
        fun d0(viewLight: ViewLight) {
            val children = viewLight.children
            val size = children.size
            for (i in 0 until size) {
                d0(children[i] as ViewLight)
            }
            ViewLight.POOL.release(viewLight)
        }

        // Whether the authenticator combination is supported on this API level.
        @JvmStatic
        fun Y(authenticators: Int): Boolean {
            // Only the four values on the next line are accepted on every API level. Any unlisted
            // value, including a different combination of the same bits, returns false.
            return when (authenticators) {
                15, 255, 33023, 0 -> true
                // 32768 needs API 30 or newer: SDK 29 gives false and SDK 30 gives true.
                32768 -> Build.VERSION.SDK_INT >= 30
                // 32783 fails only on API 28 and 29: SDK 27 and SDK 30 both give true.
                32783 -> {
                    val sdkInt = Build.VERSION.SDK_INT
                    sdkInt < 28 || sdkInt > 29
                }

                else -> false
            }
        }

        /**
         * Turns a throwable's printed stack trace, including any caused-by sections
         * printStackTrace writes, into one string of at most 50 lines. Each line gets a newline,
         * the list's toString wraps them in brackets with ", " separators, and then every comma is
         * removed. So the result starts with "[", lines after the first begin with a space, and
         * commas inside messages vanish too. Example: "E: a, b", "\tat X" and "" give "[E: a b\n
         * \tat X\n \n]".
         */
        @JvmStatic
        fun x(throwable: Throwable): String {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            throwable.printStackTrace(pw)
            pw.flush()
            val trace: String = sw.toString()
            // The printed trace ends with a line separator, so the split yields a final empty
            // element that counts toward the 50 lines.
            val lines = trace.lineSequence().toList()
            val limitedLines = lines.take(50)
            val formattedLines = limitedLines.map { it + "\n" }
            return formattedLines.toString().replace(",", "", false)
        }

        /**
         * Runs DataStore migrations inside one updateData call. In list order, each migration
         * whose shouldMigrate accepts the data left by the earlier ones is applied, and its
         * cleanUp is queued. Clean-ups run only after updateData has returned, so they never run
         * when the update itself throws, and the migrated data is already stored before any
         * clean-up starts.
         */
        @JvmStatic
        suspend fun <T> o(migrations: List<DataMigration<T>>, initializerApi: InitializerApi<T>) {
            val cleanUps = mutableListOf<suspend () -> Unit>()
            initializerApi.updateData { startingData ->
                var data = startingData
                for (migration in migrations) {
                    // Each check sees the output of the previous migrations, so reordering the
                    // list can change which migrations run.
                    if (migration.shouldMigrate(data)) {
                        cleanUps.add { migration.cleanUp() }
                        data = migration.migrate(data)
                    }
                }
                data
            }
            // Every clean-up runs; later failures are attached to the first one.
            var cleanUpFailure: Throwable? = null
            for (cleanUp in cleanUps) {
                try {
                    cleanUp()
                } catch (exception: Throwable) {
                    val failure = cleanUpFailure
                    if (failure == null) {
                        cleanUpFailure = exception
                    } else {
                        failure.addSuppressed(exception)
                    }
                }
            }
            val failure = cleanUpFailure
            if (failure != null) {
                // Throwing here does not undo the stored migration; only the clean-up failure is
                // reported to the caller.
                throw failure
            }
        }

        /**
         * Logs prefix followed by message as one string; a null message is appended as the text
         * "null".
         */
        @JvmStatic
        fun i(level: Int, prefix: String, message: String?, tag: String) {
            OTLogger.log(level, tag, prefix + message)
        }

        /**
         * Returns null when the key is missing or holds JSON null, so a stored 0 stays distinct
         * from no value. getInt converts numeric strings and truncates decimals ("12" gives 12,
         * 3.9 gives 3) and throws JSONException for non-numeric values.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun J(key: String, jsonObject: JSONObject): Int? {
            return if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                jsonObject.getInt(key)
            } else {
                null
            }
        }

        /**
         * Copies original into a new array of newLength, cutting off or zero-padding: [1,2,3] with
         * 5 gives [1,2,3,0,0], and with 2 gives [1,2]. A negative length throws
         * IllegalArgumentException. A uses it to shrink its number buffer to the count it actually
         * parsed.
         */
        @JvmStatic
        fun y(original: FloatArray, newLength: Int): FloatArray {
            if (newLength < 0) {
                throw IllegalArgumentException()
            } else {
                val lengthOriginal = original.size
                if (lengthOriginal < 0) {
                    throw ArrayIndexOutOfBoundsException()
                } else {
                    val lengthMin: Int = Math.min(newLength, lengthOriginal)
                    val result = FloatArray(newLength)
                    System.arraycopy(
                        original,
                        0,
                        result,
                        0,
                        lengthMin
                    )
                    return result
                }
            }
        }

        /**
         * Writes the low 32 bits of value into target at offset to offset+3, least significant
         * byte first; higher bits are dropped. Example: 0x11223344 writes 44 33 22 11. It is the
         * inverse of b0, and t uses it to lay out the 16-byte tag.
         */
        @JvmStatic
        fun m0(target: ByteArray, value: Long, offset: Int) {
            var remaining = value
            for (i in 0..3) {
                target[offset + i] = (remaining and 0xffL).toInt().toByte()
                remaining = remaining shr 8
            }
        }

        /**
         * Walks the runtime class and then each superclass up to Object, comparing simple names
         * exactly. Interfaces are not visited and packages are ignored, so a class with that
         * simple name in any package matches. An anonymous class has an empty simple name and can
         * only match through its superclasses.
         */
        @JvmStatic
        fun V(obj: Any, className: String): Boolean {
            var clazz: Class<*>? = obj.javaClass
            while (clazz != null) {
                if (clazz.simpleName == className) return true
                clazz = clazz.superclass
            }
            return false
        }

        /**
         * Returns prodUrl unchanged unless environment is "dev" or "qa" in any case. For those,
         * every ".io" occurrence is replaced with ".dev", ignoring case. Example: "QA" with
         * "api.host.io" gives "api.host.dev", while "prod" or an empty environment returns prodUrl
         * as given.
         */
        @JvmStatic
        fun e(environment: String, prodUrl: String): String {
            return if (environment.length == 0 || (!environment.equals(
                    "dev",
                    ignoreCase = true
                ) && !environment.equals("qa", ignoreCase = true))
            ) {
                prodUrl
            } else {
                prodUrl.replace(".io", ".dev", true)
            }
        }

        /**
         * Builds the consent API request body as a JSON string. interactionType and UserAgent are
         * always set, and a consent object built from JSON maps in the active store is added when
         * includeSDKData is true. customDataElements is added whenever the active store holds a
         * non-empty object. A stored map that is not valid JSON makes the method throw
         * JSONException.
         */
        @JvmStatic
        fun d(
            context: Context,
            consentAction: String,
            includeSDKData: Boolean
        ): String {
            // A label maps to an upper-case constant only on an exact match, so a label differing
            // in case or spacing is sent unchanged; "SYNC_PROFILE" maps to itself.
            val interactionType = when (consentAction) {
                "SDKList - Reject All" -> "SDK_LIST_REJECT_ALL"
                "Google Ads - Confirm" -> "GOOGLE_ADS_CONFIRM"
                "Google Ads - OptOut" -> "GOOGLE_ADS_OPTOUT"
                "Banner - Continue Without Accepting" -> "BANNER_CONTINUE_WITHOUT_ACCEPTING"
                "Preference Center - Reject All" -> "PREFERENCE_CENTER_REJECT_ALL"
                "VendorList - Confirm" -> "VENDOR_LIST_CONFIRM"
                "VendorList - Allow All" -> "VENDOR_LIST_ALLOW_ALL"
                "Banner - Close" -> "BANNER_CLOSE"
                "VendorList - Reject All" -> "VENDOR_LIST_REJECT_ALL"
                "SDKList - Allow All" -> "SDK_LIST_ALLOW_ALL"
                "SYNC_PROFILE" -> "SYNC_PROFILE"
                "Banner - Reject All" -> "BANNER_REJECT_ALL"
                "Preference Center - Confirm" -> "PREFERENCE_CENTER_CONFIRM"
                "Banner - Allow All" -> "BANNER_ALLOW_ALL"
                "Preference Center - Allow All" -> "PREFERENCE_CENTER_ALLOW_ALL"
                "SDKList - Confirm" -> "SDK_LIST_CONFIRM"
                else -> consentAction
            }
            val capturedData = JSONObject()
            capturedData.put("interactionType", interactionType)
            // Any failure while reading the label or package info is logged and replaced by
            // "Unknown App/1.0.0". A null versionName is concatenated as "null", for example
            // "Notes/null".
            val appName: String = try {
                context.applicationInfo.loadLabel(context.packageManager).toString() + "/" +
                        context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                x_2.logError("Error getting app name and version: ", e.message, "OTCMP")
                "Unknown App/1.0.0"
            }
            // Z decides the device kind from the stored UI mode, so a stored 101 on API 34 gives
            // "Android TV/34" and any other value gives "Android/34".
            val deviceUserAgent = (if (Z(context)) "Android TV" else "Android") + "/" + Build.VERSION.SDK_INT
            val httpAgent: String? = System.getProperty("http.agent")
            // Keeps only the text after the last space of the http.agent system property, or
            // "Unknown" when the property is unset. For example, "Dalvik/2.1.0 (Linux; U; Android
            // 14)" leaves "14)".
            val agentToken: String? = (httpAgent ?: "Unknown").split(' ').lastOrNull()
            // The three parts are joined with single spaces, for example "Notes/2.3 Android/34
            // 14)".
            capturedData.put("UserAgent", appName + " " + deviceUserAgent + " " + (agentToken ?: "Unknown"))

            // Consent data comes from the same store that s and h use, picked below by the
            // multi-profile rule.
            if (includeSDKData) {
                val basePreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
                )
                var cmpProfilePreferences: SharedPreferences? = null
                var profilePreferences: SharedPreferences? = null
                // The store is chosen in three ways. With a true and OT_ENABLE_MULTI_PROFILE set,
                // it is the mode-0 store that Preferences.a_2 returns for OT_ACTIVE_PROFILE_ID.
                // With a false and the flag set in the "OTT_DEFAULT_USER" store, it is the mode-1
                // store. Otherwise it is the base store. With a true, the second test reads the
                // same store as the first, and an unset profile id is passed as an empty string.
                var multiProfileEnabled = true
                if (a && x_2.readFlag(
                        false,
                        UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                    cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, basePreferences, activeProfileId, 0
                    )
                } else if (x_2.readFlag(
                        false,
                        (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, basePreferences, activeProfileId, 1
                    )
                } else {
                    multiProfileEnabled = false
                }
                val sharedPreferences = (if (a && multiProfileEnabled) cmpProfilePreferences
                else if (multiProfileEnabled) profilePreferences
                else basePreferences)!!

                val consentObject = JSONObject()
                // f gives an empty object for a missing or empty value, so an absent map yields no
                // entries instead of an error.
                val consentStatusMap = f(sharedPreferences.getString("OT_CMP_CONSENT_STATUS_MAP", ""))
                val liStatusMap = f(sharedPreferences.getString("OT_CMP_LI_STATUS_MAP", ""))
                val consentPurposesStatus = JSONArray()
                // The first pass makes one entry per consent-map key. status is true only for the
                // value 1, since optInt gives 0 for non-numeric values, and liStatus is added when
                // the LI map has the same key. Example: consent {"C1":1,"C2":0} and LI
                // {"C2":1,"C3":0} give {C1, true} and {C2, false, liStatus true}.
                for (i in 0 until consentStatusMap.length()) {
                    val purposeObj = JSONObject()
                    val groupId: Any? = consentStatusMap.names()?.get(i)
                    val statusBool = consentStatusMap.optInt(groupId.toString()) == 1
                    JSONObject().put("groupId", groupId.toString())
                    purposeObj.put("groupId", groupId)
                    purposeObj.put("status", statusBool)
                    if (liStatusMap.has(groupId.toString())) {
                        purposeObj.put("liStatus", liStatusMap.optInt(groupId.toString()) == 1)
                    }
                    if (purposeObj.length() > 0) {
                        consentPurposesStatus.put(purposeObj)
                    }
                }
                // The second pass adds keys found only in the LI map, with liStatus and no status;
                // a shared key leaves purposeObj empty and is skipped. In the example this adds
                // {C3, liStatus false}. purposesStatus is attached even when both maps are empty.
                for (i in 0 until liStatusMap.length()) {
                    val purposeObj = JSONObject()
                    val groupIdStr: String? = liStatusMap.names()?.get(i)?.toString()
                    if (!consentStatusMap.has(groupIdStr)) {
                        val liStatusBool = liStatusMap.optInt(groupIdStr) == 1
                        purposeObj.put("groupId", groupIdStr)
                        purposeObj.put("liStatus", liStatusBool)
                    }
                    if (purposeObj.length() > 0) {
                        consentPurposesStatus.put(purposeObj)
                    }
                }
                consentObject.put("purposesStatus", consentPurposesStatus)

                val sdkConsentStatusMap = f(sharedPreferences.getString("OT_CMP_SDK_IDS", ""))
                val sdkStatus = JSONArray()
                // One entry per SDK id, with status true only for the value 1; sdkStatus is
                // attached only when it has entries.
                for (i in 0 until sdkConsentStatusMap.length()) {
                    val sdkObj = JSONObject()
                    val sdkId: Any? = sdkConsentStatusMap.names()?.get(i)
                    val statusBool = sdkConsentStatusMap.optInt(sdkId?.toString()) == 1
                    sdkObj.put("sdkId", sdkId)
                    sdkObj.put("status", statusBool)
                    sdkStatus.put(sdkObj)
                }
                if (sdkStatus.length() > 0) {
                    consentObject.put("sdkStatus", sdkStatus)
                }

                val iabVendorsAll = f(sharedPreferences.getString("OT_CMP_ACTIVE_VL", ""))
                val iabVendorsStatus = JSONArray()
                // Each OT_CMP_ACTIVE_VL value must be an object holding integer consentStatus and
                // legIntStatus. A missing field throws JSONException and ends d. Both flags count
                // as true only for 1.
                for (i in 0 until iabVendorsAll.length()) {
                    val vendorKey: Any? = iabVendorsAll.names()?.get(i)
                    val vendorObj = iabVendorsAll.getJSONObject(vendorKey.toString())
                    val iabVendorObj = JSONObject()
                    iabVendorObj.put("vId", vendorKey)
                    iabVendorObj.put("status", vendorObj.getInt("consentStatus") == 1)
                    iabVendorObj.put("liStatus", vendorObj.getInt("legIntStatus") == 1)
                    iabVendorsStatus.put(iabVendorObj)
                }
                if (iabVendorsStatus.length() > 0) {
                    consentObject.put("iabVendorsStatus", iabVendorsStatus)
                }

                val googleVendorsAll = f(sharedPreferences.getString("OT_CMP_ACTIVE_GOOGLE_VL", ""))
                val googleVendorsStatus = JSONArray()
                // For OT_CMP_ACTIVE_GOOGLE_VL only consentStatus is read, and liStatus is always
                // sent as false.
                for (i in 0 until googleVendorsAll.length()) {
                    val vendorKey: Any? = googleVendorsAll.names()?.get(i)
                    val vendorObj = googleVendorsAll.getJSONObject(vendorKey.toString())
                    val googleVendorObj = JSONObject()
                    googleVendorObj.put("vId", vendorKey)
                    googleVendorObj.put("status", vendorObj.getInt("consentStatus") == 1)
                    googleVendorObj.put("liStatus", false)
                    googleVendorsStatus.put(googleVendorObj)
                }
                if (googleVendorsStatus.length() > 0) {
                    consentObject.put("googleVendorsStatus", googleVendorsStatus)
                }

                val generalVendorsAll = f(sharedPreferences.getString("OT_CMP_ACTIVE_GENERAL_VL", ""))
                val generalVendorsStatus = JSONArray()
                // General vendors count as on when toggleStatus is 1 or more: 2 gives true, while
                // 0 or -1 give false. liStatus is always false.
                for (i in 0 until generalVendorsAll.length()) {
                    val vendorKey: Any? = generalVendorsAll.names()?.get(i)
                    val vendorObj = generalVendorsAll.getJSONObject(vendorKey.toString())
                    val generalVendorObj = JSONObject()
                    generalVendorObj.put("vId", vendorKey)
                    generalVendorObj.put("status", vendorObj.getInt("toggleStatus") >= 1)
                    generalVendorObj.put("liStatus", false)
                    generalVendorsStatus.put(generalVendorObj)
                }
                if (generalVendorsStatus.length() > 0) {
                    consentObject.put("generalVendorsStatus", generalVendorsStatus)
                }
                capturedData.put("consent", consentObject)
            }

            // customDataElements is read whether or not includeSDKData is set, so the store is
            // chosen again here with the same rule.
            val basePreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0
            )
            var cmpProfilePreferences: SharedPreferences? = null
            var profilePreferences: SharedPreferences? = null
            var multiProfileEnabled = true
            if (a && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 0
                )
            } else if (x_2.readFlag(
                    false,
                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 1
                )
            } else {
                multiProfileEnabled = false
            }
            val createSharedPreference = if (a && multiProfileEnabled) cmpProfilePreferences
            else if (multiProfileEnabled) profilePreferences
            else basePreferences
            val customDataElementsString: String? =
                createSharedPreference!!.getString("OT_DS_DATA_ELEMENT_OBJECT", "")
            var customDataElements: JSONObject? = null
            // InteractionType and Country are removed from the stored object before it is sent,
            // and invalid JSON is logged and dropped. Example: {"Country":"DE","tier":"gold"}
            // sends {"tier":"gold"}, while {"Country":"DE"} alone ends up empty and the field is
            // left out.
            if (customDataElementsString != null && customDataElementsString.length != 0) {
                try {
                    val parsedElements = JSONObject(customDataElementsString)
                    customDataElements = parsedElements
                    if (parsedElements.has("InteractionType")) {
                        parsedElements.remove("InteractionType")
                    }
                    if (parsedElements.has("Country")) {
                        parsedElements.remove("Country")
                    }
                } catch (e: JSONException) {
                    x_2.logError("Error parsing customDataElements JSON: ", e.message, "OTCMP")
                    customDataElements = null
                }
            }
            if (customDataElements != null && customDataElements.length() > 0) {
                capturedData.put("customDataElements", customDataElements)
            }
            OTLogger.log(Log.DEBUG, "OTCMP", "getConsentApiInputData: $capturedData")
            val capturedDataString = capturedData.toString()
            return capturedDataString
        }

        /**
         * True only when four things hold: the system DisplayManager exists, display 0 exists,
         * that display reports HDR, and type 1 is among its supported HDR types. Any missing piece
         * gives false.
         */
        @JvmStatic
        fun D(context: Context): Boolean {
            val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
            val display = dm?.getDisplay(0)
            if (display != null && display.isHdr) {
                val hdrCapabilities = display.hdrCapabilities
                if (hdrCapabilities != null) {
                    for (type in hdrCapabilities.supportedHdrTypes) {
                        // 1: Dolby Vision
                        if (type == 1) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * Chooses cmpDomain for domainType 11 and ottDomain for every other type, ignoring the
         * other domain. The chosen value comes back as "" when Internal.a_2.p returns true for it,
         * and unchanged otherwise.
         */
        @JvmStatic
        fun b(domainType: Int, ottDomain: String?, cmpDomain: String?): String? {
            return when (domainType) {
                11 -> {
                    if (com.lansano.otpublishers.headless.Internal.a_2.p(cmpDomain)) {
                        ""
                    } else {
                        cmpDomain
                    }
                }

                else -> {
                    if (com.lansano.otpublishers.headless.Internal.a_2.p(ottDomain)) {
                        ""
                    } else {
                        ottDomain
                    }
                }
            }
        }

        @JvmStatic
        fun G(tag: String, context: String, interactionType: String, message: String) {
            ErrorInfo.log(tag, context, interactionType, message, null)
        }

        /**
         * Produces upper-case hex, two characters per byte, high nibble first. Masking with 0xFF
         * keeps negative bytes from sign-extending. Example: {0x0A, -1} gives "0AFF", and an empty
         * array gives an empty string.
         */
        @JvmStatic
        fun o0(bytes: ByteArray): String {
            val hexChars = CharArray(bytes.size * 2)
            for (j in bytes.indices) {
                val v: Int = bytes[j].toInt() and 0xFF
                hexChars[j * 2] = "0123456789ABCDEF"[v ushr 4]
                hexChars[j * 2 + 1] = "0123456789ABCDEF"[v and 0x0F]
            }
            return String(hexChars)
        }

        /**
         * Null or empty input gives a new empty object instead of throwing; any other text must
         * parse as a JSON object, or JSONException is thrown. Each call returns a fresh object, so
         * callers such as d may change it freely.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun f(jsonString: String?): JSONObject {
            if (jsonString != null && jsonString.length > 0) {
                return JSONObject(jsonString)
            } else {
                return JSONObject()
            }
        }

        /**
         * Moves data from the legacy "OTT_DEFAULT_USER" stores into the ".OT_CMP_DEFAULT_USER"
         * store and the per-profile stores. The steps run in order: force OT_ENABLE_MULTI_PROFILE
         * on, record status 2 if no status exists, copy shared keys when the legacy
         * OT_MULTI_PROFILE_ID_MAP is a non-empty JSON array, migrate each listed profile, then
         * raise the status to 5. Without a map, only the flag and the status change.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun a0(context: Context) {
            OTLogger.log(Log.INFO, "OTCMP", "Migrating Non cmp data to CMP data")
            val userPreferencesForSelectedFlag: UserPreferences = if (a) {
                UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
            } else {
                UserPreferences(context, 0, "OTT_DEFAULT_USER")
            }
            // The flag is written as the string "true" only when it does not already read true, so
            // repeated calls leave it alone. s and h choose their store by this flag, which is why
            // it is set before they are called.
            if (!x_2.readFlag(false, userPreferencesForSelectedFlag.getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                OTLogger.log(
                    Log.DEBUG,
                    "multiProfileEnabled",
                    "migrateActiveUserData flow ,calling enableMultiProfile."
                )
                OTLogger.log(Log.DEBUG, "multiProfileEnabled", "enableMultiProfile called.")
                userPreferencesForSelectedFlag.getPreferences()
                    .edit()
                    .putString("OT_ENABLE_MULTI_PROFILE", true.toString())
                    .apply()
            }

            // -1 is what s returns when OT_CMP_MIGRATION_STATUS is unset, so 2 is written only the
            // first time and an existing status is never lowered here.
            if (s(context) == -1) {
                h(2, context)
            }

            // The legacy name has no dot before OTT_DEFAULT_USER, the same spelling that H and q
            // use; the CMP name has one.
            val nonCmpSPOld = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0)
            val cmpSP = context.getSharedPreferences("com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0)
            val multiProfileMapJsonStr: String? = nonCmpSPOld.getString("OT_MULTI_PROFILE_ID_MAP", null)
            // Everything below depends on the legacy map being present and not accepted by
            // Internal.a_2.p. Text that is not a JSON array throws JSONException out of a0.
            if (!com.lansano.otpublishers.headless.Internal.a_2.p(multiProfileMapJsonStr)) {
                val multiProfileMapJsonArray = JSONArray(multiProfileMapJsonStr)
                if (multiProfileMapJsonArray.length() != 0) {
                    // Shared keys go through one editor. Missing legacy strings are copied as
                    // their defaults, null or "", and putString with null removes that key from
                    // the target.
                    val cmpSpEdit = cmpSP.edit()
                    cmpSpEdit.putString("OT_MULTI_PROFILE_ID_MAP", multiProfileMapJsonStr)
                    val fileMapJsonString: String? = nonCmpSPOld.getString("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP", null)
                    cmpSpEdit.putString("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP", fileMapJsonString)
                    val domain: String? = nonCmpSPOld.getString("OTT_DOMAIN", "")
                    cmpSpEdit.putString("OTT_DOMAIN", domain)
                    val langCode: String? = nonCmpSPOld.getString("OTT_LANG_CODE", null)
                    cmpSpEdit.putString("OTT_LANG_CODE", langCode)
                    val activeProfileID: String? = nonCmpSPOld.getString("OT_ACTIVE_PROFILE_ID", null)
                    cmpSpEdit.putString("OT_ACTIVE_PROFILE_ID", activeProfileID)
                    val genericProfileIdentifier: String? = nonCmpSPOld.getString("OT_GENERIC_PROFILE_IDENTIFIER", "")
                    cmpSpEdit.putString("OT_GENERIC_PROFILE_IDENTIFIER", genericProfileIdentifier)
                    val regionCode: String? = nonCmpSPOld.getString("OTT_REGION_CODE", "")
                    cmpSpEdit.putString("OTT_REGION_CODE", regionCode)
                    val countryCode: String? = nonCmpSPOld.getString("OTT_COUNTRY_CODE", "")
                    cmpSpEdit.putString("OTT_COUNTRY_CODE", countryCode)
                    val apiVersion: String? = nonCmpSPOld.getString("OTT_SDK_API_VERSION", "")
                    cmpSpEdit.putString("OTT_SDK_API_VERSION", apiVersion)
                    val blobLoc: String? = nonCmpSPOld.getString("OTT_BLOBLOCATION", "")
                    cmpSpEdit.putString("OTT_BLOBLOCATION", blobLoc)
                    val multiProfileSyncOptIn: Boolean = nonCmpSPOld.getBoolean("OT_MULTI_PROFILE_CONSENT_ENABLED", false)
                    cmpSpEdit.putBoolean("OT_MULTI_PROFILE_CONSENT_ENABLED", multiProfileSyncOptIn)
                    // apply updates the in-memory store at once, so the per-profile steps below
                    // already see these values while the disk write continues in the background.
                    cmpSpEdit.apply()
                    val folderName: String? = nonCmpSPOld.getString("OTT_FORMATTED_DATA_TO_RETURN", "")

                    // Each profile runs in its own try, so a failure is logged and the loop moves
                    // on; one bad profile stops neither the rest nor the final status update.
                    for (i in 0 until multiProfileMapJsonArray.length()) {
                        try {
                            val currentCounterString: String = multiProfileMapJsonArray.getString(i)
                            val profileHelper = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
                            // The legacy profile store name is built from profileHelper.p for the
                            // entry, or from profileHelper.o() when p returns null.
                            var activeProfileId = profileHelper.p(currentCounterString)
                            if (activeProfileId == null) {
                                activeProfileId = profileHelper.o()
                            }
                            val nonCmpProfileSharedPreferencesName: String =
                                "com.lansano.otpublishers.headless.preference.OTT_USER_" + activeProfileId
                            val nonCMPSharePref = context.getSharedPreferences(nonCmpProfileSharedPreferencesName, 0)
                            val cmpDefaultSP = context.getSharedPreferences(
                                "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0
                            )
                            var cmpProfilePreferences: SharedPreferences? = null
                            var profilePreferences: SharedPreferences? = null
                            var multiProfileEnabled = true
                            // Unlike the other selections, this one reads the flag as a string
                            // through ConsentMapUtil.isTrue with the default "false". It also
                            // requires that Internal.a_2.p rejects the entry; otherwise the
                            // default CMP store is used.
                            if (a &&
                                !com.lansano.otpublishers.headless.Internal.a_2.p(currentCounterString) &&
                                ConsentMapUtil.isTrue(
                                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences()
                                        .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                                )
                            ) {
                                cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                    context, cmpDefaultSP, currentCounterString, 0
                                )
                            } else if (!com.lansano.otpublishers.headless.Internal.a_2.p(currentCounterString) &&
                                ConsentMapUtil.isTrue(
                                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences()
                                        .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                                )
                            ) {
                                profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                    context, cmpDefaultSP, currentCounterString, 1
                                )
                            } else {
                                multiProfileEnabled = false
                            }
                            val sharedPreferencesToUse = (if (a && multiProfileEnabled) cmpProfilePreferences
                            else if (multiProfileEnabled) profilePreferences
                            else cmpDefaultSP)!!
                            // A missing OTT_LAST_GIVEN_CONSENT reads as "0" and, like any value
                            // not above 0, skips the profile. Non-numeric text makes toLong throw,
                            // and the per-profile catch logs it.
                            val lastConsentedDateinUnix: String? =
                                nonCMPSharePref.getString("OTT_LAST_GIVEN_CONSENT", "0")
                            if (com.lansano.otpublishers.headless.Internal.a_2.p(lastConsentedDateinUnix) ||
                                lastConsentedDateinUnix == null ||
                                lastConsentedDateinUnix.toLong() <= 0L
                            ) {
                                continue
                            }
                            val editor = sharedPreferencesToUse.edit()
                            val soltaRioParams: SoltaRioParams = com.lansano.otpublishers.headless.Internal.a_2.b(
                                nonCMPSharePref,
                                editor,
                                regionCode,
                                countryCode,
                                apiVersion
                            )
                            val lastConsentedTime = lastConsentedDateinUnix.toLong()
                            // The consent string saved under OT_CMP_OT_CONSENT_STR is produced by
                            // c_2.e. Its inputs are the legacy profile store, the entry, the
                            // values copied above, the params from Internal.a_2.b and the stored
                            // last consent time.
                            editor.putString(
                                "OT_CMP_OT_CONSENT_STR",
                                c_2.e(
                                    context,
                                    nonCMPSharePref,
                                    currentCounterString,
                                    blobLoc,
                                    domain,
                                    folderName,
                                    soltaRioParams,
                                    lastConsentedTime
                                )
                            )
                            // For the active profile the IABTCF and IABGPP strings come from the
                            // app's default SharedPreferences; other profiles take them from their
                            // own legacy store. m skips empty values, so target keys that are
                            // already set are kept.
                            if (currentCounterString.equals(activeProfileID, ignoreCase = true)) {
                                val sp = PreferenceManager.getDefaultSharedPreferences(context)
                                m(sp, editor, "IABTCF_TCString")
                                m(sp, editor, "IABGPP_2_String")
                                m(sp, editor, "IABTCF_AddtlConsent")
                                m(sp, editor, "IABGPP_HDR_GppString")
                            } else {
                                m(nonCMPSharePref, editor, "IABTCF_TCString")
                                m(nonCMPSharePref, editor, "IABGPP_2_String")
                                m(nonCMPSharePref, editor, "IABTCF_AddtlConsent")
                                m(nonCMPSharePref, editor, "IABGPP_HDR_GppString")
                            }
                            editor.apply()
                        } catch (e: Exception) {
                            x_2.logError("Error on cmp migration profile flow : ", e.message, "OTCMP")
                        }
                    }

                    // Only raises the status, so a value of 5 or more stays. This point is reached
                    // whenever the map was non-empty, even if some profiles failed above.
                    if (s(context) < 5) {
                        h(5, context)
                    }
                }
            }
        }

        /**
         * Copies one string key when the source holds a non-empty value; a missing or empty value
         * leaves that key untouched in the editor. Nothing is committed here, because the caller
         * applies the editor after all the copies.
         */
        @JvmStatic
        fun m(
            sourceSP: SharedPreferences,
            targetEditor: SharedPreferences.Editor,
            key: String
        ) {
            val value = sourceSP.getString(key, "")
            if (value != null && value.length != 0) {
                targetEditor.putString(key, value)
            }
        }

        /**
         * Stores freshly fetched configuration JSON. With a true, each section goes to the cmp
         * manager or to profile preferences. With a false, otData and the iabData and googleData
         * parts of vendorListData go to their handlers, once an active profile id has been
         * ensured.
         */
        @JvmStatic
        @Throws(
            GooglePlayServicesNotAvailableException::class,
            IOException::class,
            JSONException::class
        )
        fun j(context: Context, ottSdk: OTPublishersHeadlessSDK, data: JSONObject) {
            // In CMP mode each section is forwarded only when k_2.isEmptyObject returns false for it.
            if (a) {
                val cmpManager = com.lansano.otpublishers.headless.cmp.a_2(context)
                val bannerData: JSONObject? = data.optJSONObject("bannerData")
                if (!k_2.isEmptyObject(bannerData)) {
                    cmpManager.c(bannerData!!.toString())
                }
                val pcData: JSONObject? = data.optJSONObject("preferenceCenterData")
                if (!k_2.isEmptyObject(pcData)) {
                    cmpManager.d(pcData!!.toString(), null)
                }
                // The universal-consent purposes, which the UC preference center shows (CyvoTraPropertyMapper.readUcPurposesData).
                val ucpData: JSONObject? = data.optJSONObject("ucPurposesData")
                // The object is wrapped as {"ucPurposesData": ...} before it is stored under
                // OT_CMP_UCP_DATA in the current profile store.
                if (!k_2.isEmptyObject(ucpData)) {
                    com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences.current(context).edit()
                        .putString("OT_CMP_UCP_DATA", JSONObject().put("ucPurposesData", ucpData).toString()).apply()
                }
                // The US-state GPP settings: saveConsent builds the GPP sections of the template from them.
                val gppData: JSONObject? = data.optJSONObject("gppData")
                // Stored in the legacy profile store rather than the current one.
                // OT_GPP_IS_ENABLED is only ever set to true here, so a later fetch without GPP
                // data leaves an earlier true in place.
                if (!k_2.isEmptyObject(gppData)) {
                    com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences.legacy(context).edit()
                        .putBoolean("OT_GPP_IS_ENABLED", true).putString("OT_GPP_SERVER_DATA", gppData.toString()).apply()
                }
                val vlData: JSONObject? = data.optJSONObject("vendorListData")
                if (!k_2.isEmptyObject(vlData)) {
                    cmpManager.i(vlData!!.toString(), null)
                    return
                }
            } else {
                // getJSONObject throws JSONException when a field exists but is not an object,
                // whereas optJSONObject in the other branch returns null.
                val otData: JSONObject? = if (data.has("otData")) data.getJSONObject("otData") else null
                var iabData: JSONObject? = null
                var googleVendorData: JSONObject? = null
                if (data.has("vendorListData")) {
                    val vlData = data.getJSONObject("vendorListData")
                    iabData = if (vlData.has("iabData")) vlData.getJSONObject("iabData") else null
                    googleVendorData =
                        if (vlData.has("googleData")) vlData.getJSONObject("googleData") else null
                }
                // a read false at the branch above, so this picks "OTT_DEFAULT_USER" unless a
                // changes in between.
                val userPreferences = if (a) {
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                } else {
                    UserPreferences(context, 0, "OTT_DEFAULT_USER")
                }
                // With no active profile id stored, the generic identifier becomes the id,
                // lower-cased with Locale.US so the result does not depend on the device language.
                // When Internal.a_2.p accepts the stored identifier, a random UUID is created and
                // saved through d_2.i first. Example: "AB12-CD" becomes the active id "ab12-cd".
                if (userPreferences.getPreferences().getString("OT_ACTIVE_PROFILE_ID", null) == null) {
                    var identifier: String? = userPreferences.getPreferences()
                        .getString("OT_GENERIC_PROFILE_IDENTIFIER", null)
                    if (com.lansano.otpublishers.headless.Internal.a_2.p(identifier)) {
                        identifier = UUID.randomUUID().toString()
                        d_2.i(userPreferences, "OT_GENERIC_PROFILE_IDENTIFIER", identifier)
                    }
                    userPreferences.getPreferences().edit().putString(
                        "OT_ACTIVE_PROFILE_ID",
                        identifier!!.lowercase(Locale.US)
                    ).apply()
                }
                // Each handler runs only for a section that is present, in the order otData,
                // iabData, googleData.
                otData?.let {
                    com.lansano.otpublishers.headless.Internal.Network.f_2(context)
                        .h(null, it.toString(), null, null, ottSdk, false)
                }
                iabData?.let { IabDataHandler(context).saveIabData(context, it.toString()) }
                googleVendorData?.let {
                    com.lansano.otpublishers.headless.Internal.Helper.c_2.c(context, it.toString())
                }
            }
        }

        /**
         * Reads OT_CMP_MIGRATION_STATUS from the store chosen by the multi-profile rule, returning
         * -1 when it is unset. h writes the same key with the same rule, so the two agree only
         * while a and OT_ENABLE_MULTI_PROFILE stay unchanged between calls.
         */
        @JvmStatic
        fun s(context: Context): Int {
            val basePreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
            )
            var cmpProfilePreferences: SharedPreferences? = null
            var profilePreferences: SharedPreferences? = null
            var multiProfileEnabled = true
            if (a && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 0
                )
            } else if (x_2.readFlag(
                    false,
                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 1
                )
            } else {
                multiProfileEnabled = false
            }
            val sharedPreferences = if (a && multiProfileEnabled) cmpProfilePreferences
            else if (multiProfileEnabled) profilePreferences
            else basePreferences
            return sharedPreferences!!.getInt("OT_CMP_MIGRATION_STATUS", -1)
        }

        /**
         * Reads OTT_LOAD_OFFLINE_DATA, default false, from the store chosen by the multi-profile
         * rule; n returns this result directly when a is true.
         */
        @JvmStatic
        fun Q(context: Context): Boolean {
            val basePreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
            )
            var cmpProfilePreferences: SharedPreferences? = null
            var profilePreferences: SharedPreferences? = null
            var multiProfileEnabled = true
            if (a && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 0
                )
            } else if (x_2.readFlag(
                    false,
                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 1
                )
            } else {
                multiProfileEnabled = false
            }
            val userPreferences = if (a && multiProfileEnabled) cmpProfilePreferences
            else if (multiProfileEnabled) profilePreferences
            else basePreferences
            return userPreferences!!.getBoolean("OTT_LOAD_OFFLINE_DATA", false)
        }

        /**
         * Shows a "No Data Found" alert whose Dismiss button uses
         * io.flutter.plugins.localauth.a_2, built from the fragment and 2. A non-Activity context,
         * or an activity that is destroyed or finishing, only logs a warning, since a dialog needs
         * a live activity window. Any exception while building or showing is logged and swallowed,
         * so callers never see a failure.
         */
        @JvmStatic
        fun k(
            context: Context,
            preferenceCenterFragment: com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.h_2
        ) {
            if (context !is Activity) {
                OTLogger.logWarning("OTCMP", "showDialog: Context is not an Activity")
                return
            }
            if (!context.isDestroyed && !context.isFinishing) {
                try {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle("No Data Found")
                    builder.setMessage("Unable to render UI as data was not fetched successfully. Please try after some time.")
                    builder.setPositiveButton(
                        "Dismiss",
                        io.flutter.plugins.localauth.a_2(preferenceCenterFragment, 2)
                    )
                    builder.create().show()
                    return
                } catch (e: Exception) {
                    x_2.logError("showDialog: Failed to show dialog - ", e.message, "OTCMP")
                    return
                }
            }
            OTLogger.logWarning("OTCMP", "showDialog: Activity is destroyed or finishing")
        }

        /**
         * Stores flag under OT_CMP_OFFLINE_DATA_FLAG through x_2.storeFlag, in the store chosen by
         * the multi-profile rule; q reads that key back when a is true.
         */
        @JvmStatic
        fun l(context: Context, flag: Boolean) {
            val basePreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
            )
            var cmpProfilePreferences: SharedPreferences? = null
            var profilePreferences: SharedPreferences? = null
            var multiProfileEnabled = true
            if (a && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 0
                )
            } else if (x_2.readFlag(
                    false,
                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 1
                )
            } else {
                multiProfileEnabled = false
            }
            val userPreferences = if (a && multiProfileEnabled) cmpProfilePreferences
            else if (multiProfileEnabled) profilePreferences
            else basePreferences
            x_2.storeFlag(userPreferences, "OT_CMP_OFFLINE_DATA_FLAG", flag)
        }

        /**
         * True only when OT_UI_MODE_TYPE in the chosen store is 101. A missing key takes the
         * default 102 and gives false, so d reports a plain Android device until 101 is stored.
         */
        @JvmStatic
        fun Z(context: Context): Boolean {
            val basePreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
            )
            var cmpProfilePreferences: SharedPreferences? = null
            var profilePreferences: SharedPreferences? = null
            var multiProfileEnabled = true
            if (a && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 0
                )
            } else if (x_2.readFlag(
                    false,
                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 1
                )
            } else {
                multiProfileEnabled = false
            }
            val prefs = if (a && multiProfileEnabled) cmpProfilePreferences
            else if (multiProfileEnabled) profilePreferences
            else basePreferences
            // 101 marks TV mode, 102 mobile
            val uiType = prefs!!.getInt("OT_UI_MODE_TYPE", 102)
            return uiType == 101
        }

        /**
         * Returns a stored offline-data flag whose key follows a: OT_CMP_OFFLINE_DATA_FLAG when
         * true, OTT_OFFLINE_DATA_SET_FLAG when false, both defaulting to false.
         */
        @JvmStatic
        fun q(context: Context): Boolean {
            if (a) {
                val basePreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
                )
                var cmpProfilePreferences: SharedPreferences? = null
                var profilePreferences: SharedPreferences? = null
                var multiProfileEnabled = true
                if (a && x_2.readFlag(
                        false,
                        UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                    cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, basePreferences, activeProfileId, 0
                    )
                } else if (x_2.readFlag(
                        false,
                        (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, basePreferences, activeProfileId, 1
                    )
                } else {
                    multiProfileEnabled = false
                }
                val userPreferences = if (a && multiProfileEnabled) cmpProfilePreferences
                else if (multiProfileEnabled) profilePreferences
                else basePreferences
                return userPreferences!!.getBoolean("OT_CMP_OFFLINE_DATA_FLAG", false)
            } else {
                // With a false, the base is the legacy store spelled without a dot, and only the
                // mode-1 arm can pick a profile store.
                val basePreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0
                )
                var cmpProfilePreferences: SharedPreferences? = null
                var profilePreferences: SharedPreferences? = null
                var multiProfileEnabled = true
                if (a && x_2.readFlag(
                        false,
                        UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                    cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, basePreferences, activeProfileId, 0
                    )
                } else if (x_2.readFlag(
                        false,
                        (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, basePreferences, activeProfileId, 1
                    )
                } else {
                    multiProfileEnabled = false
                }
                val cmpPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0
                )
                // Before the read, a per-profile store name prefix is passed to
                // x_2.openProfileFileBeside: OT_CMP_USER. in the first arm or OTT_USER_ in the
                // second. It goes with the id from profileHelper.p, or from o() when p returns
                // null. The returned flag still comes from the store chosen above.
                if (a && x_2.readFlag(
                        false,
                        UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    val builder = x_2.logAndStartFileName(
                        3, "activeprofileId = ", activeProfileId, "OTCMP",
                        "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
                    )
                    val profileHelper = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
                    val fileId = profileHelper.p(activeProfileId)
                    x_2.openProfileFileBeside(builder, fileId ?: profileHelper.o(), context, 0, cmpPreferences)
                } else if (x_2.readFlag(
                        false,
                        (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                    val profileHelper = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
                    val fileId = profileHelper.p(activeProfileId)
                    x_2.openProfileFileBeside(builder, fileId ?: profileHelper.o(), context, 0, cmpPreferences)
                }
                val userPreferences = if (a && multiProfileEnabled) cmpProfilePreferences
                else if (multiProfileEnabled) profilePreferences
                else basePreferences
                return userPreferences!!.getBoolean("OTT_OFFLINE_DATA_SET_FLAG", false)
            }
        }

        /**
         * Returns the internal SDK group map string, or "" when it is unset. cmpMode captures a
         * once and uses it to pick both the base store and the key. When true that is
         * OT_CMP_INTERNAL_SDK_GROUP_MAP in the ".OT_CMP_DEFAULT_USER" store; when false,
         * OTT_INTERNAL_SDK_GROUP_MAP in the dotless legacy store. The selection below reads a
         * again.
         */
        @JvmStatic
        fun H(context: Context): String {
            val cmpMode = a
            val preferenceName = if (cmpMode) "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER" else "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER"

            val basePreferences = context.getSharedPreferences(preferenceName, 0)
            var cmpProfilePreferences: SharedPreferences? = null
            var profilePreferences: SharedPreferences? = null
            var multiProfileEnabled = true
            if (a && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 0
                )
            } else if (x_2.readFlag(
                    false,
                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 1
                )
            } else {
                multiProfileEnabled = false
            }
            val prefs = if (a && multiProfileEnabled) cmpProfilePreferences
            else if (multiProfileEnabled) profilePreferences
            else basePreferences
            val key = if (cmpMode) "OT_CMP_INTERNAL_SDK_GROUP_MAP" else "OTT_INTERNAL_SDK_GROUP_MAP"
            val result: String? = prefs!!.getString(key, "")
            return result.toString()
        }

        /**
         * Returns OT_CMP_LAST_CONSENTED_DATE as epoch milliseconds, or 0 when it is missing, empty
         * or unparseable. Example: "1970-01-02T00:00:00.000Z" gives 86400000.
         */
        @JvmStatic
        fun p(context: Context): Long {
            val basePreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
            )
            var cmpProfilePreferences: SharedPreferences? = null
            var profilePreferences: SharedPreferences? = null
            var multiProfileEnabled = true
            if (a && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 0
                )
            } else if (x_2.readFlag(
                    false,
                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 1
                )
            } else {
                multiProfileEnabled = false
            }
            val prefs = if (a && multiProfileEnabled) cmpProfilePreferences
            else if (multiProfileEnabled) profilePreferences
            else basePreferences
            val lastConsentedDateStr: String? = prefs!!.getString("OT_CMP_LAST_CONSENTED_DATE", "")
            if (lastConsentedDateStr != null) {
                try {
                    if (lastConsentedDateStr.length != 0) {
                        // Locale.ENGLISH keeps parsing independent of the device locale, and the
                        // quoted Z is matched as a literal under the UTC zone. A value with an
                        // offset such as +01:00, or without milliseconds, fails to parse and
                        // yields 0.
                        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
                        format.timeZone = java.util.TimeZone.getTimeZone("UTC")
                        val date = format.parse(lastConsentedDateStr)
                        return date!!.time
                    }
                } catch (e: Exception) {
                    // An unparseable date counts as no consent date.
                }
            }
            return 0L
        }

        /**
         * Decides whether preference-center data has to be fetched. With no stored OT_CMP_PC_DATA
         * the answer is true, with no network check. With cached data and no active connection it
         * is false. With cached data while online it is OT_CMP_PC_DATA_FETCH_REQUIRED, which
         * defaults to true. The store is chosen twice by the same rule, once for the flag and once
         * for the data.
         */
        @JvmStatic
        fun U(context: Context): Boolean {
            val generalPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
            )
            var cmpProfilePreferences: SharedPreferences? = null
            var profilePreferences: SharedPreferences? = null
            var multiProfileEnabled = true
            if (a && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = generalPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, generalPreferences, activeProfileId, 0
                )
            } else if (x_2.readFlag(
                    false,
                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = generalPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, generalPreferences, activeProfileId, 1
                )
            } else {
                multiProfileEnabled = false
            }
            val generalSPStorage = if (a && multiProfileEnabled) cmpProfilePreferences
            else if (multiProfileEnabled) profilePreferences
            else generalPreferences
            JSONObject()
            JSONObject()

            val basePreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
            )
            var cmpUserPreferences: SharedPreferences? = null
            var userProfilePreferences: SharedPreferences? = null
            var userMultiProfileEnabled = true
            if (a && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpUserPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 0
                )
            } else if (x_2.readFlag(
                    false,
                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                userProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 1
                )
            } else {
                userMultiProfileEnabled = false
            }
            val userPreferences = (if (a && userMultiProfileEnabled) cmpUserPreferences
            else if (userMultiProfileEnabled) userProfilePreferences
            else basePreferences)!!

            val consentKey: String? = ColorUtils.getConsentStatusMap(userPreferences, userPreferences)
            val legitimateKey: String? = userPreferences.getString("OT_CMP_LI_STATUS_MAP", null)
            if (consentKey != null && consentKey.length != 0) {
                JSONObject(consentKey)
            }
            if (legitimateKey != null && legitimateKey.length != 0) {
                JSONObject(legitimateKey)
            }

            val pcDataString: String? = userPreferences.getString("OT_CMP_PC_DATA", "")
            // A missing or empty OT_CMP_PC_DATA becomes an empty object before k_2.isEmptyObject
            // is asked; malformed text throws JSONException.
            val pcDataEmpty = k_2.isEmptyObject(
                if (pcDataString != null && pcDataString.length != 0) JSONObject(pcDataString) else JSONObject()
            )

            if (!pcDataEmpty) {
                val activeNetworkInfo: NetworkInfo? =
                    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                // A null activeNetworkInfo, meaning no active network, counts as offline, while a
                // network that is still connecting counts as connected. Reading it needs the
                // ACCESS_NETWORK_STATE permission.
                val isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
                Checks.logFlag(4, "isConnected = ", "NWUtils", isConnected)
                if (!isConnected) {
                    return false
                }
            }
            return generalSPStorage!!.getBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true) || pcDataEmpty
        }

        /**
         * Acquires a ViewLight from ViewLight.POOL, passing ViewLight.FACTORY, and resets every
         * field to a fixed default so a recycled instance carries nothing over from its last use.
         * It pairs with d0, which returns whole trees to the same pool.
         */
        @JvmStatic
        fun c0(): ViewLight {
            val cachedLight = (ViewLight.POOL.acquire(ViewLight.FACTORY) as ViewLight).apply {
                id = 0L
                left = 0
                top = 0
                right = 0
                bottom = 0
                rotation = 0f
                backgroundColor = 0
                elevation = 0f
                clipChildren = false
                visible = true
                background = null
                foreground = null
                text = null
                hint = null
                contentDescription = null
                tag = null
                drawTime = -1L
                layerType = -1
                // Needed because d0 releases a node's children without emptying its list; a reused
                // node would otherwise still list children that were already released.
                children.clear()
                focused = false
                selected = false
                alpha = 1f
                pressed = false
                checked = false
                scrollable = false
                className = null
                resourceName = null
                recycled = false
                matrix = null
                clipBounds = null
                translationX = 0f
                translationY = 0f
                parent = null
                isMasked = false
                instanceFlag = null
                typeName = null
            }

            return cachedLight
        }

        /**
         * Returns the significand of a finite double as an integer: the 52 stored fraction bits,
         * plus the implicit 2^52 bit for normal values. Example: 1.0 gives 0x10000000000000 and
         * 1.5 gives 0x18000000000000, while zero gives 0.
         */
        @JvmStatic
        fun O(d: Double): Long {
            Checks.checkArgument(
                X(d),
                "not a normal value"
            )
            val exponent = Math.getExponent(d)
            val mantissaBits: Long = java.lang.Double.doubleToRawLongBits(d) and 0x000fffffffffffffL
            // Subnormals report exponent -1023 and lack the implicit bit. Shifting them left once
            // keeps value equal to significand times 2^(exponent - 52) for every finite input.
            return if (exponent == -1023) mantissaBits shl 1 else mantissaBits or 0x0010000000000000L
        }

        /**
         * Converts a fractional value between units using TimeUnit ratios. Toward a finer unit it
         * multiplies by the whole ratio. Toward a coarser one TimeUnit truncates the ratio to 0,
         * so it divides by the reverse ratio instead and keeps the fraction.
         */
        @JvmStatic
        fun u(
            value: Double,
            sourceUnit: DurationUnit,
            targetUnit: DurationUnit
        ): Double {
            val ratio = targetUnit.toTimeUnit().convert(1, sourceUnit.toTimeUnit())
            // Example: 1.5 SECONDS to MILLISECONDS uses ratio 1000 and gives 1500.0. 1500.0
            // MILLISECONDS to SECONDS gets ratio 0, so it divides by 1000 to give 1.5. The same
            // unit on both sides gives ratio 1.
            return if (ratio > 0) value * ratio else value / sourceUnit.toTimeUnit().convert(1, targetUnit.toTimeUnit())
        }

        /**
         * Registers the handlers for 16 WebSettings channels on one messenger. Each is served by a
         * WebSettingsHandler built from webViewApi and an index that selects the setting. A null
         * webViewApi sets every handler to null, detaching earlier registrations. All channels
         * share one codec, taken from the API's registrar or else FallbackCodec(3).
         */
        @JvmStatic
        fun l0(
            binaryMessenger: BinaryMessenger,
            webViewApi: WebSettingsApi?
        ) {
            val codec: MessageCodec<Any?> = webViewApi?.pigeonRegistrar?.codec ?: FallbackCodec(3)

            val channel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setDomStorageEnabled",
                codec
            )
            if (webViewApi != null) {
                channel.setMessageHandler(WebSettingsHandler(webViewApi, 0))
            } else {
                channel.setMessageHandler(null)
            }
            // Indexes do not follow channel order: this channel uses 13, and 12 serves
            // getUserAgentString at the end. Each index must stay paired with its channel name.
            val javaScriptCanOpenWindowsAutomaticallyChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setJavaScriptCanOpenWindowsAutomatically",
                codec
            )
            if (webViewApi != null) {
                javaScriptCanOpenWindowsAutomaticallyChannel.setMessageHandler(WebSettingsHandler(webViewApi, 13))
            } else {
                javaScriptCanOpenWindowsAutomaticallyChannel.setMessageHandler(null)
            }
            val supportMultipleWindowsChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setSupportMultipleWindows",
                codec
            )
            if (webViewApi != null) {
                supportMultipleWindowsChannel.setMessageHandler(WebSettingsHandler(webViewApi, 14))
            } else {
                supportMultipleWindowsChannel.setMessageHandler(null)
            }
            val javaScriptEnabledChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setJavaScriptEnabled",
                codec
            )
            if (webViewApi != null) {
                javaScriptEnabledChannel.setMessageHandler(WebSettingsHandler(webViewApi, 15))
            } else {
                javaScriptEnabledChannel.setMessageHandler(null)
            }
            val userAgentStringChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setUserAgentString",
                codec
            )
            if (webViewApi != null) {
                userAgentStringChannel.setMessageHandler(WebSettingsHandler(webViewApi, 1))
            } else {
                userAgentStringChannel.setMessageHandler(null)
            }
            val mediaPlaybackRequiresUserGestureChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setMediaPlaybackRequiresUserGesture",
                codec
            )
            if (webViewApi != null) {
                mediaPlaybackRequiresUserGestureChannel.setMessageHandler(WebSettingsHandler(webViewApi, 2))
            } else {
                mediaPlaybackRequiresUserGestureChannel.setMessageHandler(null)
            }
            val supportZoomChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setSupportZoom",
                codec
            )
            if (webViewApi != null) {
                supportZoomChannel.setMessageHandler(WebSettingsHandler(webViewApi, 3))
            } else {
                supportZoomChannel.setMessageHandler(null)
            }
            val loadWithOverviewModeChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setLoadWithOverviewMode",
                codec
            )
            if (webViewApi != null) {
                loadWithOverviewModeChannel.setMessageHandler(WebSettingsHandler(webViewApi, 4))
            } else {
                loadWithOverviewModeChannel.setMessageHandler(null)
            }
            val useWideViewPortChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setUseWideViewPort",
                codec
            )
            if (webViewApi != null) {
                useWideViewPortChannel.setMessageHandler(WebSettingsHandler(webViewApi, 5))
            } else {
                useWideViewPortChannel.setMessageHandler(null)
            }
            val displayZoomControlsChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setDisplayZoomControls",
                codec
            )
            if (webViewApi != null) {
                displayZoomControlsChannel.setMessageHandler(WebSettingsHandler(webViewApi, 6))
            } else {
                displayZoomControlsChannel.setMessageHandler(null)
            }
            val builtInZoomControlsChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setBuiltInZoomControls",
                codec
            )
            if (webViewApi != null) {
                builtInZoomControlsChannel.setMessageHandler(WebSettingsHandler(webViewApi, 7))
            } else {
                builtInZoomControlsChannel.setMessageHandler(null)
            }
            val allowFileAccessChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setAllowFileAccess",
                codec
            )
            if (webViewApi != null) {
                allowFileAccessChannel.setMessageHandler(WebSettingsHandler(webViewApi, 8))
            } else {
                allowFileAccessChannel.setMessageHandler(null)
            }
            val allowContentAccessChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setAllowContentAccess",
                codec
            )
            if (webViewApi != null) {
                allowContentAccessChannel.setMessageHandler(WebSettingsHandler(webViewApi, 9))
            } else {
                allowContentAccessChannel.setMessageHandler(null)
            }
            val setGeolocationEnabledChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setGeolocationEnabled",
                codec
            )
            if (webViewApi != null) {
                setGeolocationEnabledChannel.setMessageHandler(WebSettingsHandler(webViewApi, 10))
            } else {
                setGeolocationEnabledChannel.setMessageHandler(null)
            }
            val setTextZoomChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.setTextZoom",
                codec
            )
            if (webViewApi != null) {
                setTextZoomChannel.setMessageHandler(WebSettingsHandler(webViewApi, 11))
            } else {
                setTextZoomChannel.setMessageHandler(null)
            }
            val getUserAgentStringChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebSettings.getUserAgentString",
                codec
            )
            if (webViewApi != null) {
                getUserAgentStringChannel.setMessageHandler(WebSettingsHandler(webViewApi, 12))
            } else {
                getUserAgentStringChannel.setMessageHandler(null)
            }
        }

        /**
         * True for every finite double, including zero and subnormals, and false for NaN and both
         * infinities; O checks it before reading the significand.
         */
        @JvmStatic
        fun X(d: Double): Boolean {
            // need to consider this as exponent for infinite/nan is 1024
            return Math.getExponent(d) <= 1023
        }

        /**
         * Deep equality. Byte, int, long and double arrays compare by content, object arrays and
         * lists element by element, and maps by size and per-key values, all recursively; anything
         * else uses ==. Different kinds never match, so an IntArray and a List holding the same
         * numbers are unequal. Float, short, char and boolean arrays fall back to == and so
         * compare by identity.
         */
        @JvmStatic
        fun C(o1: Any?, o2: Any?): Boolean {
            if (o1 is ByteArray && o2 is ByteArray) return o1.contentEquals(o2)
            if (o1 is IntArray && o2 is IntArray) return o1.contentEquals(o2)
            if (o1 is LongArray && o2 is LongArray) return o1.contentEquals(o2)
            // contentEquals on DoubleArray treats NaN as equal to NaN and 0.0 as different from
            // -0.0.
            if (o1 is DoubleArray && o2 is DoubleArray) return o1.contentEquals(o2)
            if (o1 is Array<*> && o2 is Array<*>) {
                if (o1.size != o2.size) return false
                return (o1.indices).all { i -> C(o1[i], o2[i]) }
            }
            if (o1 is List<*> && o2 is List<*>) {
                if (o1.size != o2.size) return false
                return (o1.indices).all { i -> C(o1[i], o2[i]) }
            }
            // Keys are found with the other map's containsKey, so they are compared by their own
            // equals rather than deeply. With equal sizes, finding every key of o1 in o2 means the
            // key sets match.
            if (o1 is Map<*, *> && o2 is Map<*, *>) {
                if (o1.size != o2.size) return false
                return o1.all { (k, v) -> o2.containsKey(k) && C(v, o2[k]) }
            }
            return o1 == o2
        }

        /**
         * Converts a whole value through TimeUnit.convert, which truncates toward zero and
         * saturates at Long.MIN_VALUE or Long.MAX_VALUE on overflow. Example: 1999 MILLISECONDS to
         * SECONDS gives 1.
         */
        @JvmStatic
        fun v(
            value: Long,
            sourceUnit: DurationUnit,
            targetUnit: DurationUnit
        ): Long {
            val num = value

            return targetUnit.toTimeUnit().convert(num, sourceUnit.toTimeUnit())
        }

        /**
         * Corner family 1 gives a CutCorner, while 0 and every other value give a RoundCorner, so
         * unknown families never fail.
         */
        @JvmStatic
        fun z(cornerFamily: Int): d_2 {
            when (cornerFamily) {
                0 -> return RoundCorner()
                1 -> return CutCorner()
                else -> return RoundCorner()
            }
        }

        /**
         * No elements give emptySet() and one gives Collections.singleton. More go through toSet,
         * which keeps first-occurrence order and drops duplicates: (b, a, b) gives {b, a}.
         */
        @JvmStatic
        fun <T> j0(vararg elements: T): Set<T> {
            return when (elements.size) {
                0 -> emptySet()
                1 -> Collections.singleton(elements[0])
                else -> elements.toSet()
            }
        }

        /**
         * Same null handling as J, for long values; getLong converts numeric strings and truncates
         * decimals.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun K(key: String, jsonObject: JSONObject): Long? {
            return if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                jsonObject.getLong(key)
            } else {
                null
            }
        }

        /**
         * Looks up a string resource by its name at runtime. A name with no resource
         * (getIdentifier returns 0) gives an empty string, and so does a NotFoundException, which
         * is logged.
         */
        @JvmStatic
        fun f0(context: Context, key: String): String {
            return try {
                val resId: Int =
                    context.resources.getIdentifier(key, "string", context.packageName)

                if (resId != 0) {
                    context.resources.getString(resId)
                } else {
                    ""
                }
            } catch (e: Resources.NotFoundException) {
                TaggedLogger("Extension").log("Resource not found: ${e.message}")
                ""
            }
        }

        /**
         * Writes status under OT_CMP_MIGRATION_STATUS in the store that s reads, chosen by the
         * same rule.
         */
        @JvmStatic
        fun h(status: Int, context: Context) {
            val basePreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
            )
            var cmpProfilePreferences: SharedPreferences? = null
            var profilePreferences: SharedPreferences? = null
            var multiProfileEnabled = true
            if (a && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 0
                )
            } else if (x_2.readFlag(
                    false,
                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 1
                )
            } else {
                multiProfileEnabled = false
            }
            val sharedPreferences = if (a && multiProfileEnabled) cmpProfilePreferences
            else if (multiProfileEnabled) profilePreferences
            else basePreferences
            // apply makes the new value visible to s at once, while the disk write finishes in the
            // background.
            sharedPreferences!!
                .edit()
                .putInt("OT_CMP_MIGRATION_STATUS", status)
                .apply()
        }

        /**
         * Same conversion as v; for example, 2 DAYS to HOURS gives 48.
         */
        @JvmStatic
        fun w(duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
            return targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())
        }

        /**
         * Reads four bytes at startIndex as an unsigned little-endian 32-bit number, so indexes up
         * to startIndex + 3 must exist. Example: FF 00 00 80 gives 0x800000FF, which is
         * 2147483903.
         */
        @JvmStatic
        fun b0(startIndex: Int, data: ByteArray): Long {
            val byte0 = data[startIndex].toInt() and 0xFF
            val byte1 = data[startIndex + 1].toInt() and 0xFF
            val byte2 = data[startIndex + 2].toInt() and 0xFF
            val byte3 = data[startIndex + 3].toInt() and 0xFF

            val value = byte0 or
                    (byte1 shl 8) or
                    (byte2 shl 16) or
                    (byte3 shl 24)

            // byte3 shl 24 can make the Int negative; masking after widening to Long restores the
            // unsigned value.
            return value.toLong() and 0xFFFF_FFFFL
        }

        /**
         * Same null handling as J. getString turns numbers and booleans into text, so 5 gives "5".
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun P(key: String, jsonObject: JSONObject): String? {
            return if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                jsonObject.getString(key)
            } else {
                null
            }
        }

        /**
         * Formats a color int as '#' followed by eight upper-case hex digits, alpha first.
         * Negative ints print as their 32-bit pattern, so -1 gives "#FFFFFFFF". Locale.ROOT keeps
         * the digits ASCII under any device locale.
         */
        @JvmStatic
        fun n0(color: Int): String {
            return String.format(Locale.ROOT, "#%08X", color)
        }

        /**
         * When the drawable's elevation overlay is enabled, sums the elevations of all View
         * ancestors and stores the sum, calling updateZ only when it changed. Example: parents at
         * elevations 2 and 4 give 6, and a second call with the same hierarchy changes nothing.
         */
        @JvmStatic
        fun k0(componentView: View, drawable: ElevatedShapeDrawable) {
            val elevationOverlay = drawable.drawableState.elevationOverlay
            if (elevationOverlay != null && elevationOverlay.enabled) {
                var elevation = 0f
                var parent: ViewParent? = componentView.parent
                // Stops at the first parent that is not a View, such as the view root, so only the
                // view hierarchy is counted.
                while (parent is View) {
                    elevation += parent.elevation
                    parent = parent.parent
                }
                val state = drawable.drawableState
                if (state.parentAbsoluteElevation != elevation) {
                    state.parentAbsoluteElevation = elevation
                    drawable.updateZ()
                }
            }
        }

        // Splits SVG path data into one node per command.
        @JvmStatic
        fun A(source: String): Array<PathNode> {
            val list = ArrayList<PathNode>()
            var start = 0
            // end starts at 1, so the command letter at start is never taken as the next boundary.
            // An empty source returns no nodes.
            var end = 1
            while (end < source.length) {
                while (end < source.length) {
                    // The two products below are at most 0 exactly for 'A' to 'Z' and 'a' to 'z',
                    // so any letter ends the segment. For 'M' the first product is (77-90)*(77-65)
                    // = -156, while '5' gives (53-90)*(53-65) = 444 and (53-122)*(53-97) = 3036.
                    val c = source[end]
                    // 'e' and 'E' are exponents inside numbers, not commands
                    if (((c.code - 90) * (c.code - 65) <= 0 || (c.code - 122) * (c.code - 97) <= 0) &&
                        c != 'e' && c != 'E'
                    ) {
                        break
                    }
                    end++
                }
                // A segment runs from one letter up to the next and is trimmed of spaces and
                // control characters. For example, "M10,20L30 40" gives "M10,20" and then "L30
                // 40".
                val segment = source.substring(start, end).trim { it <= ' ' }
                if (segment.isNotEmpty()) {
                    val values: FloatArray
                    if (segment[0] != 'z' && segment[0] != 'Z') {
                        try {
                            // A segment of n characters holds at most n numbers, so this buffer
                            // cannot overflow; y trims it to count afterwards.
                            val results = FloatArray(segment.length)
                            val length = segment.length
                            var count = 0
                            var startPosition = 1
                            // Scanning starts after the command letter, and each pass of the inner
                            // loop finds where one number ends.
                            while (startPosition < length) {
                                var previousWasExponent = false
                                var seenDot = false
                                var endOfNumber = false
                                var nextStartsHere = false
                                var position = startPosition
                                while (position < segment.length) {
                                    val c = segment[position]
                                    if (c != ' ') {
                                        if (c != 'E' && c != 'e') {
                                            when (c) {
                                                ',' -> {
                                                    previousWasExponent = false
                                                    endOfNumber = true
                                                }

                                                '-' -> {
                                                    // A '-' that is neither the number's first character
                                                    // nor right after an exponent starts the next
                                                    // number. So "10-5" gives 10 and -5, while "1e-5"
                                                    // stays one value.
                                                    if (position != startPosition && !previousWasExponent) {
                                                        previousWasExponent = false
                                                        endOfNumber = true
                                                        nextStartsHere = true
                                                    } else {
                                                        previousWasExponent = false
                                                    }
                                                }

                                                '.' -> {
                                                    // A second '.' also starts the next number, so
                                                    // ".5.5" gives 0.5 and 0.5.
                                                    if (!seenDot) {
                                                        previousWasExponent = false
                                                        seenDot = true
                                                    } else {
                                                        previousWasExponent = false
                                                        endOfNumber = true
                                                        nextStartsHere = true
                                                    }
                                                }

                                                else -> previousWasExponent = false
                                            }
                                        } else {
                                            previousWasExponent = true
                                        }
                                    } else {
                                        previousWasExponent = false
                                        endOfNumber = true
                                    }
                                    if (endOfNumber) {
                                        break
                                    }
                                    position++
                                }
                                if (startPosition < position) {
                                    results[count] = segment.substring(startPosition, position).toFloat()
                                    count++
                                }
                                // When the terminator also begins the next number ('-' or a second
                                // '.'), scanning restarts on it, while a comma or space is
                                // skipped. Repeated separators add nothing, because startPosition
                                // then equals position.
                                startPosition = if (nextStartsHere) position else position + 1
                            }
                            values = y(results, count)
                        } catch (e: NumberFormatException) {
                            // A malformed number such as "1e" or a lone "-" makes toFloat throw,
                            // and it is rethrown as a RuntimeException naming the segment.
                            throw RuntimeException("error in parsing \"" + segment + "\"", e)
                        }
                    } else {
                        // Close commands take no numbers, so any text after their letter is not
                        // parsed.
                        values = FloatArray(0)
                    }
                    list.add(PathNode(segment[0], values))
                }
                start = end
                end++
            }
            // A command letter that is the very last character never gets a segment inside the
            // loop, so it is added here with no values. For example, "M1 Z" yields "M1" and then
            // Z.
            if ((end - start) == 1 && start < source.length) {
                list.add(PathNode(source[start], FloatArray(0)))
            }
            return list.toTypedArray()
        }

        /**
         * Copies each node through PathNode's copy constructor into a new array of the same length
         * and order.
         */
        @JvmStatic
        fun B(points: Array<PathNode>): Array<PathNode> {
            return Array(points.size) { i -> PathNode(points[i]) }
        }

        /**
         * Returns a new reversed list, so [1,2,3] gives [3,2,1]; sizes 0 and 1 are only copied.
         * The input is never changed.
         */
        @JvmStatic
        fun g0(list: List<Any?>): List<Any?> = when (list.size) {
            0, 1 -> list.toList()
            else -> list.toMutableList().apply { Collections.reverse(this) }
        }

        // Poly1305 one-time authenticator over 26-bit limbs.
        @JvmStatic
        fun t(key: ByteArray, data: ByteArray): ByteArray {
            // The key is two 16-byte halves: r from bytes 0 to 15, masked below, and s from bytes
            // 16 to 31, added to the result at the end. Any length other than 32 is rejected.
            // Empty data skips the loop, so the tag equals bytes 16 to 31 of the key.
            if (key.size != 32) {
                throw IllegalArgumentException("The key length in bytes must be 32.")
            }

            // r becomes five 26-bit limbs read at byte offsets 0, 3, 6, 9 and 12 with shifts 0, 2,
            // 4, 6 and 8. The narrower masks also clear the bits that Poly1305 requires to be zero
            // in r.
            val r0 = b0(0, key) and 0x3ffffffL
            val r1 = (b0(3, key) shr 2) and 0x3ffff03L
            val r2 = (b0(6, key) shr 4) and 0x3ffc0ffL
            val r3 = (b0(9, key) shr 6) and 0x3f03fffL
            val r4 = (b0(12, key) shr 8) and 0xfffffL

            // Since 2^130 is congruent to 5 modulo 2^130 - 5, partial products that land above
            // limb 4 fold back into the low limbs multiplied by 5. These precomputed values do
            // that folding.
            val s1 = r1 * 5L
            val s2 = r2 * 5L
            val s3 = r3 * 5L
            val s4 = r4 * 5L

            // Sixteen message bytes plus one byte for the appended 1.
            val block = ByteArray(17)
            var acc0 = 0L
            var acc1 = 0L
            var acc2 = 0L
            var acc3 = 0L
            var acc4 = 0L

            var offset = 0
            while (offset < data.size) {
                var blockLength = Math.min(16, data.size - offset)
                System.arraycopy(data, offset, block, 0, blockLength)
                // A full block gets the 1 in byte 16, which adds 2^128. A short block gets it
                // right after its data, with zeros after that: 3 bytes give block[3] = 1 and bytes
                // 4 to 16 zero.
                block[blockLength] = 1
                if (blockLength != 16) {
                    blockLength++
                    Arrays.fill(block, blockLength, 17, 0.toByte())
                }

                // Adds the block to the accumulator limb by limb; block[16] shifted left by 24
                // supplies bit 128 in limb 4.
                val t0 = acc0 + (b0(0, block) and 0x3ffffffL)
                val t1 = acc1 + ((b0(3, block) shr 2) and 0x3ffffffL)
                val t2 = acc2 + ((b0(6, block) shr 4) and 0x3ffffffL)
                val t3 = acc3 + ((b0(9, block) shr 6) and 0x3ffffffL)
                val t4 = acc4 + (((b0(12, block) shr 8) and 0x3ffffffL) or (block[16].toInt() shl 24).toLong())

                // Multiplies the accumulator by r modulo 2^130 - 5, passing the bits above 26 of
                // each column into the next.
                val prod0 = t4 * s1 + (t3 * s2 + (t2 * s3 + (t1 * s4 + t0 * r0)))
                val prod1 = t4 * s2 + (t3 * s3 + (t2 * s4 + (t1 * r0 + t0 * r1))) + (prod0 shr 26)
                val prod2 = t4 * s3 + (t3 * s4 + (t2 * r0 + (t1 * r1 + t0 * r2))) + (prod1 shr 26)
                val prod3 = t4 * s4 + (t3 * r0 + (t2 * r1 + (t1 * r2 + t0 * r3))) + (prod2 shr 26)
                val prod4 = t4 * r0 + (t3 * r1 + (t2 * r2 + (t1 * r3 + t0 * r4))) + (prod3 shr 26)

                acc4 = prod4 and 0x3ffffffL
                // The overflow of limb 4 is multiplied by 5 and folded into limb 0, whose own
                // carry then goes into limb 1.
                val carry = (prod4 shr 26) * 5L + (prod0 and 0x3ffffffL)
                offset += 16
                acc2 = prod2 and 0x3ffffffL
                acc3 = prod3 and 0x3ffffffL
                acc0 = carry and 0x3ffffffL
                acc1 = (prod1 and 0x3ffffffL) + (carry shr 26)
            }

            // A final carry chain reduces every limb to 26 bits before the comparison with the
            // modulus.
            val carry2 = acc2 + (acc1 shr 26)
            val limb2 = carry2 and 0x3ffffffL
            val carry3 = acc3 + (carry2 shr 26)
            val limb3 = carry3 and 0x3ffffffL
            val carry4 = acc4 + (carry3 shr 26)
            val limb4 = carry4 and 0x3ffffffL
            val carry0 = (carry4 shr 26) * 5L + acc0
            val limb0 = carry0 and 0x3ffffffL
            val limb1 = (acc1 and 0x3ffffffL) + (carry0 shr 26)

            // Compute h + -p and keep it when it does not underflow
            val sum0 = limb0 + 5L
            val sum1 = limb1 + (sum0 shr 26)
            val sum2 = limb2 + (sum1 shr 26)
            val sum3 = limb3 + (sum2 shr 26)
            val sum4 = limb4 + (sum3 shr 26) - 67108864L
            // sum4 is negative exactly when h is below 2^130 - 5. The arithmetic shift turns that
            // into an all-ones or all-zero mask, so h or h - p is picked without a data-dependent
            // branch.
            val selectMask = sum4 shr 63
            val inverseMask = selectMask.inv()
            val out1 = (limb1 and selectMask) or (sum1 and 0x3ffffffL and inverseMask)
            val out2 = (limb2 and selectMask) or (sum2 and 0x3ffffffL and inverseMask)
            val out3 = (limb3 and selectMask) or (sum3 and 0x3ffffffL and inverseMask)

            // The chosen limbs are repacked into four 32-bit words and s is added, with each
            // word's carry passed on through shr 32. The last word drops its carry, which reduces
            // the sum modulo 2^128.
            val word0 = b0(16, key) +
                    (((limb0 and selectMask) or (sum0 and 0x3ffffffL and inverseMask) or (out1 shl 26)) and 0xffffffffL)
            val word1 = b0(20, key) + (((out1 shr 6) or (out2 shl 20)) and 0xffffffffL) + (word0 shr 32)
            val word2 = b0(24, key) + (((out2 shr 12) or (out3 shl 14)) and 0xffffffffL) + (word1 shr 32)
            val word3 = (b0(28, key) +
                    (((out3 shr 18) or (((limb4 and selectMask) or (sum4 and inverseMask)) shl 8)) and 0xffffffffL) +
                    (word2 shr 32)) and 0xffffffffL

            // The tag is written little-endian through m0, four bytes per word.
            val mac = ByteArray(16)
            m0(mac, word0 and 0xffffffffL, 0)
            m0(mac, word1 and 0xffffffffL, 4)
            m0(mac, word2 and 0xffffffffL, 8)
            m0(mac, word3, 12)

            return mac
        }

        // Formats a duration in seconds as months and days.
        @JvmStatic
        fun c(
            seconds: Long,
            vendorDetailData: com.lansano.otpublishers.headless.cmp.ui.datamodels.VendorDetailsData
        ): String {
            // Zero or negative seconds give "0 " followed by lifespanDays, with no month part.
            val daysLabel = vendorDetailData.lifespanDays
            if (seconds <= 0L) {
                return "0 $daysLabel"
            }
            // 2629746 s is one average Gregorian month (365.2425 days / 12). Example: 5356800 s
            // gives 2 months and a remainder of 97308 s, which is 1 day, labelled with lifespanDay.
            val secondsPerMonth = 2629746L
            // Whole months come first, then whole days in the remainder. The remainder is under
            // 2629746 s, so days range from 0 to 30.
            val months = (seconds / secondsPerMonth).toInt()
            val days = (seconds % secondsPerMonth).toInt() / 86400
            var dayText = ""
            val monthLabel = vendorDetailData.lifespanMonth
            val monthsLabel = vendorDetailData.lifespanMonths
            var monthText: String = if (months != 0) {
                if (months != 1) {
                    "$months $monthsLabel"
                } else {
                    "$months $monthLabel"
                }
            } else {
                ""
            }
            // Days are labelled by count: 1 uses lifespanDay, 2 to 29 use lifespanDays, and 30
            // adds one to the months and shows no day part. Example: 2592000 s has 0 months and 30
            // days, so the result is "1 " plus lifespanMonth, followed by a trailing space.
            if (days != 0) {
                if (days != 1) {
                    if (days < 30) {
                        dayText = "$days $daysLabel"
                    }
                    if (30 == days) {
                        val roundedMonths = months + 1
                        monthText = if (roundedMonths == 1) {
                            "$roundedMonths $monthLabel"
                        } else {
                            "$roundedMonths $monthsLabel"
                        }
                    }
                } else {
                    dayText = "$days ${vendorDetailData.lifespanDay}"
                }
            } else if (monthText.length == 0) {
                dayText = "0 $daysLabel"
            }
            // The space is always inserted, so a result with days only starts with a space, e.g. "
            // 3 " followed by lifespanDays.
            return monthText + " " + dayText
        }

        // Fibonacci coding of the value, terminated by an extra "1".
        @JvmStatic
        fun a(value: Int): String {
            var remaining = value
            val fibonacci = ArrayList<Int>()
            // Terms run 1, 2, 3, 5, 8 and so on, up to the largest that is not above the value. A
            // value below 1 builds no terms and returns just "1".
            if (remaining >= 1) {
                fibonacci.add(1)
                var index = 2
                if (remaining >= 2) {
                    fibonacci.add(2)
                    while (true) {
                        val previous = fibonacci[index - 1]
                        if (remaining < fibonacci[index - 2] + previous) {
                            break
                        }
                        fibonacci.add(fibonacci[index - 2] + fibonacci[index - 1])
                        index++
                    }
                }
            }
            val builder = StringBuilder("1")
            // Works greedily from the largest term down, prepending one bit per term, so the
            // smallest term's bit comes first and the final 1 stays last. Example: 4 uses terms 1,
            // 2 and 3; 3 fits leaving 1, 2 does not fit, 1 does, giving "101" and then "1", so
            // "1011".
            for (i in fibonacci.size - 1 downTo 0) {
                val term = fibonacci[i]
                if (remaining >= term) {
                    builder.insert(0, "1")
                    remaining -= term
                } else {
                    builder.insert(0, "0")
                }
            }
            return builder.toString()
        }

        /**
         * Null-safe equality. The same reference, including two nulls, is equal; otherwise the
         * result is first.equals(second), which is false whenever first is null but second is not.
         */
        @JvmStatic
        fun F(first: Any?, second: Any?): Boolean {
            return first === second || first != null && first.equals(second)
        }

        /**
         * With a true this simply returns Q. Otherwise it reads OTT_LOAD_OFFLINE_DATA from the
         * dotless legacy store or its mode-1 profile store, after passing a profile store name to
         * x_2.openProfileFileBeside as q does.
         */
        @JvmStatic
        fun n(context: Context): Boolean {
            if (a) {
                return Q(context)
            }
            val basePreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0
            )
            var cmpProfilePreferences: SharedPreferences? = null
            var profilePreferences: SharedPreferences? = null
            var multiProfileEnabled = true
            if (a && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
                cmpProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 0
                )
            } else if (x_2.readFlag(
                    false,
                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                profilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                    context, basePreferences, activeProfileId, 1
                )
            } else {
                multiProfileEnabled = false
            }
            val cmpPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0
            )
            if (a && x_2.readFlag(
                    false,
                    UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                val builder = x_2.logAndStartFileName(
                    3, "activeprofileId = ", activeProfileId, "OTCMP",
                    "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
                )
                val profileHelper = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
                val fileId = profileHelper.p(activeProfileId)
                x_2.openProfileFileBeside(builder, fileId ?: profileHelper.o(), context, 0, cmpPreferences)
            } else if (x_2.readFlag(
                    false,
                    (if (a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE"
                )
            ) {
                val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                val profileHelper = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
                val fileId = profileHelper.p(activeProfileId)
                x_2.openProfileFileBeside(builder, fileId ?: profileHelper.o(), context, 0, cmpPreferences)
            }
            val userPreferences = if (a && multiProfileEnabled) cmpProfilePreferences
            else if (multiProfileEnabled) profilePreferences
            else basePreferences
            return userPreferences!!.getBoolean("OTT_LOAD_OFFLINE_DATA", false)
        }

        /**
         * Calls finish on the backing store, then returns the builder itself when it holds
         * elements and the shared SetAccumulator.EMPTY when it holds none, so every empty result
         * is the same instance.
         */
        @JvmStatic
        fun r(builder: SetAccumulator): SetAccumulator {
            val backing = builder.backing
            backing.finish()
            if (backing.count > 0) {
                return builder
            }
            return SetAccumulator.EMPTY
        }
    }

    /**
     * Dispatches a button code: 1 runs the callback from L(), -1 calls M()'s callback with false,
     * and -2 calls it with true; any other code does nothing. L() and M() are asked for their
     * callbacks on each call, not cached.
     */
    open fun R(which: Int) {
        if (which != -2) {
            if (which != -1) {
                if (which != 1) {
                    return
                }
                L().invoke()
                return
            }
            M().invoke(false)
            return
        }
        M().invoke(true)
    }

    abstract fun I(): LaunchRequest

    /**
     * R invokes the returned function when the code is 1.
     */
    abstract fun L(): () -> Unit

    /**
     * R calls the returned function with true for code -2 and with false for -1.
     */
    abstract fun M(): (Boolean) -> Unit

    abstract fun N(): ScreenState

    abstract fun S()

    abstract fun T(): Boolean

    abstract fun e0()

    abstract fun h0(launchRequest: LaunchRequest)

    abstract fun p0()
}
