/*
 * Handles three tracking actions chosen by kind, each reading the core from the XpfMessage it
 * receives. Kinds 0 and 1 follow the same flow: check whether event tracking is enabled, and if so
 * dispatch a named event. Separately, they append a timestamped entry to the matching
 * session-replay recorder buffer, whether or not the dispatch happened. Any other kind treats
 * value as a user identifier, checks the salt, consent, project setting and length limit in that
 * order, and then sends a salted SHA-1 hex hash of the identifier.
 */
package app.analytics

import androidx.core.util.Consumer
import app.consent2.PdfxHandler
import app.prefs.PreferenceKey
import app.di.Dependencies
import app.telemetry.EtrEventBuilder
import app.telemetry.EtrSessionEventState
import app.telemetry.EventBuffer
import app.telemetry.LogUtils
import app.telemetry.NamedTimestampEvent
import app.telemetry.NavHost
import app.telemetry.ScreenEventBuilder
import app.telemetry.SessionReplayController
import app.telemetry.TelemetryCore
import app.telemetry.UserIdEvent
import app.xpf.XpfMessage
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

class TrackingConsumer(
    val value: String,
    val kind: Int
) : Consumer<Any> {
    override fun accept(input: Any) {
        when (kind) {
            0 -> {
                val eventName = value
                val core = (input as XpfMessage).core
                // The flag source decides where the setting comes from. If it handles this key,
                // its boolean (default false) is used; otherwise the current remote config is
                // read, and a missing config or features block counts as disabled.
                val isEventTrackingEnabled =
                    if (core.featureFlags.useFirebaseFlags(PreferenceKey.SESSION_REPLAY_ETR_ENABLED)) {
                        core.featureFlags.getBoolean(PreferenceKey.SESSION_REPLAY_ETR_ENABLED, false)
                    } else {
                        val config = core.configRepository.currentConfig()
                        val features = config?.features
                        features?.etrEnabled ?: false
                    }

                if (isEventTrackingEnabled) {
                    val builder =
                        PdfxHandler.createEvent(core.eventsBuildersFactory, 28) as EtrEventBuilder
                    builder.name = eventName
                    core.eventSink.dispatch(builder)
                } else {
                    TelemetryCore.logger.warn("ETR is disabled for this project.")
                }
                // Replay buffering does not depend on the enable flag above, so the recorder still
                // gets the event when dispatch was disabled.
                val sessionReplayController = SessionReplayController.instance
                if (sessionReplayController != null) {
                    val recorder = sessionReplayController.etrRecorder
                    if ((recorder.state as Dependencies).isEnabled()) {
                        val event = EtrSessionEventState(eventName, System.currentTimeMillis())
                        val buffer = recorder.buffer as EventBuffer
                        // The append happens inside the buffer's own monitor, so other code that
                        // also synchronizes on the buffer sees a consistent list.
                        synchronized(buffer) {
                            buffer.events.add(event)
                        }
                    }
                }
                return
            }

            1 -> {
                val eventName = value
                val core = (input as XpfMessage).core
                // Uses the same enable check as kind 0; only the builder id, the builder type and
                // the recorder differ.
                val isEventTrackingEnabled2 =
                    if (core.featureFlags.useFirebaseFlags(PreferenceKey.SESSION_REPLAY_ETR_ENABLED)) {
                        core.featureFlags.getBoolean(PreferenceKey.SESSION_REPLAY_ETR_ENABLED, false)
                    } else {
                        val config2 = core.configRepository.currentConfig()
                        val features2 = config2?.features
                        features2?.etrEnabled ?: false
                    }

                if (isEventTrackingEnabled2) {
                    val builder =
                        PdfxHandler.createEvent(core.eventsBuildersFactory, 29) as ScreenEventBuilder
                    builder.name = eventName
                    core.eventSink.dispatch(builder)
                } else {
                    TelemetryCore.logger.warn("ETR is disabled for this project.")
                }
                val sessionReplayController2 = SessionReplayController.instance
                if (sessionReplayController2 != null) {
                    val recorder = sessionReplayController2.screenRecorder
                    if ((recorder.state as Dependencies).isEnabled()) {
                        val event = NamedTimestampEvent(eventName, System.currentTimeMillis())
                        val buffer = recorder.buffer as EventBuffer
                        synchronized(buffer) {
                            buffer.events.add(event)
                        }
                    }
                }
                return
            }

            else -> {
                val navHost = (input as XpfMessage).core.navHost
                val userIdEvent = navHost.configuration
                val configurationUserIdentifierSalt =
                    userIdEvent.currentConfig()?.userIdentifierSalt
                val logger = NavHost.logger
                // The salt is checked first, and without it no later check runs.
                if (configurationUserIdentifierSalt == null) {
                    logger.warn("Unable to send user identifier")
                    return
                }

                val identifier = value
                // The nav host must have a controller here, because !! throws NullPointerException
                // otherwise.
                val appModule = navHost.navController!!
                var isCollectionEnabled = false
                // Collection is allowed only when the controller's settings permit user data and
                // the project config has userIdentificationEnabled set; a config without features
                // is treated as disabled.
                if (appModule.settings.canCollectUserData()) {
                    val config = userIdEvent.currentConfig()
                    val features = config?.features
                    if (features == null) {
                        logger.warn("Project configuration not ready. Assuming user identification collection is disabled.")
                    } else {
                        isCollectionEnabled = features.userIdentificationEnabled
                    }
                }
                if (!isCollectionEnabled) {
                    logger.warn("User identifier collection is disabled for this project.")
                    return
                }

                // The length is checked on the raw input before trimming, so 101 characters
                // including a trailing space are still rejected.
                if (identifier.length > 100) {
                    logger.warn(
                        "User Identifier is too long: the current input has a length of ${identifier.length} while the limit is 100."
                    )
                    return
                }

                // The normalized identifier is salted with the project value before hashing
                val intValue: Int = configurationUserIdentifierSalt
                // Trimming and lowercasing with Locale.ROOT make " ABC" and "abc" hash the same on
                // any device locale; for example, " Abc" with salt 7 becomes "abc:7".
                val lowerCase = identifier.trim().lowercase(Locale.ROOT)
                val saltedId = "$lowerCase:$intValue"

                var hexString: String? = null
                try {
                    val md5Digest =
                        MessageDigest.getInstance("SHA-1")
                    val encodedHash =
                        md5Digest.digest(saltedId.toByteArray(Charsets.UTF_8))
                    // Each digest byte becomes two lowercase hex digits, so the 20-byte SHA-1
                    // digest gives a 40-character string.
                    hexString = encodedHash.joinToString("") { "%02x".format(it) }
                } catch (e: NoSuchAlgorithmException) {
                    LogUtils.logError(
                        logger,
                        "Unable to get Message Digest",
                        e
                    )
                }

                // If the digest algorithm is unavailable, hexString stays null and the event is
                // dropped after the error is logged.
                if (hexString == null) return

                // The event is built and sent through the nav controller's own factory and sink,
                // not the core's.
                val factory = appModule.eventsBuildersFactory
                val eventSink = appModule.eventSink
                val userIdEvent2 =
                    PdfxHandler.createEvent(factory, 22) as UserIdEvent
                userIdEvent2.userId = hexString
                eventSink.dispatch(userIdEvent2)
                return
            }
        }
    }
}
