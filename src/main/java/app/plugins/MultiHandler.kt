/*
 * Acts as one multi-purpose handler whose integer kind, fixed by the constructor, decides what the
 * untyped target and extra fields hold and which methods may be called; most methods cast those
 * fields to the types their role needs. The roles include a SQLite download-task store, a recycler
 * item-info map, a transport-stream program-table reader, data-fetch callbacks, consent-payload
 * storage in shared preferences, a Flutter permission method-call handler, Retrofit and consent
 * callbacks that switch on kind, a sound-pool loader, app build details, a camera registry and a
 * window-insets listener. A caller must build the instance with the constructor that sets up the
 * role it then uses, because a method from another role fails on its cast with a
 * ClassCastException. Some roles keep state across calls: the emitter stored by onListen and
 * cleared by onCancel feeds applyLocalizationSettings, and the download methods all write the task
 * table that findTask and readTask read back.
 */
@file:Suppress("UNCHECKED_CAST", "DEPRECATION")

package app.plugins

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.location.LocationManager
import android.media.AudioAttributes
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.W0_2
import audio.AudioPlugin
import audio.AudioSettings
import bytes.BitReader
import bytes.ByteReader
import bytes.TimestampSync
import cache.CacheStore
import callback.ErrorListener
import camera.CameraUnavailableException
import camera.InitializationException
import io.flutter.plugin.common.MethodChannel.MethodCallHandler as CallHandler
import io.flutter.plugin.common.MethodChannel.Result as CallResult
import channel.EventEmitter
import channel.EventStreamHandler
import io.flutter.plugin.common.MethodCall as MethodInvocation
import collection.ArrayMapStore
import collection.Markers
import collection.SparseRefArray
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import androidx.core.app.ActivityCompat
import consent.ConsentRequest
import datasource.SourceStream
import dispatch.CallbackRunnable
import downloader.DownloadDatabase
import downloader.DownloadTask
import downloader.TaskStatus
import events.EventSource
import fetch.RunReason
import fetch.SourceFetcher
import fonts.TypefaceResult
import handler.PermissionManager
import handler.VersionHelper
import insets.InsetsListener
import insets.WindowInsetsHolder
import java.io.IOException
import java.util.concurrent.TimeUnit
import json.JsonStore
import layout.ItemInfo
import loading.StreamParser
import log.Logcat
import app.logging.Logger2
import lookup.PermissionLookup
import manifest.CopyableManifest
import model.LoadRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import output.TrackOutputSink
import padding.InitialPadding
import permissions.PermissionRequest
import playlist.ParserFactory
import playlist.PlaylistReader
import playlist.SegmentPlaylist
import playlist.VariantPlaylist
import recycler.HolderRecord
import recycler.ItemHolder
import recycler.PostExecutor
import io.flutter.plugin.common.MethodChannel.Result as ReplyResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import solver.Variable
import soundpool.LoadListener
import soundpool.SoundPoolEntry
import userprefs.UserPreferences
import tables.ProgramTableReader
import tasks.TaskRunnable
import transport.SectionPayloadReader
import transport.SectionReaderHolder
import transport.StreamExtractor
import transport.TrackIdSource
import typeface.FontCallback
import util.Holder
import util.ResolveFlags
import util.Strings
import viewutil.Layouts

