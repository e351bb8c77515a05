/*
 * Runs one of several suspend bodies chosen by caseIndex, casting arg1 and arg2 to the types that
 * body needs, so a wrong argument type fails at the cast. The low cases hand off to a config
 * singleton, link, intent, snapshot and upload helpers. Case 5 writes a log entry to disk, may
 * launch a monitor task and clears the logs once they pass a size limit. Any other index fetches
 * banner data over HTTP and stores it in preferences chosen by defaultUserPreferences, which
 * depends on isMultiProfileEnabled.
 */
package app.telemetry

import android.util.Log
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.StatFs
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import components.ComponentBox
import config.SdkConfig
import consent.ConsentStore
import features.FeatureFlags
import filestore.InternalExt
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import logging.SdkLogger
import logs.LogEntry
import okhttp3.OkHttpClient
import org.json.JSONObject
import app.consentutil.ConsentMapUtil as BooleanParser
import userprefs.UserPreferences as PrefsFile
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import settings.SdkSettings

// Several coroutine bodies sharing one class; [caseIndex] picks the body and
// [arg1] / [arg2] are the values it works on.
class BannerFetchTask(
    val arg1: Any?,
    val arg2: Any?,
    val caseIndex: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (caseIndex) {
        0 -> {
            val context = arg1 as Context
            val settings = arg2 as SdkSettings
            // An existing instance wins and the given settings are then ignored; only a newly
            // created SdkConfig receives them and becomes the shared instance.
            SdkConfig.instance ?: SdkConfig(context).also { it.settings = settings; SdkConfig.instance = it }
            SdkConfig.instance!!
        }
        1 -> {
            val handler = arg1 as LinkHandler
            val text = arg2 as String
            handler.invoke(text)
            Unit
        }
        2 -> {
            (arg1 as IntentHandler).invoke(arg2 as Intent)
            Unit
        }
        3 -> {
            val element = arg2 as CapturedElement
            val view = element.node.view
            (arg1 as ViewSnapshotter).snapshot(view)
        }
        4 -> {
            val scheduler = arg1 as UploadScheduler
            // The element is read when the task runs, so the value current at that moment is used.
            val value = (arg2 as kotlin.jvm.internal.Ref.ObjectRef<*>).element
            // An empty pending queue starts the scheduler with this value; otherwise the value is
            // queued behind the pending work.
            if (scheduler.pending.isEmpty()) scheduler.start(value) else scheduler.enqueue(value)
            Unit
        }
        5 -> {
            val pipeline = arg1 as ComponentBox
            val storage = pipeline.store as ComponentBox
            val logger = storage.sink as SdkLogger
            val path = storage.value as String
            val fileStore = storage.store as InternalExt
            val entry = arg2 as LogEntry
            try {
                val json = Json.encodeToString(LogEntry.serializer(), entry)
                // Embedded newlines are stripped and a single one is appended, so each entry takes
                // exactly one line in the file.
                val jsonString = json.replace("\n", "", false) + "\n"
                // Builds the path filesDir/cs/<storage.extra> and makes sure the directory exists
                // before the write below.
                InternalExt.createDirIfRequired(
                    (storage.context as Context).filesDir.absolutePath + File.separator + "cs" + File.separator + (storage.extra as String)
                )
                fileStore.write(path, jsonString, true)
                logger.info("Store log on disk. : $jsonString")
            } catch (th: Throwable) {
                // A failure in encoding or writing is only logged; the counter and the size check
                // below still run.
                logger.error("Failed to save log to file at path: $path | error message: ${th.message}")
            }
            // The shared counter in pipeline.value grows on every call; once it is 5 or more and
            // log_monitoring is enabled, each call launches LogMonitorTask on the scope in
            // pipeline.sink.
            if ((pipeline.value as AtomicInteger).incrementAndGet() >= 5 && FeatureFlags.isEnabled(SdkConfig.instance, "log_monitoring")) {
                val monitorTask = LogMonitorTask(pipeline, 2)
                (pipeline.sink as CoroutineScope).launch(block = monitorTask)
            }
            val current = pipeline.store as ComponentBox
            val path2 = current.value as String
            // The size stays 0 when the file is missing or measuring throws, so the logs are not
            // cleared in those cases.
            var sizeInBytes = 0L
            try {
                if (InternalExt.fileOf(path2).exists()) {
                    val statFs = StatFs(path2)
                    sizeInBytes = InternalExt.physicalSize(InternalExt.fileOf(path2), statFs.getBlockSizeLong())
                }
            } catch (th2: Throwable) {
                (current.sink as SdkLogger).error("Failed to get lof file physical size: " + th2.message)
            }
            // 1048576 bytes is 1 MiB: a file measured at 1048577 bytes clears all logs, while one
            // at exactly 1048576 does not.
            if (sizeInBytes > 1048576) {
                (pipeline.extra as SdkLogger).info("The log file storage has reached max size limit. Clear all logs.")
                current.clear()
            }
            Unit
        }
        else -> {
            val consentStore = arg2 as ConsentStore
            val environment = arg1 as String
            var str = BANNER_URL
            // For the environment dev or qa, in any letter case, every .io in the banner URL
            // becomes .dev; any other value, including an empty one, keeps the default URL.
            if (environment.isNotEmpty() && (environment.equals("dev", ignoreCase = true) || environment.equals("qa", ignoreCase = true))) {
                str = str.replace(".io", ".dev", true)
            }
            val context = consentStore.context
            val requestHandler = com.lansano.otpublishers.headless.cmp.api.q_2(context)
            // The scalars converter lets the API return the raw body as a String, and the client
            // carries an interceptor built from requestHandler.
            val build = Retrofit.Builder()
                .baseUrl("https://mobile-data.onetrust.io/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(OkHttpClient.Builder().addInterceptor(com.lansano.otpublishers.headless.cmp.api.n_2(requestHandler, 2)).build())
                .build()
            val bannerApi = build.create(com.lansano.otpublishers.headless.cmp.api.r_2::class.java)
            // The URL actually requested comes from the configurator's proxy mapping for banner
            // data; a null or empty result goes to the else branch, which uses a call built for
            // str.
            val domainUrlString = OTCustomConfigurator.getProxyDomainURLString(OTProxyType.BannerData(URL(str)))
            var bannerResponse = ""
            JSONObject()
            if (domainUrlString != null && domainUrlString.isNotEmpty()) {
                val call = bannerApi.a(domainUrlString)
                try {
                    val execute = call?.execute()!!
                    OTLogger.log(Log.INFO, "NetworkRequestHandler", "Requesting OTT data from : $domainUrlString")
                    OTLogger.log(Log.INFO, "NetworkRequestHandler", "Banner response code = ${execute.code()}")
                    // When q_2.g(execute) is true the body is stored; otherwise bannerResponse is
                    // taken from requestHandler with a call built for the default URL str.
                    if (com.lansano.otpublishers.headless.cmp.api.q_2.g(execute)) {
                        bannerResponse = execute.body().toString()
                        val profile = ConsentStore(context, 2, false).loadProfile()
                        val preferences = defaultUserPreferences(context)
                        OTLogger.log(Log.DEBUG, "OTCMP", "Saving data download status : 1")
                        // Download status 1 goes to the preferences picked by
                        // defaultUserPreferences, which may be a file for one profile rather than
                        // the default file.
                        preferences.edit().putInt("OT_CMP_DATA_DOWNLOAD_STATUS", 1).apply()
                        com.lansano.otpublishers.headless.cmp.a_2(context).c(bannerResponse)
                        defaultUserPreferences(context).edit().putBoolean("OT_CMP_ADD_RENAME_HEADER", false).apply()
                        OTLogger.log(Log.INFO, "OTCMP", "Banner data fetch api success :  $execute")
                        val formatted = com.lansano.otpublishers.headless.cmp.api.q_2.h(bannerResponse)
                        ConsentStore(context, 2, false).saveBanner(profile, formatted)
                    } else {
                        bannerResponse = requestHandler.a(bannerApi.a(str), str)
                        com.bumptech.glide.e.g(10, execute.raw().receivedResponseAtMillis, execute.raw().sentRequestAtMillis)
                    }
                } catch (e2: IOException) {
                    // An IOException is only logged, and the task returns whatever bannerResponse
                    // held, which is the initial empty value if the failure came before any
                    // assignment.
                    androidx.camera.core.impl.x_2.logError("Banner data fetch api failed : ", e2.message, "OTCMP")
                }
            } else {
                bannerResponse = requestHandler.a(bannerApi.a(str), str)
            }
            bannerResponse.toString()
        }
    }

    companion object {
        /** The consent data server's banner endpoint; the consent log goes to the same server (ConsentLogWorker). */
        const val BANNER_URL = "https://mobile-data.onetrust.io/cfw/cmp/v1/banner"
    }

    // Preferences of the default CMP user, or of the active profile when multi-profile is enabled.
    private fun defaultUserPreferences(context: Context): SharedPreferences {
        val sharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0)
        // There are three outcomes: with e.a set and multi-profile on, the active profile's
        // preferences are built with last argument 0; with multi-profile off, the default file is
        // returned; otherwise they are built with last argument 1.
        if (com.bumptech.glide.e.a && isMultiProfileEnabled(context)) {
            val profileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $profileId")
            return com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, sharedPreferences, profileId, 0)
        }
        if (!isMultiProfileEnabled(context)) return sharedPreferences
        val profileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
        return com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, sharedPreferences, profileId, 1)
    }

    /**
     * A missing OT_ENABLE_MULTI_PROFILE key yields the string "false" for BooleanParser.isTrue,
     * and e.a decides which preferences file is read.
     */
    private fun isMultiProfileEnabled(context: Context): Boolean =
        BooleanParser.isTrue(
            (if (com.bumptech.glide.e.a) PrefsFile(context, 0, ".OT_CMP_DEFAULT_USER") else PrefsFile(context, 0, "OTT_DEFAULT_USER"))
                .getPreferences()
                .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
        )
}
