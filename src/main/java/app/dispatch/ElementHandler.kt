package app.dispatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.StatFs
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.WindowManager
import android.widget.TextView

import androidx.arch.core.util.Function
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Preconditions
import androidx.emoji2.viewsintegration.EmojiTextViewHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FileUtils
import app.consent2.EventSink
import app.consent2.SavedScroll
import app.logging.Logger2
import app.telemetry.BatchContainer
import app.telemetry.ProtoValue
import app.telemetry.SdkUtils
import app.telemetry.SessionInfoFactory
import app.telemetry.ViewFilter
import com.google.common.util.concurrent.ListenableFuture
import io.flutter.plugin.common.BinaryMessenger
import kotlinx.coroutines.sync.Mutex

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Wraps one target object chosen by an integer tag, and each method casts target to the single
 * type it needs, so only the methods that match how the instance was built can be called; a
 * mismatched target fails at that cast. Apart from tag 24, which routes equals, hashCode and
 * toString to its wrapped value, the tag itself is read only by deleteFile.
 */
class ElementHandler private constructor(val tag: Int, var target: Any?) :
    C7.U_2,
    BinaryMessenger.BinaryMessageHandler,
    L.c_2<Void?>,
    L.a_2<Any?, Any?>,
    CallbackToFutureAdapter.Resolver<Any?> {

    /** Kind 10's image buffer: the screen renderer flattens a translucent view's image onto its colour here. */
    val buffer: app.telemetry.BitmapHolder by lazy { app.telemetry.BitmapHolder(1, 1) }

    /**
     * Leaves target null, unlike the single-Int constructor, which fills it from initialTarget.
     */
    constructor(tag1: Int, ignored: Boolean) : this(
        tag = tag1,
        target = null
    )

    /**
     * Takes the target first and the tag second, the reverse of the primary constructor, and
     * stores both as given.
     */
    constructor(
        target1: Any?,
        tag1: Int
    ) : this(
        tag = tag1,
        target = target1
    )

    /**
     * The starting target depends on the tag through initialTarget; tags it doesn't list get its
     * default branch.
     */
    constructor(tag1: Int) : this(
        tag = tag1,
        target = initialTarget(tag1),
    )

    /**
     * Fixes the tag at 12 and keeps the SessionInfoFactory that buildReplayUrl reads.
     */
    constructor(
        ignored: Any?,
        value: SessionInfoFactory
    ) : this(
        tag = 12,
        target = value
    )

    /**
     * Tag 17 with the a field of the D.a_2 entry looked up in quirks; when that lookup returns
     * null the safe call leaves target null.
     */
    constructor(quirks: androidx.camera.core.impl.X_2) : this(
        tag = 17,
        target = (quirks.g(D.a_2::class.java) as D.a_2?)?.a
    )

    /**
     * Tag 1. The target is built from the session by B.m_2 on API 28 and above, and by U2.c_2 with
     * the handler wrapped in HandlerWrapper below that, so the Handler argument matters only on
     * older releases.
     */
    constructor(session: CameraCaptureSession, handler: Handler) : this(
        tag = 1,
        target = if (Build.VERSION.SDK_INT >= 28) {
            B.m_2(session, null)
        } else {
            U2.c_2(session, HandlerWrapper(handler, 4))
        }
    )

    /**
     * Tag 24 wraps the H.g_2 built from the size, crop rect and rotation; equals, hashCode and
     * toString of this instance then answer for that value.
     */
    constructor(size: Size, rect: Rect, rotation: Int) : this(
        tag = 24,
        target = H.g_2(size, rect, rotation)
    )

    /**
     * Tag 21 keeps an EmojiTextViewHelper for the given TextView.
     */
    constructor(view: TextView) : this(
        tag = 21,
        target = EmojiTextViewHelper(view)
    )

    companion object {

        // Maps a tag to its starting target: 9 gives an unlocked Mutex for runWithMutex, 15 an
        // AtomicBoolean starting false, 10 the result of X3.a_2(8, 8), 16 U2.l_2(11), 18 a
        // registry lookup, and every other tag the default branch.
        fun initialTarget(flags: Int): Any? {
            return when (flags) {
                9 -> Mutex(false)
                18 -> {
                    // The lookup result is cast nullably, so a missing entry leaves target null
                    // instead of throwing.
                    val value = D.j_2.a.g(D.m_2::class.java) as D.m_2?
                    value
                }

                16 -> {
                    U2.l_2(11)
                }

                15 -> {
                    AtomicBoolean()
                }

                10 -> {
                    X3.a_2(8, 8)
                }

                else -> {
                    val sdk = Build.VERSION.SDK_INT
                    // base is built on every API level but is passed on only from API 26 up; older
                    // releases get D4.B0_2(2) and discard base. On API 30, for example, the target
                    // is D4.B0_2(D4.B0_2(26)).
                    val base = D4.B0_2(26)
                    if (sdk >= 26) {
                        D4.B0_2(base)
                    } else {
                        D4.B0_2(2)
                    }
                }
            }
        }

        // Below API 33, or with null profiles, it falls back to C.d_2.a. The checkState call always
        // passes, since it runs inside the API 33 branch.
        @JvmStatic
        fun fromCameraCharacteristics(characteristics: B.o): ElementHandler {
            val sdk = Build.VERSION.SDK_INT
            var result: ElementHandler? = null
            if (sdk >= 33) {
                val profiles = characteristics.a(
                    CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES
                ) as DynamicRangeProfiles?
                if (profiles != null) {
                    Preconditions.checkState(
                        sdk >= 33,
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher."
                    )
                    // The profiles are converted by C.c_2 and kept as target under tag 3.
                    result = ElementHandler(C.c_2(profiles), 3)
                }
            }
            if (result == null) {
                return C.d_2.a
            }
            return result
        }
    }

    /**
     * Finds the view's position among its parent's children for path segments; -1 means not found,
     * and appendViewSegment then drops that level.
     */
    fun getChildIndex(
        view: View,
        parent: ViewGroup
    ): Int {
        // Inside a RecyclerView the adapter position of the containing holder is used instead of
        // child order, so the index follows the adapter data rather than the on-screen order; no
        // holder gives -1.
        if (parent is RecyclerView) {
            val holder = parent.findContainingViewHolder(view)

            val intValue = holder?.absoluteAdapterPosition ?: -1
            return intValue
        }

        val childCount = parent.childCount
        var index = 0

        // With children A, B, C, view where the filter accepts B only, the result is 2. The view
        // itself is never passed to the filter, so it gets an index even if the filter would
        // accept it.
        for (position in 0 until childCount) {
            val child = parent.getChildAt(position)

            if (child === view) {
                return index
            }

            // Children that the matcher accepts are not counted
            if (!(target as ViewFilter).accept(child, parent)) {
                index++
            }
        }

        // Reached when view isn't a direct child of parent.
        return -1
    }

    /**
     * Applies the Function target directly on the calling thread and hands its value to L.f_2.c to
     * form the returned future; an exception from apply is thrown to the caller rather than placed
     * in a future.
     */
    override fun apply(input: Any?): ListenableFuture<Any?> {
        @Suppress("UNCHECKED_CAST")
        val value = (target as Function<Any?, Any?>).apply(input)

        return L.f_2.c(value)
    }

    /**
     * Mutex.tryLock doesn't suspend, so a call arriving while another action holds the lock is
     * dropped, not queued. The finally block releases the lock even when action throws.
     */
    suspend fun runWithMutex(action: () -> Unit) {
        val mutex = target as Mutex
        // action runs only when tryLock() returns true; otherwise nothing happens.
        if (!mutex.tryLock()) {
            return
        }
        try {
            action()
        } finally {
            mutex.unlock(null)
        }
    }

    fun buildReplayUrl(): String {
        // Synchronized on this instance, so concurrent callers build session info one after
        // another.
        return synchronized(this) {

            // Session info is requested for the current wall-clock time on every call; nothing is
            // cached here.
            val sessionInfo = (target as SessionInfoFactory)
                .buildSessionInfo(System.currentTimeMillis())

            // Four query parameters are appended in a fixed order to a fixed page address: the
            // user id, a constant recording type, the screen number and the session id, the last
            // two converted with toString.
            val uri = Uri.parse("https://app.solraren.com/quick-playback/index.html").buildUpon()
            uri.appendQueryParameter("uu", sessionInfo.userId)
            uri.appendQueryParameter("recordingType", "cs")
            uri.appendQueryParameter("pid", sessionInfo.screenNumber.toString())
            uri.appendQueryParameter("sn", sessionInfo.sessionId.toString())

            uri.build().toString()
        }
    }

    override fun onMessage(
        byteBuffer: ByteBuffer?,
        reply: BinaryMessenger.BinaryReply?
    ) {
        // The buffer goes to N7.w_2.c before target is checked as an E7.b_2, so a wrong target
        // throws only after the message was handed on.
        N7.w_2.c(byteBuffer)
        (target as E7.b_2).javaClass
    }

    /**
     * Clears the b field of the C7.V_2 target that k sets.
     */
    override fun e() {
        (target as C7.V_2).b = null
    }

    /**
     * Tag 13 describes a view for its snapshot metadata through its ViewInfoProvider target.
     */
    fun describeView(view: View): String? = (target as app.telemetry.ViewInfoProvider).describe(view)

    override fun equals(other: Any?): Boolean {
        return when (tag) {
            // For tag 24 two handlers compare through their wrapped values, and any other object
            // is compared to the wrapped value directly; other tags fall back to identity from
            // Any.equals.
            24 -> if (other is ElementHandler && other.tag == 24) {
                (target as H.g_2).equals(other.target)
            } else {
                (target as H.g_2).equals(other)
            }
            else -> super.equals(other)
        }
    }

    /**
     * Builds a path like "[root]>LinearLayout:eq(0)>TextView:eq(2)", adding "#name" when the view
     * has a resource entry name.
     */
    fun getViewPath(view: View?): String {
        // A null view yields just the prefix.
        val builder = StringBuilder("[root]")
        if (view != null) {
            appendParentPath(view, builder)
        }
        return builder.toString()
    }

    fun deleteFile(identifier: Long) {
        // Tag 8 writes a tick carrying the identifier into the EventSink target. Other tags
        // delete the file named by the identifier in container.path, and a failed delete is only
        // logged.
        if (tag == 8) {
            val request = ProtoValue()
            request.value = identifier

            // The identifier travels as a one-item list holding a ProtoValue.
            val list = listOf(request)
            (target as EventSink).write(list)
        } else {
            val container = target as SavedScroll
            // For example, a container path dir and identifier 42 give dir/42 on Android, where
            // the separator is a slash.
            val filePath = "${container.path}${File.separator}$identifier"

            val logger = container.logger as Logger2
            logger.debug("deleting file on path: $filePath")

            (container.fileUtils as FileUtils).javaClass
            if (!FileUtils.deleteFile(filePath)) {
                logger.warn("failed to delete file for, file $identifier in path $filePath")
            }
        }
    }

    /**
     * Appends one record to the SavedScroll directory as a new file, then deletes the whole
     * directory if its measured usage now exceeds the container's limit.
     */
    fun storeFile(entry: BatchContainer) {

        val saveBasePath = entry.url
        val content = entry.payload
        val container = target as SavedScroll
        val dirPath = container.path
        // The name puts the time in the upper bits and the counter modulo 524288, which is 2 to
        // the 19th, in the lower 19 bits, so files written in the same millisecond differ. At time
        // 1000 with counter 5 the name is 1000 * 524288 + 5 = 524288005.
        val path1 =
            "$dirPath${File.separator}${(System.currentTimeMillis().shl(19))
                .plus((container.counter as AtomicInteger).incrementAndGet() % 524288)}"

        val logger = container.logger as Logger2
        logger.debug("Storing file to path: $path1")

        val fileUtils = container.fileUtils as FileUtils
        // The directory is created before writing, since an earlier over-limit call may have
        // deleted it.
        FileUtils.makeDirs(dirPath)

        // toByteArray encodes as UTF-8, so the length field counts bytes, not characters.
        val urlBytes = saveBasePath.toByteArray()
        val urlLength = urlBytes.size
        val contentLength = content.size

        // Layout: the marker 0,0,0,1, the URL length as four big-endian bytes, the URL, the
        // content length as four big-endian bytes, then the content. A 2-byte URL with 3 bytes of
        // content gives 17 bytes, with the content length at offsets 10 to 13 and the content at
        // 14 to 16.
        val data = ByteArray(12 + urlLength + contentLength).apply {
            // Write header (4 bytes)
            System.arraycopy(byteArrayOf(0, 0, 0, 1), 0, this, 0, 4)
            // Write string length (4 bytes)
            System.arraycopy(
                byteArrayOf(
                    (urlLength shr 24).toByte(),
                    (urlLength shr 16).toByte(),
                    (urlLength shr 8).toByte(),
                    urlLength.toByte()
                ), 0, this, 4, 4
            )
            // Write string bytes
            System.arraycopy(urlBytes, 0, this, 8, urlLength)
            // Write content length (4 bytes)
            System.arraycopy(
                byteArrayOf(
                    (contentLength shr 24).toByte(),
                    (contentLength shr 16).toByte(),
                    (contentLength shr 8).toByte(),
                    contentLength.toByte()
                ), 0, this, 8 + urlLength, 4
            )
            // Write content bytes
            System.arraycopy(content, 0, this, 12 + urlLength, contentLength)
        }

        // A non-null return from write is logged as the failure; the size check below runs either
        // way.
        fileUtils.write(path1, data, true)?.let {
            SdkUtils.logError(logger, "Failed storing file to a specific location", it)
        }

        // Usage is computed by FileUtils.sizeOnDisk from the directory listing and the block size
        // that StatFs reports for the directory.
        val blockSize = StatFs(dirPath).blockSizeLong
        val totalSpaceUsed = FileUtils.sizeOnDisk(FileUtils.listFiles(dirPath), blockSize)
        logger.debug("current size of path $dirPath is $totalSpaceUsed bytes")

        // When usage passes the limit in container.sizeLimit, the whole directory is deleted,
        // including the file just written.
        if (container.sizeLimit < totalSpaceUsed) {

            SdkUtils.logError(
                logger,
                "Space used has reached the limit. it will be deleted",
                Exception("Space used on path $dirPath has reached $totalSpaceUsed bytes.")
            )
            FileUtils.deleteRecursively(File(dirPath))
        }
    }

    /**
     * Matches equals: tag 24 hashes the wrapped value, so equal wrapped values give equal hashes;
     * other tags use identity hashing.
     */
    override fun hashCode(): Int {
        return when (tag) {
            24 -> (target as H.g_2).hashCode()
            else -> super.hashCode()
        }
    }

    fun appendParentPath(view: View, builder: StringBuilder) {
        val parent = view.parent
        if (parent is ViewGroup) {
            val className = view.javaClass.toString()
            if (!className.contains("DecorView")) {
                // Recurses to the parent first so segments are written from the top down. It stops
                // at a view whose class name contains "DecorView", or whose parent isn't a
                // ViewGroup.
                appendParentPath(parent as View, builder)
                // Passing true makes each segment start with '>', which joins it to the prefix or
                // to the segment above.
                appendViewSegment(view, builder, true)
            }
        }
    }

    /**
     * Writes one segment such as >LinearLayout:eq(0)#title. A view without a ViewGroup parent, or
     * with an index of -1, adds nothing, so that level vanishes from the path with no marker.
     */
    fun appendViewSegment(view: View, builder: StringBuilder, withSeparator: Boolean) {
        val parent = view.parent
        val className = view.javaClass.toString()
        if (className.contains("DecorView")) {
            builder.append("[root]")
            return
        }
        if (parent is ViewGroup) {
            val index = getChildIndex(view, parent)
            if (index != -1) {
                if (withSeparator) {
                    builder.append('>')
                }
                builder.append(view.javaClass.simpleName)
                builder.append(":eq(")
                builder.append(index)
                builder.append(")")
                // The '#' part is added only when the returned name is non-empty.
                val entryName = SdkUtils.getViewResourceName(view, "")
                if (entryName.length > 0) {
                    builder.append('#')
                    builder.append(entryName)
                }
            }
        }
    }

    /**
     * Stores the event in the target's b field; e clears it again.
     */
    override fun k(event: io.flutter.embedding.engine.renderer.l_2) {
        (target as C7.V_2)
            .b = event
    }

    /**
     * Returns true when there is no checker target. API levels other than 26 and 27 use
     * Settings.canDrawOverlays as is. On 26 and 27 a false answer is checked again by adding and
     * removing an overlay view: success gives true, while a BadTokenException or
     * InvalidDisplayException is logged and gives false. Other exceptions from addView propagate.
     */
    fun canDrawOverlays(
        context: Context
    ): Boolean {
        val checker = target as U2.l_2?
        if (checker != null) {
            val sdk = Build.VERSION.SDK_INT
            val applicationContext = context.applicationContext
            val logger = checker.a as Logger2
            val settings = checker.b as D4.B0_2
            if (sdk < 26 || sdk > 27) {
                settings.javaClass
                return Settings.canDrawOverlays(applicationContext)
            }
            settings.javaClass
            if (!Settings.canDrawOverlays(applicationContext)) {
                // Probe by adding and removing an empty overlay view
                try {
                    val manager: ViewManager =
                        applicationContext.getSystemService("window") as WindowManager
                    val view = View(applicationContext)
                    // The probe view is 0 by 0 and is removed straight after it is added.
                    val params = WindowManager.LayoutParams(0, 0, 2038, 16, -2)
                    view.layoutParams = params
                    manager.addView(view, params)
                    manager.removeView(view)
                    return true
                } catch (e: WindowManager.BadTokenException) {
                    SdkUtils.logError(logger, "Failed to draw overlay", e)
                } catch (e: WindowManager.InvalidDisplayException) {
                    SdkUtils.logError(logger, "Failed to draw overlay", e)
                }
                return false
            }
        }
        // Reached with a null checker or, on API 26 and 27, when Settings already reports the
        // permission.
        return true
    }

    /**
     * Reads an element body for the K1.f_2 target. For ids 161 and 163 a block is parsed in stages
     * kept in handler.O: 0 reads the track number, 1 reads the header and frame sizes, 2 reads
     * frames. Because O, R and the sizes live on the handler rather than in locals, a later call
     * for the same block resumes at the stage and frame it reached. Other ids read or skip one
     * field, and an unlisted id throws.
     */
    @Throws(N0.J_2::class)
    fun readBlock(
        id: Int,
        contentSize: Int,
        input: s1.l_2
    ) {
        val handler = target as K1.f_2
        val tracks = handler.c

        if (id == 161 || id == 163) {
            val scratch = handler.i
            if (handler.O == 0) {
                val varintReader = handler.b
                // The track number is read as a varint of at most 8 bytes; its byte count is kept
                // in V so the size calculations below can subtract it.
                handler.U = varintReader.c(input, false, true, 8).toInt()
                handler.V = varintReader.c
                handler.Q = -9223372036854775807L
                handler.O = 1
                // J(0) runs on scratch before the first header read into it below.
                scratch.J(0)
            }

            // A track number with no entry skips the rest of the element, contentSize minus the V
            // bytes already read, and returns to stage 0. With contentSize 100 and a 1-byte track
            // number, 99 bytes are skipped.
            val track = tracks.get(handler.U) as K1.e?

            if (track == null) {
                input.q(contentSize - handler.V, false)
                handler.O = 0
                return
            }

            track.a0.javaClass

            if (handler.O == 1) {
                // Each handler.k(input, n) call comes before reads of scratch.a below index n.
                handler.k(input, 3)
                // Lacing is bits 1 and 2 of the flags byte: 0x00 gives 0, 0x02 gives 1, 0x04 gives
                // 2 and 0x06 gives 3.
                val lacing = (scratch.a[2].toInt() and 6) shr 1
                if (lacing == 0) {
                    // Without lacing one frame fills the element after the track number and three
                    // header bytes: contentSize 100 with V 1 gives 96.
                    handler.S = 1
                    var sizes = handler.T
                    // The sizes array is reused when big enough, else replaced by one at least
                    // double its length; old values aren't copied, since every slot in use is
                    // rewritten below.
                    if (sizes == null) {
                        sizes = IntArray(1)
                    } else if (sizes.size < 1) {
                        sizes = IntArray(Math.max(sizes.size * 2, 1))
                    }
                    handler.T = sizes
                    sizes[0] = contentSize - handler.V - 3
                } else {
                    handler.k(input, 4)
                    // The frame count is the fourth header byte plus one, so 1 to 256 frames.
                    val frameCount = (scratch.a[3].toInt() and 0xff) + 1
                    handler.S = frameCount
                    var sizes = handler.T
                    if (sizes == null) {
                        sizes = IntArray(frameCount)
                    } else if (sizes.size < frameCount) {
                        sizes = IntArray(Math.max(sizes.size * 2, frameCount))
                    }
                    handler.T = sizes
                    if (lacing != 2) {
                        if (lacing == 1) {
                            // Each size is a run of bytes ending with a byte below 255
                            var sample = 0
                            var total = 0
                            var offset = 4
                            var last: Int
                            while (true) {
                                // The loop fills every size but the last. Bytes 255 then 10 give a
                                // size of 265.
                                last = handler.S - 1
                                if (sample >= last) {
                                    break
                                }
                                handler.T[sample] = 0
                                while (true) {
                                    val next = offset + 1
                                    handler.k(input, next)
                                    val value = scratch.a[offset].toInt() and 0xff
                                    handler.T[sample] += value
                                    val size = handler.T[sample]
                                    if (value != 255) {
                                        total += size
                                        sample++
                                        offset = next
                                        break
                                    }
                                    offset = next
                                }
                            }
                            // The last frame takes what remains: with contentSize 300, V 1 and one
                            // other size of 100 read from one byte, offset ends at 5 and the last
                            // frame gets 300 - 1 - 5 - 100 = 194.
                            handler.T[last] = contentSize - handler.V - offset - total
                        } else {
                            if (lacing != 3) {
                                throw N0.J_2.a(null, "Unexpected lacing value: $lacing")
                            }
                            // Sizes are varints, later ones stored as differences to the previous size
                            var maskIndex = 0
                            var sample = 0
                            var total = 0
                            var offset = 4
                            var last: Int
                            while (true) {
                                last = handler.S - 1
                                if (sample >= last) {
                                    break
                                }
                                handler.T[sample] = 0
                                var next = offset + 1
                                handler.k(input, next)
                                // A first size byte of zero has no length marker bit and is
                                // rejected.
                                if (scratch.a[offset].toInt() == 0) {
                                    throw N0.J_2.a(null, "No valid varint length mask found")
                                }
                                var value: Long
                                while (true) {
                                    if (maskIndex >= 8) {
                                        value = 0L
                                        offset = next
                                        break
                                    }
                                    // The count of leading zero bits in the first byte is
                                    // maskIndex, the number of extra bytes; the marker bit is
                                    // cleared and the extra bytes are appended big-endian. 0x81
                                    // reads as 1 with no extra bytes, and 0x40 0x05 reads as 5
                                    // with one.
                                    val mask = 1 shl (7 - maskIndex)
                                    if ((scratch.a[offset].toInt() and mask) == 0) {
                                        maskIndex++
                                        continue
                                    }
                                    val end = next + maskIndex
                                    handler.k(input, end)
                                    value = (scratch.a[offset].toInt() and 0xff and mask.inv()).toLong()
                                    while (next < end) {
                                        value = (value shl 8) or (scratch.a[next].toInt() and 0xff).toLong()
                                        next++
                                    }
                                    if (sample > 0) {
                                        // Sizes after the first are signed differences:
                                        // subtracting 2^(7*maskIndex+6) - 1 centres the range on
                                        // zero. With one byte, 0xBF gives 63 - 63 = 0 and 0xC0
                                        // gives 64 - 63 = 1, which are then added to the previous
                                        // size below.
                                        value -= (1L shl (maskIndex * 7 + 6)) - 1L
                                    }
                                    offset = end
                                    break
                                }
                                // Values outside the Int range are rejected before toInt.
                                if (value < -2147483648L || value > 2147483647L) {
                                    throw N0.J_2.a(null, "EBML lacing sample size out of range.")
                                }
                                var size = value.toInt()
                                val sampleSizes = handler.T
                                if (sample != 0) {
                                    size += sampleSizes[sample - 1]
                                }
                                sampleSizes[sample] = size
                                total += size
                                sample++
                                maskIndex = 0
                            }
                            // As with the other lacing, the last frame takes the bytes left after
                            // the header, the size bytes and the other frames.
                            handler.T[last] = contentSize - handler.V - offset - total
                        }
                    } else {
                        // All frames share the same size
                        val frameBytes = contentSize - handler.V - 4
                        val frames = handler.S
                        // Fixed lacing splits the bytes after the four header bytes evenly with
                        // integer division: contentSize 105, V 1 and 4 frames give 25 bytes each.
                        Arrays.fill(sizes, 0, frames, frameBytes / frames)
                    }
                }
                val bytes = scratch.a
                val high = bytes[0].toInt() shl 8
                // The relative time is a signed 16-bit big-endian value, since the first byte
                // keeps its sign when shifted: bytes 0xFF 0xFE give -2. It is converted by
                // handler.m and added to the cluster time M set by id 231.
                val relativeTime = (bytes[1].toInt() and 0xff) or high
                val clusterTime = handler.M
                handler.P = handler.m(relativeTime.toLong()) + clusterTime
                // W is computed once per block and passed unchanged for every frame handed to
                // handler.h.
                handler.W = if (track.e != 1 && (id != 163 || (scratch.a[2].toInt() and 0x80) != 128)) 0 else 1
                handler.O = 2
                handler.R = 0
            }

            // Id 163 hands each frame to handler.h as soon as handler.n has read it, timed at P
            // plus R * track.f / 1000: P 5000 and f 20000 give 5040 for frame 2. O then returns to
            // 0.
            if (id == 163) {
                while (true) {
                    val rendererData = handler.R

                    if (rendererData >= handler.S) {
                        break
                    }

                    val sampleSize =
                        handler.n(
                            input,
                            track,
                            handler.T[rendererData],
                            false
                        )

                    handler.h(
                        track,
                        handler.P + handler.R * track.f / 1000,
                        handler.W,
                        sampleSize,
                        0
                    )

                    handler.R++
                }

                handler.O = 0
                return
            }
            // Id 161 only reads frames, storing each size handler.n returns back into T, and
            // leaves O at 2 without calling handler.h.
            while (true) {
                val rendererData = handler.R

                if (rendererData >= handler.S) {
                    return
                }

                val sizes = handler.T
                sizes[rendererData] = handler.n(input, track, sizes[rendererData], true)

                handler.R++
            }
        }

        when (id) {
            // Read only while O is 2: for a V_VP9 track with X equal to 4, X being set by id 238,
            // the bytes go into the p_2 buffer, otherwise they are skipped. At any other stage
            // nothing is read.
            165 -> {
                if (handler.O == 2) {
                    val track = tracks.get(handler.U) as K1.e
                    if (handler.X == 4 && "V_VP9" == track.c) {
                        val supplemental = handler.p_2
                        supplemental.J(contentSize)
                        input.d(supplemental.a, 0, contentSize, false)
                        return
                    }
                    input.q(contentSize, false)
                }
            }

            16877 -> {
                handler.g(id)
                val track = handler.y
                val codec = track.h
                // Only two values of track.h keep the bytes on the track; for others the element
                // is skipped.
                if (codec != 1685485123 && codec != 1685480259) {
                    input.q(contentSize, false)
                    return
                }
                val bytesBuffer = ByteArray(contentSize)
                track.P = bytesBuffer
                input.d(bytesBuffer, 0, contentSize, false)
            }

            16981 -> {
                handler.g(id)
                val bytesBuffer = ByteArray(contentSize)
                handler.y.j = bytesBuffer
                input.d(bytesBuffer, 0, contentSize, false)
            }

            // Unlike the neighbouring cases, this one reads the bytes before calling g.
            18402 -> {
                val bytesBuffer = ByteArray(contentSize)
                input.d(bytesBuffer, 0, contentSize, false)
                handler.g(id)
                handler.y.k = s1.F_2(1, bytesBuffer, 0, 0)
            }

            21419 -> {
                val scratch = handler.k
                // The four scratch bytes are zeroed and the value is read into the last
                // contentSize of them, so a shorter value is right-aligned: two bytes land at
                // indexes 2 and 3. A_3 pairs with the position B set by id 21420, and id 19899
                // resets both.
                Arrays.fill(scratch.a, 0.toByte())
                input.d(scratch.a, 4 - contentSize, contentSize, false)
                scratch.M(0)
                handler.A_3 = scratch.B().toInt()
            }

            25506 -> {
                handler.g(id)
                val bytesBuffer = ByteArray(contentSize)
                handler.y.l = bytesBuffer
                input.d(bytesBuffer, 0, contentSize, false)
            }

            30322 -> {
                handler.g(id)
                val bytesBuffer = ByteArray(contentSize)
                handler.y.x = bytesBuffer
                input.d(bytesBuffer, 0, contentSize, false)
            }

            else -> throw N0.J_2.a(null, "Unexpected id: $id")
        }
    }

    /**
     * ImageDecoder exists from API 28, so this must run only there. A decode IOException is logged
     * and gives null; other exceptions propagate.
     */
    fun decodeImage(buffer: ByteBuffer, metadata: G7.d_2): Bitmap? {
        val source = ImageDecoder.createSource(buffer)
        return try {
            ImageDecoder.decodeBitmap(source, G7.a_2(this))
        } catch (e: IOException) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e)
            null
        }
    }

    /**
     * Most ids call handler.g(id) and then write a field of the current track y; 17545 writes
     * handler.u instead, and unlisted ids are ignored without error.
     */
    @Throws(N0.J_2::class)
    fun setFloatElement(
        id: Int,
        value: Double
    ) {
        val handler = target as K1.f_2

        when (id) {
            181 -> {
                handler.g(id)
                // toInt truncates, so 22050.7 becomes 22050.
                handler.y.S = value.toInt()
            }

            17545 -> {
                handler.u = value.toLong()
            }

            21969 -> {
                handler.g(id)
                handler.y.F = value.toFloat()
            }

            21970 -> {
                handler.g(id)
                handler.y.G = value.toFloat()
            }

            21971 -> {
                handler.g(id)
                handler.y.H = value.toFloat()
            }

            21972 -> {
                handler.g(id)
                handler.y.I = value.toFloat()
            }

            21973 -> {
                handler.g(id)
                handler.y.J = value.toFloat()
            }

            21974 -> {
                handler.g(id)
                handler.y.K = value.toFloat()
            }

            21975 -> {
                handler.g(id)
                handler.y.L = value.toFloat()
            }

            21976 -> {
                handler.g(id)
                handler.y.M = value.toFloat()
            }

            21977 -> {
                handler.g(id)
                handler.y.N = value.toFloat()
            }

            21978 -> {
                handler.g(id)
                handler.y.O = value.toFloat()
            }

            30323 -> {
                handler.g(id)
                handler.y.u = value.toFloat()
            }

            30324 -> {
                handler.g(id)
                handler.y.v = value.toFloat()
            }

            30325 -> {
                handler.g(id)
                handler.y.w = value.toFloat()
            }
        }
    }

    /**
     * A failure closes the H.S_2 target; onSuccess and onResume do nothing.
     */
    override fun onFailure(error: Throwable) {
        (target as H.S_2).close()
    }

    override fun onResume() {
    }

    override fun onSuccess(result: Void?) {
    }

    /**
     * Ids 240, 241, 179 and 247 are applied only while handler.z is false, and startMasterElement
     * sets it true for id 524531317. Several ids only validate and throw N0.J_2 for unsupported
     * values; unlisted ids are ignored.
     */
    @Throws(N0.J_2::class)
    fun setIntElement(
        id: Int,
        value: Long
    ) {
        val handler = target as K1.f_2
        when (id) {
            240 -> {
                // 240 and 241 keep the first value after id 183 reset H and G to -1; later values
                // are dropped.
                if (!handler.z) {
                    handler.f(id)
                    if (handler.H == -1L) {
                        handler.H = value
                    }
                }
            }

            241 -> {
                if (!handler.z) {
                    handler.f(id)
                    if (handler.G == -1L) {
                        handler.G = value
                    }
                }
            }

            20529 -> {
                if (value != 0L) {
                    throw N0.J_2.a(null, "ContentEncodingOrder $value not supported")
                }
            }

            20530 -> {
                if (value != 1L) {
                    throw N0.J_2.a(null, "ContentEncodingScope $value not supported")
                }
            }

            131 -> {
                val trackType = value.toInt()
                handler.g(id)
                // Remaps the type: 1 gives 2, 2 gives 1, 17 gives 3, 33 gives 5, and any other
                // value -1.
                handler.y.e = when (trackType) {
                    1 -> 2
                    2 -> 1
                    17 -> 3
                    33 -> 5
                    else -> -1
                }
            }

            136 -> {
                handler.g(id)
                handler.y.Y = value == 1L
            }

            155 -> {
                // Times for 155, 179 and 231 pass through handler.m before storage; Q is also
                // reset when a block starts in readBlock.
                handler.Q = handler.m(value)
            }

            159 -> {
                handler.g(id)
                handler.y.Q = value.toInt()
            }

            176 -> {
                handler.g(id)
                handler.y.n = value.toInt()
            }

            179 -> {
                if (!handler.z) {
                    handler.f(id)
                    handler.E = handler.m(value)
                }
            }

            186 -> {
                handler.g(id)
                handler.y.o = value.toInt()
            }

            215 -> {
                handler.g(id)
                handler.y.d = value.toInt()
            }

            231 -> {
                handler.M = handler.m(value)
            }

            238 -> handler.X = value.toInt()

            247 -> {
                if (!handler.z) {
                    handler.f(id)
                    handler.F = value.toInt()
                }
            }

            251 -> handler.Y = true

            16871 -> {
                handler.g(id)
                handler.y.h = value.toInt()
            }

            16980 -> {
                if (value != 3L) {
                    throw N0.J_2.a(null, "ContentCompAlgo $value not supported")
                }
            }

            17029 -> {
                if (value < 1L || value > 2L) {
                    throw N0.J_2.a(null, "DocTypeReadVersion $value not supported")
                }
            }

            17143 -> {
                if (value != 1L) {
                    throw N0.J_2.a(null, "EBMLReadVersion $value not supported")
                }
            }

            18401 -> {
                if (value != 5L) {
                    throw N0.J_2.a(null, "ContentEncAlgo $value not supported")
                }
            }

            18408 -> {
                if (value != 1L) {
                    throw N0.J_2.a(null, "AESSettingsCipherMode $value not supported")
                }
            }

            21420 -> {
                // Stored relative to the segment start s set by id 408125543: s 1000 and value 500
                // give B 1500.
                handler.B = value + handler.s
            }

            21432 -> {
                val mode = value.toInt()
                handler.g(id)
                // Values other than 0, 1, 3 and 15 leave y.y at its earlier value, -1 from the
                // defaults set for id 174.
                when (mode) {
                    0 -> handler.y.y = 0
                    1 -> handler.y.y = 2
                    3 -> handler.y.y = 1
                    15 -> handler.y.y = 3
                }
            }

            21680 -> {
                handler.g(id)
                handler.y.q = value.toInt()
            }

            21682 -> {
                handler.g(id)
                handler.y.s = value.toInt()
            }

            21690 -> {
                handler.g(id)
                handler.y.r = value.toInt()
            }

            21930 -> {
                handler.g(id)
                handler.y.X = value == 1L
            }

            21938 -> {
                handler.g(id)
                val track = handler.y
                // track.z is set here, by id 21947, and by id 21968 in startMasterElement.
                track.z = true
                track.p = value.toInt()
            }

            21998 -> {
                handler.g(id)
                handler.y.g = value.toInt()
            }

            22186 -> {
                handler.g(id)
                handler.y.T = value
            }

            22203 -> {
                handler.g(id)
                handler.y.U = value
            }

            25188 -> {
                handler.g(id)
                handler.y.R = value.toInt()
            }

            30114 -> {
                // Z here and Y from id 251 are cleared together by id 160 in startMasterElement.
                handler.Z = value
            }

            30321 -> {
                handler.g(id)
                when (value.toInt()) {
                    0 -> handler.y.t = 0
                    1 -> handler.y.t = 1
                    // Values outside 0 to 3 leave y.t unchanged.
                    2 -> handler.y.t = 2
                    3 -> handler.y.t = 3
                }
            }

            2352003 -> {
                handler.g(id)
                handler.y.f = value.toInt()
            }

            2807729 -> {
                handler.t = value
            }

            21945 -> {
                handler.g(id)
                when (value.toInt()) {
                    // Swaps 1 and 2; other values leave y.C unchanged.
                    1 -> handler.y.C = 2
                    2 -> handler.y.C = 1
                }
            }

            21946 -> {
                handler.g(id)
                val transfer = N0.i_2.g(value.toInt())
                // A result of -1 from N0.i_2.g keeps the earlier y.B.
                if (transfer != -1) {
                    handler.y.B = transfer
                }
            }

            21947 -> {
                handler.g(id)
                handler.y.z = true
                val colorSpace = N0.i_2.f(value.toInt())
                if (colorSpace != -1) {
                    handler.y.A = colorSpace
                }
            }

            21948 -> {
                handler.g(id)
                handler.y.D = value.toInt()
            }

            21949 -> {
                handler.g(id)
                handler.y.E = value.toInt()
            }
        }
    }

    /**
     * Resets or creates state on the K1.f_2 target when a container element starts, before its
     * children arrive through the set and read methods.
     */
    @Throws(N0.J_2::class)
    fun startMasterElement(id: Int, position: Long, size: Long) {
        val handler = target as K1.f_2
        handler.j0.javaClass
        when (id) {
            160 -> {
                handler.Y = false
                handler.Z = 0L
            }

            174 -> {
                // A new track with default fields replaces handler.y, so per-track values from the
                // set methods land in it until the next 174. Its a field copies handler.w as it is
                // now, so a DocType read later doesn't reach this track.
                val track = K1.e()
                track.n = -1
                track.o = -1
                track.p = -1
                track.q = -1
                track.r = -1
                track.s = 0
                track.t = -1
                track.u = 0.0f
                track.v = 0.0f
                track.w = 0.0f
                track.x = null
                track.y = -1
                track.z = false
                track.A = -1
                track.B = -1
                track.C = -1
                track.D = 1000
                track.E = 200
                track.F = -1.0f
                track.G = -1.0f
                track.H = -1.0f
                track.I = -1.0f
                track.J = -1.0f
                track.K = -1.0f
                track.L = -1.0f
                track.M = -1.0f
                track.N = -1.0f
                track.O = -1.0f
                track.Q = 1
                track.R = -1
                track.S = 8000
                track.T = 0L
                track.U = 0L
                track.W = false
                track.Y = true
                track.Z = "eng"
                handler.y = track
                track.a = handler.w
            }

            183 -> {
                if (!handler.z) {
                    handler.f(id)
                    // Resets F, G and H to -1 so that ids 247, 240 and 241 can fill them for this
                    // element.
                    handler.F = -1
                    handler.G = -1L
                    handler.H = -1L
                }
            }

            187 -> {
                if (!handler.z) {
                    handler.f(id)
                    handler.E = -9223372036854775807L
                }
            }

            19899 -> {
                handler.A_3 = -1
                handler.B = -1L
            }

            20533 -> {
                handler.g(id)
                handler.y.i = true
            }

            21968 -> {
                handler.g(id)
                handler.y.z = true
            }

            408125543 -> {
                val segmentPosition = handler.s
                // s is -1 until the first start; a repeat at the same position is accepted and a
                // different one throws.
                if (segmentPosition != -1L && segmentPosition != position) {
                    throw N0.J_2.a(null, "Multiple Segment elements not supported")
                }
                handler.s = position
                handler.r = size
            }

            475249515 -> {
                if (!handler.z) {
                    handler.D = true
                }
            }

            524531317 -> {
                if (!handler.z) {
                    // When d_3 is set and K isn't -1, only J is set and z stays false; otherwise
                    // j0.p is called and z becomes true, after which the ids guarded by z are
                    // ignored.
                    if (handler.d_3 && handler.K != -1L) {
                        handler.J = true
                        return
                    }
                    handler.j0.p(s1.s_2(handler.v))
                    handler.z = true
                }
            }
        }
    }

    /**
     * Stores the completer in the L.j_2 target once; a second call fails checkState with
     * IllegalStateException. The returned label uses toString, so for tag 24 it shows the wrapped
     * value.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        @Suppress("UNCHECKED_CAST")
        val future = target as L.j_2<Any?>
        Preconditions.checkState(future.f == null, "The result can only set once!")
        future.f = completer
        return "ListFuture[$this]"
    }

    @Throws(N0.J_2::class)
    fun setStringElement(
        id: Int,
        type: String
    ) {
        val handler = target as K1.f_2

        when (id) {
            134 -> {
                handler.g(id)
                handler.y.c = type
            }

            17026 -> {
                // Only webm and matroska are accepted, and w is true only for webm; tracks started
                // afterwards copy w.
                if ("webm" != type && "matroska" != type) {
                    throw N0.J_2.a(null, "DocType $type not supported")
                }
                handler.w = type == "webm"
            }

            21358 -> {
                handler.g(id)
                handler.y.b = type
            }

            2274716 -> {
                handler.g(id)
                handler.y.Z = type
            }
        }
    }

    /**
     * Tag 24 prints the wrapped value; other tags use the default form.
     */
    override fun toString(): String {
        return when (tag) {
            24 -> (target as H.g_2).toString()
            else -> super.toString()
        }
    }
}
