package androidx.camera.core.impl

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.math.BigInteger
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal
import org.json.JSONArray
import org.json.JSONObject
import userprefs.UserPreferences

/**
 * Helpers by kind (not CameraX). Kind 2 is the secure storage's key cipher: an RSA key pair in the Android
 * Keystore (made on first use) that wraps and unwraps the storage's AES key; [c] holds a kind's state for
 * its other users. Kind 3 applies consent statuses (K), kind 5 makes consent profiles (L). Other kinds add their
 * members.
 */
open class m0_2 : com.lansano.otpublishers.headless.Public.OTCallback {
    @JvmField
    val kind: Int
    @JvmField
    var c: Any? = null
    private val context: Context?

    constructor(context: Context, kind: Int) {
        this.kind = kind
        this.context = context
    }

    constructor(kind: Int) {
        this.kind = kind
        this.context = null
    }

    /** As an RTSP client's listener ([c] its session): the description that DESCRIBE answered. */
    @JvmField
    var description: Any? = null
    @JvmField
    var paused = false

    /** The session's description arrived (headers and SDP): set the session up. */
    fun g0(response: Any?) {
        description = response
        (c as rtsp.StreamSession).continueSetup()
    }

    /** The session's PAUSE was answered. */
    fun h0() {
        paused = true
    }

    /** Kind 7: renders the mobile preference center ([owner]) from [preferences] once its data has arrived. */
    constructor(owner: Any, preferences: android.content.SharedPreferences, kind: Int, flag: Boolean) {
        this.kind = kind
        this.context = null
        this.c = owner to preferences
    }

    /** Kind 7: the data arrived; the preference center, if still shown, renders it. */
    override fun onSuccess(response: com.lansano.otpublishers.headless.Public.Response.OTResponse) {
        val (owner, preferences) = c as Pair<*, *>
        val fragment = owner as com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PreferenceCenterFragment
        val view = fragment.view
        if (fragment.isAdded && view != null) fragment.renderPreferenceCenter(preferences as android.content.SharedPreferences, view)
    }

    /** Kind 7: the data could not be loaded; the preference center has nothing to show and closes. */
    override fun onFailure(response: com.lansano.otpublishers.headless.Public.Response.OTResponse) {
        val fragment = (c as Pair<*, *>).first as com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PreferenceCenterFragment
        com.lansano.otpublishers.headless.Internal.Log.OTLogger.logWarning("OTCMP", "Failed to fetch PC Data : $response")
        if (fragment.isAdded) fragment.dismiss()
    }

    /** Kind 2: the keystore alias of the key pair. */
    protected open val keyAlias: String
        get() = context!!.packageName + ".FlutterSecureStoragePluginKey"

    /** Kind 2: the RSA transformation that wraps the key. */
    protected open fun transformation(): String = "RSA/ECB/PKCS1Padding"

    protected open fun encryptionPadding(): String = KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1

    /** Kind 2: the AES key sealed with the public key. */
    fun wrap(key: Key): ByteArray {
        val cipher = Cipher.getInstance(transformation())
        cipher.init(Cipher.WRAP_MODE, keyStore().getCertificate(keyAlias).publicKey)
        return cipher.wrap(key)
    }

    /** Kind 2: the AES key opened with the private key. */
    fun unwrap(wrapped: ByteArray, algorithm: String): Key {
        val cipher = Cipher.getInstance(transformation())
        cipher.init(Cipher.UNWRAP_MODE, keyStore().getKey(keyAlias, null) as PrivateKey)
        return cipher.unwrap(wrapped, algorithm, Cipher.SECRET_KEY)
    }

    private fun keyStore(): KeyStore {
        val store = KeyStore.getInstance("AndroidKeyStore")
        store.load(null)
        if (store.getKey(keyAlias, null) == null) {
            val start = Calendar.getInstance()
            val end = Calendar.getInstance().apply { add(Calendar.YEAR, 25) }
            val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
            generator.initialize(
                KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setCertificateSubject(X500Principal("CN=$keyAlias"))
                    .setCertificateSerialNumber(BigInteger.ONE)
                    .setCertificateNotBefore(start.time)
                    .setCertificateNotAfter(end.time)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setEncryptionPaddings(encryptionPadding())
                    .setKeySize(2048)
                    .build()
            )
            generator.generateKeyPair()
        }
        return store
    }

    /**
     * Kind 5: makes [identifier] a consent profile (listed in OT_MULTI_PROFILE_ID_MAP, with its file id in
     * OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP: the id itself, or a UUID when the id can't name a file) and the active
     * one, dropping [previousId]'s profile when another is given; true once it is active. [rename] and [sync] are
     * the switch's options that only the SDK's profile API sets (the upgrade leaves them off).
     */
    fun L(previousId: String?, identifier: String?, rename: Boolean, sync: Boolean): Boolean {
        if (identifier.isNullOrEmpty()) return false
        val id = identifier.lowercase(Locale.US)
        val preferences = UserPreferences(context!!, 0, if (com.bumptech.glide.e.a) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER").getPreferences()
        val ids = JSONArray(preferences.getString("OT_MULTI_PROFILE_ID_MAP", null) ?: "[]")
        val files = JSONObject(preferences.getString("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP", null) ?: "{}")
        if ((0 until ids.length()).none { ids.getString(it) == id }) ids.put(id)
        if (!files.has(id)) files.put(id, if (id.contains('/')) UUID.randomUUID().toString() else id)
        preferences.edit().putString("OT_MULTI_PROFILE_ID_MAP", ids.toString())
            .putString("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP", files.toString())
            .putString("OT_ACTIVE_PROFILE_ID", id).apply()
        if (!previousId.isNullOrEmpty() && !previousId.equals(id, ignoreCase = true)) {
            com.lansano.otpublishers.headless.Internal.profile.a_2(context).i(previousId)
        }
        return true
    }

    /**
     * Kind 3: stores [statuses] (group id -> 1 granted, else denied) as the active profile's group consent and
     * broadcasts the changes (ConsentSettingsStore); with [replace], groups that [statuses] leaves out are denied,
     * else they keep their consent.
     */
    fun K(statuses: JSONObject, replace: Boolean) {
        val store = app.telemetry.ConsentSettingsStore(context!!)
        val groups = (store.consentStatusMap as JSONObject).keys().asSequence().toList()
        for (groupId in groups) {
            if (statuses.has(groupId)) {
                store.updateConsentStatus(groupId, statuses.optInt(groupId) == 1)
            } else if (replace) {
                store.updateConsentStatus(groupId, false)
            }
        }
        store.applyConsentStatus(0, true, false)
    }

    companion object {
        /** The ids of the preference center's groups and of their children, in order. */
        @JvmStatic
        fun E(groups: org.json.JSONArray): List<String> {
            val ids = ArrayList<String>()
            for (index in 0 until groups.length()) {
                val group = groups.optJSONObject(index) ?: continue
                ids.add(group.optString("groupId"))
                group.optJSONArray("children")?.let { ids.addAll(E(it)) }
            }
            return ids
        }
    }
}
