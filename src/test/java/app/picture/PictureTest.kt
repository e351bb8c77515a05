package app.picture

import N0.D_2
import Q0.t_2
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class PictureTest {
    @Test
    fun aPictureBlockIsReadAndBecomesTheArtwork() {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).apply {
            writeInt(3)
            writeInt(9); writeBytes("IMAGE/PNG")
            writeInt(5); write("cover".toByteArray())
            writeInt(640); writeInt(480); writeInt(24); writeInt(0)
            writeInt(3); write(byteArrayOf(1, 2, 3))
        }
        val picture = Picture.read(t_2(bytes.toByteArray()))
        assertEquals("Picture: mimeType=image/png, description=cover", picture.toString())
        assertEquals(listOf(640, 480, 24), listOf(picture.width, picture.height, picture.density))
        assertEquals(picture, Picture(3, "image/png", "cover", 640, 480, 24, 0, byteArrayOf(1, 2, 3)))

        val metadata = D_2()
        picture.a(metadata)
        assertArrayEquals(byteArrayOf(1, 2, 3), metadata.artworkData)
    }
}
