package app.parcel

import android.content.Intent
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.ParcelableVolumeInfo
import androidx.activity.result.ActivityResult
import com.google.android.material.datepicker.b_2
import com.google.android.material.datepicker.d_2
import com.google.android.material.datepicker.r_2
import layoutstate.GridState
import layoutstate.SpanItem
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import receiver.RemoteStub
import receiver.RemoteWrapper

@RunWith(RobolectricTestRunner::class)
class MultiParcelCreatorTest {
    private fun roundTrip(value: Parcelable, kind: Int): Any? {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return MultiParcelCreator(kind).createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun libraryStatesComeBackFieldByField() {
        val result = roundTrip(ActivityResult(7, Intent("go")), 23) as ActivityResult
        assertEquals(listOf(7, "go"), listOf(result.resultCode, result.data!!.action))
        assertNull((roundTrip(ActivityResult(1, null), 23) as ActivityResult).data)

        // Stored volume type, control type, max, current, then stream: the creator puts each in its own field.
        val volume = roundTrip(ParcelableVolumeInfo(1, 2, 3, 4, 5), 8) as ParcelableVolumeInfo
        assertEquals(listOf(1, 2, 3, 4, 5),
            listOf(volume.volumeType, volume.audioStream, volume.controlType, volume.maxVolume, volume.currentVolume))

        // The open-at month is stored before the validator, which the constructor takes first.
        val bounds = roundTrip(b_2(r_2.a(2020, 0), r_2.a(2030, 11), d_2(99), r_2.a(2024, 5), 2), 17) as b_2
        assertEquals(listOf(r_2.a(2024, 5), d_2(99), 2), listOf(bounds.openAt, bounds.validator, bounds.firstDayOfWeek))
    }

    @Test
    fun aMediaUriInTheExtrasBecomesTheDescriptionsUri() {
        val extras = Bundle().apply {
            putParcelable("android.support.v4.media.description.MEDIA_URI", Uri.parse("content://song"))
            putString("album", "A")
        }
        val framework = MediaDescription.Builder().setMediaId("id").setTitle("T").setExtras(extras).build()
        val description = roundTrip(framework, 2) as MediaDescriptionCompat
        assertEquals(Uri.parse("content://song"), description.mediaUri)
        assertEquals(setOf("album"), description.extras!!.keySet())
    }

    @Test
    fun gridStateKeepsItsArraysAndFullSpanItems() {
        val item = SpanItem().apply { position = 4; offset = 1; flag = true; values = intArrayOf(8, 9) }
        val empty = SpanItem().apply { position = 5 }
        val state = GridState().apply {
            position = 3; firstCount = 2; firstValues = intArrayOf(10, 20); rtl = true; items = listOf(item, empty)
        }
        val back = roundTrip(state, 27) as GridState
        assertEquals(listOf(3, 2, 0, true, false), listOf(back.position, back.firstCount, back.secondCount, back.rtl, back.reversed))
        assertArrayEquals(intArrayOf(10, 20), back.firstValues)
        val items = back.items!!.map { it as SpanItem }
        assertEquals(listOf(4, 1, true), listOf(items[0].position, items[0].offset, items[0].flag))
        assertArrayEquals(intArrayOf(8, 9), items[0].values)
        assertEquals(5, items[1].position)
    }

    @Test
    fun aCallbackInThisProcessComesBackAsItself() {
        val callback = RemoteStub()
        val back = roundTrip(RemoteWrapper().apply { this.callback = callback }, 22) as RemoteWrapper
        assertSame(callback, back.callback)
        assertNull((roundTrip(RemoteWrapper(), 22) as RemoteWrapper).callback)
    }

    @Test
    fun eachKindsArrayHoldsTheTypeItsParcelMakes() {
        val action = roundTrip(PendingAction(null, true), 0) as PendingAction
        assertTrue(action.enabled)
        for ((kind, value) in listOf(0 to action, 23 to ActivityResult(0, null), 27 to GridState())) {
            val array = MultiParcelCreator(kind).newArray(1)
            array[0] = value
            assertSame(value.javaClass, array.javaClass.componentType)
        }
    }
}
