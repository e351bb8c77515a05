package app.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import auth.PromptInfo
import biometrics.BiometricState
import extractor.PeekableInput
import imageheaders.EndOfFileException
import io.flutter.plugin.editing.l_2
import java.io.ByteArrayInputStream
import java.util.EnumMap
import java.util.concurrent.Executor
import migration.Migration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A sandbox of its own: the biometric prompt's fragment leaves state that the consent screens' tests must not see.
@Config(instrumentedPackages = ["biometrics"])
@RunWith(RobolectricTestRunner::class)
class AdapterHolderTest {
    @Test
    fun theBiometricPromptIsShownFromOneHeadlessFragment() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val holder = AdapterHolder(activity, Executor { it.run() }, io.flutter.plugins.localauth.c_2())
        holder.authenticate(PromptInfo("Sign in"))
        holder.authenticate(PromptInfo("Sign in"))
        assertEquals(1, activity.supportFragmentManager.fragments.size)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment"))
        val state = ViewModelProvider(activity).get(BiometricState::class.java)
        assertTrue(state.promptShown)
        assertEquals("Sign in", state.promptInfo!!.title)
        controller.pause().stop().destroy()
    }

    @Test
    fun headerBytesAreReadBigEndianAndTheEndIsReported() {
        val reader = AdapterHolder(ByteArrayInputStream(byteArrayOf(0x12, 0x34, 1, 2, 3, 4, 5)), 0)
        assertEquals(0x1234, reader.getUInt16())
        val buffer = ByteArray(8)
        assertEquals(3, reader.read(3, buffer))
        assertEquals(2L, reader.skip(100))
        assertEquals(0L, reader.skip(-1))
        try {
            reader.getUInt8()
            throw AssertionError("no end reported")
        } catch (expected: EndOfFileException) {
        }
    }

    @Test
    fun leadingId3TagsAreDecodedAndPeekedPast() {
        // "ID3" v4 header, a 20-byte body (one frame TIT2 of 10 bytes), then an MPEG-1 layer III frame header.
        val frame = "TIT2".toByteArray() + byteArrayOf(0, 0, 0, 0, 0, 0) + ByteArray(10)
        val tag = "ID3".toByteArray() + byteArrayOf(4, 0, 0, 0, 0, 0, 20) + frame
        val input = PeekableInput(tag + byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0x64) + ByteArray(20))
        val metadata = AdapterHolder(23).peekId3Data(input, null, 0)
        assertEquals(listOf("TIT2"), metadata!!.frameIds)
        assertEquals(30, input.peekPosition)
    }

    @Test
    fun migrationsAreKeptByStartThenEndAndEnumMapsByKeyType() {
        val holder = AdapterHolder(11)
        val first = Migration(1, 2)
        val replacement = Migration(1, 2)
        holder.addMigrations(first, Migration(1, 3), replacement)
        @Suppress("UNCHECKED_CAST")
        val byEnd = (holder.target as Map<Int, Map<Int, Migration>>)[1]!!
        assertEquals(listOf(2, 3), byEnd.keys.toList())
        assertSame(replacement, byEnd[2])

        val type = object : com.google.gson.reflect.TypeToken<EnumMap<Thread.State, String>>() {}.type
        val map = AdapterHolder(type, 0).createInstance() as EnumMap<*, *>
        assertTrue(map.isEmpty())
    }

    @Test
    fun theViewportRectCoversTheTransformedBoxInPixels() {
        val plugin = l_2(View(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()))
        val matrix = DoubleArray(16).apply { this[0] = 1.0; this[5] = 1.0; this[10] = 1.0; this[15] = 1.0; this[12] = 10.3; this[13] = 5.5 }
        AdapterHolder(plugin, 0).updateViewportRect(40.0, 20.0, matrix)
        // Density 1 here: left and top are truncated, right and bottom rounded up.
        assertEquals(android.graphics.Rect(10, 5, 51, 26), plugin.m)
    }
}
