/*
 * Wraps one untyped target and uses it in the role that the integer kind selects: reflective
 * instance factory, service provider, XML manifest parser, layout bounds callback, big-endian byte
 * reader over an InputStream, content-info builder, migration registry, biometric prompt launcher,
 * ID3 peeker, text-input controller or zza event builder. Constructors choose or build the target
 * for a kind. Methods that use target cast it to the type they need without checking kind, so
 * calling one on a holder built for another role can fail the cast. Target is mutable, and the
 * migration, biometric, text-input and ID3 paths keep state in it across calls.
 */
package app.adapter

import accessibility.AccessibilityNode
import accessibility.BasicNodeProvider
import accessibility.ExtendedNodeProvider

import android.content.ClipData
import android.content.res.AssetManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import auth.PromptInfo

import biometrics.BiometricHostFragment
import biometrics.BiometricState
import biometrics.ShowPromptTask

import bytes.ParsableBytes

import com.google.android.gms.internal.mlkit_vision_barcode.zzpi
import com.google.android.gms.internal.mlkit_vision_barcode.zzpj
import com.google.android.gms.internal.mlkit_vision_barcode.zzpl
import com.google.android.gms.internal.mlkit_vision_barcode.zzqa
import com.google.android.gms.internal.mlkit_vision_barcode.zztm
import com.google.android.gms.internal.mlkit_vision_barcode.zztw
import com.google.android.gms.internal.mlkit_vision_barcode.zzua

import compat.ContentInfoApi

import contexts.ContextProvider

import crypto.CryptoFactory

import datasource.DataSourceStream

import delegates.DelegatingLoader

import deps.DependencyPair

import extractor.MpegHeader
import extractor.PeekableInput

import helpers.ContextHolder

import hooks.Hook

import id3.Id3TagDecoder

import imageheaders.ByteReader
import imageheaders.EndOfFileException

import inject.Provider

import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

import json.InstanceAllocator
import json.InstanceFactory

import jsonerrors.JsonIoException

import loading.StreamParser

import manifest.Manifest
import manifest.ManifestXmlParser

import mediacommon.ContentParseException
import mediacommon.TagMetadata

import migration.Migration

import models.AssetFetcherFactory
import models.AssetLoader
import models.ContentInfoWrapper
import models.ModelCache
import models.ModelLoader
import models.ModelLoaderFactory
import models.MultiLoaderFactory

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

import platform.BoundsTransform
import platform.FragmentListener
import platform.HostedFragment

import predicates.FramePredicate

import queues.QueueNode

import recycler.AdapterBridge
import recycler.BoundsCallback
import recycler.ItemObservable
import recycler.LayoutManager
import recycler.LayoutParams

import runtime.LibraryType

import services.ServiceImpl

import settings.AutofillSettings
import settings.Settings

import textinput.EditingState
import textinput.InputConfiguration

import tuples.ValueHolder

import viewcompat.ContentBuilder
import viewcompat.ContentPayload
import viewcompat.NestedScrollHelper

import viewmodels.ModelProvider

/**
 * Holds a [target] object and plays the role that [kind] selects.
 */
