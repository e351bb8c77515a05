/*
 * Collects unrelated static helpers in the companion of an abstract class whose five abstract
 * methods take futures, listeners and waiters, with a volatile instance field holding one
 * implementation for shared use. The helpers cover preference migration, banner display, replacing
 * a stored work record, bitmap decoding with EXIF rotation, email masking, URI query cleanup,
 * feature-flag lookup, message-channel registration and small numeric routines. Apart from
 * instance and the lazily created DownloadDatabase singleton, the helpers share no state. Several
 * of them write into objects the caller passes in (an editor, a list, a StringBuilder, metadata)
 * and leave committing or further use of those objects to the caller.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaExtractor
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.work.impl.WorkDatabase
import app.prefs.PreferenceChange
import app.prefs.PreferenceKey
import app.prefs.ValueType
import app.telemetry2.EmailPatterns
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.UI.fragment.o
import androidx.work.Configuration as WorkConfiguration
import app.consent2.PdfxHandler
import androidx.work.impl.model.WorkSpec as WorkSpecRecord2
import downloader.DownloadDatabase
import events.EventData
import exif.ExifReader
import app.flags.FeatureFlags
import futures.FutureBase
import futures.FutureListener
import futures.FutureWaiter
import imaging.MediaMetadata
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import matching.MatchResultHolder
import mediacore.ErrorUtils
import app.mediautil.ArrayMath
import org.json.JSONException
import org.json.JSONObject
import colors.ColorUtils
import app.bridge.PigeonChannels
import webview.PigeonHandler
import webview.PigeonMessageHandler
import work.WorkProcessor
import androidx.work.impl.Scheduler as WorkScheduler
import androidx.work.impl.Schedulers as WorkSchedulers
import work.WorkSpecUpdater
import java.io.ByteArrayInputStream
import java.io.IOException
import java.math.RoundingMode
import java.util.Collections
import java.util.regex.Matcher
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

abstract class AppHelpers {

    abstract fun matchesKey(future: FutureBase?, expect: FutureListener?, update: FutureListener?): Boolean

    abstract fun matchesPayload(future: FutureBase?, expect: Any?, update: Any?): Boolean

    abstract fun clearKey(future: FutureBase?, expect: FutureWaiter?, update: FutureWaiter?): Boolean

    abstract fun setNextWaiter(waiter: FutureWaiter?, next: FutureWaiter?)

    abstract fun onRecordThread(record: FutureWaiter?, thread: Thread?)

    companion object {
        // Volatile, so an implementation assigned on one thread is visible to readers on other
        // threads without extra locking. It stays null until some caller assigns it.
        @JvmField
        @Volatile
        var instance: SharedState? = null

        // Copies one value from oldKey to newKey.name, using the getter and putter that match
        // change.type. Types other than the four handled are skipped. The value is only written
        // into editor: the old key is left in place, and committing the editor is up to the
        // caller. If oldKey is absent, nothing is written.
        @JvmStatic
        fun migrateOldPreference(key: String, preferences: SharedPreferences, change: PreferenceChange, editor: SharedPreferences.Editor) {
            val tag = "CSLIB|OldPrefsMigration"
            val newKey = change.newKey
            val oldKey = change.oldKey
            // SharedPreferences getters throw ClassCastException when the stored value has a
            // different type than requested. That exception, like any other, is logged here and
            // swallowed, so one bad key does not stop the caller's migration loop.
            try {
                if (preferences.contains(oldKey)) {
                    val type = change.type
                    when (type) {
                        ValueType.BOOLEAN -> {
                            val read = preferences.getBoolean(oldKey, false)
                            editor.putBoolean(newKey.name, read)
                        }
                        ValueType.STRING -> {
                            val read = preferences.getString(oldKey, "")
                            editor.putString(newKey.name, read)
                        }
                        ValueType.LONG -> {
                            val read = preferences.getLong(oldKey, 0L)
                            editor.putLong(newKey.name, read)
                        }
                        ValueType.INT -> {
                            val read = preferences.getInt(oldKey, 0)
                            editor.putInt(newKey.name, read)
                        }

                        else -> {}
                    }

                }
            } catch (ex: Exception) {
                Log.e(tag, "Migrating $key ${change.label} -> $newKey", ex)
            }
        }

        // Appends the profile's groupId to possibleGroupIds. Duplicates are not checked, so
        // calling it twice for the same profile adds the id twice.
        @JvmStatic
        @Throws(JSONException::class)
        fun collectGroupId(possibleGroupIds: ArrayList<String>, originProfile: JSONObject) {
            val shouldInclude = originProfile.optBoolean("ShowSubgroup", false)

            // Adds the id when ShowSubgroup is false or missing, or when firstPartyCookies is
            // non-empty. The array is read only when ShowSubgroup is true, and in that case a
            // missing array throws JSONException to the caller. Example: ShowSubgroup true with an
            // empty array adds nothing.
            if (!shouldInclude || originProfile.getJSONArray("firstPartyCookies").length() > 0)
            {
                val groupId = originProfile.getString("groupId")
                possibleGroupIds.add(groupId)
            }
        }

        // Replaces a stored work record with newWorkRequest under the same id. It throws if no
        // record exists or if the update would switch between periodic and one-time work. A record
        // that has already finished is left untouched and the call returns silently.
        @JvmStatic
        fun onRecordReplaced(
            processor: WorkProcessor,
            database: WorkDatabase,
            configuration: WorkConfiguration,
            schedulers: List<WorkScheduler>,
            newWorkRequest: WorkSpecRecord2,
            tags: Set<String>,
        ) {
            val workSpecDao = database.workSpecDao()
            val workSpecId = newWorkRequest.id
            val oldWorkRequest = workSpecDao.getWorkSpec(workSpecId)
                ?: throw IllegalArgumentException("Worker with $workSpecId doesn't exist")
            if (oldWorkRequest.state.isFinished) {
                return
            }
            val oldPeriodic = oldWorkRequest.isPeriodic
            val newPeriodic = newWorkRequest.isPeriodic
            if (oldPeriodic != newPeriodic) {
                val oldWorkSpecType = if (oldWorkRequest.isPeriodic) "Periodic" else "OneTime"
                val newWorkSpecType = if (newWorkRequest.isPeriodic) "Periodic" else "OneTime"
                throw UnsupportedOperationException(
                    "Can't update $oldWorkSpecType Worker to $newWorkSpecType Worker. " + "Update operation must preserve worker's type."
                )
            }
            // When the processor does not report the id as enqueued, every scheduler drops the old
            // spec before the row changes, so none of them keeps acting on stale data.
            val isEnqueued = processor.isEnqueued(workSpecId)
            if (!isEnqueued) {
                for (scheduler in schedulers) {
                    scheduler.cancel(workSpecId)
                }
            }
            val updater = WorkSpecUpdater(database, oldWorkRequest, newWorkRequest, schedulers, workSpecId, tags, isEnqueued)
            // The updater runs inside one database transaction. If it throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the changes back.
            database.beginTransaction()
            try {
                updater.run()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            // Rescheduling happens only after the transaction commits, so the schedulers read the
            // updated row. It mirrors the cancel step above and runs only in the same not-enqueued
            // case.
            if (!isEnqueued) {
                WorkSchedulers.schedule(configuration, database, schedulers)
            }
        }

        // Tints the thumb and track drawables. A non-empty color string is parsed by
        // ColorUtils.parseColor with a fixed fallback color int; a null or empty string uses a
        // color resource resolved through the switch's context.
        @JvmStatic
        fun setSwitchColors(compat: SwitchCompat, thumbColor: String?, trackColor: String?) {
            if (!thumbColor.isNullOrEmpty()) {
                compat.thumbDrawable.setTint(ColorUtils.parseColor(-7829368, thumbColor))
            } else {
                compat.thumbDrawable.setTint(ContextCompat.getColor(compat.context, 2131099801))
            }
            if (!trackColor.isNullOrEmpty()) {
                compat.trackDrawable.setTint(ColorUtils.parseColor(-16711936, trackColor))
                // Returning here skips the resource fallback below, so each drawable gets exactly
                // one tint.
                return
            }
            compat.trackDrawable.setTint(ContextCompat.getColor(compat.context, 2131099728))
        }

        // Shows either a TV container fragment or the banner fragment, then logs, notifies
        // eventListener and updates a stored counter. The fragment tags passed to showFragment
        // match the FRAGMENT_TAG argument stored in each fragment's bundle.
        @JvmStatic
        fun showBanner(
            activity: FragmentActivity,
            eventListener: com.lansano.otpublishers.headless.Internal.Event.UiEventListener?,
            configuration: OTConfiguration?,
            reason: OTUIDisplayReason,
            sdk: OTPublishersHeadlessSDK?,
        ) {
            // Returns before anything is shown or logged whenever a_2.i reports true for the
            // OT_BANNER tag.
            if (com.lansano.otpublishers.headless.Internal.a_2.i(activity, "OT_BANNER")) {
                return
            }
            // A result of 101 from this preferences lookup selects the TV path. Within that path,
            // com.bumptech.glide.e.a picks which of two TV fragment classes is built; both get the
            // same listener, mode 0 and configuration.
            if (com.lansano.otpublishers.headless.Internal.Preferences.c_2(activity, 0).a(activity) == 101) {
                if (com.bumptech.glide.e.a) {
                    val fragment = com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvParentContainerFragment()
                    val bundle = Bundle()
                    bundle.putString("FRAGMENT_TAG", "OT_TV_CONTAINER")
                    fragment.arguments = bundle
                    Log.d("TV", "setEventListener: $eventListener")
                    fragment.eventHandler = eventListener
                    fragment.initMode = 0
                    fragment.otConfig = configuration
                    androidx.camera.core.impl.k_2.showFragment(activity, fragment, "OT_TV_CONTAINER")
                } else {
                    val fragment = com.lansano.otpublishers.headless.UI.TVUI.fragments.i_2()
                    val bundle = Bundle()
                    bundle.putString("FRAGMENT_TAG", "OT_TV_CONTAINER")
                    fragment.arguments = bundle
                    fragment.f = eventListener
                    fragment.g = 0
                    fragment.k = configuration
                    androidx.camera.core.impl.k_2.showFragment(activity, fragment, "OT_TV_CONTAINER")
                }
            } else {
                val bundle = bundleOf("FRAGMENT_TAG" to "OT_BANNER")
                val fragment = o()
                fragment.arguments = bundle
                fragment.d = eventListener
                fragment.e_2 = configuration
                // The SDK is handed to the banner fragment only when the configuration exists and
                // has this sync option enabled; otherwise its field is not set.
                if (configuration != null && configuration.issSncOTUIWithBYOUIMethodsEnabled()) {
                    fragment.a = sdk
                }
                androidx.camera.core.impl.k_2.showFragment(activity, fragment, "OT_BANNER")
            }
            OTLogger.log(Log.INFO, "OneTrust", "Showing Banner")
            OTLogger.log(Log.INFO, "OneTrust", reason.logReason())
            // The event carries the display reason. With no listener, the event is dropped and
            // only an error is logged.
            val event = EventData(1, 1)
            event.reason = reason
            if (eventListener != null) {
                eventListener.onEvent(event)
            } else {
                OTLogger.log(
                    Log.ERROR, "OneTrust",
                    "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                )
            }
            // Runs after the fragment is shown. When a_2.a returns a value below 1 for this
            // activity, it is raised by calling a_2.e with 1.
            if (com.lansano.otpublishers.headless.Internal.a_2.a(activity) < 1) {
                com.lansano.otpublishers.headless.Internal.a_2.e(1, activity)
            }
        }

        // Appends the exception message to the caller's builder, which stays modified afterwards,
        // and logs the whole builder at the given level. A null message is appended as the text
        // null.
        @JvmStatic
        fun logException(exception: Exception, builder: StringBuilder, level: Int, tag: String) {
            builder.append(exception.message)
            OTLogger.log(level, tag, builder.toString())
        }

        @JvmStatic
        fun emailAnonymize(value: String): String {
            var result = value
            // The presence pattern is checked first, so text without any address skips building a
            // new string.
            if (EmailPatterns.emailPresence.pattern.matcher(value).find()) {
                var r: MatchResultHolder? = EmailPatterns.emailAddress.find(value)
                if (r == null) {
                    return result
                }
                val fullLength = value.length
                val processedLength: StringBuilder = StringBuilder(fullLength)
                var i = 0
                do {
                    val m: Matcher = r!!.matcher
                    // Copies the text from the end of the previous match up to the start of this
                    // one, then the replacement token. i then moves to the match end, and the
                    // chain continues through next().
                    processedLength.append(value, i, (m.start() until m.end()).first)
                    processedLength.append("CS_ANONYMIZED_EMAIL")
                    i = (m.start() until m.end()).last + 1
                    r = r.next()
                } while (i < fullLength && r != null)

                // Adds the text after the last match. When the last match reaches the end of the
                // string, there is nothing to add.
                if (i < fullLength) processedLength.append(value, i, fullLength)
                result = processedLength.toString()
            }
            return result
        }

        // Maps 0..14 and 16 to the next number; everything else, 15 included, maps to 0.
        @JvmStatic
        fun rethrowInterruption(value: Int): Int {
            return when (value) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                7 -> 8
                8 -> 9
                9 -> 10
                10 -> 11
                11 -> 12
                12 -> 13
                13 -> 14
                14 -> 15
                16 -> 17
                else -> 0
            }
        }

        // Appends segmentCount question marks separated by commas, e.g. 3 gives "?,?,?". A count
        // of zero or less appends nothing, and no comma follows the last mark.
        @JvmStatic
        fun setDispositionHeader(
            segmentCount: Int,
            pig: StringBuilder,
        ) {
            var index = 0
            while (index < segmentCount) {
                pig.append(
                    index.let { "?" },
                )
                if (index < segmentCount - 1) {
                    pig.append(
                        ",",
                    )
                }
                index += 1
            }
        }

        // Decodes the first originalSize bytes into a bitmap and rotates it according to its EXIF
        // Orientation tag. Passing -1 as requiredSize decodes at full size; any other value limits
        // the longest side by downsampling.
        @JvmStatic
        @Throws(IOException::class)
        fun createCustomSoapHeader(originalValue: ByteArray, originalSize: Int, requiredSize: Int): Bitmap {
            var options: BitmapFactory.Options? = null
            // The first decode only reads the dimensions (inJustDecodeBounds), so no pixel memory
            // is allocated before the sample size is chosen.
            if (requiredSize != -1) {
                options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(originalValue, 0, originalSize, options)
                var maxSide = Math.max(options.outWidth, options.outHeight)
                options.inJustDecodeBounds = false
                options.inSampleSize = 1

                // Doubles the sample size until the halved side fits. Example: a 3000-pixel side
                // with requiredSize 1000 goes 3000, 1500, 750, giving inSampleSize 4. The result
                // is always a power of two, and the decoded side can end up well below
                // requiredSize.
                while (maxSide > requiredSize) {
                    options.inSampleSize = options.inSampleSize * 2
                    maxSide = maxSide / 2
                }
            }

            val bitmap = BitmapFactory.decodeByteArray(originalValue, 0, originalSize, options)
            // Restore the default sample size.
            options?.also { it.inSampleSize = 1 }
            // A null result means the bytes could not be decoded; it is raised as a malformed-data
            // error, not returned.
            if (bitmap == null) {
                val exception = IllegalStateException()
                throw ErrorUtils.malformed(exception, "Could not decode image data")
            }

            // Find the orientation of the image
            val exif = ByteArrayInputStream(originalValue)
                .use { ExifReader(it) }
            val orientation =
                exif.getAttributeInt(1, "Orientation")

            var rotation = 0

            // EXIF orientations 3 and 4 map to 180, 5 and 8 to 270, and 6 and 7 to 90. Any other
            // value, including a missing tag read as the default 1, keeps rotation at 0.
            if (orientation == 3 || orientation == 4) rotation = 180
            if (orientation == 5 || orientation == 8) rotation = 270
            if (orientation == 6 || orientation == 7) rotation = 90

            if (rotation != 0) {
                val transformation = Matrix()
                transformation.postRotate(rotation.toFloat())

                // Builds a new rotated bitmap from the full source. For 90 and 270 the width and
                // height of the result are swapped.
                return Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    transformation,
                    false,
                )
            }
            return bitmap
        }

        // Adds to base the scaled difference between timestamp and reference. The difference is
        // masked to its low 32 bits, so a timestamp just behind reference wraps around: a
        // difference of -1 becomes 0xFFFFFFFF rather than going negative. It is then passed to
        // divideRounded with 1000000 and the timescale, rounding down.
        @JvmStatic
        fun addScaledDelay(base: Long, timestamp: Long, reference: Long, timescale: Int): Long {
            return base + ArrayMath.divideRounded(
                (timestamp - reference) and 0xffffffffL,
                1000000L,
                timescale.toLong(),
                RoundingMode.DOWN
            )
        }

        // Removes every CMCD query parameter and keeps all other parameters. Opaque URIs and URIs
        // without CMCD are returned as the same object.
        @JvmStatic
        fun stripFromQuery(u: Uri): Uri {
            if (!u.isHierarchical) {
                return u
            }
            val cmcdParam: String? = u.getQueryParameter("CMCD")
            if (cmcdParam == null) {
                // Return the original URI if the CMCD parameters are not present
                return u
            }

            // The query is rebuilt from scratch, one name at a time. Repeated values of a kept
            // name are all re-added, grouped under that name in the order queryParameterNames
            // lists the names.
            val w: Uri.Builder = u.buildUpon()
            w.clearQuery()
            for (name in u.queryParameterNames) {
                if ("CMCD" != name) {
                    for (value in u.getQueryParameters(name)) {
                        w.appendQueryParameter(name, value)
                    }
                }
            }
            return w.build()
        }

        // Searches from index searchContext; Matcher.find(int) resets the matcher first. Returns
        // null when nothing matches from there; an out-of-range index throws
        // IndexOutOfBoundsException.
        @JvmStatic
        fun getOrder(matcher: Matcher, searchContext: Int, input: CharSequence): MatchResultHolder? {
            if (!matcher.find(searchContext)) return null
            return MatchResultHolder(matcher, input)
        }

        // Returns true when the field has any input type other than TYPE_NULL.
        @JvmStatic
        fun newInstance(view: EditText): Boolean {
            val type = view.inputType
            return type != InputType.TYPE_NULL
        }

        // A null featureFlags always yields false. When the developer override switch is on, only
        // names in the override set count as enabled and the remote flags are not consulted at
        // all; otherwise the remote flags decide.
        @JvmStatic
        fun isFeatureEnabled(featureFlags: FeatureFlags?, featureFlagName: String): Boolean {
            if (featureFlags != null) {
                val preferences = featureFlags.preferences
                if (preferences.getBoolean(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_ENABLED, false)) {
                    val defaultStates: Set<String> = emptySet()
                    val stringSet = preferences.sharedPreferences.getStringSet(
                        PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_STATES.name,
                        defaultStates
                    )
                    return (stringSet ?: defaultStates).contains(featureFlagName)
                }
                return featureFlags.remoteFlags.isEnabled(featureFlagName)
            }
            return false
        }

        @JvmStatic
        fun isFeatureFlagEnabled(featureFlags: FeatureFlags?, featureFlagName: String): Boolean =
            isFeatureEnabled(featureFlags, featureFlagName)

        // Sets metadata width, height and rotation from the first track whose mime type starts
        // with image/, then stops. A track without rotation-degrees keeps rotation 0, which leaves
        // rawWidth and rawHeight in their original roles. Errors from the extractor are logged and
        // leave metadata unchanged.
        @JvmStatic
        fun applyImageRotation(metadata: MediaMetadata, extractor: MediaExtractor) {
            try {
                val trackCount = extractor.trackCount
                var rotation = 0
                for (index in 0 until trackCount) {
                    val trackFormat = extractor.getTrackFormat(index)
                    val mime = trackFormat.getString("mime")
                    if (mime != null && mime.startsWith("image/")) {
                        if (trackFormat.containsKey("rotation-degrees")) {
                            rotation = trackFormat.getInteger("rotation-degrees")
                        }
                        // Quarter turns keep the decoded dimensions swapped.
                        var width = metadata.rawHeight
                        var height = metadata.rawWidth
                        if (rotation != 90 && rotation != 270) {
                            val swap = height
                            height = width
                            width = swap
                        }
                        metadata.width = width
                        metadata.height = height
                        metadata.rotationDegrees = rotation
                        return
                    }
                }
            } catch (e: Exception) {
                Log.e("MediaMetadataReader", "Failed to decode HEIF image using MediaExtractor", e)
            }
        }

        // Registers handlers on the removeStrongReference and clear channels, built with the
        // shared codec. Handler index 0 serves the first channel and 1 the second. A null api
        // clears both handlers, which unregisters the channels.
        @JvmStatic
        fun setUpInstanceManager(binaryMessenger: BinaryMessenger, api: PigeonHandler?) {
            val codec = PigeonChannels.codec
            val removeChannel = PdfxHandler(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                codec.value as MessageCodec<Any?>,
                null,
                9,
            )
            if (api != null) {
                removeChannel.setMessageHandler(PigeonMessageHandler(api, 0))
            } else {
                removeChannel.setMessageHandler(null)
            }
            val clearChannel = PdfxHandler(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.clear",
                codec.value as MessageCodec<Any?>,
                null,
                9,
            )
            if (api != null) {
                clearChannel.setMessageHandler(PigeonMessageHandler(api, 1))
                return
            }
            clearChannel.setMessageHandler(null)
        }

        @JvmStatic
        fun createFuture(resolver: androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?>) =
            androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(resolver)

        // Maps a primitive Java class to its boxed counterpart and returns any other class
        // unchanged. Example: Int::class has the primitive int as jClass and yields
        // java.lang.Integer. A KClass that is not a ClassReference fails the cast with
        // ClassCastException.
        @JvmStatic
        fun toWrapperClass(kClass: KClass<*>): Class<*> {
            val c = (kClass as ClassReference).jClass
            if (c.isPrimitive) {
                when (c.name) {
                    "int" -> return Integer::class.java
                    "boolean" -> return java.lang.Boolean::class.java
                    "float" -> return java.lang.Float::class.java
                    "double" -> return java.lang.Double::class.java
                    "long" -> return java.lang.Long::class.java
                    "char" -> return Character::class.java
                    "byte" -> return java.lang.Byte::class.java
                    "short" -> return java.lang.Short::class.java
                    "void" -> return Void::class.java
                }
            }

            return c
        }

        // Loads the platform emoji consistency set by reflection. A missing class or method, a
        // null result, any thrown error, or an element that is not an IntArray all give the empty
        // set, so callers never see a partly typed set.
        @JvmStatic
        fun loadEmojiConsistencySet(): Set<*> {
            try {
                val clazz = Class.forName("android.text.EmojiConsistency")
                val method = clazz.getMethod("getEmojiConsistencySet")
                val set = method.invoke(null) ?: return Collections.EMPTY_SET
                val cast = set as Set<*>
                for (elem in cast) {
                    if (elem !is IntArray) {
                        return Collections.EMPTY_SET
                    }
                }
                return cast
            } catch (e: Throwable) {
                return Collections.EMPTY_SET
            }
        }

        // True unless b is a UTF-8 continuation byte.
        @JvmStatic
        fun isUtf8Boundary(b: Byte): Boolean {
            // Example: 0xBF is -65 as a byte and returns false, while 0xC0 is -64 and returns
            // true. Every ASCII byte (0 to 127) returns true.
            return b > -0x41
        }

        // Creates the shared DownloadDatabase on the first call and returns the same instance
        // afterwards. The context is needed only on that first call, and a null context then
        // throws. The application context is used, so the instance does not hold an activity.
        @JvmStatic
        fun getDownloadDatabase(context: Context?): DownloadDatabase {

            if (DownloadDatabase.instance == null) {
                DownloadDatabase.instance = DownloadDatabase(
                    context!!.applicationContext,
                    "download_tasks.db",
                    null,
                    4
                )
            }
            return DownloadDatabase.instance!!
        }

        // Last element of the progression from mainAxisAlignment towards second with the given step.
        @JvmStatic
        fun align(mainAxisAlignment: Int, second: Int, arrangementSpacing: Int): Int {
            // Example: align(0, 10, 3) follows 0, 3, 6, 9 and gives 10 - (1 - 0) = 9. Example:
            // align(10, 0, -3) follows 10, 7, 4, 1 and gives 1. When the start is already past
            // second in the step's direction, second is returned unchanged.
            return when {
                arrangementSpacing > 0 -> {
                    if (mainAxisAlignment < second) {
                        second - (second.mod(arrangementSpacing) - mainAxisAlignment.mod(arrangementSpacing)).mod(arrangementSpacing)
                    } else {
                        second
                    }
                }

                arrangementSpacing < 0 -> {
                    val step = -arrangementSpacing
                    if (mainAxisAlignment > second) {
                        (mainAxisAlignment.mod(step) - second.mod(step)).mod(step) + second
                    } else {
                        second
                    }
                }

                else -> throw IllegalArgumentException("Step is zero.")
            }
        }
    }
}

/** The atomic helper that the futures share ([AppHelpers.instance]). */
typealias SharedState = AppHelpers
