package app.channel

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.crypto.StorageCipher
import com.it_nomads.fluttersecurestorage.ciphers.e

/**
 * The secure storage's values in the app's preferences, each under the key prefix. Values are sealed by
 * the storage cipher that [cipher] chooses (AES with an RSA-wrapped key) and kept Base64; with the option
 * "encryptedSharedPreferences" (the legacy store) the preferences encrypt them themselves.
 */
class SecurePreferences(private val context: Context) {
    /** The options of the call in progress, as the Dart side sends them. */
    var options: Map<String, String>? = null
    var sharedPreferences: SharedPreferences? = null
    var cipher: e? = null
    var keyPrefix = DEFAULT_PREFIX
        private set
    private var preferencesName = DEFAULT_NAME
    private var legacy = false
    private var storageCipher: StorageCipher? = null

    /** Takes the store's name, key prefix and kind from the options; another store is opened anew. */
    fun loadOptions() {
        val current = options!!
        val name = current["sharedPreferencesName"].takeUnless { it.isNullOrEmpty() } ?: DEFAULT_NAME
        val prefix = current["preferencesKeyPrefix"].takeUnless { it.isNullOrEmpty() } ?: DEFAULT_PREFIX
        val useLegacy = current["encryptedSharedPreferences"] == "true"
        if (name != preferencesName || prefix != keyPrefix || useLegacy != legacy) {
            preferencesName = name
            keyPrefix = prefix
            legacy = useLegacy
            sharedPreferences = null
        }
    }

    fun isLegacy(): Boolean = legacy

    fun ensureInitialized() {
        if (sharedPreferences != null) return
        if (legacy) {
            val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
            sharedPreferences = EncryptedSharedPreferences.create(
                context, preferencesName, masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
            return
        }
        val preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        val factory = e(preferences, options)
        val current = factory.currentStorageCipher(context)
        val editor = preferences.edit()
        if (factory.requiresReEncryption()) {
            // values stored with the former algorithms are sealed again with the current ones
            val saved = factory.savedStorageCipher(context)
            for ((key, value) in preferences.all) {
                if (key.startsWith(keyPrefix) && value is String) {
                    editor.putString(key, seal(current, open(saved, value)))
                }
            }
        }
        factory.storeCurrentAlgorithms(editor)
        editor.apply()
        storageCipher = current
        cipher = factory
        sharedPreferences = preferences
    }

    fun decrypt(value: String?): String? = value?.let { open(storageCipher!!, it) }

    fun writeValue(key: String, value: String) {
        ensureInitialized()
        val stored = if (legacy) value else seal(storageCipher!!, value)
        sharedPreferences!!.edit().putString(key, stored).apply()
    }

    /** The stored values by their key without the prefix. */
    fun readAll(): Map<String, String?> {
        ensureInitialized()
        val values = HashMap<String, String?>()
        for ((key, value) in sharedPreferences!!.all) {
            if (key.startsWith(keyPrefix + "_") && value is String) {
                values[key.substring(keyPrefix.length + 1)] = if (legacy) value else decrypt(value)
            }
        }
        return values
    }

    private fun seal(cipher: StorageCipher, value: String): String =
        Base64.encodeToString(cipher.encrypt(value.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)

    private fun open(cipher: StorageCipher, value: String): String =
        String(cipher.decrypt(Base64.decode(value, Base64.DEFAULT)), Charsets.UTF_8)

    companion object {
        const val DEFAULT_NAME = "FlutterSecureStorage"
        const val DEFAULT_PREFIX = "FlutterSecureStorageValue"
    }
}
