/*
 * Supplies a persistent random user identifier, stored in a preference store as JSON holding the
 * id and its creation time, and caches it in memory. getUserId() returns null while the opt-out
 * flag is set. Otherwise it loads the stored config, discards it once it is older than the
 * retention period, and creates and saves a fresh UUID when nothing usable remains. The manager
 * registers itself as a preference listener at construction, so removing the stored id clears the
 * cache and the next call reloads or regenerates it.
 */
package app.userid

import app.logging.Logger2
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import app.prefs.PreferenceListener
import com.bumptech.glide.e
import consent.ErrorInfo
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

class UserIdManager(
    val preferencesStore: FeatureFlagStore,
) : PreferenceListener {

    val logger: Logger2
    /**
     * Null means the id must be read from preferences on the next getUserId() call; opt-out and
     * removal of the stored id both reset it.
     */
    var cachedUserId: String? = null

    init {
        // touch the error reporter object
        ErrorInfo
        this.logger = Logger2("UserIdHelper")
        this.preferencesStore.addListener(this)
    }

    /**
     * Only removal clears the cache: a USER_ID change that leaves a value in place keeps the old
     * cached id.
     */
    override fun onPreferenceChanged(key: PreferenceKey) {
        if (key == PreferenceKey.USER_ID && !this.preferencesStore.hasValue(PreferenceKey.USER_ID)) {
            this.cachedUserId = null
        }
    }

    fun getUserId(): String? {
        // Opt-out is checked on every call before the cache, so a cached id is dropped and null is
        // returned as soon as the flag is set.
        val isOptedOut = this.preferencesStore.getBoolean(PreferenceKey.IS_OPT_OUT, false)
        if (isOptedOut) {
            this.cachedUserId = null
            return null
        }
        if (this.cachedUserId == null) {
            this.logger.debug("Retrieving last USER ID config from preferences")
            var userId: String? = null
            val configJson = this.preferencesStore.getString(PreferenceKey.USER_ID, null)
            if (configJson.isNullOrEmpty()) {
                this.logger.debug("last USER ID config is null")
            } else {
                try {
                    val config = JSONObject(configJson)
                    val storedAt = config.getLong("timestamp")
                    // Age is measured from the creation timestamp, which reads never refresh; e.g.
                    // a config stored 400 days ago exceeds the 390-day limit, so it is deleted
                    // along with the session, screen, segment and trackable keys, and a new id
                    // follows.
                    if (System.currentTimeMillis() - storedAt > USER_ID_RETENTION_DURATION_IN_MILLIS) {
                        this.logger.debug("last USER ID is outdated, returning null")
                        this.preferencesStore.remove(
                            PreferenceKey.USER_ID,
                            PreferenceKey.SESSION_ID,
                            PreferenceKey.SCREEN_NUMBER,
                            PreferenceKey.LAST_SEGMENT,
                            PreferenceKey.IS_TRACKABLE
                        )
                    } else {
                        userId = config.getString("uid")
                        this.logger.debug("last USER ID is valid, returning USER ID from preferences $userId")
                    }
                } catch (t: JSONException) {
                    this.logger.error("Failed to deserialize last USER ID config with an exception", t)
                    val errorType = t.javaClass.name
                    ErrorInfo
                    e.G(
                        "Failed to deserialize last USER ID config with an exception",
                        errorType,
                        t.message ?: "",
                        e.x(t)
                    )
                }
            }
            // Reached without an id when the config was absent, outdated or unreadable, or held an
            // empty uid.
            if (userId.isNullOrEmpty()) {
                userId = UUID.randomUUID().toString()
                val json = JSONObject()
                json.put("uid", userId)
                json.put("timestamp", System.currentTimeMillis())
                try {
                    this.preferencesStore.putString(PreferenceKey.USER_ID, json.toString())
                    this.logger.info("Saving USER ID config to sharedPrefs.")
                } catch (t: JSONException) {
                    this.logger.error("Failed to serialize and store the USER ID config.", t)
                    val errorType = t.javaClass.name
                    ErrorInfo
                    e.G(
                        "Failed to serialize and store the USER ID config.",
                        errorType,
                        t.message ?: "",
                        e.x(t)
                    )
                }
            }
            this.cachedUserId = userId
        }
        return this.cachedUserId
    }

    /**
     * 33,696,000,000 ms is 390 days of 86,400,000 ms each, the thirteen 30-day months named below.
     */
    private companion object {
        // 13 months
        const val USER_ID_RETENTION_DURATION_IN_MILLIS: Long = 33696000000L
    }
}