class MultiHandler : SectionPayloadReader, ParserFactory, Callback<String>, OTCallback, CallHandler,
    StreamParser, com.bumptech.glide.load.data.d_2<Any?>, EventStreamHandler, InsetsListener {
    /**
     * Role selector; onFailure, onSuccess, onResponse and toString branch on it, and every other
     * method assumes target and extra were filled by the constructor for its role.
     */
    @JvmField
    val kind: Int
    /**
     * First role-specific slot; depending on kind it holds a database, preferences, an
     * Application, a map, a fragment, a lock object or a callback, so reads must cast to the type
     * that role stored.
     */
    @JvmField
    var target: Any? = null
    /**
     * Second role-specific slot; it may be reassigned after construction (onListen and onCancel
     * swap the event emitter, reset clears it).
     */
    @JvmField
    var extra: Any? = null

    /**
     * Generic constructor used where the caller supplies both slots directly, as wrapped and
     * wrapLoader do for kind 13.
     */
    constructor(kind: Int, target: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }

    /**
     * Sets only kind; target and extra stay null, so any method that casts them to a non-null type
     * throws until they are assigned.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    /**
     * Stores the single payload in extra and leaves target null.
     */
    constructor(t: Any?, kind: Int) {
        this.kind = kind
        extra = t
    }

    /**
     * Same as the three-slot constructor, with the argument order swapped so extra comes first.
     */
    constructor(extra: Any?, target: Any?, kind: Int, unused: Boolean) {
        this.kind = kind
        this.extra = extra
        this.target = target
    }

    /**
     * Kind 5 keeps an endpoint string in target and its optional header map in extra.
     */
    constructor(endpoint: String, headers: Map<*, *>?) {
        kind = 5
        target = endpoint
        extra = headers
    }

    /**
     * Kind 15 serves the build-information getters: target is the Application and extra is the
     * logger that getPackageInfo2 uses when the package lookup fails.
     */
    constructor(application: Application) {
        kind = 15
        target = application
        extra = Logger2("BuildInformation")
    }

    /**
     * Kind 7 serves the consent methods: target is the default-user preferences and extra wraps
     * the same preferences in a c_2 whose b field later supplies the data subject identifier.
     */
    constructor(context: Context) {
        kind = 7
        val pref = UserPreferences(context, "OTT_DEFAULT_USER")
        target = pref
        extra = com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, pref)
    }

    /**
     * Kind 20 serves the download-task methods; the column array in extra is the projection
     * findTask queries with, so it must list every column readTask reads or getColumnIndexOrThrow
     * throws.
     */
    constructor(db: DownloadDatabase?) {
        kind = 20
        target = db
        extra =
            arrayOf<String>(
                "",
                "task_id",
                "progress",
                "status",
                "url",
                "file_name",
                "saved_dir",
                "headers",
                "mime_type",
                "resumable",
                "open_file_from_notification",
                "show_notification",
                "time_created",
                "save_in_public_storage",
                "allow_cellular"
            )
    }

    /**
     * Kind 12 serves onMethodCall: target becomes the context and extra the permission manager;
     * parserFactory and config are not stored.
     */
    constructor(
        context: Context?,
        parserFactory: androidx.camera.core.impl.s_2?,
        manager: PermissionManager?,
        config: androidx.camera.core.impl.k_2?
    ) {
        kind = 12
        target = context
        extra = manager
    }

    /**
     * Kind-only constructor that allocates the containers each kind needs; kinds other than 18 and
     * 19 get a lock object and an ordered map, which getCameras and initCameras synchronize on and
     * fill.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 18 keeps two sparse int arrays; clearCounts empties the one in target.
            18 -> {
                target = SparseIntArray()
                extra = SparseIntArray()
            }
            // Kind 19 backs popInfo, isEmpty, addEntry and removeEntry: target maps holders to
            // records and extra is the sparse array that removeEntry searches.
            19 -> {
                target = ArrayMapStore<ItemHolder?, HolderRecord?>(0)
                extra = SparseRefArray<Any?>()
            }
            else -> {
                // Plain object used only as the monitor for the camera map, so the map itself is
                // never used as a lock.
                target = Any()
                extra = LinkedHashMap<Any?, Any?>()
                HashSet<Any?>()
            }
        }
    }

    /**
     * Kind 22 keeps the audio plugin for logging and a map from audio attributes to sound-pool
     * entries for loadSound.
     */
    constructor(plugin: AudioPlugin) {
        kind = 22
        target = plugin
        extra = HashMap<Any?, Any?>()
    }

    /**
     * Kind 21 keeps the event source and registers this handler as its listener while still inside
     * the constructor.
     */
    constructor(source: EventSource) {
        kind = 21
        target = source
        source.addListener(this)
    }

    /**
     * Kind 24 keeps the cache store in target; extra stays null.
     */
    constructor(store: CacheStore?) {
        kind = 24
        target = store
    }

    /**
     * Kind 2 backs consume: extra is the extractor that receives new readers and target is one
     * 4-byte bit reader reused for every program entry.
     */
    constructor(c: StreamExtractor?) {
        kind = 2
        extra = c
        target = BitReader(ByteArray(4), 4)
    }

    companion object {
        /**
         * Counts groups when count items are packed into groups of at most maxSize, adding one for
         * a partly filled last group; for count 5 and maxSize 2 the size runs 1, 2 (group 1,
         * reset), 1, 2 (group 2, reset), 1, and the leftover 1 makes 3, while count 0 returns 0.
         */
        @JvmStatic
        fun countPartitions(count: Int, maxSize: Int): Int {
            var result = 0
            var currentSize = 0
            for (i in 0 until count) {
                currentSize++
                if (currentSize == maxSize) {
                    result++
                    currentSize = 0
                } else if (currentSize > maxSize) {
                    result++
                    currentSize = 1
                }
            }
            // A partial final group still counts as one; when count divides exactly the size is
            // back at 0 and nothing is added.
            return if (currentSize > 0) result + 1 else result
        }

        /**
         * Maps the cursor's current row to a DownloadTask; the cursor must already be positioned
         * on a row and contain every named column, as the projection built for kind 20 does.
         */
        @JvmStatic
        fun readTask(columns: Cursor): DownloadTask {
            val taskId = columns.getInt(columns.getColumnIndexOrThrow(("")))
            val taskIdString = columns.getString(columns.getColumnIndexOrThrow(("task_id")))
            val status = columns.getInt(columns.getColumnIndexOrThrow(("status")))
            val progress = columns.getInt(columns.getColumnIndexOrThrow(("progress")))
            val url = columns.getString(columns.getColumnIndexOrThrow(("url")))
            val fileName = columns.getString(columns.getColumnIndexOrThrow(("file_name")))
            val savedDir = columns.getString(columns.getColumnIndexOrThrow(("saved_dir")))
            val headers = columns.getString(columns.getColumnIndexOrThrow(("headers")))
            val mimeType = columns.getString(columns.getColumnIndexOrThrow(("mime_type")))
            val resumable = columns.getShort(columns.getColumnIndexOrThrow(("resumable")))
            val showNotification =
                columns.getShort(columns.getColumnIndexOrThrow(("show_notification")))
            val openFileFromNotification =
                columns.getShort(columns.getColumnIndexOrThrow(("open_file_from_notification")))
            val timeCreated = columns.getLong(columns.getColumnIndexOrThrow(("time_created")))
            val savedInPublicStorage =
                columns.getShort(columns.getColumnIndexOrThrow(("save_in_public_storage")))
            val allowCellular =
                columns.getShort(columns.getColumnIndexOrThrow(("allow_cellular")))
            // task_id, url, saved_dir and headers must be non-null in the row, or these assertions
            // throw a NullPointerException; file_name and mime_type may be null.
            val taskIdValue = taskIdString!!
            // Status is stored as the enum ordinal (see updateStatus and insertTask), so
            // reordering TaskStatus would remap existing rows, and an ordinal outside the enum
            // throws ArrayIndexOutOfBoundsException.
            val taskStatus = TaskStatus.values()[status]
            val urlValue = url!!
            val savedDirValue = savedDir!!
            val headersValue = headers!!
            val task = DownloadTask()
            task.id = taskId
            task.taskId = taskIdValue
            task.status = taskStatus
            task.progress = progress
            task.url = urlValue
            task.filename = fileName
            task.savedDir = savedDirValue
            task.headers = headersValue
            task.mimeType = mimeType
            // Flags are stored as small integers; only 1 reads as true, so any other stored value
            // becomes false.
            task.resumable = resumable.toInt() == 1
            task.showNotification = showNotification.toInt() == 1
            task.openFileFromNotification = openFileFromNotification.toInt() == 1
            task.timeCreated = timeCreated
            task.saveInPublicStorage = savedInPublicStorage.toInt() == 1
            task.allowCellular = allowCellular.toInt() == 1
            return task
        }
    }

    /**
     * Takes the pre-info (flag 4) or post-info (flag 8) out of a holder's record and clears that
     * bit; it returns null when the holder has no record or the bit is not set, so a second pop of
     * the same flag yields null.
     */
    fun popInfo(holder: ItemHolder?, flag: Int): ItemInfo? {
        val map = target as ArrayMapStore<ItemHolder?, HolderRecord?>
        val index = map.indexOfKey(holder)
        if (index >= 0) {
            val record = map.valueAt(index) as HolderRecord?
            if (record != null) {
                val flags = record.flags
                // Bits present in flags but not in flag are left alone; the method does nothing
                // unless the requested bit is currently set.
                if ((flags and flag) != 0) {
                    // Example: flags 13 with flag 4 leaves 9, which still has bit 8, so the record
                    // stays; a later pop of 8 leaves 1, whose masked value is 0, so the record is
                    // removed even though bit 1 is still set.
                    val remaining = flags and flag.inv()
                    record.flags = remaining
                    val info: ItemInfo?
                    if (flag == 4) {
                        info = record.preInfo
                    } else {
                        if (flag != 8) {
                            throw IllegalArgumentException("Must provide flag PRE or POST")
                        }
                        info = record.postInfo
                    }
                    // Recycle the record once neither pre nor post information is left
                    if ((remaining and 0xc) == 0) {
                        // The record is cleared before going back to the pool so a later obtain
                        // does not inherit stale info or flags.
                        map.removeAt(index)
                        record.flags = 0
                        record.preInfo = null
                        record.postInfo = null
                        HolderRecord.pool.release(record)
                    }
                    return info
                }
            }
        }
        return null
    }

    /**
     * Returns null instead of throwing when the package manager cannot find this app's own
     * package, after logging through the kind-15 logger in extra.
     */
    fun getPackageInfo2(application: Application): PackageInfo? {
        try {
            return application.packageManager.getPackageInfo(application.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            (extra as Logger2).d("Failed to getPackageInfo from the application", e)
            return null
        }
    }

    /**
     * Builds a kind-13 parser around the object returned by C() on target, passing on the same key
     * list so parse later copies the manifest with those keys.
     */
    override fun wrapped(): StreamParser {
        return MultiHandler(
            13,
            (target as androidx.camera.core.impl.s_2).C(),
            extra as List<*>?
        )
    }

    /**
     * Clears bit 1 on the holder's record and leaves the other bits and the record itself in
     * place; a holder with no record is ignored.
     */
    fun isEmpty(a0: ItemHolder?) {
        val c = (target as ArrayMapStore<ItemHolder?, HolderRecord?>).get(a0) ?: return
        c.flags = c.flags and 1.inv()
    }

    /**
     * Builds a kind-13 parser around a PlaylistReader for the given playlists, reusing this
     * instance's key list.
     */
    override fun wrapLoader(o: VariantPlaylist?, l: SegmentPlaylist?): StreamParser {
        return MultiHandler(13, PlaylistReader(o, l), extra as List<*>?)
    }

    /**
     * Drops every trace of the holder: its slot in the sparse array and its record in the map.
     */
    fun removeEntry(a0: ItemHolder?) {
        val references = extra as SparseRefArray<Any?>
        // Scans from the end and stops at the first match, so only the last slot holding this
        // holder is marked.
        for (i in references.size() - 1 downTo 0) {
            if (a0 === references.valueAt(i)) {
                val array = references.values
                val value = array[i]
                val deleted = Markers.DELETED
                // The slot is not removed but overwritten with the DELETED marker, and the garbage
                // flag tells the array to compact later; a slot already marked is left as is.
                if (value !== deleted) {
                    array[i] = deleted
                    references.garbage = true
                }
                break
            }
        }
        // The record removed from the map goes back to the pool only after being cleared, the same
        // as in popInfo.
        val lVar = target as ArrayMapStore<ItemHolder?, HolderRecord?>
        val e = lVar.remove(a0)
        if (e != null) {
            e.flags = 0
            e.preInfo = null
            e.postInfo = null
            HolderRecord.pool.release(e)
        }
    }

    /**
     * Emits nothing when no listener is attached, since extra holds the emitter only between
     * onListen and onCancel.
     */
    fun applyLocalizationSettings(event: String?, map: HashMap<String, Any?>) {
        val sink = extra as EventEmitter?
        if (sink != null) {
            // The plus operator builds a new map, so the caller's map is not modified; an existing
            // "event" key in it is replaced by the event argument.
            sink.emit(map + Pair("event", event))
        }
    }

    /**
     * Updates file name and MIME type of the task row with this task_id; a null MIME type is
     * stored as "unknown".
     */
    fun updateFileInfo(
        taskId: String?,
        fileName: String?,
        mimeType: String?
    ) {
        val db: SQLiteDatabase = (target as DownloadDatabase).writableDatabase
        val values = ContentValues()
        values.put("file_name", fileName)
        values.put("mime_type", mimeType ?: "unknown")
        // Each task write runs in its own transaction; any exception is printed and swallowed, so
        // callers get no signal that the update failed.
        db.beginTransaction()
        try {
            db.update(
                "task",
                values,
                "task_id = ?",
                arrayOf(taskId)
            )
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Ending without setTransactionSuccessful rolls the update back, so a failed write
            // leaves the row unchanged.
            db.endTransaction()
        }
    }

    /**
     * Renames the row stored under tempTaskId to taskId and resets status, progress, resumable (0)
     * and creation time; if no row has tempTaskId, nothing changes and no error is raised.
     */
    fun insertTask(
        tempTaskId: String?,
        taskId: String?,
        status: TaskStatus,
        progress: Int
    ) {
        val db: SQLiteDatabase = (target as DownloadDatabase).writableDatabase
        val values = ContentValues()
        values.put("task_id", taskId)
        values.put("status", status.ordinal)
        values.put("progress", progress)
        values.put("resumable", 0)
        values.put("time_created", System.currentTimeMillis())
        db.beginTransaction()
        try {
            db.update(
                "task",
                values,
                "task_id = ?",
                arrayOf(tempTaskId)
            )
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Writes status as its enum ordinal together with the progress value, which readTask maps back
     * through TaskStatus.values().
     */
    fun updateStatus(
        taskId: String?,
        status: TaskStatus,
        progress: Int
    ) {
        val db: SQLiteDatabase = (target as DownloadDatabase).writableDatabase
        val values = ContentValues()
        values.put("status", status.ordinal)
        values.put("progress", progress)
        db.beginTransaction()
        try {
            db.update(
                "task",
                values,
                "task_id = ?",
                arrayOf(taskId)
            )
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Stores the boolean as 1 or 0, matching the convention readTask expects.
     */
    fun updateResumable(
        taskId: String?,
        resumable: Boolean
    ) {
        val db: SQLiteDatabase = (target as DownloadDatabase).writableDatabase
        val values = ContentValues()
        values.put("resumable", if (resumable) 1 else 0)
        db.beginTransaction()
        try {
            db.update(
                "task",
                values,
                "task_id = ?",
                arrayOf(taskId)
            )
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }

    // Writes the current data subject identifier into the stored consent payloads
    fun applyDataSubjectIdentifier() {
        // Kind 7 only: target is the default-user preferences and extra the c_2 from the Context
        // constructor.
        val prefs = target as UserPreferences
        try {
            // The rewrite runs only when a_2.p returns false for the stored consent log.
            if (!com.lansano.otpublishers.headless.Internal.a_2.p(
                    prefs.getPreferences().getString("OTT_CONSENT_LOG_DATA", "")
                )
            ) {
                OTLogger.log(Log.INFO, "consentLoggingDH", "setting DSID to Consent payload")
                val consentLog = JSONObject(prefs.getPreferences().getString("OTT_CONSENT_LOG_DATA", ""))
                var identifier = ((extra as com.lansano.otpublishers.headless.Internal.Preferences.c_2).b as UserPreferences)
                    .getPreferences().getString("OTT_DATA_SUBJECT_IDENTIFIER", "")
                // A missing identifier is written as an empty string instead of JSON null.
                if (identifier == null) {
                    identifier = ""
                }
                consentLog.getJSONObject("consentPayload").put("identifier", identifier)
                val payload = consentLog.toString()
                prefs.getPreferences().edit().putString("OTT_CONSENT_LOG_DATA", payload).apply()
                // The default payload is updated only when it is non-empty; the early return has
                // the same effect as falling through, since nothing follows.
                if (!prefs.getPreferences().getString("OT_CL_DEFAULT_PAYLOAD", "")!!.isEmpty()) {
                    val defaultPayload = prefs.getPreferences().getString("OT_CL_DEFAULT_PAYLOAD", "")
                    val defaultJson = JSONObject(defaultPayload)
                    defaultJson.getJSONObject("consentPayload").put("identifier", identifier)
                    prefs.getPreferences().edit().putString("OT_CL_DEFAULT_PAYLOAD", defaultJson.toString()).apply()
                    return
                }
            }
        } catch (e: Exception) {
            // JSON parse errors or a missing consentPayload object land here and are logged at
            // level 6, which is Log.ERROR, instead of propagating.
            androidx.camera.core.impl.x_2.logException("error while setting DSID to consent payload", e, 6, "consentLoggingDH")
        }
    }

    // Registers a section reader for every program entry of the table
    override fun consume(data: ByteReader) {
        // Only a section whose first byte is 0 and whose second byte has bit 0x80 set is read; the
        // second byte is read only when the first matches.
        if (data.readUnsignedByte() == 0 && (data.readUnsignedByte() and 0x80) != 0) {
            // These six bytes lie between the two checked bytes and the first 4-byte program
            // entry.
            data.skipBytes(6)
            // Each entry is exactly 4 bytes and any remainder is ignored; for example 14 bytes
            // left gives 3 entries.
            val programCount = data.bytesLeft() / 4
            val extractor = extra as StreamExtractor
            for (i in 0 until programCount) {
                // The shared 4-byte reader is refilled and rewound per entry, so no state carries
                // over between entries.
                val bits = target as BitReader
                data.readBytes(bits.data, 0, 4)
                bits.setPosition(0)
                val programNumber = bits.readBits(16)
                bits.skipBits(3)
                // Entries with program number 0 are skipped without creating a reader, but their
                // 13 bits are still consumed to keep the reader aligned.
                if (programNumber == 0) {
                    bits.skipBits(13)
                } else {
                    val pid = bits.readBits(13)
                    // A PID that already has a reader is not replaced, and pendingTables counts
                    // only newly added readers.
                    if (extractor.readers.get(pid) == null) {
                        extractor.readers.put(pid, SectionReaderHolder(ProgramTableReader(extractor, pid)))
                        extractor.pendingTables++
                    }
                }
            }
            // Unless the extractor's mode is 2, the reader at PID 0 is removed so this table is
            // not parsed again.
            if (extractor.mode != 2) {
                extractor.readers.remove(0)
            }
        }
    }

    /**
     * Kind 2 needs no setup when packets become ready.
     */
    override fun onPacketReady(qVar: TimestampSync?, aVar: TrackOutputSink?, h: TrackIdSource?) {
    }

    /**
     * Failure callback from a data fetch; it is ignored unless the fetcher is still running this
     * exact request, so a late failure from an earlier request cannot affect the current one.
     */
    override fun d(e: Exception) {
        val fetcher = extra as SourceFetcher
        val request = target as LoadRequest
        val active = fetcher.activeRequest
        if (active != null && active === request) {
            val callback = fetcher.callback
            val key = fetcher.originalKey
            val dataFetcher = request.fetcher
            callback.onDataFailed(key, e, dataFetcher, dataFetcher.c())
        }
    }

    /**
     * Success callback; the same identity check as in d drops stale results.
     */
    override fun e(data: Any?) {
        val fetcher = extra as SourceFetcher
        val request = target as LoadRequest
        val active = fetcher.activeRequest
        if (active != null && active === request) {
            val strategy = fetcher.helper.cacheStrategy
            // When the cache strategy accepts the data source, the data is held in cachedData and
            // the job is rescheduled with SWITCH_TO_SOURCE_SERVICE instead of being handed on now.
            if (data != null && strategy.isCacheable(request.fetcher.c())) {
                fetcher.cachedData = data
                fetcher.callback.reschedule(RunReason.SWITCH_TO_SOURCE_SERVICE)
                return
            }
            // Null data, or data the strategy will not cache, is passed straight to onDataReady
            // with the request's source key and the fetcher's original key.
            val callback = fetcher.callback
            val dataFetcher = request.fetcher
            callback.onDataReady(request.sourceKey, data, dataFetcher, dataFetcher.c(), fetcher.originalKey)
        }
    }

    /**
     * Delegates to the inner parser in target, which must return a CopyableManifest; with a
     * non-empty key list in extra the result is a copy limited by those keys, otherwise the
     * manifest is returned unchanged.
     */
    @Throws(IOException::class)
    override fun parse(uri: Uri, input: SourceStream): Any? {
        val manifest = (target as StreamParser).parse(uri, input) as CopyableManifest
        val keys = extra as List<*>?
        return if (keys != null && !keys.isEmpty()) manifest.copy(keys) as CopyableManifest else manifest
    }

    /**
     * Builds {consentApi, consentPayload{identifier, purposes, requestInformation}} from the
     * request, stores it as the consent log and as the default payload, then swaps the default
     * payload's purposes for the stored transaction values.
     */
    @Throws(JSONException::class)
    fun storeConsentPayload(request: ConsentRequest) {
        val payload = JSONObject()
        val logData = JSONObject()
        payload.put(
            "identifier",
            (request.details as com.lansano.otpublishers.headless.Internal.Helper.i_2).d_3 as String?
        )
        payload.put(
            "purposes",
            (request.details as com.lansano.otpublishers.headless.Internal.Helper.i_2).c as JSONArray?
        )
        payload.put(
            "requestInformation",
            (request.details as com.lansano.otpublishers.headless.Internal.Helper.i_2).b as String?
        )
        logData.put("consentApi", request.api as String?)
        logData.put("consentPayload", payload)
        OTLogger.log(Log.DEBUG, "consent data", "data$logData")
        val serialized = logData.toString()
        val prefs = target as UserPreferences
        // The same serialized object goes under both keys, so the two start out equal before the
        // default payload's purposes are replaced.
        com.bumptech.glide.d_2.i(prefs, "OTT_CONSENT_LOG_DATA", serialized)
        JsonStore.save(logData, prefs.getPreferences().edit(), "OT_CL_DEFAULT_PAYLOAD")
        // This reads back the value JsonStore.save just wrote, so the branch runs whenever that
        // save produced a non-empty string.
        if (!prefs.getPreferences().getString("OT_CL_DEFAULT_PAYLOAD", "")!!.isEmpty()) {
            val defaultPayload = prefs.getPreferences().getString("OT_CL_DEFAULT_PAYLOAD", "")
            val transactionValues = prefs.getPreferences().getString("OT_CL_DEFAULT_TRANSACTION_VALUES", "")
            val defaultJson = JSONObject(defaultPayload)
            // An unparsable transaction-values string throws JSONException out to the caller after
            // both payloads have already been written.
            val purposes = JSONArray(transactionValues)
            defaultJson.getJSONObject("consentPayload").put("purposes", purposes)
            OTLogger.log(Log.DEBUG, "consentLoggingDH", "default payload $defaultJson")
            JsonStore.save(defaultJson, prefs.getPreferences().edit(), "OT_CL_DEFAULT_PAYLOAD")
        }
    }

    /**
     * Stores a new data subject identifier, rewrites the stored payloads with it and, when consent
     * was already given, sends the consent log again with c(1, ...) on a Network.f_2 built from
     * the context.
     */
    @Throws(JSONException::class)
    fun overrideDataSubjectIdentifier(context: Context, identifier: String?) {
        OTLogger.log(Log.INFO, "consentLoggingDH", "override data subject identifier : $identifier")
        var consentLog = JSONObject()
        val preferenceStore = extra as com.lansano.otpublishers.headless.Internal.Preferences.c_2
        val stored = (preferenceStore.b as UserPreferences).getPreferences()
            .getString("OTT_DATA_SUBJECT_IDENTIFIER", "")
        // A null stored value counts as empty, so passing the same identifier again does nothing
        // at all.
        if ((stored ?: "") != identifier) {
            com.bumptech.glide.d_2.i(preferenceStore.b as UserPreferences, "OTT_DATA_SUBJECT_IDENTIFIER", identifier)
            // Runs before the consent log is re-read below, so the log sent afterwards already
            // carries the new identifier.
            applyDataSubjectIdentifier()
            val prefs = target as UserPreferences
            if (!com.lansano.otpublishers.headless.Internal.a_2.p(
                    prefs.getPreferences().getString("OTT_CONSENT_LOG_DATA", "")
                )
            ) {
                // An empty JSONObject remains when a_2.p accepts the stored log, and length 0 then
                // skips sending.
                consentLog = JSONObject(prefs.getPreferences().getString("OTT_CONSENT_LOG_DATA", ""))
            }
            if (consentLog.length() > 0) {
                // The base preference file depends on e.a; it is used unless a per-profile file is
                // picked below.
                val basePreferences = context.getSharedPreferences(
                    if (com.bumptech.glide.e.a) "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER"
                    else "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                    0
                )
                var sharedPreferences: SharedPreferences? = basePreferences
                // Switch to the active profile's preferences when multi-profile is enabled
                val cmpMode = com.bumptech.glide.e.a
                // Example: with e.a true and the multi-profile flag set, a_2 is called with index
                // 0 and that result is used; with e.a false and the flag set, the second block
                // calls a_2 with index 1; with the flag unset in either case, the base file
                // remains.
                var profileFound = false
                var activeProfilePreferences: SharedPreferences? = null
                var fallbackProfilePreferences: SharedPreferences? = null
                // When e.a is true and the flag is unset, the second block below reads the same
                // flag from the same file and also skips.
                if (cmpMode) {
                    val defaults = (if (cmpMode) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences()
                    if (androidx.camera.core.impl.x_2.readFlag(false, defaults, "OT_ENABLE_MULTI_PROFILE")) {
                        val profileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.log(Log.DEBUG, "", "activeprofileId = $profileId")
                        activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, basePreferences, profileId, 0
                        )
                        profileFound = true
                    }
                }
                if (!profileFound) {
                    val defaults = (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                    else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences()
                    if (androidx.camera.core.impl.x_2.readFlag(false, defaults, "OT_ENABLE_MULTI_PROFILE")) {
                        val profileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        fallbackProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context, basePreferences, profileId, 1
                        )
                        profileFound = true
                    }
                }
                // Picks the profile file from whichever block set profileFound; with no profile
                // the base file is kept.
                if (com.bumptech.glide.e.a && profileFound) {
                    sharedPreferences = activeProfilePreferences
                } else if (profileFound) {
                    sharedPreferences = fallbackProfilePreferences
                }
                // Consent is re-sent only when the stored consent status is exactly 1; -1 is the
                // value when the key is absent.
                if (sharedPreferences!!.getInt("OTT_USER_CONSENT_STATUS", -1) == 1) {
                    OTLogger.log(Log.INFO, "consentLoggingDH", "Consent logging with overridden data subject identifier")
                    // A log with an empty purposes array is not sent; a log missing
                    // consentPayload, purposes or consentApi throws JSONException out of the
                    // method.
                    if (consentLog.getJSONObject("consentPayload").getJSONArray("purposes").length() > 0) {
                        val consentApi = consentLog.getString("consentApi")
                        com.lansano.otpublishers.headless.Internal.Network.f_2(context)
                            .c(1, consentApi, consentLog.getJSONObject("consentPayload").toString())
                    }
                }
            }
        }
    }

    /**
     * Attaches post-info to the holder, taking a pooled record when the holder has none, and sets
     * bit 8 so popInfo(holder, 8) can return it; earlier post-info is overwritten.
     */
    fun addEntry(aVar: ItemHolder?, aVar2: ItemInfo?) {
        val lVar = target as ArrayMapStore<ItemHolder?, HolderRecord?>
        var e = lVar.get(aVar)
        if (e == null) {
            e = HolderRecord.obtain()
            lVar.put(aVar, e)
        }
        e!!.postInfo = aVar2
        e.flags = e.flags or 8
    }

    /**
     * Detaching the emitter makes applyLocalizationSettings a no-op until onListen runs again.
     */
    override fun onCancel() {
        extra = null
    }

    /**
     * Drops both slots; any role method called afterwards fails on its cast or null check.
     */
    fun reset() {
        target = null
        extra = null
    }

    /**
     * Creates at most one SoundPool per distinct attribute set; later calls with equal attributes
     * reuse the entry already in the map.
     */
    fun loadSound(soundAttributes: AudioSettings) {
        val audioAttributes: AudioAttributes = soundAttributes.toAttributes()
        val soundList = extra as HashMap<AudioAttributes, Any>
        // Lookup relies on AudioAttributes equality, so two settings that map to equal attributes
        // share one pool.
        val isSoundLoaded: Boolean = soundList.containsKey(audioAttributes)
        if (!isSoundLoaded) {
            // The pool is capped at 32 simultaneous streams.
            val soundPool: SoundPool = SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(32).build()
            (target as AudioPlugin).log("$audioAttributes")
            val soundMap = SoundPoolEntry(soundPool)
            // The listener is registered before the entry is stored in the map, so load-complete
            // callbacks can find it.
            soundPool.setOnLoadCompleteListener(LoadListener(this, soundMap))
            soundList[audioAttributes] = soundMap
        }
    }

    /**
     * Kind 15 only; these getters read the Application held in target.
     */
    fun getPackageName2(): String {
        val application = target as Application
        return application.packageName
    }

    fun getAppName(): String {
        val application = target as Application
        return application.applicationInfo.loadLabel(application.packageManager).toString()
    }

    /**
     * Falls back to "unknown" when the package info is missing or its versionName is null or
     * empty.
     */
    fun getVersionName(): String {
        val packageInfo = getPackageInfo2(target as Application)
        if (packageInfo != null) {
            val versionName = packageInfo.versionName
            if (versionName != null && versionName.length != 0) {
                return versionName
            }
        }
        return "unknown"
    }

    /**
     * Kind 8 forwards to a wrapped callback, kind 9 handles a banner fragment and any other kind a
     * TV preference-center fragment.
     */
    override fun onFailure(response: OTResponse) {
        when (kind) {
            // Calls b() on a profile.a_2 built from the network helper's a field before the
            // wrapped callback sees the failure.
            8 -> {
                com.lansano.otpublishers.headless.Internal.profile.a_2(
                    (extra as com.lansano.otpublishers.headless.Internal.Network.f_2).a
                ).b()
                (target as OTCallback).onFailure(response)
            }
            // Acts only while the fragment is added and its activity is not finishing; otherwise
            // the error is just logged.
            9 -> {
                val fragment = target as com.lansano.otpublishers.headless.UI.fragment.o
                if (fragment.isAdded) {
                    val activity = fragment.activity
                    if (activity != null && !activity.isFinishing) {
                        // A fragment that is not resumed records SHOW_ERROR_DIALOG in l so the
                        // action can be replayed later, instead of touching views now.
                        if (!fragment.isResumed) {
                            OTLogger.log(Log.DEBUG, "", "OTBannerFragment: Fragment not resumed, deferring error dialog")
                            fragment.l = com.lansano.otpublishers.headless.UI.fragment.j_2.SHOW_ERROR_DIALOG
                            return
                        }
                        // 8 is View.GONE; the error action is then posted to the fragment view
                        // with the context from extra, and nothing is posted when the view is
                        // null.
                        fragment.I().b.visibility = 8
                        val view = fragment.view
                        view?.post(com.lansano.otpublishers.headless.UI.fragment.p(extra as Context, 0))
                        return
                    }
                }
                OTLogger.log(Log.DEBUG, "", "OTBannerFragment: Fragment not in valid state, skipping error handling")
            }
            else -> {
                // For the TV fragment the progress bar is hidden and button id 23 is passed to the
                // navigation listener when one is set.
                val fragment = target as com.lansano.otpublishers.headless.cmp.ui.tv.fragments.PreferenceCenterTvFragment
                if (!fragment.isAdded) {
                    OTLogger.log(Log.DEBUG, "", "OTCMPPCTVFragment: Fragment not attached, skipping error handling")
                } else {
                    fragment.progressBar.visibility = 8
                    fragment.navigationListener?.onButtonClicked(23)
                    OTLogger.logWarning("TVPreferenceCenter", "Failed to fetch PC Data : $response")
                }
            }
        }
    }

    /**
     * Kind 12 dispatcher for Flutter permission calls; replies use 2 for restricted, 1 for granted
     * and 0 for denied, and an unknown method name gets notImplemented.
     */
    override fun onMethodCall(methodCall: MethodInvocation, result: CallResult) {
        val restricted = 2
        val granted = 1
        val denied = 0
        val context = target as Context?
        val preference = extra as PermissionManager
        val arguments = methodCall.arguments
        val reply = result as ReplyResult

        when (methodCall.method) {
            "checkServiceStatus" -> {
                // The argument arrives as a number and is parsed from its string form; a null
                // argument throws.
                val index = arguments!!.toString().toInt()
                if (context == null) {
                    Log.d("permissions_handler", "Context cannot be null.")
                    reply.error("PermissionHandler.ServiceManager", "Android context cannot be null.", null)
                    return
                }
                // Indices 3, 4 and 5 fall through to the location check after this block; every
                // other index is answered inside it.
                if (index != 3 && index != 4 && index != 5) {
                    if (index == 21) {
                        // Bluetooth state is 1 when the default adapter is enabled, else 0.
                        val bluetoothManager = context.getSystemService("bluetooth") as BluetoothManager
                        reply.success(if (bluetoothManager.adapter.isEnabled) 1 else 0)
                        return
                    }
                    // Index 8 answers 2 without telephony hardware, without a phone manager, with
                    // phone type 0 or with no activity for the call intent; otherwise it answers 0
                    // unless the SIM state is 5 (SIM_STATE_READY), which answers 1.
                    if (index == 8) {
                        val packageManager = context.packageManager
                        if (!packageManager.hasSystemFeature("android.hardware.telephony")) {
                            reply.success(restricted)
                            return
                        }
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager?
                        if (telephonyManager != null && telephonyManager.phoneType != 0) {
                            // API 33 and later take the flags object overload of
                            // queryIntentActivities; older versions take the int overload.
                            val callIntent = Intent("android.intent.action.CALL")
                            callIntent.data = Uri.parse("")
                            val resolveInfo = if (Build.VERSION.SDK_INT >= 33) {
                                packageManager.queryIntentActivities(callIntent, ResolveFlags.create())
                            } else {
                                packageManager.queryIntentActivities(callIntent, 0)
                            }
                            if (resolveInfo.isEmpty()) {
                                reply.success(restricted)
                                return
                            }
                            if (telephonyManager.simState != 5) {
                                reply.success(denied)
                                return
                            }
                            reply.success(granted)
                            return
                        }
                        reply.success(restricted)
                        return
                    }
                    // Index 16 always reports 1, and every index not handled above reports 2.
                    if (index == 16) {
                        reply.success(granted)
                        return
                    }
                    reply.success(restricted)
                    return
                }
                // On API 28 and later the manager's isLocationEnabled decides; earlier, a
                // location_mode other than 0 counts as enabled and a missing setting counts as
                // disabled.
                val locationEnabled: Int
                if (Build.VERSION.SDK_INT >= 28) {
                    val locationManager = context.getSystemService(LocationManager::class.java)
                    if (locationManager != null) {
                        locationEnabled = if (locationManager.isLocationEnabled) 1 else 0
                    } else {
                        locationEnabled = 0
                    }
                } else {
                    locationEnabled = try {
                        if (Settings.Secure.getInt(context.contentResolver, "location_mode") != 0) 1 else 0
                    } catch (e: Settings.SettingNotFoundException) {
                        e.printStackTrace()
                        0
                    }
                }
                reply.success(locationEnabled)
            }

            "shouldShowRequestPermissionRationale" -> {
                // Needs an activity from the permission manager; without one the call answers an
                // error instead of a boolean.
                val permissionValue = arguments!!.toString().toInt()
                val currentActivity: Activity? = preference.activity
                if (currentActivity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.")
                    reply.error("PermissionHandler.PermissionManager",
                        "Unable to detect current Android Activity.", null)
                    return
                }
                // A null name list means the index needs no platform permission and an empty list
                // means none are declared in the manifest; both answer false.
                val permissionName = PermissionLookup.namesFor(permissionValue, currentActivity)
                if (permissionName == null) {
                    Strings.logWithValue(permissionValue, "No android specific permissions needed for: ", "permissions_handler")
                    reply.success(false)
                    return
                }
                if (permissionName.isEmpty()) {
                    Log.d("permissions_handler",
                        "No permissions found in manifest for: $permissionValue no need to show request rationale")
                    reply.success(false)
                    return
                }
                // Only the first permission name decides the answer, even when the index maps to
                // several names.
                val shouldShowRequestPermissionRationale: Boolean =
                    ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permissionName[0] as String)
                reply.success(shouldShowRequestPermissionRationale)
            }

            "checkPermissionStatus" -> {
                // Status comes from the permission manager, the same check requestPermissions uses
                // to skip granted entries.
                val permissionStatus = preference.checkPermissionStatus(arguments!!.toString().toInt())
                reply.success(permissionStatus)
            }

            "openAppSettings" -> {
                // Without a context there is nothing to start the settings screen from, so the
                // call answers an error.
                if (context == null) {
                    Log.d("permissions_handler", "Context cannot be null.")
                    reply.error("PermissionHandler.AppSettingsManager",
                        "Android context cannot be null.", null)
                    return
                }
                // Any failure to launch the details screen answers false instead of an error.
                try {
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse("package:" + context.packageName)
                    // NEW_TASK is needed when the context is not an activity; NO_HISTORY and
                    // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
                    // recents.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    context.startActivity(intent)
                    reply.success(true)
                } catch (e: Exception) {
                    reply.success(false)
                }
            }

            "requestPermissions" -> {
                // The argument must be a list of integer indices or the cast fails.
                val permissionsToRequest: List<Int> = arguments as List<Int>
                val pendingResult = PermissionRequest(reply, 3)
                // Only one request may run at a time; a non-zero pendingCount means an earlier
                // request still waits for results.
                if (preference.pendingCount > 0) {
                    reply.error("PermissionHandler.PermissionManager",
                        "A request for permissions is already running, please wait for it to finish before doing another request (note that you can request multiple permissions at the same time).",
                        null)
                    return
                }
                if (preference.activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.")
                    reply.error("PermissionHandler.PermissionManager",
                        "Unable to detect current Android Activity.", null)
                    return
                }
                // Pending state is reset before the loop so this request's results and count start
                // empty.
                preference.pendingRequest = pendingResult
                preference.results = HashMap<Int, Int>()
                preference.pendingCount = 0
                val permissionsToRequestNormal = ArrayList<String>()
                // Example: [5, 7], where 5 is already granted and 7 maps to two names, gives
                // results {5: 1}, pendingCount 2 and a platform request for both names, with no
                // reply yet; [5] alone replies {5: 1} at once.
                for (permission in permissionsToRequest) {
                    // Already granted entries are answered 1 and need no prompt; an earlier result
                    // for the same index is kept.
                    if (preference.checkPermissionStatus(permission) == 1) {
                        if (!preference.results.containsKey(permission)) {
                            preference.results[permission] = granted
                        }
                        continue
                    }
                    val currentActivity: Activity? = preference.activity
                    val permissionName = PermissionLookup.namesFor(permission, currentActivity)
                    // Indices 16, 22, 23, 24, 27 and 34 open dedicated settings screens with
                    // request codes 209 to 214 instead of joining the runtime request, and they
                    // add nothing to pendingCount here.
                    if (permissionName != null && !permissionName.isEmpty()) {
                        val sdk = Build.VERSION.SDK_INT
                        if (permission == 16) {
                            preference.launchSettingsRequest(209, "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                            continue
                        }
                        if (sdk >= 30 && permission == 22) {
                            preference.launchSettingsRequest(210, "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                            continue
                        }
                        if (permission == 23) {
                            preference.launchSettingsRequest(211, "android.settings.action.MANAGE_OVERLAY_PERMISSION")
                            continue
                        }
                        if (sdk >= 26 && permission == 24) {
                            preference.launchSettingsRequest(212, "android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                            continue
                        }
                        if (permission == 27) {
                            preference.launchSettingsRequest(213, "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS")
                            continue
                        }
                        if (sdk >= 31 && permission == 34) {
                            preference.launchSettingsRequest(214, "android.settings.REQUEST_SCHEDULE_EXACT_ALARM")
                            continue
                        }
                        // Every other index except 37 and 0 adds all its names to the runtime
                        // request and raises pendingCount by that many.
                        if (permission != 37 && permission != 0) {
                            permissionsToRequestNormal.addAll(permissionName)
                            preference.pendingCount = permissionName.size + preference.pendingCount
                            continue
                        }
                        // Indices 37 and 0 request write and read calendar together when the
                        // manager allows it, counting 2, and are answered denied otherwise.
                        if (preference.canRequestCalendar()) {
                            permissionsToRequestNormal.add("android.permission.WRITE_CALENDAR")
                            permissionsToRequestNormal.add("android.permission.READ_CALENDAR")
                            preference.pendingCount += 2
                            continue
                        }
                        preference.results[permission] = denied
                        continue
                    }
                    // Without platform names the index is answered denied, except 22 below API 30,
                    // which is answered restricted; an existing result is kept.
                    if (!preference.results.containsKey(permission)) {
                        preference.results[permission] = denied
                        if (permission == 22 && Build.VERSION.SDK_INT < 30) {
                            preference.results[permission] = restricted
                            continue
                        }
                        preference.results[permission] = denied
                    }
                }
                // All runtime permissions go in one platform request with request code 24.
                if (permissionsToRequestNormal.size > 0) {
                    ActivityCompat.requestPermissions(
                        preference.activity!!,
                        permissionsToRequestNormal.toTypedArray(),
                        24
                    )
                }
                // The reply is sent here only when nothing is pending; otherwise pendingRequest
                // keeps the reply and no answer is sent from this method.
                val pending = preference.pendingRequest
                if (pending != null && preference.pendingCount == 0) {
                    pending.result.success(preference.results)
                }
            }

            else -> reply.notImplemented()
        }
    }

    /**
     * Kind 6 handles the vendor list response; any other kind handles the vendor disclosure
     * response through a DispatchHandler.
     */
    override fun onResponse(call: Call<String>, response: Response<String>) {
        when (kind) {
            6 -> {
                val helper = extra as com.lansano.otpublishers.headless.Internal.Helper.c_2
                OTLogger.log(Log.INFO, "GoogleVendorHelper", "Google Vendor list Api Success : " + response.body())
                val args = arrayOfNulls<Any>(3)
                args[0] = "Time taken for Google Vendor data fetch: "
                val receivedResponseAtMillis = response.raw().receivedResponseAtMillis
                val sentRequestAtMillis = response.raw().sentRequestAtMillis
                OTLogger.log(
                    Log.VERBOSE, "GoogleVendorHelper",
                    "Google vendor api response time : $receivedResponseAtMillis,$sentRequestAtMillis"
                )
                // Example: request sent at 1000 ms and answer received at 3250 ms gives 2250 ms
                // elapsed, logged as 2 seconds and 250 milliseconds.
                val elapsed = receivedResponseAtMillis - sentRequestAtMillis
                val seconds = TimeUnit.MILLISECONDS.toSeconds(elapsed)
                val millis = elapsed % 1000L
                args[1] = seconds
                args[2] = millis
                OTLogger.log(Log.DEBUG, "OneTrust", String.format("", *args))
                val body = response.body()
                // The raw body, which may be null, is passed with helper.a to c_2.c.
                com.lansano.otpublishers.headless.Internal.Helper.c_2.c(helper.a, body)
            }
            else -> {
                val request = extra as app.support.DispatchHandler
                val holder = JSONObject()
                val results = target as Array<JSONObject?>
                // results[0] receives an empty object first, so it is non-null even when the body
                // is null and deliver is never called.
                results[0] = holder
                OTLogger.log(Log.INFO, "NetworkRequestHandler", "IAB Vendor Disclosure API Success : " + response.body())
                try {
                    // A non-null body is parsed, stored in results[0] and delivered; a parse
                    // failure delivers an empty object while results[0] keeps the placeholder.
                    if (response.body() != null) {
                        val body = response.body()
                        val json: JSONObject? = if (body != null) JSONObject(body) else null
                        results[0] = json
                        request.deliver(json)
                    }
                } catch (e: JSONException) {
                    OTLogger.logWarning(
                        "NetworkRequestHandler",
                        "Error while fetching IAB Vendor Disclosure details:  " + e.message
                    )
                    request.deliver(JSONObject())
                }
            }
        }
    }

    /**
     * Kind 8 forwards success; kinds 9 and others clear the data-fetch flag in the resolved
     * preferences and update the fragment.
     */
    override fun onSuccess(response: OTResponse) {
        when (kind) {
            8 -> (target as OTCallback).onSuccess(response)
            9 -> {
                val fragment = target as com.lansano.otpublishers.headless.UI.fragment.o
                if (fragment.isAdded) {
                    val activity = fragment.activity
                    if (activity != null && !activity.isFinishing) {
                        val context = extra as Context
                        // The base file here is always the CMP default-user file, whatever e.a is;
                        // the profile choice below follows the same two-step rule as in
                        // overrideDataSubjectIdentifier.
                        val basePreferences = context.getSharedPreferences(
                            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                            0
                        )
                        var sharedPreferences: SharedPreferences? = basePreferences
                        // Switch to the active profile's preferences when multi-profile is enabled
                        val cmpMode = com.bumptech.glide.e.a
                        var profileFound = false
                        var activeProfilePreferences: SharedPreferences? = null
                        var fallbackProfilePreferences: SharedPreferences? = null
                        if (cmpMode) {
                            val defaults = (if (cmpMode) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences()
                            if (androidx.camera.core.impl.x_2.readFlag(false, defaults, "OT_ENABLE_MULTI_PROFILE")) {
                                val profileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                OTLogger.log(Log.DEBUG, "", "activeprofileId = $profileId")
                                activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                    context, basePreferences, profileId, 0
                                )
                                profileFound = true
                            }
                        }
                        if (!profileFound) {
                            val defaults = (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences()
                            if (androidx.camera.core.impl.x_2.readFlag(false, defaults, "OT_ENABLE_MULTI_PROFILE")) {
                                val profileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                fallbackProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                    context, basePreferences, profileId, 1
                                )
                                profileFound = true
                            }
                        }
                        if (com.bumptech.glide.e.a && profileFound) {
                            sharedPreferences = activeProfilePreferences
                        } else if (profileFound) {
                            sharedPreferences = fallbackProfilePreferences
                        }
                        // The fetch-required flag is cleared before the resumed check, so even a
                        // deferred render does not trigger another fetch.
                        sharedPreferences!!.edit().putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", false).apply()
                        // A fragment that is not resumed records SHOW_VENDOR_LIST in l; otherwise
                        // I().b is hidden and N() runs now.
                        if (!fragment.isResumed) {
                            OTLogger.log(Log.DEBUG, "", "OTBannerFragment: Fragment not resumed, deferring vendor list render")
                            fragment.l = com.lansano.otpublishers.headless.UI.fragment.j_2.SHOW_VENDOR_LIST
                            return
                        }
                        fragment.I().b.visibility = 8
                        fragment.N()
                        return
                    }
                }
                OTLogger.log(Log.DEBUG, "", "OTBannerFragment: Fragment not in valid state, skipping vendor list render")
            }
            else -> {
                // The TV fragment gets its progress bar hidden (8, View.GONE) and its content
                // shown (0, View.VISIBLE) before the preferences are touched.
                val fragment = target as com.lansano.otpublishers.headless.cmp.ui.tv.fragments.PreferenceCenterTvFragment
                if (fragment.isAdded) {
                    val container = extra as View?
                    fragment.progressBar.visibility = 8
                    fragment.contentLayout?.visibility = 0
                    // Without an activity context the fetch flag is left unchanged, but the layout
                    // is still set up.
                    val context = fragment.activityContext
                    if (context != null) {
                        val basePreferences = context.getSharedPreferences(
                            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                            0
                        )
                        var sharedPreferences: SharedPreferences? = basePreferences
                        // Switch to the active profile's preferences when multi-profile is enabled
                        val cmpMode = com.bumptech.glide.e.a
                        var profileFound = false
                        var activeProfilePreferences: SharedPreferences? = null
                        var fallbackProfilePreferences: SharedPreferences? = null
                        if (cmpMode) {
                            val defaults = (if (cmpMode) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences()
                            if (androidx.camera.core.impl.x_2.readFlag(false, defaults, "OT_ENABLE_MULTI_PROFILE")) {
                                val profileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                OTLogger.log(Log.DEBUG, "", "activeprofileId = $profileId")
                                activeProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                    context, basePreferences, profileId, 0
                                )
                                profileFound = true
                            }
                        }
                        if (!profileFound) {
                            val defaults = (if (com.bumptech.glide.e.a) UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER")
                            else UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences()
                            if (androidx.camera.core.impl.x_2.readFlag(false, defaults, "OT_ENABLE_MULTI_PROFILE")) {
                                val profileId = basePreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                fallbackProfilePreferences = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                    context, basePreferences, profileId, 1
                                )
                                profileFound = true
                            }
                        }
                        if (com.bumptech.glide.e.a && profileFound) {
                            sharedPreferences = activeProfilePreferences
                        } else if (profileFound) {
                            sharedPreferences = fallbackProfilePreferences
                        }
                        val editor = sharedPreferences!!.edit()
                        editor.putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", false)
                        editor.apply()
                    }
                    // The container view from extra is passed to setupLayout only when it is
                    // non-null.
                    container?.let { fragment.setupLayout(it) }
                } else {
                    OTLogger.log(Log.DEBUG, "", "OTCMPPCTVFragment: Fragment not attached, skipping UI update")
                }
            }
        }
    }

    /**
     * Returns 0 when package info cannot be read.
     */
    fun getVersionCode(): Long {
        val packageInfo = getPackageInfo2(target as Application)
        if (null != packageInfo) {
            // API 28 (P) and later read the 64-bit longVersionCode; older versions widen the int
            // versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                VersionHelper.prepare(packageInfo)
                return packageInfo.longVersionCode
            }
            return packageInfo.versionCode.toLong()
        }
        return 0
    }

    /**
     * Copies the map's values under the lock so callers can iterate the snapshot without holding
     * it while initCameras adds entries.
     */
    fun getCameras(): LinkedHashSet<Any?> {
        synchronized(target!!) {
            return LinkedHashSet((extra as LinkedHashMap<Any?, Any?>).values)
        }
    }

    /**
     * Adds one entry per distinct id from the factory, in list order, under the same lock as
     * getCameras; ids already present are replaced by a fresh a(id) result.
     */
    @Throws(InitializationException::class)
    fun initCameras(cameraFactory: W0_2) {
        synchronized(target!!) {
            try {
                // The LinkedHashSet drops duplicate ids while keeping the order of the list.
                for (id in LinkedHashSet(cameraFactory.e_2 as ArrayList<String>)) {
                    Logcat.debug("CameraRepository", "Added camera: $id")
                    (extra as LinkedHashMap<String, Any?>)[id] = cameraFactory.a(id)
                }
            } catch (e: CameraUnavailableException) {
                // Cameras added before the failing id stay in the map; the failure is rethrown
                // wrapped in InitializationException.
                throw InitializationException(e)
            }
        }
    }

    fun clearCounts() {
        (target as SparseIntArray).clear()
    }

    /**
     * Kind 1 prints the nine weights of the Variable, each followed by a space, then "] " and the
     * Variable; kind 16 prints the item and, recursively, the next wrapper.
     */
    override fun toString(): String {
        if (kind == 1) {
            val variable = target as Variable?
            var res = ""
            if (variable != null) {
                // Exactly nine weights are read, so the weights array must have at least nine
                // entries.
                for (i in 0 until 9) {
                    res = androidx.camera.core.impl.x_2.builderFrom(res).append((target as Variable).weights[i]).append(" ").toString()
                }
            }
            return Strings.builder(res, "] ").append(target as Variable?).toString()
        }
        // Each next wrapper prints its own next, so the string covers the whole chain from this
        // node.
        if (kind == 16) {
            return "RecyclerWrapper{item=" + target + ", next=" + (extra as MultiHandler?) + "}"
        }
        return super.toString()
    }

    /**
     * The emitter stored here is what applyLocalizationSettings emits to until onCancel clears it.
     */
    override fun onListen(arguments: Any?, events: EventEmitter?) {
        extra = events
    }

    /**
     * Recomputes padding and margins of a bottom-sheet view from the new insets and the padding
     * recorded before any insets were applied, then returns the insets unchanged.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        val initialPadding = extra as InitialPadding
        val initialStartPadding = initialPadding.start
        val holder = target as Holder
        val impl = insets.impl
        // Two inset type masks are read: 519 gives the side and top insets used below and 32 gives
        // the insets whose bottom value goes into m.
        val systemInsets = impl.getInsets(519)
        val displayCutoutInsets = impl.getInsets(32)
        val topInset = systemInsets.top
        // The top inset is stored in w on every call, whatever other options are set.
        val delegateBehavior = SheetBehaviorFields(holder.value as BottomSheetBehavior<*>)
        delegateBehavior.w = topInset
        val isRtl = Layouts.isRtl(view)
        // Starting values are the current padding, so a side whose option is off keeps the padding
        // it has.
        var bottomPadding = view.paddingBottom
        var leftPadding = view.paddingLeft
        var rightPadding = view.paddingRight
        val padBottom = delegateBehavior.o
        // When o is set, v becomes the system bottom inset and bottom padding is v plus the
        // recorded initial bottom.
        if (padBottom) {
            delegateBehavior.v = insets.systemBottomInset()
            bottomPadding = delegateBehavior.v + initialPadding.bottom
        }
        val initialEndPadding = initialPadding.end
        val leftInset = systemInsets.left
        if (delegateBehavior.p) {
            // Padding adds the inset to the recorded initial value instead of the current one, so
            // repeated dispatches do not add up; example: start 16, end 8, left inset 24 gives 40
            // in LTR and 32 in RTL.
            leftPadding = (if (isRtl) initialEndPadding else initialStartPadding) + leftInset
        }
        val rightInset = systemInsets.right
        if (delegateBehavior.q) {
            // Right padding mirrors the left rule: initial end in LTR and initial start in RTL,
            // plus the right inset.
            rightPadding = (if (!isRtl) initialEndPadding else initialStartPadding) + rightInset
        }
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var layoutChanged = false
        // Options s, t and u set the left, right and top margins to the matching insets, and only
        // real changes are recorded.
        if (delegateBehavior.s && layoutParams.leftMargin != leftInset) {
            layoutParams.leftMargin = leftInset
            layoutChanged = true
        }
        if (delegateBehavior.t && layoutParams.rightMargin != rightInset) {
            layoutParams.rightMargin = rightInset
            layoutChanged = true
        }
        if (delegateBehavior.u && layoutParams.topMargin != systemInsets.top) {
            layoutParams.topMargin = systemInsets.top
            layoutChanged = true
        }
        // Layout params are reassigned only when a margin changed, so an unchanged dispatch does
        // not request a new layout.
        if (layoutChanged) {
            view.layoutParams = layoutParams
        }
        // Top padding is left as is; the top inset reaches the sheet through w or the top margin
        // instead.
        view.setPadding(
            leftPadding,
            view.paddingTop,
            rightPadding,
            bottomPadding
        )
        val fitToCutout = holder.flag
        if (fitToCutout) {
            delegateBehavior.m = displayCutoutInsets.bottom
        }
        // O() is called only when bottom padding or holder.flag applied; the insets are returned
        // unconsumed either way.
        if (!padBottom && !fitToCutout) {
            return insets
        }
        delegateBehavior.O()
        return insets
    }

    /**
     * Returns the newest row for the task id, or null when none exists.
     */
    fun findTask(taskId: String?): DownloadTask? {
        val db = (target as DownloadDatabase).readableDatabase
        // The _id DESC order with limit 1 picks the newest of any duplicate rows, and the
        // projection is the column array from the kind-20 constructor.
        val cursor = db.query(
            "task",
            extra as Array<String>,
            "task_id = ?",
            arrayOf(taskId),
            null,
            null,
            "_id DESC",
            "1"
        )
        var task: DownloadTask? = null
        // At most one row comes back because of the limit, so the loop reads either that row or
        // nothing.
        while (cursor.moveToNext()) {
            task = readTask(cursor)
        }
        cursor.close()
        return task
    }

    /**
     * Clears the holder's flag and value before notifying the listener, so the listener sees the
     * reset state.
     */
    fun reportError(code: String?, message: String?) {
        val holder = target as Holder
        holder.flag = false
        holder.value = null
        (extra as ErrorListener).onError(code, message)
    }

    /**
     * Result code 0 posts the typeface to the callback; any other code posts the failure code
     * instead, both through the executor in extra.
     */
    fun dispatchResult(result: TypefaceResult) {
        val resultCode = result.resultCode
        val executor = extra as PostExecutor
        val callback = target as FontCallback
        // The callback never runs on the caller's thread here; it always goes through the
        // executor.
        if (resultCode == 0) {
            executor.execute(TaskRunnable(13, callback, result.typeface))
            return
        }
        executor.execute(CallbackRunnable(callback, resultCode, 4))
    }

    /**
     * Transport failures take the same kind split as onResponse.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        when (kind) {
            6 -> {
                OTLogger.log(Log.ERROR, "GoogleVendorHelper", "Google Vendor list Api Failed :  " + t.message)
                // The listener in target is optional; when present it is told the fetch did not
                // complete.
                val listener = target as com.lansano.otpublishers.headless.Internal.Helper.g_2?
                listener?.onCompletion(false)
            }
            else -> {
                OTLogger.logWarning("NetworkRequestHandler", "IAB Vendor Disclosure API Failed :  " + t.message)
                // An empty object is delivered so the waiting handler gets a result even though
                // the request failed.
                val empty = JSONObject()
                (extra as app.support.DispatchHandler).deliver(empty)
            }
        }
    }
}