open class AdapterHolder(var target: Any?, val kind: Int) : InstanceFactory, Provider, StreamParser, BoundsCallback,
    Hook, ModelLoaderFactory, AssetFetcherFactory, ByteReader, ContentBuilder, FragmentListener, zztw {

    /**
     * The codes are ASCII: 48 to 57 are '0' to '9', 35 is '#' and 42 is '*'. So 53 passes and 43
     * ('+') fails.
     */
    companion object {
        /**
         * Returns true if [char] is a digit, '#' or '*'.
         */
        @JvmStatic
        fun isDialChar(char: Int): Boolean =
            48 <= char && char <= 57 || char == 35 || char == 42
    }

    /**
     * Kind 22: on API 35 and later the target is a NestedScrollHelper over the view. Earlier, it
     * is an s_2 built with 26, and the view itself is not kept.
     */
    constructor(nestedScrollView: NestedScrollView) : this(
        if (Build.VERSION.SDK_INT >= 35) NestedScrollHelper(nestedScrollView)
        else androidx.camera.core.impl.s_2(26),
        22
    )

    /**
     * Begins with a null target and fills it only for the kinds listed below; any other kind keeps
     * null until the field is assigned.
     */
    constructor(i: Int) : this(null, i) {
        when (i) {
            6 -> try {
                // One factory is created here and reused by parseXml, which asks it for a fresh
                // parser per document.
                target = XmlPullParserFactory.newInstance()
            } catch (e: XmlPullParserException) {
                // A missing parser implementation fails construction rather than leaving a null
                // target for parseXml to hit later.
                throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
            }

            // Insertion-ordered map from start version to a TreeMap of migrations, filled by
            // addMigrations.
            11 -> target = LinkedHashMap<Any?, Any?>()
            13 -> target = com.lansano.otpublishers.headless.Internal.Helper.d_2(21)
            15 -> target = ModelCache(500L)
            // Kind 16 wraps a nested kind-15 holder, which inputStreamOpener hands to
            // DelegatingLoader.
            16 -> target = AdapterHolder(15)
            17 -> target = CopyOnWriteArrayList<Any?>()
            // The 10-byte buffer matches the header window that peekId3Data reads first; that
            // method resets it to 20 once it begins sliding the window.
            23 -> target = ParsableBytes(10)
            // API 26 and later select ExtendedNodeProvider. Both providers receive this holder,
            // whose createNodeInfo, findFocus and performAction return null or false.
            24 -> target = if (Build.VERSION.SDK_INT >= 26) {
                ExtendedNodeProvider(this)
            } else {
                BasicNodeProvider(this)
            }
        }
    }

    /**
     * Kind 21: the target is a ContentInfo builder seeded with the clip and i. setContentUri,
     * setContentFlags and setExtras adjust it before build produces the payload.
     */
    constructor(data: ClipData, i: Int) : this(ContentInfoApi.newBuilder(data, i), 21)

    /**
     * Kind 26: the activity's support fragment manager becomes the target for authenticate. The
     * executor and callback go into the BiometricState obtained from ModelProvider, so they are in
     * place before any prompt is shown.
     */
    constructor(
        fragmentActivity: FragmentActivity?,
        executor: Executor?,
        barcodeHints: io.flutter.plugins.localauth.c_2?
    ) : this(null, 26) {
        // Both null checks run before anything is stored, so a rejected call stores no executor or
        // callback.
        if (fragmentActivity == null) {
            throw IllegalArgumentException("FragmentActivity must not be null.")
        }
        if (executor == null) {
            throw IllegalArgumentException("Executor must not be null.")
        }
        val supportFragmentManager = fragmentActivity.supportFragmentManager
        val state = ModelProvider(fragmentActivity).get(BiometricState::class.java) as BiometricState
        target = supportFragmentManager
        state.executor = executor
        state.callback = barcodeHints
    }

    /**
     * Kind 1 allocates an instance of the class in target through InstanceAllocator, so no
     * constructor is needed; any failure is rethrown as RuntimeException with the registration
     * hint. Every other kind treats target as a generic Type and returns an empty EnumMap keyed by
     * its first type argument: EnumMap<TimeUnit, String> yields an empty map over TimeUnit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createInstance(): Any? =
        when (kind) {
            1 -> {
                val b = target as Class<*>?
                try {
                    InstanceAllocator.INSTANCE.allocate(b)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $b." +
                                " Registering an InstanceCreator or a TypeAdapter for" +
                                " this type, or adding a no-args constructor may fix this" +
                                " problem.",
                        e
                    )
                }
            }

            else -> {
                val type = target as Type
                // A raw EnumMap, or a key that is a type variable or wildcard rather than a
                // concrete Class, has no usable key class and is rejected.
                if (type !is ParameterizedType) throw JsonIoException("Invalid EnumMap type: " + type.toString())
                val parameterizedTypeClass = type.actualTypeArguments[0]
                if (parameterizedTypeClass !is Class<*>) {
                    throw JsonIoException("Invalid EnumMap type: " + type.toString())
                }
                // Only the class object matters at runtime; TimeUnit just satisfies the enum bound.
                EnumMap<TimeUnit, Any?>(parameterizedTypeClass as Class<TimeUnit>)
            }
        }

    /**
     * Target must be a DependencyPair. Each call builds a new ServiceImpl from its first element
     * as ContextProvider and its second as Settings, and either may be null.
     */
    override fun get(): Any {
        val pair = target as DependencyPair
        return ServiceImpl(pair.first as ContextProvider?, pair.second as Settings?)
    }

    /**
     * Target must be a ContentInfo.Builder, a platform class available from API 31.
     */
    override fun build(): ContentPayload =
        ContentPayload(ContentInfoWrapper((target as ContentInfo.Builder).build()))

    /**
     * Height minus bottom padding of the layout manager.
     */
    override fun getParentEnd(): Int {
        // With height 800 and bottom padding 16, the end is 784.
        val layoutManager = target as LayoutManager
        return layoutManager.height - layoutManager.getPaddingBottom()
    }

    @Throws(IOException::class)
    override fun getUInt8(): Short {
        // InputStream.read returns 0 to 255 or -1, so the byte fits a Short, and end of stream
        // becomes an exception rather than a -1 result.
        val read = (target as InputStream).read()
        if (read == -1) {
            throw EndOfFileException()
        }
        return read.toShort()
    }

    /**
     * Top of [view] less its decoration inset and top margin.
     */
    override fun getTopOffset(view: View): Int {
        // Layout params must be the LayoutParams subtype. With top 100, top inset 8 and top margin
        // 4, the result is 88.
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as LayoutParams
        return view.top - (view.layoutParams as LayoutParams).decorInsets.top - layoutParams.topMargin
    }

    /**
     * Each call takes a fresh parser from the kind-6 factory; a null encoding lets the parser
     * detect it from the document.
     */
    @Throws(IOException::class)
    fun parseXml(uri: Uri, stream: DataSourceStream): Any {
        try {
            val parser: XmlPullParser = (target as XmlPullParserFactory).newPullParser()
            parser.setInput(stream, null)
            return ManifestXmlParser(uri.toString()).parseDocument(parser) as Manifest
        } catch (e: XmlPullParserException) {
            // An I/O failure wrapped by the parser is rethrown as the original IOException, so
            // read errors stay apart from malformed XML, which becomes a ContentParseException.
            if (e.detail is IOException) {
                throw e.detail as IOException
            }
            throw ContentParseException.malformed(null, e)
        }
    }

    /**
     * Adapts the caller's SourceStream by wrapping its underlying input for parseXml.
     */
    override fun parse(uri: Uri, input: datasource.SourceStream): Any? = parseXml(uri, DataSourceStream(input.input))

    /**
     * Builds a fetcher for the asset at [path].
     */
    override fun openAssetFetcher(manager: AssetManager, path: String): com.bumptech.glide.load.data.e =
        com.bumptech.glide.load.data.k_2(manager, path, 1)

    /**
     * Reads two bytes big-endian: the first is shifted up 8 bits and OR'd with the second, so 0x01
     * then 0x02 gives 258. End of stream on either byte throws EndOfFileException.
     */
    @Throws(IOException::class)
    override fun getUInt16(): Int = getUInt8().toInt() shl 8 or getUInt8().toInt()

    /**
     * Returns the child view at index [i].
     */
    override fun getChildViewAt(i: Int): View? = (target as LayoutManager).getChildAt(i)

    /**
     * Kind 14 serves assets through an AssetLoader over the target AssetManager, with this holder
     * supplying fetchers via openAssetFetcher. Any other kind treats target as a nested holder, as
     * the kind-16 constructor builds it.
     */
    override fun inputStreamOpener(factory: MultiLoaderFactory): ModelLoader =
        when (kind) {
            14 -> AssetLoader(0, target as AssetManager?, this)
            else -> DelegatingLoader(target as AdapterHolder?)
        }

    /**
     * Loops because InputStream.read may return fewer bytes than asked, and stops at end of
     * stream. Asking for 10 from a stream that yields 6 then -1 returns 6; a byteCount of 0
     * returns 0 without reading.
     */
    @Throws(IOException::class)
    override fun read(byteCount: Int, buffer: ByteArray): Int {
        var totalRead = 0
        var lastRead = 0
        while (totalRead < byteCount) {
            lastRead = (target as InputStream).read(buffer, totalRead, byteCount - totalRead)
            if (lastRead == -1) {
                break
            }
            totalRead += lastRead
        }
        // Only a read that got nothing before end of stream throws; a partial read is returned as
        // its count.
        if (totalRead == 0 && lastRead == -1) {
            throw EndOfFileException()
        }
        return totalRead
    }

    override fun getItemCount(): Int = (target as LayoutManager).getPaddingTop()

    /**
     * Setters pass the builder as nullable, leaving null handling to ContentInfoApi, and they must
     * run before build to affect the payload.
     */
    override fun setContentUri(cnUri: Uri?) {
        ContentInfoApi.setLinkUri(
            target as ContentInfo.Builder?,
            cnUri
        )
    }

    /**
     * Bottom of [view] plus its decoration inset and bottom margin.
     */
    override fun getBottomOffset(view: View): Int {
        // With bottom 300, bottom inset 8 and bottom margin 4, the result is 312.
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as LayoutParams
        return view.bottom + (view.layoutParams as LayoutParams).decorInsets.bottom + layoutParams.bottomMargin
    }

    override fun setContentFlags(cnFlags: Int) {
        ContentInfoApi.setFlags(
            target as ContentInfo.Builder?,
            cnFlags
        )
    }

    /**
     * Registers migrations by start and end version, replacing any with the same versions.
     *
     * @param migrations The migrations to add.
     */
    @Suppress("UNCHECKED_CAST")
    fun addMigrations(vararg migrations: Migration) {
        // Target must be the kind-11 LinkedHashMap. Migrations sharing a start version share one
        // TreeMap, so their ends stay sorted: adding 1→3 then 1→2 stores key 1 with ends 2, 3. A
        // repeat of the same start and end replaces the earlier one after a warning.
        for (migration in migrations) {
            val start = migration.startVersion
            val byStart = target as LinkedHashMap<Int, Any?>
            var existing = byStart[start]
            if (existing == null) {
                existing = TreeMap<Int, Migration>()
                byStart[start] = existing
            }
            val byEnd = existing as TreeMap<Int, Migration>
            val end = migration.endVersion
            if (byEnd.containsKey(end)) {
                Log.w("ROOM", "Overriding migration " + byEnd[end] + " with " + migration)
            }
            byEnd[end] = migration
        }
    }

    /**
     * Shows the biometric prompt described by [info], adding the host fragment if needed.
     */
    fun authenticate(info: PromptInfo?) {
        // Null info throws, unlike the state problems below, which only log and return.
        if (info == null) {
            throw IllegalArgumentException("PromptInfo cannot be null.")
        }
        val manager = target as FragmentManager?
        if (manager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.")
            return
        }
        // Once the manager has saved its state a commit would be rejected, so no fragment is added
        // and no prompt shown.
        if (manager.isStateSaved) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().")
            return
        }
        val fragmentManager = target as FragmentManager
        // The host fragment is found by tag, so repeated calls reuse one fragment and its state.
        var fragment = fragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment") as BiometricHostFragment?
        if (fragment == null) {
            fragment = BiometricHostFragment()
            val transaction = fragmentManager.beginTransaction()
            transaction.add(fragment, "androidx.biometric.BiometricFragment")
            // Allowing state loss and then executing pending transactions attaches the new
            // fragment at once, so its activity can be read on the next lines.
            transaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
        val activity = fragment.activity
        if (activity == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.")
            return
        }
        val state = fragment.state
        state.promptInfo = info
        val authenticators = info.allowedAuthenticators
        // An unset value of 0 is treated as 255. Only below API 30 with exactly 15 is a fallback
        // crypto object made; any other case clears an object left by an earlier prompt on the
        // reused fragment.
        val allowed = if (authenticators == 0) 255 else authenticators
        if (Build.VERSION.SDK_INT < 30 && allowed == 15) {
            state.cryptoObject = CryptoFactory.createFallback()
        } else {
            state.cryptoObject = null
        }
        // The cancel text is set or cleared on each call because the reused fragment's state would
        // otherwise keep the previous prompt's text.
        if (fragment.usesFingerprintDialog()) {
            fragment.state.cancelButtonText = fragment.getString(2131951689)
        } else {
            fragment.state.cancelButtonText = null
        }
        // When the fingerprint dialog applies and the helper's check of 255 returns nonzero,
        // credential confirmation is launched instead of the prompt, after setting awaitingResult.
        if (fragment.usesFingerprintDialog() &&
            com.lansano.otpublishers.headless.Internal.Helper.i_2(ContextHolder(activity, 12)).k(255) != 0
        ) {
            fragment.state.awaitingResult = true
            fragment.launchCredentialConfirmation()
            return
        }
        // If the state asks for a delay, ShowPromptTask is posted to run 600 ms later instead of
        // showing now.
        if (fragment.state.delayingPrompt) {
            fragment.handler.postDelayed(ShowPromptTask(fragment), 600L)
            return
        }
        fragment.showPrompt()
    }

    /**
     * These provider callbacks report no virtual node info and no focused node.
     */
    fun createNodeInfo(virtualViewId: Int): AccessibilityNode? = null

    fun findFocus(focus: Int): AccessibilityNode? = null

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi.setExtras(
            target as ContentInfo.Builder?,
            bundle
        )
    }

    /**
     * Negative counts skip nothing. InputStream.skip may return 0 before the end, so each stall
     * reads one byte to tell a pause from end of stream. Asking for 100, where skip moves 40 and
     * then stalls on a readable byte, leaves 59 to go. The result is the bytes actually passed,
     * less than asked only at end of stream.
     */
    @Throws(IOException::class)
    override fun skip(total: Long): Long {
        if (total < 0L) {
            return 0L
        }
        var remaining = total
        while (remaining > 0L) {
            val stream = target as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            if (stream.read() == -1) {
                break
            }
            remaining -= 1L
        }
        return total - remaining
    }

    /**
     * Kind 0 shows the queue head and kind 27 the hosted fragment; other kinds use the default
     * form.
     */
    override fun toString(): String =
        when (kind) {
            0 -> "RecyclerWrapperQueue{head=" + (target as QueueNode?) + "}"
            27 -> super.toString() + "{fragment=" + (target as HostedFragment?) + "}"
            else -> super.toString()
        }

    /**
     * Target must be an AdapterBridge whose adapter is an ItemObservable; position and count are
     * forwarded unchanged.
     */
    fun onInserted(position: Int, count: Int) {
        ((target as AdapterBridge).adapter as ItemObservable).notifyRangeInserted(position, count)
    }

    fun onRemoved(position: Int, count: Int) {
        ((target as AdapterBridge).adapter as ItemObservable).notifyRangeRemoved(position, count)
    }

    /**
     * Peeks over leading ID3 tags, decoding the first one, and leaves the peek position after them.
     */
    fun peekId3Data(input: PeekableInput, predicate: FramePredicate?, maxSkip: Int): TagMetadata? {
        var metadata: TagMetadata? = null
        var peekedBytes = 0
        // Each outer pass looks for one more tag at the current peek position. The inner loop
        // either finds an ID3 header, which breaks to the next pass, or returns.
        while (true) {
            var searched = 0
            while (true) {
                // The 10-byte window slides one byte per failed check: searched 3 examines buffer
                // offsets 3 to 12. At multiples of 10, the last 9 bytes are moved back to the
                // front, so offsets never exceed 9.
                val offset = searched % 10
                val end = offset + 10
                val bytes = target as ParsableBytes
                if (offset == 0 && searched != 0) {
                    val data = bytes.data
                    System.arraycopy(data, 10, data, 0, 9)
                }
                // The first check reads a whole header; later ones peek only the one new byte at
                // end - 1.
                val readLength = if (searched == 0) {
                    10
                } else {
                    1
                }
                try {
                    input.peekFully(bytes.data, end - readLength, readLength, false)
                } catch (e: EOFException) {
                    // Running out of input ends the search and rewinds the peek position to just
                    // after the tags counted so far.
                    input.peekPosition = 0
                    input.advancePeekPosition(peekedBytes, false)
                    return metadata
                }
                bytes.setPosition(offset)
                bytes.setLimit(end)
                if (bytes.bytesLeft() < 3) {
                    throw IndexOutOfBoundsException("position=" + bytes.position + ", limit=" + bytes.limit)
                }
                val id = bytes.readUnsignedInt24()
                // The 24-bit marker is rewound so the header can be read again from its first
                // byte.
                bytes.position -= 3
                val tagStart = bytes.position
                // 0x494433 is the "ID3" tag marker
                if (id == 4801587) {
                    // Skips the 3 marker bytes plus 2 version bytes and 1 flags byte to reach the
                    // synchsafe size, which uses 7 bits per byte: 00 00 07 76 gives 7 × 128 + 118
                    // = 1014, and the 10 header bytes are added.
                    bytes.skipBytes(6)
                    val tagLength = bytes.readSynchSafeInt()
                    val fullLength = tagLength + 10
                    // Only the first tag is decoded, from its header copied out of the buffer plus
                    // the body peeked after it; later tags are only peeked past.
                    if (metadata == null) {
                        val tagData = ByteArray(fullLength)
                        System.arraycopy(bytes.data, tagStart, tagData, 0, 10)
                        input.peekFully(tagData, 10, tagLength, false)
                        metadata = Id3TagDecoder(predicate).decode(fullLength, tagData)
                    } else {
                        input.advancePeekPosition(tagLength, false)
                    }
                    peekedBytes += fullLength
                    break
                }
                // A window that is neither an ID3 header nor a valid MPEG frame header keeps the
                // search going for up to maxSkip single-byte steps. A valid frame header, or too
                // many steps, ends it.
                if (MpegHeader.getFrameSize(bytes.readInt()) == -1) {
                    if (searched == 0) {
                        // The first failed check resets the buffer to 20, so the sliding window
                        // can reach index 18.
                        bytes.reset(20)
                    }
                    if (++searched <= maxSkip) {
                        continue
                    }
                }
                // The peek position is left just past the counted tags, so bytes examined while
                // searching are not consumed.
                input.peekPosition = 0
                input.advancePeekPosition(peekedBytes, false)
                return metadata
            }
        }
    }

    /**
     * No action on a virtual view is handled; false is returned for every input.
     */
    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean = false

    /**
     * Attaches [client] as the framework input client with id [inputClientId].
     */
    fun attachToPlatformView(inputClientId: Int, client: InputConfiguration?) {
        val lmp = target as io.flutter.plugin.editing.l_2
        lmp.d()
        lmp.f = client
        lmp.e_2 = ValueHolder(
            io.flutter.plugin.editing.k_2.FRAMEWORK_CLIENT,
            inputClientId,
            13
        )
        // The old h gets e(lmp) before it is replaced, and the new one, built from the client's
        // autofill edit state when autofill is present, gets a(lmp) at the end.
        lmp.h.e(lmp)
        // A null client is already stored in f by this point and then fails here with
        // NullPointerException.
        val autofill: AutofillSettings? = client!!.autofill
        lmp.h = io.flutter.plugin.editing.g_2(
            if (autofill != null) autofill.editState as EditingState? else null,
            lmp.a
        )
        lmp.e(client)
        // Setting i makes the next updateEditingValue restart input.
        lmp.i = true
        if (lmp.e_2.first as io.flutter.plugin.editing.k_2 ==
            io.flutter.plugin.editing.k_2.VIRTUAL_DISPLAY_PLATFORM_VIEW
        ) {
            lmp.p = false
        }
        // Clears the rect stored by updateViewportRect.
        lmp.m = null
        lmp.h.a(lmp)
    }

    /**
     * Stores the on-screen rect of a [translateX] by [translateY] box transformed by [matrix],
     * scaled by the display density.
     */
    fun updateViewportRect(translateX: Double, translateY: Double, matrix: DoubleArray) {
        val lmp = target as io.flutter.plugin.editing.l_2
        val points = DoubleArray(4)
        // The matrix is read as a 4x4: entries 3 and 7 being zero with entry 15 equal to 1 means
        // no perspective, and entries 12 and 13 divided by 15 give the projected origin.
        val isAffine = matrix[3] == 0.0 && matrix[7] == 0.0 && matrix[15] == 1.0
        val offsetX = matrix[12]
        val w = matrix[15]
        // Points hold min x, max x, min y and max y, all seeded with the origin; BoundsTransform
        // then widens them with the box's other three corners.
        points[1] = offsetX / w
        points[0] = points[1]
        points[3] = matrix[13] / w
        points[2] = points[3]
        val t = BoundsTransform(isAffine, matrix, points)
        t.include(translateX, 0.0)
        t.include(translateX, translateY)
        t.include(0.0, translateY)
        val density = lmp.a.context.resources.displayMetrics.density
        val displayDensity = density.toDouble()
        // Left and top truncate while right and bottom round up, so fractional edges stay covered.
        // With density 2 and x from 10.3 to 50.6, the rect spans 20 to 102.
        lmp.m = Rect(
            (points[0] * displayDensity).toInt(),
            (points[2] * displayDensity).toInt(),
            Math.ceil(points[1] * displayDensity).toInt(),
            Math.ceil(points[3] * displayDensity).toInt()
        )
    }

    /**
     * Applies [state] and restarts input when the composing region's text changed.
     *
     * @param state The state which the text editing value should become.
     */
    fun updateEditingValue(state: EditingState?) {
        val lmp = target as io.flutter.plugin.editing.l_2
        val view = lmp.a
        // A change is checked only when no restart is already pending and the previous state had a
        // non-empty composing region (start at least 0, end after start); otherwise i keeps its
        // value.
        if (!lmp.i) {
            val oldState = lmp.o
            if (oldState != null) {
                val oldBaseOffset = oldState.composingStart
                if (oldBaseOffset >= 0) {
                    val oldExtentOffset = oldState.composingEnd
                    if (oldExtentOffset > oldBaseOffset) {
                        val lengthDelta = oldExtentOffset - oldBaseOffset
                        // A null state with a non-empty old composing region throws
                        // NullPointerException here.
                        val newExtentOffset = state!!.composingEnd
                        val newBaseOffset = state.composingStart
                        var changed = true
                        // Composing regions of different length count as changed. Equal lengths
                        // are compared character by character, so "ab" at 3..5 against "ab" at
                        // 0..2 is unchanged, but "ab" against "ac" is changed.
                        if (lengthDelta == newExtentOffset - newBaseOffset) {
                            var index = 0
                            while (true) {
                                if (index >= lengthDelta) {
                                    changed = false
                                    break
                                }
                                if (oldState.text[index + oldBaseOffset] != state.text[index + newBaseOffset]) {
                                    break
                                }
                                index++
                            }
                        }
                        lmp.i = changed
                    }
                }
            }
        }
        // The new state is stored before h.f sees it, and i is cleared after restarting, so one
        // change causes one restart.
        lmp.o = state
        lmp.h.f(state)
        if (lmp.i) {
            lmp.b.restartInput(view)
            lmp.i = false
        }
    }

    /**
     * Switches the input target to a virtual-display platform view when [enable] is true,
     * else to a physical-display one.
     *
     * @param inputClientId The platform view's input client id.
     * @param enable true if gaining focus.
     */
    fun setPlatformViewFocus(inputClientId: Int, enable: Boolean) {
        val lmp = target as io.flutter.plugin.editing.l_2
        if (enable) {
            val view = lmp.a
            // Gaining focus requests view focus and restarts input at once, clearing i so
            // updateEditingValue does not restart it again.
            view.requestFocus()
            lmp.e_2 = ValueHolder(
                io.flutter.plugin.editing.k_2.VIRTUAL_DISPLAY_PLATFORM_VIEW,
                inputClientId,
                13
            )
            lmp.b.restartInput(view)
            lmp.i = false
            return
        }
        // Losing focus only switches the target kind and clears j; input is not restarted.
        lmp.e_2 = ValueHolder(
            io.flutter.plugin.editing.k_2.PHYSICAL_DISPLAY_PLATFORM_VIEW,
            inputClientId,
            13
        )
        lmp.j = null
    }

    /**
     * Builds an event tagged thick or thin from LibraryType, attaches an extension carrying the
     * target as zzpj, and returns it wrapped by zzua.zzf.
     */
    override fun zza(): zztm {
        val event = zzpl()
        event.zze(if (LibraryType.isThick()) zzpi.TYPE_THICK else zzpi.TYPE_THIN)
        val extension = zzqa()
        extension.zzb(target as zzpj?)
        event.zzh(extension.zzc())
        return zzua.zzf(event)
    }
}
