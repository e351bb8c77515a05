/*
 * Rebuilds one of many Parcelable types from a Parcel. The integer type is fixed when the creator
 * is built, and it chooses both the read sequence in createFromParcel and the element class in
 * newArray, so one creator instance serves one type. Each branch must read fields in the same
 * order they were written, because a Parcel stores no field names. Every branch asserts that the
 * parcel is non-null and returns from inside let, and any type number not listed falls through to
 * ParcelValue.
 */
package app.parcel

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem
import android.support.v4.media.session.MediaSessionCompat.Token
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat

import androidx.appcompat.widget.B_2
import androidx.fragment.app.b0_2
import androidx.fragment.app.i0_2
import androidx.fragment.app.l0
import androidx.swiperefreshlayout.widget.j_2

import com.google.android.material.datepicker.r_2

import java.util.ArrayList

import holder.ParcelValue
import layoutstate.GridState
import layoutstate.LayoutState
import layoutstate.SpanItem
import receiver.IRemote
import receiver.RemoteProxy
import receiver.RemoteStub
import receiver.RemoteWrapper
import androidx.activity.result.ActivityResult as ResultData
import androidx.activity.result.IntentSenderRequest as SenderRequest

class MultiParcelCreator(val type: Int) : Parcelable.Creator<Any?> {
    override fun createFromParcel(parcel: Parcel?): Any? {
        // Each return inside a let block returns straight from createFromParcel, not just from the
        // lambda.
        return when (this.type) {
            23 -> {
                parcel!!.let {
                    val id = it.readInt()
                    // A presence int comes before the Intent: 0 means none was written and the
                    // result holds null, while any other value, such as 1, means an Intent
                    // follows.
                    val intent = if (it.readInt() != 0)
                        Intent.CREATOR.createFromParcel(it)
                    else null
                    return ResultData(id, intent)
                }
            }
            24 -> {
                parcel!!.let {
                    // The IntentSender is asserted non-null, so a parcel holding null here throws;
                    // the fill-in Intent may be null.
                    val intentSender = it.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                    val fillInIntent = it.readParcelable<Intent>(Intent::class.java.classLoader)
                    val flagsMask = it.readInt()
                    val flagsValues = it.readInt()
                    // The mask is read before the values, but setFlags takes values first, so the
                    // two ints swap places in the call.
                    return SenderRequest.Builder(intentSender).setFillInIntent(fillInIntent).setFlags(flagsValues, flagsMask).build()
                }
            }
            20 -> {
                parcel!!.let {
                    return com.lansano.otpublishers.headless.UI.DataModels.b_2(it as Parcel)
                }
            }
            21 -> {
                parcel!!.let {
                    val itemList = com.lansano.otpublishers.headless.UI.DataModels.e()
                    // Only the string is read from the parcel; field b always starts as an empty
                    // list.
                    itemList.b = ArrayList()
                    itemList.a = it.readString()
                    return itemList
                }
            }
            19 -> {
                parcel!!.let {
                    return r_2.a(it.readInt(), it.readInt())
                }
            }
            18 -> {
                parcel!!.let {
                    return com.google.android.material.datepicker.d_2(it.readLong())
                }
            }
            17 -> {
                parcel!!.let {
                    val start = it.readParcelable<r_2>(r_2::class.java.classLoader)
                    val end = it.readParcelable<r_2>(r_2::class.java.classLoader)
                    val current = it.readParcelable<r_2>(r_2::class.java.classLoader)
                    val validator =
                        it.readParcelable<com.google.android.material.datepicker.d_2>(
                            com.google.android.material.datepicker.d_2::class.java.classLoader
                        )
                    val defaultValue = it.readInt()
                    // The read order is start, end, current, validator, int, while the constructor
                    // takes the validator before current, so the arguments do not follow the read
                    // order.
                    return com.google.android.material.datepicker.b_2(start, end, validator, current, defaultValue)
                }
            }
            16 -> {
                parcel!!.let {
                    return j_2(it as Parcel)
                }
            }
            15 -> {
                parcel!!.let {
                    return l0(it as Parcel)
                }
            }
            14 -> {
                parcel!!.let {
                    // The eight fields come off the parcel in a fixed order: two string lists, a
                    // typed array, an int, a string, a string list, then two typed lists. A writer
                    // must use the same order.
                    return i0_2().apply {
                        this.a = it.createStringArrayList()
                        this.b = it.createStringArrayList()
                        this.c = it.createTypedArray(androidx.fragment.app.b_2.CREATOR)
                        this.d = it.readInt()
                        this.e = it.readString()
                        this.f = it.createStringArrayList()
                        this.g = it.createTypedArrayList(androidx.fragment.app.c_2.CREATOR)
                        this.h = it.createTypedArrayList(b0_2.CREATOR)
                    }
                }
            }
            13 -> {
                parcel!!.let {
                    return b0_2().apply {
                        this.a = it.readString()
                        this.b = it.readInt()
                    }
                }
            }
            12 -> {
                parcel!!.let {
                    return androidx.fragment.app.c_2(it as Parcel)
                }
            }
            11 -> {
                parcel!!.let {
                    return androidx.fragment.app.b_2(it as Parcel)
                }
            }
            10 -> {
                parcel!!.let {
                    return B_2(it as Parcel).apply {
                        // The constructor consumes its part of the parcel first; the byte after it
                        // becomes true for any nonzero value.
                        this.a = it.readByte() != 0.toByte()
                    }
                }
            }
            9 -> {
                parcel!!.let {
                    return PlaybackStateCompat.CREATOR.createFromParcel(it)
                }
            }
            8 -> {
                parcel!!.let {
                    // The zero arguments are placeholders that the five ints read next overwrite,
                    // in the order shown.
                    return ParcelableVolumeInfo(0, 0, 0, 0, 0).apply {
                        this.volumeType = it.readInt()
                        this.controlType = it.readInt()
                        this.maxVolume = it.readInt()
                        this.currentVolume = it.readInt()
                        this.audioStream = it.readInt()
                    }
                }
            }
            7 -> {
                parcel!!.let {
                    // A null class loader makes Parcel use its default loader; fromToken then
                    // wraps whatever object was read.
                    val doc = it.readParcelable<Parcelable>(null)
                    return Token.fromToken(doc)
                }
            }
            6 -> {
                parcel!!.let {
                    // The ResultReceiver is rebuilt by the framework's own creator before it is
                    // stored in the wrapper.
                    val wrapper = ResultReceiverWrapper()
                    wrapper.a = ResultReceiver.CREATOR.createFromParcel(it)
                    return wrapper
                }
            }
            5 -> {
                parcel!!.let {
                    return QueueItem.CREATOR.createFromParcel(it)
                }
            }
            4 -> {
                parcel!!.let {
                    // The style is stored before the rating; the library's own creator reads them.
                    return RatingCompat.CREATOR.createFromParcel(it)
                }
            }
            3 -> {
                parcel!!.let {
                    return MediaMetadataCompat.CREATOR.createFromParcel(it)
                }
            }
            2 -> {
                parcel!!.let {
                    // The framework MediaDescription is read first and converted to the compat
                    // form; if the read gives null, let is skipped and null is returned.
                    return MediaDescription.CREATOR.createFromParcel(it)?.let { mediaDescription: MediaDescription ->
                        var extras: Bundle? = mediaDescription.extras
                        val mediaUri: Uri? = if (extras != null) {
                            // The extras need a class loader set before getParcelable can unparcel
                            // the Uri stored in them.
                            extras.classLoader = android.support.v4.media.session.a_2::class.java.classLoader
                            extras.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                        } else {
                            null
                        }
                        // A media URI kept in the extras is taken out of them; extras holding only it and the null flag are dropped
                        if (mediaUri != null) {
                            // For example, extras holding only MEDIA_URI and NULL_BUNDLE_FLAG
                            // (size 2) become null. Extras holding those two keys plus one more
                            // key (size 3) keep only that key. If the flag is absent, removing it
                            // does nothing.
                            if (extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                                && extras.size() == 2
                            ) {
                                extras = null
                            } else {
                                extras.remove("android.support.v4.media.description.MEDIA_URI")
                                extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            }
                        }
                        MediaDescriptionCompat.Builder()
                            .setMediaId(mediaDescription.mediaId)
                            .setTitle(mediaDescription.title)
                            .setSubtitle(mediaDescription.subtitle)
                            .setDescription(mediaDescription.description)
                            .setIconBitmap(mediaDescription.iconBitmap)
                            .setIconUri(mediaDescription.iconUri)
                            .setExtras(extras)
                            .setMediaUri(mediaUri ?: mediaDescription.mediaUri)
                            .build()
                    }
                }
            }
            1 -> {
                parcel!!.let {
                    return MediaItem.CREATOR.createFromParcel(it)
                }
            }
            0 -> {
                parcel!!.let {
                    // The PendingIntent is read first with this class's loader, then an int that
                    // is true for any nonzero value.
                    return PendingAction(
                        it.readParcelable<PendingIntent>(PendingAction::class.java.classLoader),
                        it.readInt() != 0
                    )
                }
            }
            25 -> {
                parcel!!.let {
                    return LayoutState().apply {
                        this.position = it.readInt()
                        this.offset = it.readInt()
                        // The boolean is stored as an int, and only exactly 1 counts as true, so 2
                        // reads as false.
                        this.flag = it.readInt() == 1
                    }
                }
            }
            26 -> {
                parcel!!.let {
                    return SpanItem().apply {
                        this.position = it.readInt()
                        this.offset = it.readInt()
                        this.flag = it.readInt() == 1
                        // A count is written before the array. When it is 0 or negative, no array
                        // data is read and values keeps SpanItem's default. readIntArray itself
                        // reads a length and throws if that length differs from the array just
                        // allocated.
                        val valueCount = it.readInt()
                        if (valueCount > 0) {
                            this.values = IntArray(valueCount)
                            it.readIntArray(this.values)
                        }
                    }
                }
            }
            27 -> {
                parcel!!.let {
                    return GridState().apply {
                        // One count variable is reused for both arrays; each array is allocated
                        // only when its count, stored in firstCount or secondCount, is above zero.
                        var count: Int
                        this.position = it.readInt()
                        this.offset = it.readInt()
                        this.firstCount = it.readInt()
                        count = this.firstCount
                        if (count > 0) {
                            this.firstValues = IntArray(count)
                            it.readIntArray(this.firstValues)
                        }
                        this.secondCount = it.readInt()
                        count = this.secondCount
                        if (count > 0) {
                            this.secondValues = IntArray(count)
                            it.readIntArray(this.secondValues)
                        }
                        // The three flags follow both arrays, each stored as an int where only 1
                        // means true.
                        this.reversed = it.readInt() == 1
                        this.fromEnd = it.readInt() == 1
                        this.rtl = it.readInt() == 1
                        // Passing SpanItem's loader lets the list's elements resolve to the
                        // SpanItem class.
                        this.items = it.readArrayList(SpanItem::class.java.classLoader)
                    }
                }
            }
            22 -> {
                parcel!!.let {
                    val callbackWrapper = RemoteWrapper()
                    // readStrongBinder may give null, in which case the callback is set to null.
                    val binder = it.readStrongBinder()
                    // Reads the stub's static field; the value itself is not used
                    val transactionId = RemoteStub.transactionId
                    callbackWrapper.callback = (if (binder == null) {
                        null
                    } else {
                        // A binder living in this process hands back its local IRemote object
                        // directly. Otherwise the binder is wrapped in a RemoteProxy so that calls
                        // go across the process boundary.
                        val queryLocalInterface = binder.queryLocalInterface(IRemote.DESCRIPTOR)
                        if (queryLocalInterface != null && queryLocalInterface is IRemote) {
                            queryLocalInterface
                        } else {
                            RemoteProxy().apply {
                                this.remote = binder
                            }
                        }
                    })
                    return callbackWrapper
                }
            }
            else -> {
                // This branch covers every type number not listed above, including negative values
                // and values over 27.
                parcel!!.let {
                    return ParcelValue(it).apply {
                        // readValue reads a type tag before the value, so a stored null comes back
                        // as null.
                        this.value = it.readValue(ParcelValue::class.java.classLoader) as Int?
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // The numbering mirrors createFromParcel, so a creator returns arrays of the same class it
        // builds. The typed array is cast to Array<Any?>, which the unchecked-cast suppression
        // allows.
        return when (this.type) {
            0 -> arrayOfNulls<PendingAction>(size)
            1 -> arrayOfNulls<MediaItem>(size)
            2 -> arrayOfNulls<MediaDescriptionCompat>(size)
            3 -> arrayOfNulls<MediaMetadataCompat>(size)
            4 -> arrayOfNulls<RatingCompat>(size)
            5 -> arrayOfNulls<QueueItem>(size)
            6 -> arrayOfNulls<ResultReceiverWrapper>(size)
            7 -> arrayOfNulls<Token>(size)
            8 -> arrayOfNulls<ParcelableVolumeInfo>(size)
            9 -> arrayOfNulls<PlaybackStateCompat>(size)
            10 -> arrayOfNulls<B_2>(size)
            11 -> arrayOfNulls<androidx.fragment.app.b_2>(size)
            12 -> arrayOfNulls<androidx.fragment.app.c_2>(size)
            13 -> arrayOfNulls<b0_2>(size)
            14 -> arrayOfNulls<i0_2>(size)
            15 -> arrayOfNulls<l0>(size)
            16 -> arrayOfNulls<j_2>(size)
            17 -> arrayOfNulls<com.google.android.material.datepicker.b_2>(size)
            18 -> arrayOfNulls<com.google.android.material.datepicker.d_2>(size)
            19 -> arrayOfNulls<r_2>(size)
            20 -> arrayOfNulls<com.lansano.otpublishers.headless.UI.DataModels.b_2>(size)
            21 -> arrayOfNulls<com.lansano.otpublishers.headless.UI.DataModels.e>(size)
            22 -> arrayOfNulls<RemoteWrapper>(size)
            23 -> arrayOfNulls<ResultData>(size)
            24 -> arrayOfNulls<SenderRequest>(size)
            25 -> arrayOfNulls<LayoutState>(size)
            26 -> arrayOfNulls<SpanItem>(size)
            27 -> arrayOfNulls<GridState>(size)
            else -> arrayOfNulls<ParcelValue>(size)
        } as Array<Any?>
    }
}
