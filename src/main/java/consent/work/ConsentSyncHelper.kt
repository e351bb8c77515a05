/*
 * Bundles several roles, and the mode field picks between them: an emoji metadata loader that runs
 * on a one-thread pool, drawable and loader-factory hooks, a connectivity-service provider, and
 * consent work. The consent work builds and stores GPP section strings, syncs authenticated
 * consent to a server, and retries worker consent logging. Many consent methods first pick a
 * preferences file by one rule. If OT_ENABLE_MULTI_PROFILE is set, they use Preferences.a_2 with 0
 * when e.a is true, or with 1 when it is false; otherwise they use the default file.
 * storeGppString calls computeGppString for the same mode. checkAuthenticatedConsent relies on
 * getProfileSyncStatus, isNewUserProfile, hasNewerConsent and copyGenericProfileConsent, and
 * resets the stored configuration to "0" only when its flow goes through.
 */
package consent.work

import android.util.Log
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.preference.PreferenceManager
import androidx.camera.core.impl.m0_2
import callback.CompletionCallback
import capability.CapabilityFlags
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTProfileSyncParams
import com.lansano.otpublishers.headless.Public.DataModel.SoltaRioParams
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoader as MetadataLoader
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback as LoadCallback
import app.text.ConsentTimeUtil as ConsentUtils
import app.support.DispatchHandler as GppConsentResolver
import app.loader.RawResourceLoader as ContextLoader
import app.loader.LoaderFactory as DataFetcherFactory
import app.loader.StreamDecoder as DataLoader
import app.loader.DecodeOptions as LoaderRegistry
import app.loader.ContextResourceLoader as ResourceIdLoader
import app.loader.RawResourceOpener as ResourceLoader
import app.consentutil.ConsentMapUtil as MapUtils
import app.media.MimeTypeUtil as MimeTypeHelper
import app.media.TrackFormat as Options
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import platform.PlatformInfo
import userprefs.UserPreferences
import app.inject.InstanceSource as InstanceProvider
import soltario.webconsent.ConsentHelper as ProfileRestorer
import retrofit2.Response
import app.dispatch2.MultiTaskRunnable
import androidx.work.WorkManager as WorkController
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.StatusRunnable as WorkInfoQuery
import app.consent2.ExecutorHolder as PreferenceWriter
import java.io.IOException
import java.net.MalformedURLException
import java.time.Instant
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * One class serves four interfaces. load, build, storeGppString and computeGppString behave
 * differently per mode, so the same instance must be built with the mode that fits the role it is
 * handed to.
 */
class ConsentSyncHelper : MetadataLoader, DataFetcherFactory, ResourceLoader<Drawable>, InstanceProvider<ConnectivityManager?> {
    /**
     * Chooses the branch in storeGppString and computeGppString (5, 6, anything else) and in build
     * (8, 9, 10, anything else). The two-argument constructor also uses it to decide which context
     * to keep.
     */
    @JvmField
    val mode: Int

    /**
     * The context used for every preferences, resources and system-service lookup in this
     * instance. Through the two-argument constructor it is the application context unless mode is
     * 1 or 4.
     */
    @JvmField
    val context: Context

    /**
     * Keeps the passed context exactly as given, for every mode, unlike the two-argument
     * constructor below.
     */
    constructor(context: Context, mode: Int, useHardwareBitmaps: Boolean) {
        this.mode = mode
        this.context = context
    }

    /**
     * Modes 1 and 4 keep the caller's context. Mode 12 and every other value store
     * context.applicationContext, so this object then holds the process-wide context rather than
     * the one passed in.
     */
    constructor(context: Context, mode: Int) {
        this.mode = mode
        this.context =
            when (mode) {
                1 -> context
                4 -> context
                12 -> context.applicationContext
                else -> context.applicationContext
            }
    }

    /**
     * Matches the Drawable type argument of ResourceLoader, so callers can check which data type
     * openResourceStream hands back.
     */
    override fun getDataClass(): Class<Drawable> = Drawable::class.java

    /**
     * Starts loading on a private pool instead of the calling thread. With a core size of 0, a
     * maximum of 1 and an unbounded deque, extra tasks queue behind the single worker thread
     * instead of being rejected.
     */
    override fun load(initCallback: LoadCallback) {
        val threadFactory = EmojiCompatThreadFactory("EmojiCompatInitializer", 0)
        val poolExecutor =
            ThreadPoolExecutor(
                /* corePoolSize = */ 0,
                /* maximumPoolSize = */ 1,
                /* keepAliveTime = */ 15L,
                /* unit = */ TimeUnit.SECONDS,
                /* workQueue = */ LinkedBlockingDeque<Runnable>(),
                /* threadFactory = */ threadFactory,
            )
        // Lets the worker thread end after 15 idle seconds. ThreadPoolExecutor refuses this
        // setting when the keep-alive is zero, so the 15-second value above must stay positive.
        poolExecutor.allowCoreThreadTimeOut(true)
        // The task gets this helper, the emoji callback and the pool itself, and runs on the
        // pool's thread. load therefore returns before any loading has happened.
        poolExecutor.execute(
            MultiTaskRunnable(this, initCallback, poolExecutor, 2)
        )
    }

    /**
     * Resolves the drawable through ResourcesCompat with the given theme. The !! turns a null
     * result for an unknown or unsupported resource into a NullPointerException instead of
     * returning null to the loader.
     */
    override fun openResourceStream(
        resourceId: Int,
        theme: Resources.Theme?,
        resources: Resources,
    ): Drawable = androidx.core.content.res.ResourcesCompat.getDrawable(resources, resourceId, theme)!!

    override fun closeResource(
        drawable: Drawable,
    ) {
        // Drawables hold nothing that needs closing.
    }

