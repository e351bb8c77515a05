package app.crypto

import android.util.Base64
import app.config.AppConfig
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/** Encrypts a key with the project's public key (RSA), given by its configuration. */
class KeyEncryptor(private val configuration: AppConfig) {
    /** @throws IllegalStateException while the configuration gives no public key */
    fun encryptKey(key: ByteArray): ByteArray {
        val encoded = configuration.readConfig()?.encryptionPublicKey
            ?: throw IllegalStateException("No encryption public key in the project configuration")
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(encoded, Base64.DEFAULT)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return cipher.doFinal(key)
    }
}
