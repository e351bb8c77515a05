package app.keystore

import androidkeystore.AndroidKeyStoreProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidKeystoreWrapperTest {
    @Before
    fun hostKeystore() = AndroidKeyStoreProvider.install()

    @Test
    fun generatesAnAesGcmKeyOnceAndSealsWithIt() {
        val id = "android-keystore://secure_storage"
        assertTrue(AndroidKeystoreWrapper.generateKeyIfAbsent(id))
        assertFalse(AndroidKeystoreWrapper.generateKeyIfAbsent(id))

        val aead = AndroidKeystoreWrapper().getAead(id)
        val sealed = aead.encrypt("secret".toByteArray(), "aad".toByteArray())
        assertArrayEquals("secret".toByteArray(), aead.decrypt(sealed, "aad".toByteArray()))
    }
}