    /**
     * Computes the GPP section string for this helper's mode and stores it in the default shared preferences.
     */
    fun storeGppString() {
        // Each mode computes one section and writes it to one key in the default shared
        // preferences. Mode 5 writes IABGPP_10_String when the template is COLORADO. Mode 6 writes
        // IABGPP_7_String for USNATIONAL. Every other mode writes IABGPP_9_String for CDPA.
        when (mode) {
            5 -> {
                // Everything in this branch sits in one try, so a failure in preference selection,
                // flag reading or computeGppString is only logged, and nothing is written for this
                // call.
                try {
                    // The file name joins the prefix and OTT_DEFAULT_USER with no dot between
                    // them, and 0 is Context.MODE_PRIVATE. This is the fallback file used when
                    // multi-profile is off.
                    val sharedPreferences = context.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0
                    )
                    // e.a is read once here for the first check, while later checks read e.a again
                    // directly.
                    val useCmpStorage = com.bumptech.glide.e.a
                    var gppLegacyPreferences: SharedPreferences? = null
                    var legacyProfilePreferences: SharedPreferences? = null
                    var activeProfilePreferences: SharedPreferences? = null
                    val multiProfile: Boolean
                    // Three cases set multiProfile. If e.a is true and the multi-profile flag is
                    // "true", a_2 is called with 0. If the flag is not true, the default file is
                    // used. If the flag is true but e.a is false, a_2 is called with 1. Example:
                    // e.a false and flag "true" fail the first test, fail the second (negated)
                    // test, and reach the last branch.
                    if (useCmpStorage && MapUtils.isTrue(
                            (if (useCmpStorage) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
                                .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                        )
                    ) {
                        // The active profile id is read from the default file, not the CMP file,
                        // and falls back to an empty string.
                        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                        activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, sharedPreferences, activeProfileId, 0
                        )
                        multiProfile = true
                    } else if (!MapUtils.isTrue(
                            (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
                                .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                        )
                    ) {
                        multiProfile = false
                    } else {
                        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        legacyProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, sharedPreferences, activeProfileId, 1
                        )
                        multiProfile = true
                    }
                    // A second, identical selection for reading the GPP-enabled flag. It uses the
                    // same inputs as the first one, but its results are kept in separate
                    // variables.
                    var gppPreferences = context.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0
                    )
                    val useCmpStorageForGpp = com.bumptech.glide.e.a
                    var gppActivePreferences: SharedPreferences? = null
                    val gppMultiProfile: Boolean
                    if (useCmpStorageForGpp && MapUtils.isTrue(
                            (if (useCmpStorageForGpp) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
                                .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                        )
                    ) {
                        val activeProfileId = gppPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                        gppActivePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, gppPreferences, activeProfileId, 0
                        )
                        gppMultiProfile = true
                    } else if (!MapUtils.isTrue(
                            (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
                                .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                        )
                    ) {
                        gppMultiProfile = false
                    } else {
                        val activeProfileId = gppPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        gppLegacyPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, gppPreferences, activeProfileId, 1
                        )
                        gppMultiProfile = true
                    }
                    // Called before the GPP flag is read; its return value is not kept.
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1)
                    // Mirrors the selection above. The case that set gppMultiProfile with e.a
                    // assigned gppActivePreferences, and the case without e.a assigned
                    // gppLegacyPreferences, so each !! reads the variable filled by that same
                    // case.
                    if (com.bumptech.glide.e.a && gppMultiProfile) {
                        gppPreferences = gppActivePreferences!!
                    } else if (gppMultiProfile) {
                        gppPreferences = gppLegacyPreferences!!
                    }
                    // A missing OT_GPP_IS_ENABLED key reads as false, so nothing is computed or
                    // stored until that flag has been saved as true.
                    if (gppPreferences.getBoolean("OT_GPP_IS_ENABLED", false)) {
                        // The template type comes from the first selection, not the GPP one, and
                        // an absent key gives an empty string.
                        val templateType = (if (com.bumptech.glide.e.a && multiProfile) activeProfilePreferences
                        else if (multiProfile) legacyProfilePreferences else sharedPreferences)!!
                            .getString("OT_TEMPLATE_TYPE", "")
                        // Falls back to an empty string when a_2.p returns true for the stored
                        // template, so the comparison below gets a non-null value.
                        val resolvedTemplate =
                            if (!com.lansano.otpublishers.headless.Internal.a_2.p(templateType)) templateType else ""
                        // When OT_USE_GPP_USNATIONAL is true the compared value is "USNATIONAL",
                        // so this mode-5 branch is skipped even if the template says COLORADO.
                        // Example: template "colorado" with the flag false matches, because the
                        // comparison ignores case.
                        if ("COLORADO".equals(
                                if ((if (com.bumptech.glide.e.a && multiProfile) activeProfilePreferences
                                    else if (multiProfile) legacyProfilePreferences else sharedPreferences)!!
                                        .getBoolean("OT_USE_GPP_USNATIONAL", false)
                                ) "USNATIONAL" else resolvedTemplate,
                                ignoreCase = true
                            )
                        ) {
                            // computeGppString runs with the same mode, so it builds the section
                            // that belongs to this branch.
                            val gppString = computeGppString()
                            OTLogger.log(Log.INFO, "OneTrust", "Gpp - CPA (Colorado) String : " + gppString)
                            // computeGppString returns an empty string when no category ids are
                            // stored, and then the existing IABGPP_10_String value is left
                            // untouched.
                            if (!com.lansano.otpublishers.headless.Internal.a_2.p(gppString)) {
                                // The result goes to the app's default shared preferences, not to
                                // the profile files it was read from.
                                PreferenceWriter.putString(
                                    PreferenceManager.getDefaultSharedPreferences(context), "IABGPP_10_String", gppString
                                )
                            }
                        }
                    }
                } catch (exception: Exception) {
                    // Catching Exception here means a JSONException from computeGppString never
                    // reaches the caller of storeGppString.
                    OTLogger.log(Log.ERROR, "OneTrust", "computeColoradoString failed:" + exception)
                }
            }

            // Same steps as mode 5, but the result is stored under IABGPP_7_String and the log
            // labels it US national.
            6 -> {
                // The whole mode-6 body is wrapped so that any failure is logged under the
                // computeUSNationalString label and the method returns normally.
                try {
                    val sharedPreferences = context.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0
                    )
                    val useCmpStorage = com.bumptech.glide.e.a
                    var gppLegacyPreferences: SharedPreferences? = null
                    var legacyProfilePreferences: SharedPreferences? = null
                    var activeProfilePreferences: SharedPreferences? = null
                    val multiProfile: Boolean
                    // The same three-way choice of preferences as in mode 5, based on e.a and the
                    // multi-profile flag.
                    if (useCmpStorage && MapUtils.isTrue(
                            (if (useCmpStorage) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
                                .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                        )
                    ) {
                        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                        activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, sharedPreferences, activeProfileId, 0
                        )
                        multiProfile = true
                    } else if (!MapUtils.isTrue(
                            (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
                                .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                        )
                    ) {
                        multiProfile = false
                    } else {
                        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        legacyProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, sharedPreferences, activeProfileId, 1
                        )
                        multiProfile = true
                    }
                    var gppPreferences = context.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0
                    )
                    val useCmpStorageForGpp = com.bumptech.glide.e.a
                    var gppActivePreferences: SharedPreferences? = null
                    val gppMultiProfile: Boolean
                    // Repeats the choice for the GPP-enabled lookup, exactly as in the mode-5
                    // branch.
                    if (useCmpStorageForGpp && MapUtils.isTrue(
                            (if (useCmpStorageForGpp) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
                                .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                        )
                    ) {
                        val activeProfileId = gppPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                        gppActivePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, gppPreferences, activeProfileId, 0
                        )
                        gppMultiProfile = true
                    } else if (!MapUtils.isTrue(
                            (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
                                .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                        )
                    ) {
                        gppMultiProfile = false
                    } else {
                        val activeProfileId = gppPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        gppLegacyPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, gppPreferences, activeProfileId, 1
                        )
                        gppMultiProfile = true
                    }
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1)
                    // Switches gppPreferences to the profile file when multi-profile is on.
                    // Otherwise it keeps the default file.
                    if (com.bumptech.glide.e.a && gppMultiProfile) {
                        gppPreferences = gppActivePreferences!!
                    } else if (gppMultiProfile) {
                        gppPreferences = gppLegacyPreferences!!
                    }
                    // Without a stored true for OT_GPP_IS_ENABLED this mode writes nothing.
                    if (gppPreferences.getBoolean("OT_GPP_IS_ENABLED", false)) {
                        val templateType = (if (com.bumptech.glide.e.a && multiProfile) activeProfilePreferences
                        else if (multiProfile) legacyProfilePreferences else sharedPreferences)!!
                            .getString("OT_TEMPLATE_TYPE", "")
                        val resolvedTemplate =
                            if (!com.lansano.otpublishers.headless.Internal.a_2.p(templateType)) templateType else ""
                        // This match succeeds for a USNATIONAL template and also for any template
                        // once OT_USE_GPP_USNATIONAL is true. Example: template "CDPA" with the
                        // flag true compares "USNATIONAL" and matches.
                        if ("USNATIONAL".equals(
                                if ((if (com.bumptech.glide.e.a && multiProfile) activeProfilePreferences
                                    else if (multiProfile) legacyProfilePreferences else sharedPreferences)!!
                                        .getBoolean("OT_USE_GPP_USNATIONAL", false)
                                ) "USNATIONAL" else resolvedTemplate,
                                ignoreCase = true
                            )
                        ) {
                            // Builds the 16-field mode-6 section, with the wider sensitive-data
                            // list.
                            val gppString = computeGppString()
                            OTLogger.log(Log.INFO, "OneTrust", "Gpp - US NATIONAL String : " + gppString)
                            if (!com.lansano.otpublishers.headless.Internal.a_2.p(gppString)) {
                                // The US national section is written under IABGPP_7_String in the
                                // default preferences, and only when it is not empty.
                                PreferenceWriter.putString(
                                    PreferenceManager.getDefaultSharedPreferences(context), "IABGPP_7_String", gppString
                                )
                            }
                        }
                    }
                } catch (exception: Exception) {
                    // Failures are logged under the computeUSNationalString label and swallowed.
                    OTLogger.log(Log.ERROR, "OneTrust", "computeUSNationalString failed:" + exception)
                }
            }

            else -> {
                // Covers every mode except 5 and 6, including the loader modes 8, 9 and 10. Such
                // an instance can still compute and store the CDPA section.
                try {
                    val sharedPreferences = context.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0
                    )
                    val useCmpStorage = com.bumptech.glide.e.a
                    var gppLegacyPreferences: SharedPreferences? = null
                    var legacyProfilePreferences: SharedPreferences? = null
                    var activeProfilePreferences: SharedPreferences? = null
                    val multiProfile: Boolean
                    // The same preference choice again, made from e.a and the multi-profile flag.
                    if (useCmpStorage && MapUtils.isTrue(
                            (if (useCmpStorage) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
                                .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                        )
                    ) {
                        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                        activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, sharedPreferences, activeProfileId, 0
                        )
                        multiProfile = true
                    } else if (!MapUtils.isTrue(
                            (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
                                .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                        )
                    ) {
                        multiProfile = false
                    } else {
                        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        legacyProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, sharedPreferences, activeProfileId, 1
                        )
                        multiProfile = true
                    }
                    var gppPreferences = context.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0
                    )
                    val useCmpStorageForGpp = com.bumptech.glide.e.a
                    var gppActivePreferences: SharedPreferences? = null
                    val gppMultiProfile: Boolean
                    // Again a separate selection just for reading the GPP-enabled flag.
                    if (useCmpStorageForGpp && MapUtils.isTrue(
                            (if (useCmpStorageForGpp) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
                                .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                        )
                    ) {
                        val activeProfileId = gppPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                        gppActivePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, gppPreferences, activeProfileId, 0
                        )
                        gppMultiProfile = true
                    } else if (!MapUtils.isTrue(
                            (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
                                .getString("OT_ENABLE_MULTI_PROFILE", java.lang.Boolean.FALSE.toString())
                        )
                    ) {
                        gppMultiProfile = false
                    } else {
                        val activeProfileId = gppPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        gppLegacyPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, gppPreferences, activeProfileId, 1
                        )
                        gppMultiProfile = true
                    }
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1)
                    if (com.bumptech.glide.e.a && gppMultiProfile) {
                        gppPreferences = gppActivePreferences!!
                    } else if (gppMultiProfile) {
                        gppPreferences = gppLegacyPreferences!!
                    }
                    if (gppPreferences.getBoolean("OT_GPP_IS_ENABLED", false)) {
                        val templateType = (if (com.bumptech.glide.e.a && multiProfile) activeProfilePreferences
                        else if (multiProfile) legacyProfilePreferences else sharedPreferences)!!
                            .getString("OT_TEMPLATE_TYPE", "")
                        val resolvedTemplate =
                            if (!com.lansano.otpublishers.headless.Internal.a_2.p(templateType)) templateType else ""
                        // Matches only a CDPA template while OT_USE_GPP_USNATIONAL is false. With
                        // that flag true, the compared value is USNATIONAL and this branch is
                        // skipped.
                        if ("CDPA".equals(
                                if ((if (com.bumptech.glide.e.a && multiProfile) activeProfilePreferences
                                    else if (multiProfile) legacyProfilePreferences else sharedPreferences)!!
                                        .getBoolean("OT_USE_GPP_USNATIONAL", false)
                                ) "USNATIONAL" else resolvedTemplate,
                                ignoreCase = true
                            )
                        ) {
                            // The else branch of computeGppString builds the eight-field sensitive
                            // list through buildSensitiveDataOptOut.
                            val gppString = computeGppString()
                            OTLogger.log(Log.INFO, "OneTrust", "Gpp - CDPA (Virginia) String : " + gppString)
                            if (!com.lansano.otpublishers.headless.Internal.a_2.p(gppString)) {
                                // Stored under IABGPP_9_String in the default preferences.
                                PreferenceWriter.putString(
                                    PreferenceManager.getDefaultSharedPreferences(context), "IABGPP_9_String", gppString
                                )
                            }
                        }
                    }
                } catch (exception: Exception) {
                    // Errors are logged under the computeVirginiaString label and not rethrown.
                    OTLogger.log(Log.ERROR, "OneTrust", "computeVirginiaString failed:" + exception)
                }
            }
        }
    }

    /**
     * "connectivity" is the value of Context.CONNECTIVITY_SERVICE. The nullable cast returns null,
     * instead of throwing, when the context offers no such service.
     */
    override fun get(): ConnectivityManager? {
        return context.getSystemService("connectivity") as ConnectivityManager?
    }

    /***
     * Checks for a pending consent logging worker and handles its result before calling back.
     *
     * @param applicationContext Represents application context.
     * @param currentLifeCycle Represents current lifecycle owner.
     * @param onCompleteCallback Called when no worker is pending.
     */
    fun checkPendingConsentSync(
        applicationContext: Context,
        currentLifeCycle: androidx.lifecycle.LifecycleOwner?,
        onCompleteCallback: CompletionCallback
    ) {
        // The worker id is read from the CMP preferences. A null id means no consent-logging
        // worker was recorded, and the callback runs at once below.
        val cmpUserPreferences = UserPreferences(applicationContext, ".OT_CMP_DEFAULT_USER")
        val workerId: String? = cmpUserPreferences.sharedPreferences().getString("OT_CMP_SDK_LAST_WORKER_ID", null)

        if (workerId != null) {
            // UUID.fromString throws IllegalArgumentException for a stored id that is not a UUID,
            // and nothing in this method catches it.
            val uuid = UUID.fromString(workerId)

            // With a lifecycle owner, the callback is handed to the observer built by api.b_2 and
            // is not invoked here. The return keeps the background path below from also running.
            if (currentLifeCycle != null) {
                // The LiveData reports the worker's state changes, and observe only delivers them
                // while currentLifeCycle is at least started.
                val workInfoLiveData = WorkController.getInstance(applicationContext).getWorkInfoByIdLiveData(uuid)
                workInfoLiveData.observe(
                    currentLifeCycle,
                    com.lansano.otpublishers.headless.cmp.api.b_2(
                        workInfoLiveData,
                        onCompleteCallback,
                        this,
                        applicationContext,
                        workerId,
                        cmpUserPreferences
                    )
                )
                return
            }
            // Without a lifecycle owner, each call makes a new single-thread executor, and the
            // worker's result is handled on that thread.
            val backgroundExecutor = Executors.newSingleThreadExecutor()
            // The helper, context, id string and preferences travel with the query, so the
            // listener can retry or clean up without reading them again.
            observeWorkerResult(
                WorkController.getInstance(applicationContext),
                uuid,
                backgroundExecutor,
                onCompleteCallback,
                this,
                applicationContext,
                workerId,
                cmpUserPreferences
            )
            return
        }
        // Reached only when no worker id is stored.
        onCompleteCallback.invoke()
    }

    /**
     * Mode 8 wraps this helper as the resource opener. Mode 9 builds the loader with 0 and any
     * other mode with 1. Mode 10 asks the registry for an Integer-to-AssetFileDescriptor loader
     * and wraps that.
     */
    override fun build(model: LoaderRegistry): DataLoader = when (mode) {
        8 -> ContextLoader(context, this)

        9 -> ResourceIdLoader(context, 0)

        10 -> {
            // Int::class.javaObjectType is java.lang.Integer. A class-keyed lookup would not match
            // the primitive int class, so the boxed class is what makes this lookup find
            // Integer-keyed loaders.
            val loaderFactory = model.getLoader(
                Int::class.javaObjectType,
                AssetFileDescriptor::class.java
            )
            ContextLoader(context, loaderFactory)
        }

        else -> ResourceIdLoader(context, 1)
    }

    /**
     * Sends the previous consent to the server when it is newer than the server's consent date and then
     * resets the authenticated consent configuration.
     *
     * @param authenticatedConsent Consent data to sync, or null to read it from the previous profile
     * @param serverConsentDate Consent date known by the server, in ISO-8601 format
     */
    @Throws(IOException::class)
    fun syncAuthenticatedConsent(
        authenticatedConsent: com.lansano.otpublishers.headless.Internal.authenticatedconsent.a_2?,
        serverConsentDate: String?,
    ) {
        // The prefix and OTT_DEFAULT_USER are joined without a dot. This file is the fallback when
        // multi-profile is off, and the base for a_2 when it is on.
        val defaultPrefsName = "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER"
        val sharedPreferences = context.getSharedPreferences(defaultPrefsName, 0)
        val useCmpStorage = com.bumptech.glide.e.a
        var activeProfilePreferences: SharedPreferences? = null
        var legacyProfilePreferences: SharedPreferences? = null
        val multiProfile: Boolean
        // readFlag is called with a default of false, so a missing OT_ENABLE_MULTI_PROFILE key
        // counts as off and the default file is used.
        if (useCmpStorage && androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (useCmpStorage) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
            activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                context, sharedPreferences, activeProfileId, 0
            )
            multiProfile = true
        } else if (!androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            multiProfile = false
        } else {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            legacyProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                context, sharedPreferences, activeProfileId, 1
            )
            multiProfile = true
        }
        // A second selection built on the CMP default file. Each case opens the active profile's
        // file beside cmpPreferences, but nothing in this method reads that result.
        val cmpPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0
        )
        val useCmpStorageForProfile = com.bumptech.glide.e.a
        if (useCmpStorageForProfile && androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (useCmpStorageForProfile) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            // With e.a, the profile file name starts from the OT_CMP_USER. prefix through
            // logAndStartFileName, which also receives the active id to log.
            val profilePrefsName = androidx.camera.core.impl.x_2.logAndStartFileName(
                3, "activeprofileId = ", activeProfileId, "OTCMP",
                "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
            )
            val profileHandler = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
            val profileKey = profileHandler.p(activeProfileId)
            // The profile key is whatever profileHandler.p returns for the active id, or
            // profileHandler.o() when that is null.
            androidx.camera.core.impl.x_2.openProfileFileBeside(profilePrefsName, profileKey ?: profileHandler.o(), context, 0, cmpPreferences)
        } else if (androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            val profilePrefsName = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
            val profileHandler = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
            val profileKey = profileHandler.p(activeProfileId)
            androidx.camera.core.impl.x_2.openProfileFileBeside(profilePrefsName, profileKey ?: profileHandler.o(), context, 0, cmpPreferences)
        }
        // This is read from the file chosen by the first selection. "0", or an absent key, means
        // there is nothing to sync.
        val consentConfiguration = (if (com.bumptech.glide.e.a && multiProfile) activeProfilePreferences
        else if (multiProfile) legacyProfilePreferences else sharedPreferences)!!
            .getString("OT_SDK_AUTHENTICATED_CONSENT_CONFIGURATION", "0")
        com.bumptech.glide.e.i(
            3, "getSOLTARIOAuthenticatedConsentConfiguration = ", consentConfiguration, "authenticatedConsentFlow"
        )
        // Both "0" and null skip the whole method, including the reset of the configuration to
        // "0".
        if (consentConfiguration != null && !"0".equals(consentConfiguration, ignoreCase = true)) {
            val consentToSync: com.lansano.otpublishers.headless.Internal.authenticatedconsent.a_2?
            if (authenticatedConsent == null && "1".equals(consentConfiguration, ignoreCase = true)) {
                OTLogger.log(
                    Log.DEBUG, "authenticatedConsentFlow",
                    "GENERIC_USER_PROFILE_UPDATE detected, fetching previous profile consent data"
                )
                // The previous profile id is read from the CMP or OTT default user file, depending
                // on e.a.
                val previousProfileId = (if (com.bumptech.glide.e.a) UserPreferences(context, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, "OTT_DEFAULT_USER")).sharedPreferences()
                    .getString("OT_PREVIOUS_PROFILE_ID_FOR_CONSENT_SYNC", null)
                if (com.lansano.otpublishers.headless.Internal.a_2.p(previousProfileId)) {
                    OTLogger.log(Log.DEBUG, "authenticatedConsentFlow", "No previous profile ID stored for consent sync")
                    consentToSync = null
                } else {
                    com.bumptech.glide.e.i(
                        3, "Fetching consent data from previous profile: ", previousProfileId,
                        "authenticatedConsentFlow"
                    )
                    // The three-argument UserPreferences points at the previous profile's store.
                    // buildAuthenticatedConsent returns null when that store has no consent string
                    // or no consent time.
                    consentToSync = buildAuthenticatedConsent(
                        if (com.bumptech.glide.e.a) UserPreferences(context, ".OT_CMP_DEFAULT_USER", previousProfileId)
                        else UserPreferences(context, "OTT_DEFAULT_USER", previousProfileId)
                    )
                    if (consentToSync != null) {
                        OTLogger.log(
                            Log.DEBUG, "authenticatedConsentFlow",
                            "Retrieved consent data from previous profile - timestamp: " + consentToSync.e
                        )
                    } else {
                        com.bumptech.glide.e.i(
                            3, "No consent data found in previous profile: ", previousProfileId,
                            "authenticatedConsentFlow"
                        )
                    }
                }
            } else {
                // With configuration "2", the caller's consent is used, and
                // getAuthenticatedConsentForSync returns data only for "2".
                consentToSync = authenticatedConsent
            }
            val consentSynced: Boolean
            // Only configurations "1" and "2" can send anything. Any other non-"0" value falls to
            // the false branch, yet the configuration is still reset to "0" below.
            if (consentToSync != null && ("1".equals(consentConfiguration, ignoreCase = true) ||
                    "2".equals(consentConfiguration, ignoreCase = true))
            ) {
                // Below API 26, or with an empty date, the server time is 0, so any positive
                // consent time triggers a sync.
                val serverConsentTime: Long =
                    if (Build.VERSION.SDK_INT >= 26 &&
                        !com.lansano.otpublishers.headless.Internal.a_2.p(serverConsentDate)
                    ) {
                        // Instant.parse needs an ISO-8601 instant such as one ending in Z. An
                        // unparseable value throws DateTimeParseException, which this method does
                        // not catch.
                        Instant.parse(serverConsentDate).toEpochMilli()
                    } else {
                        0L
                    }
                val previousConsentTime = consentToSync.e
                // The comparison is strict. Example: with a field e of 2000 and a server time of
                // 1000 the sync runs, while 1000 against 1000 does not.
                val triggerSync = previousConsentTime > serverConsentTime
                OTLogger.log(
                    Log.DEBUG, "authenticatedConsentFlow",
                    "Date comparison - Previous consent timestamp: " + previousConsentTime +
                        ", Current server consent timestamp: " + serverConsentTime + ", Trigger sync: " + triggerSync
                )
                if (triggerSync) {
                    // The base file here is the CMP default user file, and the profile choice is
                    // then applied on top of it.
                    var syncPreferences = context.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
                    )
                    val useCmpStorageForSync = com.bumptech.glide.e.a
                    var syncActivePreferences: SharedPreferences? = null
                    var syncLegacyPreferences: SharedPreferences? = null
                    val syncMultiProfile: Boolean
                    if (useCmpStorageForSync && androidx.camera.core.impl.x_2.readFlag(
                            false,
                            (if (useCmpStorageForSync) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                            "OT_ENABLE_MULTI_PROFILE"
                        )
                    ) {
                        val activeProfileId = syncPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                        syncActivePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, syncPreferences, activeProfileId, 0
                        )
                        syncMultiProfile = true
                    } else if (!androidx.camera.core.impl.x_2.readFlag(
                            false,
                            (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                            "OT_ENABLE_MULTI_PROFILE"
                        )
                    ) {
                        syncMultiProfile = false
                    } else {
                        val activeProfileId = syncPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        syncLegacyPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, syncPreferences, activeProfileId, 1
                        )
                        syncMultiProfile = true
                    }
                    // Picks the profile file when multi-profile is on. Each !! reads the variable
                    // set by the matching branch above.
                    if (com.bumptech.glide.e.a && syncMultiProfile) {
                        syncPreferences = syncActivePreferences!!
                    } else if (syncMultiProfile) {
                        syncPreferences = syncLegacyPreferences!!
                    }
                    val sdkParams: SoltaRioParams = com.lansano.otpublishers.headless.Internal.a_2.o(context)
                    syncPreferences.getString("OTT_BLOBLOCATION", "")!!
                    syncPreferences.getString("OTT_DOMAIN", "")!!
                    syncPreferences.getString("OTT_LANG_CODE", "")!!
                    com.bumptech.glide.e.Z(context)
                    com.lansano.otpublishers.headless.Internal.Network.f_2.b(context.getString(2131951973), sdkParams)
                    sdkParams.getOTCountryCode()
                    sdkParams.getOTRegionCode()
                    syncPreferences.getString("OT_CMP_OT_CONSENT_STR", "")
                    val gppTcString = syncPreferences.getString("IABGPP_2_String", "")
                    if (gppTcString == null || gppTcString.length == 0) {
                        syncPreferences.getString("IABTCF_TCString", "")
                    }
                    syncPreferences.getString("IABGPP_HDR_GppString", "")
                    syncPreferences.getString("IABTCF_AddtlConsent", "")
                    val otProfileSyncParams: OTProfileSyncParams? = sdkParams.getOtProfileSyncParams()
                    if (otProfileSyncParams != null) {
                        val syncProfileAuth = otProfileSyncParams.getSyncProfileAuth()
                        if (syncProfileAuth != null && syncProfileAuth.length != 0) {
                            otProfileSyncParams.getSyncProfileAuth()
                        }
                        val identifier = otProfileSyncParams.getIdentifier()
                        if (identifier != null && identifier.length != 0) {
                            otProfileSyncParams.getIdentifier()
                        }
                        val identifierType = otProfileSyncParams.getIdentifierType()
                        if (identifierType != null && identifierType.length != 0) {
                            otProfileSyncParams.getIdentifierType()
                        }
                    }
                    // parseBoolean gives true only for "true" in any case. Example: a sync-profile
                    // value of "yes" logs this message, just like a missing one.
                    if (otProfileSyncParams == null || otProfileSyncParams.getSyncProfile().isNullOrEmpty() ||
                        !java.lang.Boolean.parseBoolean(otProfileSyncParams.getSyncProfile())
                    ) {
                        OTLogger.log(
                            Log.INFO, "NetworkRequestHandler",
                            "OT Profile Sync params not set, sending syncProfile false."
                        )
                    }
                    val ucPurposeFlowEnabled = sdkParams.getUCPurposeFlowEnabled()
                    if (ucPurposeFlowEnabled != null && ucPurposeFlowEnabled.length > 0) {
                        java.lang.Boolean.parseBoolean(sdkParams.getUCPurposeFlowEnabled())
                    }
                    // A further selection on the CMP default file, this time for the header flag.
                    // Here the flag-true case without e.a is tested second, which is the same
                    // split as the negated form used elsewhere.
                    var headerPreferences = context.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
                    )
                    val useCmpStorageForHeader = com.bumptech.glide.e.a
                    var headerActivePreferences: SharedPreferences? = null
                    var headerLegacyPreferences: SharedPreferences? = null
                    val headerMultiProfile: Boolean
                    if (useCmpStorageForHeader && androidx.camera.core.impl.x_2.readFlag(
                            false,
                            (if (useCmpStorageForHeader) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                            "OT_ENABLE_MULTI_PROFILE"
                        )
                    ) {
                        val activeProfileId = headerPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                        headerActivePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, headerPreferences, activeProfileId, 0
                        )
                        headerMultiProfile = true
                    } else if (androidx.camera.core.impl.x_2.readFlag(
                            false,
                            (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                            "OT_ENABLE_MULTI_PROFILE"
                        )
                    ) {
                        val activeProfileId = headerPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        headerLegacyPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, headerPreferences, activeProfileId, 1
                        )
                        headerMultiProfile = true
                    } else {
                        headerMultiProfile = false
                    }
                    // Swaps to the profile file chosen above, or keeps the CMP default file when
                    // multi-profile is off.
                    if (com.bumptech.glide.e.a && headerMultiProfile) {
                        headerPreferences = headerActivePreferences!!
                    } else if (headerMultiProfile) {
                        headerPreferences = headerLegacyPreferences!!
                    }
                    headerPreferences.getBoolean("OT_CMP_ADD_RENAME_HEADER", false)
                    val consentEndpoint = com.bumptech.glide.e.e(
                        com.bumptech.glide.e.b,
                        "https://mobile-data.onetrust.io/cfw/cmp/v1/save-log-consent"
                    )
                    OTLogger.log(Log.INFO, "NetworkRequestHandler", "Starting work manager call, callSaveConsentSynchronous")
                    val syncPayload = com.bumptech.glide.e.d(context, "SYNC_PROFILE", false)
                    val consentApi = com.lansano.otpublishers.headless.cmp.api.q_2(context)
                    var loggingSucceeded = false
                    // The four values from consentToSync are copied onto consentApi before k is
                    // called, and k receives only the endpoint and the payload.
                    try {
                        consentApi.i = consentToSync.a
                        consentApi.j = consentToSync.b
                        consentApi.k = consentToSync.c
                        consentApi.l = consentToSync.d
                        val response: Response<*>? = consentApi.k(consentEndpoint, syncPayload)
                        // Only a response that passes c_2.i counts as success. It counts even with
                        // an empty body, which is just logged as a warning.
                        if (response != null && com.bumptech.glide.c_2.i(response.code())) {
                            val body = response.body() as CharSequence?
                            if (body != null && body.length != 0) {
                                // A non-empty body is passed to cmp.a_2(...).h before success is
                                // logged.
                                val responseBody = response.body() as String?
                                if (responseBody != null) {
                                    com.lansano.otpublishers.headless.cmp.a_2(context).h(responseBody)
                                    OTLogger.log(
                                        Log.INFO, "callSaveConsentSynchronous",
                                        "Consent logging succeeded, updated storage"
                                    )
                                }
                            } else {
                                OTLogger.logWarning("callSaveConsentSynchronous", "Empty response body received")
                            }
                            OTLogger.log(Log.INFO, "callSaveConsentSynchronous", "Consent logging succeeded")
                            loggingSucceeded = true
                        }
                        OTLogger.log(Log.DEBUG, "OTCMP", "callSaveConsentApi: " + syncPayload)
                    } catch (exception: MalformedURLException) {
                        androidx.camera.core.impl.x_2.logError(
                            "Error while logging consent, callSaveConsentSynchronous: ",
                            exception.message, "callSaveConsentSynchronous"
                        )
                    }
                    // A request with no response or one that failed the status check leaves here,
                    // so the stored configuration and the previous profile stay as they were.
                    if (!loggingSucceeded) {
                        return
                    }
                    // This is set once the response passed the status check. With configuration
                    // "1", this alone lets the previous profile be marked and deleted below.
                    consentSynced = true
                } else {
                    // No sync was needed because the stored consent is not newer than the
                    // server's. The flow still goes on to reset the configuration.
                    consentSynced = false
                }
            } else {
                consentSynced = false
            }
            OTLogger.log(Log.DEBUG, "authenticatedConsentFlow", "saveSOLTARIOAuthenticatedConsentConfiguration = 0")
            // Reached whenever no early return happened. The configuration is set to "0" in the
            // file from the first selection, so this method does not run the sync again for the
            // same state.
            PreferenceWriter.putString(
                if (com.bumptech.glide.e.a && multiProfile) activeProfilePreferences
                else if (multiProfile) legacyProfilePreferences else sharedPreferences,
                "OT_SDK_AUTHENTICATED_CONSENT_CONFIGURATION", "0"
            )
            // Profile cleanup needs both a successful send and configuration "1". Configuration
            // "2" never deletes a profile.
            if (consentSynced && "1".equals(consentConfiguration, ignoreCase = true)) {
                val defaultUserPreferences = if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")
                val cmpUserPreferences: UserPreferences
                if (com.bumptech.glide.e.a) {
                    cmpUserPreferences = UserPreferences(context, ".OT_CMP_DEFAULT_USER")
                } else {
                    cmpUserPreferences = UserPreferences(context, "OTT_DEFAULT_USER")
                }
                // The id is read again from the same key that the configuration-"1" lookup used
                // above.
                val previousProfileId = cmpUserPreferences.sharedPreferences()
                    .getString("OT_PREVIOUS_PROFILE_ID_FOR_CONSENT_SYNC", null)
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(previousProfileId)) {
                    if (previousProfileId != null &&
                        !com.lansano.otpublishers.headless.Internal.a_2.p(previousProfileId)
                    ) {
                        // Records the previous id under OT_MULTI_PROFILE_DELETE_ID in the default
                        // user preferences before the key is cleared.
                        com.bumptech.glide.d_2.i(defaultUserPreferences, "OT_MULTI_PROFILE_DELETE_ID", previousProfileId)
                    }
                    OTLogger.log(
                        Log.DEBUG, "authenticatedConsentFlow",
                        "Marking previous profile for deletion: " + previousProfileId
                    )
                    // Removing the key means a later configuration-"1" run finds no previous
                    // profile and sends nothing from it.
                    cmpUserPreferences.sharedPreferences().edit().remove("OT_PREVIOUS_PROFILE_ID_FOR_CONSENT_SYNC").apply()
                    try {
                        // A JSONException from deleting the profile is logged at level 6 and
                        // swallowed. The key is already gone by then, so this deletion is not
                        // attempted again.
                        com.lansano.otpublishers.headless.Internal.profile.a_2(context).i(previousProfileId)
                    } catch (exception: JSONException) {
                        com.bumptech.glide.e.i(
                            6, "Failed to delete previous profile: ", previousProfileId,
                            "authenticatedConsentFlow"
                        )
                    }
                }
            }
        }
    }

    /**
     * Copies the generic profile's consent into the active profile when needed and marks the group
     * configuration as unchanged.
     *
     * @return true if the authenticated consent flow should stop
     */
    fun copyGenericProfileConsent(cmpUserPreferences: UserPreferences, consentConfiguration: String?): Boolean {
        // Returns true when the caller should stop without resetting the configuration, and false
        // when the flow is done and the caller may reset it.
        val isGenericProfileUpdate = "1".equals(consentConfiguration, ignoreCase = true)
        // The copy only happens for configuration "1". Other values skip straight to the
        // group-config reset below.
        if (isGenericProfileUpdate) {
            val defaultUserPreferences: UserPreferences
            if (com.bumptech.glide.e.a) {
                defaultUserPreferences = UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
            } else {
                defaultUserPreferences = UserPreferences(context, 0, "OTT_DEFAULT_USER")
            }
            // The generic profile id comes from the CMP or OTT default user file, depending on
            // e.a.
            val genericProfileId = defaultUserPreferences.sharedPreferences()
                .getString("OT_GENERIC_PROFILE_IDENTIFIER", null)
            if (com.lansano.otpublishers.headless.Internal.a_2.p(genericProfileId)) {
                return true
            }
            val genericPrefsName = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
            val genericProfileHandler = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
            val genericProfileKey = genericProfileHandler.p(genericProfileId)
            val genericPreferences = androidx.camera.core.impl.x_2.openProfileFile(
                genericPrefsName, genericProfileKey ?: genericProfileHandler.o(), context, 0
            )
            // A missing value reads as "0". An empty value also becomes 0 through a_2.p. Any other
            // non-numeric text makes Long.parseLong throw NumberFormatException, which this method
            // does not catch.
            val genericLastConsent = genericPreferences.getString("OTT_LAST_GIVEN_CONSENT", "0")
            // Example: a stored "1700" parses to 1700, which is above 0, so the generic profile
            // counts as consented and the method goes on.
            if ((if (com.lansano.otpublishers.headless.Internal.a_2.p(genericLastConsent)) 0L
                else java.lang.Long.parseLong(genericLastConsent)) <= 0L
            ) {
                OTLogger.log(
                    Log.DEBUG, "authenticatedConsentFlow",
                    "User is not consented in generic profile, so aborting authenticated consent flow."
                )
                return true
            }
            val activeProfileId = defaultUserPreferences.sharedPreferences().getString("OT_ACTIVE_PROFILE_ID", "")
            // Nothing is copied when there is no active id, or when the active profile is the
            // generic one, compared without regard to case.
            if (activeProfileId == null || genericProfileId!!.equals(activeProfileId, ignoreCase = true)) {
                return true
            }
            val activePrefsName = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
            val activeProfileHandler = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
            val activeProfileKey = activeProfileHandler.p(activeProfileId)
            val activePreferences = androidx.camera.core.impl.x_2.openProfileFile(
                activePrefsName, activeProfileKey ?: activeProfileHandler.o(), context, 0
            )
            val activeLastConsent = activePreferences.getString("OTT_LAST_GIVEN_CONSENT", "0")
            // An active profile that already has a positive consent time is never overwritten with
            // generic data.
            if ((if (com.lansano.otpublishers.headless.Internal.a_2.p(activeLastConsent)) 0L
                else java.lang.Long.parseLong(activeLastConsent)) > 0L
            ) {
                OTLogger.log(
                    Log.DEBUG, "authenticatedConsentFlow",
                    "User is already consented in active profile, so aborting authenticated consent flow."
                )
                return true
            }
            val editor = activePreferences.edit()
            OTLogger.log(
                Log.DEBUG, "authenticatedConsentFlow",
                "Updating activeProfile " + activeProfileId + " with generic profile data."
            )
            // Keys carry a type suffix telling which getter and setter to use.
            for (typedKey in com.lansano.otpublishers.headless.Internal.Constants.a_2.b as HashSet<String>) {
                // The suffix decides the getter and setter. Example: "status.string" becomes
                // "status" and is copied with getString and putString. replace removes every
                // occurrence, so an inner ".string" would be removed too.
                if (typedKey.endsWith(".string")) {
                    val key = typedKey.replace(".string", "")
                    // Keys missing from the generic profile are skipped and keep their current
                    // values in the active profile. That is why the fallback defaults "", -1, -1L
                    // and false are never written.
                    if (genericPreferences.contains(key)) {
                        editor.putString(key, genericPreferences.getString(key, ""))
                    }
                    continue
                }
                if (typedKey.endsWith(".int")) {
                    val key = typedKey.replace(".int", "")
                    if (genericPreferences.contains(key)) {
                        editor.putInt(key, genericPreferences.getInt(key, -1))
                    }
                    continue
                }
                if (typedKey.endsWith(".long")) {
                    val key = typedKey.replace(".long", "")
                    if (genericPreferences.contains(key)) {
                        editor.putLong(key, genericPreferences.getLong(key, -1L))
                    }
                    continue
                }
                if (typedKey.endsWith(".bool")) {
                    val key = typedKey.replace(".bool", "")
                    if (genericPreferences.contains(key)) {
                        editor.putBoolean(key, genericPreferences.getBoolean(key, false))
                    }
                }
            }
            // apply writes asynchronously, so the copied values may not be on disk yet when the
            // restore below runs.
            editor.apply()
            val profileRestorer = ProfileRestorer(context, 3)
            try {
                // The three true arguments go to restoreDefaultPreferences together with the
                // generic id. Any exception it throws is logged at level 6 and does not change the
                // return value.
                profileRestorer.restoreDefaultPreferences(genericProfileId, true, true, true)
            } catch (exception: Exception) {
                androidx.camera.core.impl.x_2.logException(
                    "Error on restoreDataWithExceptionHandling,Error = ", exception, 6,
                    "SOLTARIOExceptions"
                )
            }
        }
        // Runs for configurations "1" and "2" after a completed copy, and for any other non-"0"
        // value right away.
        if (!"0".equals(consentConfiguration, ignoreCase = true)) {
            cmpUserPreferences.sharedPreferences().edit().putBoolean("OT_HAS_GROUP_CONFIG_CHANGED", false).apply()
            val consentStatus = com.lansano.otpublishers.headless.Internal.a_2.m(
                cmpUserPreferences.sharedPreferences().getString("OTT_CONSENT_STATUS", "")
            )
            // K is called only when a_2.m returns a value for the stored OTT_CONSENT_STATUS.
            if (consentStatus != null) {
                m0_2(context, 3).K(consentStatus, false)
            }
        }
        // false tells checkAuthenticatedConsent to go on and reset the configuration to "0".
        return false
    }

    /**
     * Runs the authenticated consent flow for the stored configuration and resets the configuration
     * once the flow has gone through.
     */
    fun checkAuthenticatedConsent() {
        // Runs the flow for the stored configuration. Every early return leaves the configuration
        // unchanged, so the next call tries again.
        val defaultPrefsName = "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER"
        val sharedPreferences = context.getSharedPreferences(defaultPrefsName, 0)
        val useCmpStorage = com.bumptech.glide.e.a
        var activeProfilePreferences: SharedPreferences? = null
        var legacyProfilePreferences: SharedPreferences? = null
        val multiProfile: Boolean
        // The usual three-way choice based on e.a and the multi-profile flag, made from the
        // default file.
        if (useCmpStorage && androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (useCmpStorage) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
            activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                context, sharedPreferences, activeProfileId, 0
            )
            multiProfile = true
        } else if (!androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            multiProfile = false
        } else {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            legacyProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                context, sharedPreferences, activeProfileId, 1
            )
            multiProfile = true
        }
        // Applies the same selection to the CMP default file. The preferences returned here are
        // not kept.
        val cmpPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0
        )
        val useCmpStorageForProfile = com.bumptech.glide.e.a
        if (useCmpStorageForProfile && androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (useCmpStorageForProfile) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
            com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, cmpPreferences, activeProfileId, 0)
        } else if (androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, cmpPreferences, activeProfileId, 1)
        }
        // An absent key reads as "0", which ends the method at the check below.
        val consentConfiguration = (if (com.bumptech.glide.e.a && multiProfile) activeProfilePreferences
        else if (multiProfile) legacyProfilePreferences else sharedPreferences)!!
            .getString("OT_SDK_AUTHENTICATED_CONSENT_CONFIGURATION", "0")
        com.bumptech.glide.e.i(
            3, "getSOLTARIOAuthenticatedConsentConfiguration = ", consentConfiguration, "authenticatedConsentFlow"
        )
        if (consentConfiguration != null && !"0".equals(consentConfiguration, ignoreCase = true)) {
            // This always uses the OTT_DEFAULT_USER store, whatever e.a says. getProfileSyncStatus
            // and copyGenericProfileConsent both read from it.
            val cmpUserPreferences = UserPreferences(context, "OTT_DEFAULT_USER")
            val selectedPreferences: SharedPreferences?
            if (com.bumptech.glide.e.a && multiProfile) {
                selectedPreferences = activeProfilePreferences
            } else if (multiProfile) {
                selectedPreferences = legacyProfilePreferences
            } else {
                selectedPreferences = sharedPreferences
            }
            // The server flag is read from the same file that held the configuration. A missing
            // key means the flow for disabled authenticated consent.
            val authenticatedConsentEnabled =
                selectedPreferences!!.getBoolean("OT_AUTHENTICATED_CONSENT_SERVER_FLAG", false)
            ConsentUtils.logFlag(
                3, "isAuthenticatedConsentEnabled = ", "authenticatedConsentFlow", authenticatedConsentEnabled
            )
            if (authenticatedConsentEnabled) {
                OTLogger.log(Log.DEBUG, "authenticatedConsentFlow", "isAuthenticatedConsentEnabled =  true")
                // Both branches need a profile sync status of exactly 200. A missing or
                // unparseable status gives 0, which returns here.
                if (200 != getProfileSyncStatus(cmpUserPreferences)) {
                    return
                }
                // A new user skips this check and goes straight to the copy. An existing user must
                // have local consent newer than every consent date in the synced profile.
                if (!isNewUserProfile()) {
                    val existingUserWithOldProfileConsent: Boolean = run existingUserCheck@{
                        // Below API 26 the result is false, so existing users stop here.
                        if (Build.VERSION.SDK_INT >= 26) {
                            val defaultUserPreferences =
                                if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                                else UserPreferences(context, 0, "OTT_DEFAULT_USER")
                            val isGenericProfileUpdate = "1".equals(consentConfiguration, ignoreCase = true)
                            val lastConsentTime: Long
                            // Configuration "1" uses the generic profile's last consent time, and
                            // "2" uses the active profile's. Any other value sets 0, and
                            // hasNewerConsent cannot return true for 0.
                            if (isGenericProfileUpdate) {
                                val genericProfileId = defaultUserPreferences.sharedPreferences()
                                    .getString("OT_GENERIC_PROFILE_IDENTIFIER", null)
                                if (com.lansano.otpublishers.headless.Internal.a_2.p(genericProfileId)) {
                                    return@existingUserCheck false
                                }
                                val genericPrefsName =
                                    StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                                val profileHandler = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
                                val profileKey = profileHandler.p(genericProfileId)
                                val genericLastConsent = androidx.camera.core.impl.x_2.openProfileFile(
                                    genericPrefsName, profileKey ?: profileHandler.o(), context, 0
                                ).getString("OTT_LAST_GIVEN_CONSENT", "0")
                                if (com.lansano.otpublishers.headless.Internal.a_2.p(genericLastConsent)) {
                                    lastConsentTime = 0L
                                } else {
                                    lastConsentTime = java.lang.Long.parseLong(genericLastConsent)
                                }
                                if (lastConsentTime <= 0L) {
                                    OTLogger.log(
                                        Log.DEBUG, "authenticatedConsentFlow",
                                        "User is not consented in generic profile, so aborting authenticated consent flow."
                                    )
                                    return@existingUserCheck false
                                }
                            } else if ("2".equals(consentConfiguration, ignoreCase = true)) {
                                val activeProfileId = defaultUserPreferences.sharedPreferences()
                                    .getString("OT_ACTIVE_PROFILE_ID", "")
                                val genericProfileId = defaultUserPreferences.sharedPreferences()
                                    .getString("OT_GENERIC_PROFILE_IDENTIFIER", null)
                                if (activeProfileId == null || activeProfileId.equals(genericProfileId, ignoreCase = true)) {
                                    return@existingUserCheck false
                                }
                                val activePrefsName =
                                    StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                                val profileHandler = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
                                val profileKey = profileHandler.p(activeProfileId)
                                // A missing value reads as "0" and an empty one as 0 through
                                // a_2.p. Other non-numeric text would make Long.parseLong throw.
                                val activeLastConsent = androidx.camera.core.impl.x_2.openProfileFile(
                                    activePrefsName, profileKey ?: profileHandler.o(), context, 0
                                ).getString("OTT_LAST_GIVEN_CONSENT", "0")
                                if (com.lansano.otpublishers.headless.Internal.a_2.p(activeLastConsent)) {
                                    lastConsentTime = 0L
                                } else {
                                    lastConsentTime = java.lang.Long.parseLong(activeLastConsent)
                                }
                                if (lastConsentTime <= 0L) {
                                    OTLogger.log(
                                        Log.DEBUG, "authenticatedConsentFlow",
                                        "Existing user is not consented in device, so aborting authenticated consent flow."
                                    )
                                    return@existingUserCheck false
                                }
                            } else {
                                lastConsentTime = 0L
                            }
                            // The same default file name as elsewhere, written here as one
                            // literal.
                            val profilePreferences = context.getSharedPreferences(
                                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0
                            )
                            // Another copy of the selection rule; its result decides where
                            // OT_PROFILE_DATA is read below.
                            val useCmpStorageForData = com.bumptech.glide.e.a
                            var dataActivePreferences: SharedPreferences? = null
                            var dataLegacyPreferences: SharedPreferences? = null
                            val dataMultiProfile: Boolean
                            if (useCmpStorageForData && androidx.camera.core.impl.x_2.readFlag(
                                    false,
                                    (if (useCmpStorageForData) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                                    "OT_ENABLE_MULTI_PROFILE"
                                )
                            ) {
                                val activeProfileId = profilePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                                dataActivePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                    context, profilePreferences, activeProfileId, 0
                                )
                                dataMultiProfile = true
                            } else if (!androidx.camera.core.impl.x_2.readFlag(
                                    false,
                                    (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                                    "OT_ENABLE_MULTI_PROFILE"
                                )
                            ) {
                                dataMultiProfile = false
                            } else {
                                val activeProfileId = profilePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                dataLegacyPreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                    context, profilePreferences, activeProfileId, 1
                                )
                                dataMultiProfile = true
                            }
                            // This opens the active profile's file beside the CMP default file.
                            // Its return value is not used in this check.
                            val cmpProfilePreferences = context.getSharedPreferences(
                                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0
                            )
                            val useCmpStorageForCmp = com.bumptech.glide.e.a
                            if (useCmpStorageForCmp && androidx.camera.core.impl.x_2.readFlag(
                                    false,
                                    (if (useCmpStorageForCmp) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                                    "OT_ENABLE_MULTI_PROFILE"
                                )
                            ) {
                                val activeProfileId = cmpProfilePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                val profilePrefsName = com.bumptech.glide.c_2.g(
                                    3, "activeprofileId = ", activeProfileId, "OTCMP",
                                    "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
                                )
                                val profileHandler = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
                                val profileKey = profileHandler.p(activeProfileId)
                                androidx.camera.core.impl.x_2.openProfileFileBeside(
                                    profilePrefsName, profileKey ?: profileHandler.o(), context, 0,
                                    cmpProfilePreferences
                                )
                            } else if (androidx.camera.core.impl.x_2.readFlag(
                                    false,
                                    (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                                    "OT_ENABLE_MULTI_PROFILE"
                                )
                            ) {
                                val activeProfileId = cmpProfilePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                val profilePrefsName =
                                    StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                                val profileHandler = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
                                val profileKey = profileHandler.p(activeProfileId)
                                androidx.camera.core.impl.x_2.openProfileFileBeside(
                                    profilePrefsName, profileKey ?: profileHandler.o(), context, 0,
                                    cmpProfilePreferences
                                )
                            }
                            // Empty or malformed OT_PROFILE_DATA gives an empty object, so
                            // has("sync") below is false and the check returns false.
                            val profileData: JSONObject = run profileData@{
                                try {
                                    val profileDataString = (if (com.bumptech.glide.e.a && dataMultiProfile) dataActivePreferences
                                    else if (dataMultiProfile) dataLegacyPreferences else profilePreferences)!!
                                        .getString("OT_PROFILE_DATA", "")
                                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(profileDataString)) {
                                        return@profileData JSONObject(profileDataString)
                                    }
                                } catch (exception: JSONException) {
                                    androidx.camera.core.impl.x_2.logExceptionMessage(
                                        "error while getting profile data json, err: ", exception, 6, "OneTrust"
                                    )
                                }
                                JSONObject()
                            }
                            val hasOldConsent: Boolean
                            // Example: lastConsentTime 5000 and consent dates of 3000 and 4000
                            // under sync.preferences give true. A JSON error in that part is
                            // logged and counts as false.
                            if (profileData.has("sync")) {
                                hasOldConsent = try {
                                    hasNewerConsent(lastConsentTime, profileData.getJSONObject("sync"))
                                } catch (exception: JSONException) {
                                    OTLogger.log(Log.ERROR, "authenticatedConsentFlow", "Error on parsing profile data.")
                                    false
                                }
                            } else {
                                hasOldConsent = false
                            }
                            ConsentUtils.logFlag(
                                3, "existingUserWithOldProfileConsent flow = ", "authenticatedConsentFlow",
                                hasOldConsent
                            )
                            hasOldConsent
                        } else {
                            false
                        }
                    }
                    // Returning here keeps the configuration, so an existing user without newer
                    // local consent is checked again on the next call.
                    if (!existingUserWithOldProfileConsent) {
                        return
                    }
                }
                OTLogger.log(Log.DEBUG, "authenticatedConsentFlow", "Its new user or existing user with old consent flow.")
                // A true result means copyGenericProfileConsent found a reason to stop, and the
                // configuration stays as it was.
                if (copyGenericProfileConsent(cmpUserPreferences, consentConfiguration)) {
                    return
                }
            } else {
                OTLogger.log(Log.DEBUG, "authenticatedConsentFlow", "isAuthenticatedConsentEnabled =  false")
                // With the server flag off, only a new user whose sync status is 200 continues. An
                // existing user always returns here.
                if (200 != getProfileSyncStatus(cmpUserPreferences) || !isNewUserProfile()) {
                    return
                }
                OTLogger.log(
                    Log.DEBUG, "authenticatedConsentFlow",
                    "Its new user flow with isAuthenticatedConsentEnabled =  false"
                )
                if (copyGenericProfileConsent(cmpUserPreferences, consentConfiguration)) {
                    return
                }
            }
            // Reached only after copyGenericProfileConsent returned false. The reset to "0" is
            // written with apply, so it happens asynchronously.
            OTLogger.log(Log.DEBUG, "authenticatedConsentFlow", "saveSOLTARIOAuthenticatedConsentConfiguration = 0")
            (if (com.bumptech.glide.e.a && multiProfile) activeProfilePreferences
            else if (multiProfile) legacyProfilePreferences else sharedPreferences)!!.edit()
                .putString("OT_SDK_AUTHENTICATED_CONSENT_CONFIGURATION", "0").apply()
        }
    }

    /**
     * Retrieves the authenticated consent from preferences if available.
     *
     * @return the consent data when the configuration asks for a sync, null otherwise
     */
    fun getAuthenticatedConsentForSync(): com.lansano.otpublishers.headless.Internal.authenticatedconsent.a_2? {
        // Returns data only for configuration "2". For "1", syncAuthenticatedConsent loads the
        // previous profile's consent itself when it is passed null.
        val defaultPrefsName = "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER"
        var sharedPreferences = context.getSharedPreferences(defaultPrefsName, 0)
        val useCmpStorage = com.bumptech.glide.e.a
        var activeProfilePreferences: SharedPreferences? = null
        var legacyProfilePreferences: SharedPreferences? = null
        val multiProfile: Boolean
        // The same preference choice from e.a and the multi-profile flag, starting from the
        // default file.
        if (useCmpStorage && androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (useCmpStorage) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
            activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                context, sharedPreferences, activeProfileId, 0
            )
            multiProfile = true
        } else if (!androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            multiProfile = false
        } else {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            legacyProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                context, sharedPreferences, activeProfileId, 1
            )
            multiProfile = true
        }
        // The active profile file opened beside the CMP default file here is not read by this
        // method.
        val cmpPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0
        )
        val useCmpStorageForProfile = com.bumptech.glide.e.a
        if (useCmpStorageForProfile && androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (useCmpStorageForProfile) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            val profilePrefsName = androidx.camera.core.impl.x_2.logAndStartFileName(
                3, "activeprofileId = ", activeProfileId, "OTCMP",
                "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
            )
            val profileHandler = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
            val profileKey = profileHandler.p(activeProfileId)
            androidx.camera.core.impl.x_2.openProfileFileBeside(profilePrefsName, profileKey ?: profileHandler.o(), context, 0, cmpPreferences)
        } else if (androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            val profilePrefsName = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
            val profileHandler = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
            val profileKey = profileHandler.p(activeProfileId)
            androidx.camera.core.impl.x_2.openProfileFileBeside(profilePrefsName, profileKey ?: profileHandler.o(), context, 0, cmpPreferences)
        }
        // After this swap, sharedPreferences is the file that holds the configuration.
        if (com.bumptech.glide.e.a && multiProfile) {
            sharedPreferences = activeProfilePreferences!!
        } else if (multiProfile) {
            sharedPreferences = legacyProfilePreferences!!
        }
        val consentConfiguration = sharedPreferences.getString("OT_SDK_AUTHENTICATED_CONSENT_CONFIGURATION", "0")
        com.bumptech.glide.e.i(
            3, "getSOLTARIOAuthenticatedConsentConfiguration = ", consentConfiguration, "authenticatedConsentFlow"
        )
        if (consentConfiguration != null && "2".equals(consentConfiguration, ignoreCase = true)) {
            // The data is always built from the CMP default user store, whatever e.a says.
            return buildAuthenticatedConsent(UserPreferences(context, ".OT_CMP_DEFAULT_USER"))
        }
        return null
    }

    /**
     * Builds the encoded GPP section string for this helper's mode from the stored GPP server data.
     *
     * @return the encoded section, or an empty string when no category data is stored
     */
    @Throws(JSONException::class)
    fun computeGppString(): String {
        // Each branch returns an empty string when OT_GPP_SERVER_DATA has no categoryIds, or an
        // empty one. A categoryIds value that is not an object makes getJSONObject throw the
        // declared JSONException.
        when (mode) {
            5 -> {
                val defaultPrefsName = "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER"
                var sharedPreferences = context.getSharedPreferences(defaultPrefsName, 0)
                val useCmpStorage = com.bumptech.glide.e.a
                var gppString = ""
                var legacyProfilePreferences: SharedPreferences? = null
                var activeProfilePreferences: SharedPreferences? = null
                val multiProfile: Boolean
                // Mode 5 starts with the usual three-way preference choice.
                if (useCmpStorage && androidx.camera.core.impl.x_2.readFlag(
                        false,
                        (if (useCmpStorage) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                    activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, sharedPreferences, activeProfileId, 0
                    )
                    multiProfile = true
                } else if (!androidx.camera.core.impl.x_2.readFlag(
                        false,
                        (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    multiProfile = false
                } else {
                    val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    legacyProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, sharedPreferences, activeProfileId, 1
                    )
                    multiProfile = true
                }
                // Called before the swap to the profile file; its return value is not kept.
                com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1)
                if (com.bumptech.glide.e.a && multiProfile) {
                    sharedPreferences = activeProfilePreferences!!
                } else if (multiProfile) {
                    sharedPreferences = legacyProfilePreferences!!
                }
                // The GPP server data is read from the default or profile file chosen above.
                val gppServerData = sharedPreferences.getString("OT_GPP_SERVER_DATA", "")
                // Malformed JSON is logged and replaced by an empty object, so the method returns
                // an empty string instead of throwing.
                val gppData: JSONObject = run gppData@{
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(gppServerData)) {
                        try {
                            return@gppData JSONObject(gppServerData)
                        } catch (exception: JSONException) {
                            androidx.camera.core.impl.x_2.logExceptionMessage("GPPStringHandlergetGppData failed :", exception, 6, "OneTrust")
                        }
                    }
                    JSONObject()
                }
                if (gppData.has("categoryIds")) {
                    val categoryIds = gppData.getJSONObject("categoryIds")
                    // Missing or empty general data leaves an empty object. Its optBoolean reads
                    // are then false, so every sensitive field is 0 and mspaCovered is 2.
                    var general = JSONObject()
                    if (gppData.has("general") &&
                        !androidx.camera.core.impl.k_2.isEmptyObject(gppData.getJSONObject("general"))
                    ) {
                        general = gppData.getJSONObject("general")
                    }
                    if (!androidx.camera.core.impl.k_2.isEmptyObject(categoryIds)) {
                        // The resolver's isPurposeActive result picks each notice value as 1 or 0.
                        // Its consentValue result gives each opt-out field.
                        val resolver = GppConsentResolver(context, 9)
                        val salePurposeId = categoryIds.optString("salePI")
                        val targetedAdPurposeId = categoryIds.optString("targetedAd")
                        // In this section sharingNotice is 1 when either the sale or the
                        // targeted-ad purpose is active. Example: sale active and targeted-ad
                        // inactive gives 1.
                        val sharingNotice =
                            if (!resolver.isPurposeActive(salePurposeId) && !resolver.isPurposeActive(targetedAdPurposeId)) 0 else 1
                        val saleOptOutNotice = if (resolver.isPurposeActive(categoryIds.optString("salePI"))) 1 else 0
                        val targetingAdNotice = if (resolver.isPurposeActive(categoryIds.optString("targetedAd"))) 1 else 0
                        val saleOptOut = resolver.consentValue(salePurposeId)
                        val targetOptOut = resolver.consentValue(targetedAdPurposeId)
                        val knownChildSell = resolver.consentValue(categoryIds.optString("knownChildSell"))
                        val race: Int
                        val religion: Int
                        val health: Int
                        val sexualOrientation: Int
                        val immigration: Int
                        val genetic: Int
                        val biometric: Int
                        // Sensitive values are read only when sensitiveDataProcessApplicable is
                        // true. Otherwise all seven stay 0.
                        if (general.optBoolean("sensitiveDataProcessApplicable")) {
                            race = resolver.consentValue(categoryIds.optString("race"))
                            religion = resolver.consentValue(categoryIds.optString("religion"))
                            health = resolver.consentValue(categoryIds.optString("health"))
                            sexualOrientation = resolver.consentValue(categoryIds.optString("sexualOrientation"))
                            immigration = resolver.consentValue(categoryIds.optString("immigration"))
                            genetic = resolver.consentValue(categoryIds.optString("genetic"))
                            biometric = resolver.consentValue(categoryIds.optString("biometric"))
                        } else {
                            biometric = 0
                            sexualOrientation = 0
                            immigration = 0
                            genetic = 0
                            race = 0
                            religion = 0
                            health = 0
                        }
                        // Seven fields, sdp1 to sdp7. Six are set in pairs through putPair and the
                        // seventh directly. The array given to buildSection fixes their order.
                        val sensitiveDataMap = HashMap<String, Int>()
                        MapUtils.putPair(race, sensitiveDataMap, "sdp1", religion, "sdp2")
                        MapUtils.putPair(health, sensitiveDataMap, "sdp3", sexualOrientation, "sdp4")
                        MapUtils.putPair(immigration, sensitiveDataMap, "sdp5", genetic, "sdp6")
                        sensitiveDataMap["sdp7"] = biometric
                        val sensitiveDataOptOut = GppConsentResolver.buildSection(
                            sensitiveDataMap,
                            arrayOf("sdp1", "sdp2", "sdp3", "sdp4", "sdp5", "sdp6", "sdp7")
                        )
                        val mspaEnabled = general.optBoolean("isMSPAEnabled")
                        // mspaCovered is 1 when MSPA is enabled and 2 when it is not, while the
                        // two mode fields use 0 for not set.
                        val mspaCovered = if (mspaEnabled) 1 else 2
                        val mspaOptionMode = if (mspaEnabled) general.optString("mspaOptionMode") else null
                        val mspaOptOutMode: Int
                        val mspaServiceProvMode: Int
                        // The match with "Opt-Out" is exact and case-sensitive. Example: "Opt-Out"
                        // gives mode values 1 and 2, "opt-out" gives 2 and 1, and MSPA off or an
                        // empty mode gives 0 and 0.
                        if (mspaEnabled && !com.lansano.otpublishers.headless.Internal.a_2.p(mspaOptionMode)) {
                            val isOptOut = "Opt-Out" == mspaOptionMode
                            mspaOptOutMode = if (isOptOut) 1 else 2
                            mspaServiceProvMode = if (!isOptOut) 1 else 2
                        } else {
                            mspaServiceProvMode = 0
                            mspaOptOutMode = 0
                        }
                        val sectionMap = HashMap<String, String>()
                        // Version is built with 1 and 6. Every other field uses b_2.a with a
                        // second argument of 2.
                        sectionMap["Version"] = com.lansano.otpublishers.headless.gpp.b_2.a(1, 6)
                        sectionMap["sharingNotice"] = com.lansano.otpublishers.headless.gpp.b_2.a(sharingNotice, 2)
                        sectionMap["saleOptOutNotice"] = com.lansano.otpublishers.headless.gpp.b_2.a(saleOptOutNotice, 2)
                        sectionMap["targetingAdNotice"] = com.lansano.otpublishers.headless.gpp.b_2.a(targetingAdNotice, 2)
                        sectionMap["saleOptOut"] = com.lansano.otpublishers.headless.gpp.b_2.a(saleOptOut, 2)
                        sectionMap["targetOptOut"] = com.lansano.otpublishers.headless.gpp.b_2.a(targetOptOut, 2)
                        sectionMap["knownChildApplicable"] = com.lansano.otpublishers.headless.gpp.b_2.a(knownChildSell, 2)
                        sectionMap["sensitiveDataOptOut"] = sensitiveDataOptOut.toString()
                        sectionMap["mspaCovered"] = com.lansano.otpublishers.headless.gpp.b_2.a(mspaCovered, 2)
                        sectionMap["mspaOptOutMode"] = com.lansano.otpublishers.headless.gpp.b_2.a(mspaOptOutMode, 2)
                        sectionMap["mspaServiceProvMode"] =
                            com.lansano.otpublishers.headless.gpp.b_2.a(mspaServiceProvMode, 2)
                        // HashMap keeps no order, so the key array decides the field order. Here
                        // sensitiveDataOptOut comes before knownChildApplicable. The joined text
                        // goes through gpp.a_2.a, and that result is returned.
                        gppString = com.lansano.otpublishers.headless.gpp.a_2.a(
                            ConsentUtils.joinSections(
                                sectionMap,
                                arrayOf(
                                    "Version", "sharingNotice", "saleOptOutNotice", "targetingAdNotice",
                                    "saleOptOut", "targetOptOut", "sensitiveDataOptOut", "knownChildApplicable",
                                    "mspaCovered", "mspaOptOutMode", "mspaServiceProvMode"
                                )
                            )
                        )
                    }
                }
                return gppString
            }

            // Mode 6 uses separate share and sale purposes, knownChild values for two age bands,
            // twelve sensitive fields and personalData. The other steps match mode 5.
            6 -> {
                val defaultPrefsName = "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER"
                var sharedPreferences = context.getSharedPreferences(defaultPrefsName, 0)
                val useCmpStorage = com.bumptech.glide.e.a
                var gppString = ""
                var legacyProfilePreferences: SharedPreferences? = null
                var activeProfilePreferences: SharedPreferences? = null
                val multiProfile: Boolean
                // Mode 6 makes the same three-way choice of preferences before reading its GPP
                // data.
                if (useCmpStorage && androidx.camera.core.impl.x_2.readFlag(
                        false,
                        (if (useCmpStorage) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                    activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, sharedPreferences, activeProfileId, 0
                    )
                    multiProfile = true
                } else if (!androidx.camera.core.impl.x_2.readFlag(
                        false,
                        (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    multiProfile = false
                } else {
                    val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    legacyProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, sharedPreferences, activeProfileId, 1
                    )
                    multiProfile = true
                }
                com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1)
                if (com.bumptech.glide.e.a && multiProfile) {
                    sharedPreferences = activeProfilePreferences!!
                } else if (multiProfile) {
                    sharedPreferences = legacyProfilePreferences!!
                }
                val gppServerData = sharedPreferences.getString("OT_GPP_SERVER_DATA", "")
                // Unparseable GPP data becomes an empty object, which ends in an empty result.
                val gppData: JSONObject = run gppData@{
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(gppServerData)) {
                        try {
                            return@gppData JSONObject(gppServerData)
                        } catch (exception: JSONException) {
                            androidx.camera.core.impl.x_2.logExceptionMessage("GPPStringHandlergetGppData failed :", exception, 6, "OneTrust")
                        }
                    }
                    JSONObject()
                }
                if (gppData.has("categoryIds")) {
                    val categoryIds = gppData.getJSONObject("categoryIds")
                    var general = JSONObject()
                    if (gppData.has("general") &&
                        !androidx.camera.core.impl.k_2.isEmptyObject(gppData.getJSONObject("general"))
                    ) {
                        general = gppData.getJSONObject("general")
                    }
                    if (!androidx.camera.core.impl.k_2.isEmptyObject(categoryIds)) {
                        val resolver = GppConsentResolver(context, 9)
                        // Here sharingNotice depends only on the sharePI purpose, and the same
                        // value is reused below as sharingOptOutNotice.
                        val sharingNotice = if (resolver.isPurposeActive(categoryIds.optString("sharePI"))) 1 else 0
                        val saleOptOutNotice = if (resolver.isPurposeActive(categoryIds.optString("salePI"))) 1 else 0
                        val targetingAdNotice = if (resolver.isPurposeActive(categoryIds.optString("targetedAd"))) 1 else 0
                        val saleOptOut = resolver.consentValue(categoryIds.optString("salePI"))
                        val sharingOptOut = resolver.consentValue(categoryIds.optString("sharePI"))
                        val targetOptOut = resolver.consentValue(categoryIds.optString("targetedAd"))
                        val personalData = resolver.consentValue(categoryIds.optString("personalData"))
                        val knownChildSell: Int
                        val knownChildShare: Int
                        // Both knownChild values stay 0 unless general.knownChildApplicable is
                        // true.
                        if (general.optBoolean("knownChildApplicable")) {
                            knownChildSell = resolver.consentValue(categoryIds.optString("personalDataConsentAboveAge"))
                            knownChildShare = resolver.consentValue(categoryIds.optString("personalDataConsentBelowAge"))
                        } else {
                            knownChildSell = 0
                            knownChildShare = 0
                        }
                        val knownChildMap = HashMap<String, Int>()
                        knownChildMap["knownChildSell"] = knownChildSell
                        knownChildMap["knownChildShare"] = knownChildShare
                        // The two knownChild values are encoded in the fixed order sell then
                        // share, so this field is longer than the single-value knownChild field of
                        // the other modes.
                        val knownChildApplicable = StringBuilder()
                        val knownChildKeys = arrayOf("knownChildSell", "knownChildShare")
                        for (index in 0 until 2) {
                            val value = knownChildMap[knownChildKeys[index]]
                            if (value != null) {
                                knownChildApplicable.append(com.lansano.otpublishers.headless.gpp.b_2.a(value, 2))
                            }
                        }
                        val race: Int
                        val religion: Int
                        val health: Int
                        val sexualOrientation: Int
                        val immigration: Int
                        val genetic: Int
                        val biometric: Int
                        val geolocation: Int
                        val sensitivePI: Int
                        val sensitiveSI: Int
                        val unionMembership: Int
                        val communication: Int
                        // All twelve sensitive values are 0 unless sensitiveDataProcessApplicable
                        // is true.
                        if (general.optBoolean("sensitiveDataProcessApplicable")) {
                            race = resolver.consentValue(categoryIds.optString("race"))
                            religion = resolver.consentValue(categoryIds.optString("religion"))
                            health = resolver.consentValue(categoryIds.optString("health"))
                            sexualOrientation = resolver.consentValue(categoryIds.optString("sexualOrientation"))
                            immigration = resolver.consentValue(categoryIds.optString("immigration"))
                            genetic = resolver.consentValue(categoryIds.optString("genetic"))
                            biometric = resolver.consentValue(categoryIds.optString("biometric"))
                            geolocation = resolver.consentValue(categoryIds.optString("geolocation"))
                            sensitivePI = resolver.consentValue(categoryIds.optString("sensitivePI"))
                            sensitiveSI = resolver.consentValue(categoryIds.optString("sensitiveSI"))
                            unionMembership = resolver.consentValue(categoryIds.optString("unionMembership"))
                            communication = resolver.consentValue(categoryIds.optString("communication"))
                        } else {
                            communication = 0
                            unionMembership = 0
                            sensitivePI = 0
                            religion = 0
                            race = 0
                            biometric = 0
                            health = 0
                            immigration = 0
                            sensitiveSI = 0
                            genetic = 0
                            geolocation = 0
                            sexualOrientation = 0
                        }
                        // Twelve fields, sdp1 to sdp12, are filled in pairs, and the array fixes
                        // their encoding order.
                        val sensitiveDataMap = HashMap<String, Int>()
                        MapUtils.putPair(race, sensitiveDataMap, "sdp1", religion, "sdp2")
                        MapUtils.putPair(health, sensitiveDataMap, "sdp3", sexualOrientation, "sdp4")
                        MapUtils.putPair(immigration, sensitiveDataMap, "sdp5", genetic, "sdp6")
                        MapUtils.putPair(biometric, sensitiveDataMap, "sdp7", geolocation, "sdp8")
                        MapUtils.putPair(sensitivePI, sensitiveDataMap, "sdp9", sensitiveSI, "sdp10")
                        MapUtils.putPair(unionMembership, sensitiveDataMap, "sdp11", communication, "sdp12")
                        val sensitiveDataOptOut = GppConsentResolver.buildSection(
                            sensitiveDataMap,
                            arrayOf(
                                "sdp1", "sdp2", "sdp3", "sdp4", "sdp5", "sdp6", "sdp7", "sdp8", "sdp9",
                                "sdp10", "sdp11", "sdp12"
                            )
                        )
                        // Becomes 1 when the built sensitive section's text contains the character
                        // 1 anywhere, else 0. Both sensitive-data notices take this one value.
                        val sensitiveDataNotice = if (sensitiveDataOptOut.toString().contains("1")) 1 else 0
                        val mspaEnabled = general.optBoolean("isMSPAEnabled")
                        val mspaCovered = if (mspaEnabled) 1 else 2
                        val mspaOptionMode = if (mspaEnabled) general.optString("mspaOptionMode") else null
                        val mspaServiceProvMode: Int
                        val mspaOptOutMode: Int
                        // The same exact "Opt-Out" test as in mode 5, giving 1 and 2, 2 and 1, or
                        // 0 and 0.
                        if (mspaEnabled && !com.lansano.otpublishers.headless.Internal.a_2.p(mspaOptionMode)) {
                            val isOptOut = "Opt-Out" == mspaOptionMode
                            mspaServiceProvMode = if (!isOptOut) 1 else 2
                            mspaOptOutMode = if (isOptOut) 1 else 2
                        } else {
                            mspaOptOutMode = 0
                            mspaServiceProvMode = 0
                        }
                        val sectionMap = HashMap<String, String>()
                        sectionMap["Version"] = com.lansano.otpublishers.headless.gpp.b_2.a(1, 6)
                        sectionMap["sharingNotice"] = com.lansano.otpublishers.headless.gpp.b_2.a(sharingNotice, 2)
                        sectionMap["saleOptOutNotice"] = com.lansano.otpublishers.headless.gpp.b_2.a(saleOptOutNotice, 2)
                        sectionMap["sharingOptOutNotice"] = com.lansano.otpublishers.headless.gpp.b_2.a(sharingNotice, 2)
                        sectionMap["targetingAdNotice"] = com.lansano.otpublishers.headless.gpp.b_2.a(targetingAdNotice, 2)
                        sectionMap["sensitiveDataProcessingNotice"] =
                            com.lansano.otpublishers.headless.gpp.b_2.a(sensitiveDataNotice, 2)
                        sectionMap["sensitiveDataLimitNotice"] =
                            com.lansano.otpublishers.headless.gpp.b_2.a(sensitiveDataNotice, 2)
                        sectionMap["saleOptOut"] = com.lansano.otpublishers.headless.gpp.b_2.a(saleOptOut, 2)
                        sectionMap["sharingOptOut"] = com.lansano.otpublishers.headless.gpp.b_2.a(sharingOptOut, 2)
                        sectionMap["targetOptOut"] = com.lansano.otpublishers.headless.gpp.b_2.a(targetOptOut, 2)
                        sectionMap["personalData"] = com.lansano.otpublishers.headless.gpp.b_2.a(personalData, 2)
                        sectionMap["knownChildApplicable"] = knownChildApplicable.toString()
                        sectionMap["sensitiveDataOptOut"] = sensitiveDataOptOut.toString()
                        sectionMap["mspaCovered"] = com.lansano.otpublishers.headless.gpp.b_2.a(mspaCovered, 2)
                        sectionMap["mspaOptOutMode"] = com.lansano.otpublishers.headless.gpp.b_2.a(mspaOptOutMode, 2)
                        sectionMap["mspaServiceProvMode"] =
                            com.lansano.otpublishers.headless.gpp.b_2.a(mspaServiceProvMode, 2)
                        // Sixteen fields in the listed order. Here knownChildApplicable comes
                        // before personalData, and both follow sensitiveDataOptOut.
                        gppString = com.lansano.otpublishers.headless.gpp.a_2.a(
                            ConsentUtils.joinSections(
                                sectionMap,
                                arrayOf(
                                    "Version", "sharingNotice", "saleOptOutNotice", "sharingOptOutNotice",
                                    "targetingAdNotice", "sensitiveDataProcessingNotice", "sensitiveDataLimitNotice",
                                    "saleOptOut", "sharingOptOut", "targetOptOut", "sensitiveDataOptOut",
                                    "knownChildApplicable", "personalData", "mspaCovered", "mspaOptOutMode",
                                    "mspaServiceProvMode"
                                )
                            )
                        )
                    }
                }
                return gppString
            }

            else -> {
                val defaultPrefsName = "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER"
                // Starts at 0 and changes only when MSPA is enabled with a non-empty option mode.
                var mspaServiceProvMode = 0
                var sharedPreferences = context.getSharedPreferences(defaultPrefsName, 0)
                val useCmpStorage = com.bumptech.glide.e.a
                var gppString = ""
                var legacyProfilePreferences: SharedPreferences? = null
                var activeProfilePreferences: SharedPreferences? = null
                val multiProfile: Boolean
                // The same three-way preference choice for the remaining modes.
                if (useCmpStorage && androidx.camera.core.impl.x_2.readFlag(
                        false,
                        (if (useCmpStorage) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                    activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, sharedPreferences, activeProfileId, 0
                    )
                    multiProfile = true
                } else if (!androidx.camera.core.impl.x_2.readFlag(
                        false,
                        (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                        else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    multiProfile = false
                } else {
                    val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    legacyProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                        context, sharedPreferences, activeProfileId, 1
                    )
                    multiProfile = true
                }
                com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1)
                if (com.bumptech.glide.e.a && multiProfile) {
                    sharedPreferences = activeProfilePreferences!!
                } else if (multiProfile) {
                    sharedPreferences = legacyProfilePreferences!!
                }
                val gppServerData = sharedPreferences.getString("OT_GPP_SERVER_DATA", "")
                // A parse failure is logged, and the empty object leads to an empty result.
                val gppData: JSONObject = run gppData@{
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(gppServerData)) {
                        try {
                            return@gppData JSONObject(gppServerData)
                        } catch (exception: JSONException) {
                            androidx.camera.core.impl.x_2.logExceptionMessage("GPPStringHandlergetGppData failed :", exception, 6, "OneTrust")
                        }
                    }
                    JSONObject()
                }
                if (gppData.has("categoryIds")) {
                    val categoryIds = gppData.getJSONObject("categoryIds")
                    var general = JSONObject()
                    if (gppData.has("general") &&
                        !androidx.camera.core.impl.k_2.isEmptyObject(gppData.getJSONObject("general"))
                    ) {
                        general = gppData.getJSONObject("general")
                    }
                    if (!androidx.camera.core.impl.k_2.isEmptyObject(categoryIds)) {
                        val resolver = GppConsentResolver(context, 9)
                        val salePurposeId = categoryIds.optString("salePI")
                        val targetedAdPurposeId = categoryIds.optString("targetedAd")
                        // As in mode 5, sharingNotice is 1 when either the sale or the targeted-ad
                        // purpose is active.
                        val sharingNotice =
                            if (!resolver.isPurposeActive(salePurposeId) && !resolver.isPurposeActive(targetedAdPurposeId)) 0 else 1
                        val saleOptOutNotice = if (resolver.isPurposeActive(categoryIds.optString("salePI"))) 1 else 0
                        val targetingAdNotice = if (resolver.isPurposeActive(categoryIds.optString("targetedAd"))) 1 else 0
                        val saleOptOut = resolver.consentValue(salePurposeId)
                        val targetOptOut = resolver.consentValue(targetedAdPurposeId)
                        val knownChildSell = resolver.consentValue(categoryIds.optString("knownChildSell"))
                        // Builds eight sensitive fields, sdp1 to sdp8, all 0 unless sensitive
                        // processing applies.
                        val sensitiveDataOptOut = buildSensitiveDataOptOut(general, categoryIds, resolver)
                        val mspaEnabled = general.optBoolean("isMSPAEnabled")
                        val mspaCovered = if (mspaEnabled) 1 else 2
                        val mspaOptionMode = if (mspaEnabled) general.optString("mspaOptionMode") else null
                        val mspaOptOutMode: Int
                        // Without MSPA, or with an empty mode, both mode fields stay 0.
                        if (mspaEnabled && !com.lansano.otpublishers.headless.Internal.a_2.p(mspaOptionMode)) {
                            val isOptOut = "Opt-Out" == mspaOptionMode
                            mspaServiceProvMode = if (!isOptOut) 1 else 2
                            mspaOptOutMode = if (isOptOut) 1 else 2
                        } else {
                            mspaOptOutMode = 0
                        }
                        val sectionMap = HashMap<String, String>()
                        sectionMap["Version"] = com.lansano.otpublishers.headless.gpp.b_2.a(1, 6)
                        sectionMap["sharingNotice"] = com.lansano.otpublishers.headless.gpp.b_2.a(sharingNotice, 2)
                        sectionMap["saleOptOutNotice"] = com.lansano.otpublishers.headless.gpp.b_2.a(saleOptOutNotice, 2)
                        sectionMap["targetingAdNotice"] = com.lansano.otpublishers.headless.gpp.b_2.a(targetingAdNotice, 2)
                        sectionMap["saleOptOut"] = com.lansano.otpublishers.headless.gpp.b_2.a(saleOptOut, 2)
                        sectionMap["targetOptOut"] = com.lansano.otpublishers.headless.gpp.b_2.a(targetOptOut, 2)
                        sectionMap["knownChildApplicable"] = com.lansano.otpublishers.headless.gpp.b_2.a(knownChildSell, 2)
                        sectionMap["sensitiveDataOptOut"] = sensitiveDataOptOut.toString()
                        sectionMap["mspaCovered"] = com.lansano.otpublishers.headless.gpp.b_2.a(mspaCovered, 2)
                        sectionMap["mspaOptOutMode"] = com.lansano.otpublishers.headless.gpp.b_2.a(mspaOptOutMode, 2)
                        sectionMap["mspaServiceProvMode"] =
                            com.lansano.otpublishers.headless.gpp.b_2.a(mspaServiceProvMode, 2)
                        // Same field order as mode 5, and the sensitive field inside it comes from
                        // buildSensitiveDataOptOut.
                        gppString = com.lansano.otpublishers.headless.gpp.a_2.a(
                            ConsentUtils.joinSections(
                                sectionMap,
                                arrayOf(
                                    "Version", "sharingNotice", "saleOptOutNotice", "targetingAdNotice",
                                    "saleOptOut", "targetOptOut", "sensitiveDataOptOut", "knownChildApplicable",
                                    "mspaCovered", "mspaOptOutMode", "mspaServiceProvMode"
                                )
                            )
                        )
                    }
                }
                return gppString
            }
        }
    }

    /**
     * Checks whether the fetched profile data has an empty preference list, meaning the user is new.
     */
    fun isNewUserProfile(): Boolean {
        // Decides whether the fetched profile came back with an empty preference list.
        // checkAuthenticatedConsent uses this to choose between the new-user and existing-user
        // paths.
        val defaultPrefsName = "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER"
        var sharedPreferences = context.getSharedPreferences(defaultPrefsName, 0)
        val useCmpStorage = com.bumptech.glide.e.a
        var activeProfilePreferences: SharedPreferences? = null
        var legacyProfilePreferences: SharedPreferences? = null
        val multiProfile: Boolean
        // Here the case without e.a tests the flag directly instead of its negation, which gives
        // the same three outcomes as the other selections.
        if (useCmpStorage && androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (useCmpStorage) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
            activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                context, sharedPreferences, activeProfileId, 0
            )
            multiProfile = true
        } else if (androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            legacyProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                context, sharedPreferences, activeProfileId, 1
            )
            multiProfile = true
        } else {
            multiProfile = false
        }
        val cmpPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0
        )
        val useCmpStorageForProfile = com.bumptech.glide.e.a
        var newUser = false
        // Opens the active profile file and passes it with the CMP default file to
        // Preferences.b_2. The result of that call is not kept.
        if (useCmpStorageForProfile && androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (useCmpStorageForProfile) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            val profilePrefsName = androidx.camera.core.impl.x_2.logAndStartFileName(
                3, "activeprofileId = ", activeProfileId, "OTCMP",
                "com.lansano.otpublishers.headless.preference.OT_CMP_USER."
            )
            val profileHandler = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
            val profileKey = profileHandler.p(activeProfileId)
            val resolvedProfileKey = profileKey ?: profileHandler.o()
            val profilePreferences = androidx.camera.core.impl.x_2.openProfileFile(profilePrefsName, resolvedProfileKey, context, 0)
            com.lansano.otpublishers.headless.Internal.Preferences.b_2(cmpPreferences, profilePreferences)
        } else if (androidx.camera.core.impl.x_2.readFlag(
                false,
                (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                else UserPreferences(context, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            val profilePrefsName = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
            val profileHandler = com.lansano.otpublishers.headless.Internal.profile.a_2(context)
            val profileKey = profileHandler.p(activeProfileId)
            val resolvedProfileKey = profileKey ?: profileHandler.o()
            val profilePreferences = androidx.camera.core.impl.x_2.openProfileFile(profilePrefsName, resolvedProfileKey, context, 0)
            com.lansano.otpublishers.headless.Internal.Preferences.b_2(cmpPreferences, profilePreferences)
        }
        // Empty or malformed OT_PROFILE_DATA is logged and gives an empty object, which makes the
        // result false.
        val profileData: JSONObject = run profileData@{
            try {
                if (com.bumptech.glide.e.a && multiProfile) {
                    sharedPreferences = activeProfilePreferences!!
                } else if (multiProfile) {
                    sharedPreferences = legacyProfilePreferences!!
                }
                val profileDataString = sharedPreferences.getString("OT_PROFILE_DATA", "")
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(profileDataString)) {
                    return@profileData JSONObject(profileDataString)
                }
            } catch (exception: JSONException) {
                androidx.camera.core.impl.x_2.logExceptionMessage("error while getting profile data json, err: ", exception, 6, "OneTrust")
            }
            JSONObject()
        }
        // Only an existing, empty fetch.preferences array means a new user. Example: a fetch
        // object with preferences [] gives true, while a fetch object without preferences, or no
        // fetch at all, gives false.
        if (profileData.has("fetch")) {
            try {
                val fetchData = profileData.getJSONObject("fetch")
                if (fetchData.has("preferences") && fetchData.getJSONArray("preferences").length() == 0) {
                    newUser = true
                }
            } catch (exception: JSONException) {
                OTLogger.log(Log.ERROR, "authenticatedConsentFlow", "Error on parsing profile data.")
            }
        }
        ConsentUtils.logFlag(3, "New user profile flow = ", "authenticatedConsentFlow", newUser)
        return newUser
    }

    /**
     * Helpers that take everything they need as arguments, so they work without an instance's
     * context or mode.
     */
    companion object {
        /**
         * Builds the consent data stored in the given preferences.
         *
         * @return the consent data, or null when no consent string or consent time is stored
         */
        @JvmStatic
        fun buildAuthenticatedConsent(
            cmpUserPreferences: UserPreferences,
        ): com.lansano.otpublishers.headless.Internal.authenticatedconsent.a_2? {
            // A missing or empty consent string, as judged by a_2.p, ends with null before any
            // other key is read.
            val consentString = cmpUserPreferences.sharedPreferences().getString("OT_CMP_OT_CONSENT_STR", "")
            if (!com.lansano.otpublishers.headless.Internal.a_2.p(consentString)) {
                // A stored consent time of 0 also gives null, so both the string and the time must
                // be present.
                val lastConsentTime = ConsentUtils.lastConsentTimestamp(cmpUserPreferences)
                if (lastConsentTime != 0L) {
                    val tcPreferences = cmpUserPreferences.sharedPreferences()
                    var tcString = tcPreferences.getString("IABGPP_2_String", "")
                    // The TC value prefers IABGPP_2_String and falls back to IABTCF_TCString when
                    // that is null or empty.
                    if (tcString == null || tcString.length == 0) {
                        tcString = tcPreferences.getString("IABTCF_TCString", "")
                    }
                    val resolvedTcString =
                        if (com.lansano.otpublishers.headless.Internal.a_2.p(tcString)) "" else tcString
                    val gppPreferences = cmpUserPreferences.sharedPreferences()
                    val gppString = gppPreferences.getString("IABGPP_HDR_GppString", "")
                    val resolvedGppString =
                        if (com.lansano.otpublishers.headless.Internal.a_2.p(gppString)) "" else gppString
                    val addtlConsentPreferences = cmpUserPreferences.sharedPreferences()
                    val addtlConsent = addtlConsentPreferences.getString("IABTCF_AddtlConsent", "")
                    val resolvedAddtlConsent =
                        if (com.lansano.otpublishers.headless.Internal.a_2.p(addtlConsent)) "" else addtlConsent
                    // Arguments go in the order consent string, TC string, GPP string, additional
                    // consent, time. Every string that a_2.p flags has already been replaced by
                    // "".
                    return com.lansano.otpublishers.headless.Internal.authenticatedconsent.a_2(
                        consentString, resolvedTcString, resolvedGppString, resolvedAddtlConsent, lastConsentTime
                    )
                }
            }
            return null
        }

        /**
         * Builds the sensitive data opt-out section from the category ids.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun buildSensitiveDataOptOut(
            general: JSONObject,
            categoryIds: JSONObject,
            resolver: GppConsentResolver
        ): StringBuilder {
            val race: Int
            val religion: Int
            val health: Int
            val sexualOrientation: Int
            val immigration: Int
            val genetic: Int
            val biometric: Int
            val geolocation: Int
            // When sensitiveDataProcessApplicable is false or missing, all eight values are 0.
            if (general.optBoolean("sensitiveDataProcessApplicable")) {
                race = resolver.consentValue(categoryIds.optString("race"))
                religion = resolver.consentValue(categoryIds.optString("religion"))
                health = resolver.consentValue(categoryIds.optString("health"))
                sexualOrientation = resolver.consentValue(categoryIds.optString("sexualOrientation"))
                immigration = resolver.consentValue(categoryIds.optString("immigration"))
                genetic = resolver.consentValue(categoryIds.optString("genetic"))
                biometric = resolver.consentValue(categoryIds.optString("biometric"))
                geolocation = resolver.consentValue(categoryIds.optString("geolocation"))
            } else {
                race = 0
                geolocation = 0
                religion = 0
                health = 0
                sexualOrientation = 0
                immigration = 0
                genetic = 0
                biometric = 0
            }
            val sensitiveDataMap = HashMap<String, Int>()
            MapUtils.putPair(race, sensitiveDataMap, "sdp1", religion, "sdp2")
            MapUtils.putPair(health, sensitiveDataMap, "sdp3", sexualOrientation, "sdp4")
            MapUtils.putPair(immigration, sensitiveDataMap, "sdp5", genetic, "sdp6")
            MapUtils.putPair(biometric, sensitiveDataMap, "sdp7", geolocation, "sdp8")
            // The key array fixes the field order, sdp1 through sdp8, whatever order the HashMap
            // holds them in.
            return GppConsentResolver.buildSection(
                sensitiveDataMap,
                arrayOf("sdp1", "sdp2", "sdp3", "sdp4", "sdp5", "sdp6", "sdp7", "sdp8")
            )
        }

        /**
         * Retries consent logging with the payload stored for the given worker and cancels that worker
         * when the retry succeeds.
         *
         * @param applicationContext Represents application context
         * @param workerId Represents Previous workers id
         * @param cmpUserPreferences Represents user preferences
         */
        @JvmStatic
        fun retryConsentLogging(
            applicationContext: Context,
            workerId: String,
            cmpUserPreferences: UserPreferences,
        ) {
            OTLogger.log(Log.DEBUG, "CPWorker", "Force consent logging")
            // The stored payload is JSON that names the worker id, the endpoint and the key of the
            // stored request body. Without it the method returns without logging a retry result.
            val lastWorkerPayload =
                cmpUserPreferences.sharedPreferences().getString("OT_CMP_SDK_LAST_WORKER_PAYLOAD", null)

            if (lastWorkerPayload != null) {
                val payloadJson = JSONObject(lastWorkerPayload)
                val storedWorkerId = payloadJson.optString("OT_CMP_SDK_LAST_WORKER_ID")

                // A worker id that differs, ignoring case, from the stored one means the payload
                // belongs to another worker. The method then returns without retrying.
                if (workerId.equals(storedWorkerId, ignoreCase = true)) {
                    // org.json getString throws JSONException when the key is missing. So the
                    // empty check below only covers keys that are present but empty.
                    val endPointAddress: String? = payloadJson.getString("ot_cmp_consent_log_end_point")
                    val oTPayloadId: String? = payloadJson.getString("ot_cmp_payload_id")

                    if (endPointAddress == null || endPointAddress.isEmpty() ||
                        oTPayloadId == null || oTPayloadId.isEmpty()
                    ) {
                        OTLogger.log(Log.ERROR, "ConsentRetry", "Missing required data in workerInfo")
                        return
                    }

                    // The request body lives in the profile-selected file, keyed by oTPayloadId.
                    // The usual three-way choice finds that file, starting from the CMP default
                    // file.
                    var sharedPreferences = applicationContext.getSharedPreferences(
                        "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0
                    )
                    val useCmpStorage = com.bumptech.glide.e.a
                    var activeProfilePreferences: SharedPreferences? = null
                    var legacyProfilePreferences: SharedPreferences? = null
                    val multiProfile: Boolean
                    if (useCmpStorage && androidx.camera.core.impl.x_2.readFlag(
                            false,
                            (if (useCmpStorage) UserPreferences(applicationContext, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(applicationContext, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                            "OT_ENABLE_MULTI_PROFILE"
                        )
                    ) {
                        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId)
                        activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            applicationContext, sharedPreferences, activeProfileId, 0
                        )
                        multiProfile = true
                    } else if (!androidx.camera.core.impl.x_2.readFlag(
                            false,
                            (if (com.bumptech.glide.e.a) UserPreferences(applicationContext, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(applicationContext, 0, "OTT_DEFAULT_USER")).sharedPreferences(),
                            "OT_ENABLE_MULTI_PROFILE"
                        )
                    ) {
                        multiProfile = false
                    } else {
                        val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        legacyProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            applicationContext, sharedPreferences, activeProfileId, 1
                        )
                        multiProfile = true
                    }
                    // A missing body skips the request and falls through to the "Retry failed"
                    // log.
                    val storedPayload = (if (com.bumptech.glide.e.a && multiProfile) activeProfilePreferences
                    else if (multiProfile) legacyProfilePreferences else sharedPreferences)!!
                        .getString(oTPayloadId, null)
                    if (storedPayload != null) {
                        var loggingSucceeded = false
                        try {
                            val response: Response<*>? = com.lansano.otpublishers.headless.cmp.api.q_2(applicationContext)
                                .k(endPointAddress, storedPayload)
                            // A missing response, or one that fails the status check, keeps the
                            // stored body under oTPayloadId for the WorkManager job's next attempt.
                            // The worker and its bookkeeping keys stay in place.
                            if (response == null || !com.bumptech.glide.c_2.i(response.code())) {
                                OTLogger.logWarning("ConsentRetry", "Consent logging failed: HTTP " + response?.code())
                            } else {
                                // Switches to the same profile file the body was read from, so the
                                // remove below deletes the right entry.
                                if (com.bumptech.glide.e.a && multiProfile) {
                                    sharedPreferences = activeProfilePreferences!!
                                } else if (multiProfile) {
                                    sharedPreferences = legacyProfilePreferences!!
                                }
                                // The body is removed as soon as the server accepts it, before the
                                // response body is handled.
                                sharedPreferences.edit().remove(oTPayloadId).apply()
                                val body = response.body() as CharSequence?
                                if (body != null && body.length != 0) {
                                    val responseBody = response.body() as String?
                                    if (responseBody != null) {
                                        // A non-empty response body goes to cmp.a_2(...).h, as in
                                        // syncAuthenticatedConsent.
                                        com.lansano.otpublishers.headless.cmp.a_2(applicationContext).h(responseBody)
                                    }
                                } else {
                                    OTLogger.logWarning("ConsentRetry", "Empty response body received")
                                }
                                OTLogger.log(Log.INFO, "ConsentRetry", "Consent logging succeeded")
                                loggingSucceeded = true
                            }
                        } catch (exception: Exception) {
                            androidx.camera.core.impl.x_2.logError(
                                "Exception during consent logging: ", exception.message, "ConsentRetry"
                            )
                        }
                        if (loggingSucceeded) {
                            // Cancelling by the stored UUID stops the WorkManager job from sending
                            // the same consent again. The three bookkeeping keys are then cleared
                            // from cmpUserPreferences.
                            WorkController.getInstance(applicationContext).cancelWorkById(UUID.fromString(workerId))
                            val editor = cmpUserPreferences.sharedPreferences().edit()
                            editor.remove(oTPayloadId)
                            editor.remove("OT_CMP_SDK_LAST_WORKER_ID")
                            editor.remove("OT_CMP_SDK_LAST_WORKER_PAYLOAD").apply()
                            OTLogger.log(Log.INFO, "ConsentRetry", "Retry succeeded, original WorkManager job cancelled")
                            return
                        }
                    }
                    OTLogger.log(Log.INFO, "ConsentRetry", "Retry failed, WorkManager will continue retry attempts")
                }
            }
        }

        /**
         * Checks whether the given time is later than every consent date in the profile's preferences.
         *
         * @param lastAttemptTime Represents the time to compare, in epoch milliseconds
         * @param workerPayload Represents the profile sync data as JSON
         * @return true if the given time is later, false otherwise
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun hasNewerConsent(lastAttemptTime: Long, workerPayload: JSONObject): Boolean {
            // Returns false when preferences is missing or empty. Otherwise it compares the given
            // time with the latest consent date in the list.
            if (workerPayload.has("preferences")) {
                val consentList: JSONArray = workerPayload.getJSONArray("preferences")

                if (consentList.length() != 0) {
                    var recentConsentTime = 0L
                    for (i in 0 until consentList.length()) {
                        val timeStamp = consentList.getJSONObject(i)
                        val consentDate: Long
                        // An entry without consentDate counts as 0. One whose value is "null",
                        // empty, or seen below API 26 counts as -1, so neither raises the maximum.
                        if (timeStamp.has("consentDate")) {
                            val dateStr = timeStamp.getString("consentDate")
                            if (!"null".equals(dateStr, ignoreCase = true) &&
                                !com.lansano.otpublishers.headless.Internal.a_2.p(dateStr) &&
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ) {
                                // Instant.parse throws DateTimeParseException for a value it
                                // cannot read. That is not a JSONException and leaves this method.
                                consentDate = Instant.parse(dateStr).toEpochMilli()
                            } else {
                                consentDate = -1L
                            }
                        } else {
                            consentDate = 0L
                        }

                        if (consentDate > recentConsentTime) {
                            recentConsentTime = consentDate
                        }
                    }

                    OTLogger.log(Log.DEBUG, "authenticatedConsentFlow", "recent consented time stamp = $recentConsentTime")

                    // Example: dates of 3000 and 5000 give 5000. A time of 6000 returns true,
                    // while 5000 returns false because the test is strict.
                    if (lastAttemptTime > recentConsentTime) {
                        return true
                    }
                }
            }

            return false
        }

        /**
         * Validates if a JSON response string contains error information.
         *
         * @param jsonData The JSON string to validate
         * @return false if the JSON has content and no error entry, true otherwise
         */
        @JvmStatic
        fun hasJsonErrors(helper: ConsentSyncHelper, jsonData: String?): Boolean {
            // Starts as true, so null, empty or unparseable input all report errors.
            var hasErrors = true

            if (jsonData != null && jsonData.length != 0) {
                try {
                    val jsonObject = JSONObject(jsonData)
                    val errors: JSONArray? = jsonObject.optJSONArray("errors")

                    // An empty object such as {} keeps true. A non-empty one goes on to check its
                    // first error.
                    if (jsonObject.length() != 0) {
                        try {
                            // With no errors array, the !! throws. The inner catch logs a warning
                            // and the result becomes false. An empty array gives no first object,
                            // so its length counts as 0 and the result is also false.
                            val firstError = errors!!.optJSONObject(0)
                            // Example: an errors array whose first entry has at least one field
                            // returns true.
                            if ((firstError?.length() ?: 0) > 0) {
                                return hasErrors
                            }
                        } catch (exception: Exception) {
                            OTLogger.logWarning("CoroutineUtil", "Error parsing json data: " + exception.message)
                        }
                        hasErrors = false
                    }
                } catch (exception: Exception) {
                    androidx.camera.core.impl.x_2.logError("Error parsing json data: ", exception.message, "CoroutineUtil")
                }
            }

            return hasErrors
        }

        /**
         * Queries the worker's info and handles its result on the given executor.
         */
        @JvmStatic
        fun observeWorkerResult(
            workManager: WorkController,
            workerId: UUID,
            backgroundExecutor: ExecutorService,
            onCompleteCallback: CompletionCallback,
            helper: ConsentSyncHelper,
            applicationContext: Context,
            workerLastId: String,
            cmpUserPreferences: UserPreferences,
        ) {
            // The cast requires the WorkManagerImpl implementation, or it throws
            // ClassCastException. StatusRunnable fills its future with the worker's WorkInfo once
            // it runs on WorkManager's serial task executor.
            val workInfoQuery = WorkInfoQuery.forUUID(workManager as WorkManagerImpl, workerId)
            workManager.workTaskExecutor.serialTaskExecutor.execute(workInfoQuery)
            val workInfoFuture = workInfoQuery.future
            // The listener built by api.a_2 runs on backgroundExecutor, not on the serial task
            // executor, once the future completes. It gets the future, the callback and all the
            // retry inputs.
            workInfoFuture.addListener(
                com.lansano.otpublishers.headless.cmp.api.a_2(
                    workInfoFuture,
                    onCompleteCallback,
                    helper,
                    applicationContext,
                    workerLastId,
                    cmpUserPreferences,
                    workManager,
                    workerId,
                    backgroundExecutor
                ),
                backgroundExecutor
            )
        }

        /**
         * Gets the profile sync status code from the OTT_FORMATTED_DATA_TO_RETURN.
         *
         * @return The status code from the profile status, or 0 if not found or on error
         */
        @JvmStatic
        fun getProfileSyncStatus(cmpUserPreferences: UserPreferences): Int {
            // Reads OTT_FORMATTED_DATA_TO_RETURN from the given store, and a missing value gives
            // 0.
            val formattedData = cmpUserPreferences.sharedPreferences().getString("OTT_FORMATTED_DATA_TO_RETURN", null)
            var statusCode = 0
            if (formattedData != null) {
                try {
                    val formattedJson = JSONObject(formattedData)
                    // Walks status, then profile, then code. Example: status.profile.code of 200
                    // returns 200. A missing level gives 0, and a non-integer code throws
                    // JSONException, which is caught and also gives 0.
                    if (formattedJson.has("status")) {
                        val statusJson = formattedJson.getJSONObject("status")
                        if (statusJson.has("profile")) {
                            val profileJson = statusJson.getJSONObject("profile")
                            if (profileJson.has("code")) {
                                statusCode = profileJson.getInt("code")
                            }
                        }
                    }
                } catch (exception: JSONException) {
                    androidx.camera.core.impl.x_2.logExceptionMessage(
                        "Error on parsing OT formatted data. Error = ", exception, 6,
                        "authenticatedConsentFlow"
                    )
                    statusCode = 0
                }
            }
            OTLogger.log(Log.DEBUG, "authenticatedConsentFlow", "Profile sync status = " + statusCode)
            return statusCode
        }

        /**
         * Returns the support flags for the given format: full support for image types decodable on this
         * API level, partial support for other images and none otherwise.
         */
        @JvmStatic
        fun getImageFormatFlags(options: Options): Int {
            // Only image MIME types get past this check. Anything else, including a null sample
            // type, returns the flags built with 0.
            val mimeType = options.sampleMimeType
            if (mimeType != null && MimeTypeHelper.isImage(mimeType)) {
                val platformLabel = PlatformInfo.label
                // AVIF needs API 34, and HEIC and HEIF need API 26. Below those levels the when
                // has no match and the method falls through to the flags built with 1.
                when (options.sampleMimeType) {
                    "image/avif" -> if (Build.VERSION.SDK_INT >= 34) {
                        return CapabilityFlags.build(4, 0, 0, 0)
                    }

                    "image/heic",
                    "image/heif" -> if (Build.VERSION.SDK_INT >= 26) {
                        return CapabilityFlags.build(4, 0, 0, 0)
                    }

                    "image/jpeg",
                    "image/webp",
                    "image/bmp",
                    "image/png" -> return CapabilityFlags.build(4, 0, 0, 0)
                }
                // Any other image type, and AVIF or HEIC/HEIF below their API level, gets the
                // flags built with 1.
                return CapabilityFlags.build(1, 0, 0, 0)
            }
            return CapabilityFlags.build(0, 0, 0, 0)
        }
    }
}
