package app.model

import app.logging.Logger2
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The project configuration that the config server gives for the app, as stored and sent. */
@Serializable
data class ProjectConfigurationJson(val projectConfiguration: ConfigPayload)

@Serializable
data class ConfigPayload(val android: ConfigData)

@Serializable
data class ConfigData(
    val general: GeneralConfig = GeneralConfig(),
    val features: FeatureConfig = FeatureConfig(),
    val identity: ConfigIdentity = ConfigIdentity(0),
    val configVersion: Int = 0,
    val userIdentifierSalt: Int? = null,
    val encryptionKeyVersion: Int? = null,
    val encryptionPublicKey: String? = null,
    val featureFlags: List<String> = emptyList(),
    val velneZo: VelneZoConfig? = null,
    /** How many sessions are recorded; 0 (or none) records none. */
    val recordingLimit: Int? = null,
    val sessionReplay: SessionReplayConfig? = null,
) {
    /** The app versions that must not be tracked, as the recording's version rule reads them. */
    val versionRules: ConfigIdentity
        get() = identity
}

/** The session replay's remote masking rules: the text rule and the image rule (null: no remote rule). */
@Serializable
data class SessionReplayConfig(
    val remoteSettings: config.RemoteSettings? = null,
    val imageMasking: config.JsonConfig.MaskingRulesImageMasking? = null,
)

/** The web tag that WebViews get: its section id, for Android. */
@Serializable
data class VelneZoConfig(val androidConfig: VelneZoAndroidConfig? = null)

@Serializable
data class VelneZoAndroidConfig(val webViewTag: WebViewTagConfig? = null)

@Serializable
data class WebViewTagConfig(val sectionId: String? = null)

@Serializable
data class GeneralConfig(val crashReporterEnabled: Boolean = false)

@Serializable
data class FeatureConfig(val etrEnabled: Boolean = false, val userIdentificationEnabled: Boolean = false)

/** The project, and the app versions that must not be tracked; [id] names the recording's identity. */
@Serializable
data class ConfigIdentity(val projectId: Int, val versions: List<String> = emptyList(), val id: String? = null) {
    val blockedVersions: List<String>
        get() = versions
}

object ConfigJson {
    val json = Json { ignoreUnknownKeys = true }
    val logger = lazy { Logger2("ProjectConfiguration") }
}
