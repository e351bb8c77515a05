package crypto

import javax.crypto.Cipher
import javax.crypto.KeyGenerator

/** Makes the crypto object a device-credential prompt needs below API 30: an AES cipher with a fresh key. */
object CryptoFactory {
    @JvmStatic
    fun createFallback(): Any? = runCatching {
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("AES").generateKey()) }
    }.getOrNull()
}
