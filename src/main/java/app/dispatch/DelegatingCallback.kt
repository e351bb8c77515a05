/*
 * Routes several unrelated callbacks through one class whose single delegate object and single
 * inProgress flag change meaning with the constructor used. Each instance must only be driven
 * through the methods that match the object it was built with, because every other method fails
 * its cast. computeChanges keeps the last ItemMask tree in delegate, so each call diffs the new
 * snapshot against the one stored by the previous call. The write methods append text to a
 * TextBuffer's character array. The OTCallback methods update a TV container fragment after a data
 * fetch, and runOrPost either recycles a resource inline or hands it to a Handler.
 */
package app.dispatch

import android.util.Log
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import android.view.KeyEvent
import androidx.core.util.Preconditions as Checks
import app.consent2.EventSink
import app.viewlight.ItemMask
import events.EventData
import app.flags.FlagCollection
import app.json.EscapeTables
import app.menu.MenuCallback
import app.menu.MenuModel
import userprefs.UserPreferences as PreferenceFile
import app.replay.SideSheetSettle
import app.replay.TextBuffer
import app.resources.RecycleCallback
import app.resources.RecyclableResource
import app.telemetry.ConfigEvent
import app.telemetry.TimedProtoEvent
import app.telemetry.TimestampedPairEvent
import app.text.DirectionAlgorithm
import app.toolbar.ToolbarHost
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvParentContainerFragment
import java.util.ArrayList

/**
 * Each constructor sets what delegate holds: a ToolbarHost for the menu callbacks, an ItemMask
 * tree for computeChanges, a SparseBooleanArray for addKey/build, a DirectionAlgorithm for
 * isRtlText, a SideSheetSettle for onKeyEventHandled, a TextBuffer for the write methods, a TvParentContainerFragment
 * for the OTCallback methods, or a Handler for runOrPost; inProgress means something different in
 * each role.
 */
class DelegatingCallback :
    OTCallback,
    MenuCallback {
    var delegate: Any? = null
    var inProgress: Boolean = false

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor(delegate: Any?, inProgress: Boolean) {
        this.delegate = delegate
        this.inProgress = inProgress
    }

    /**
     * A TextBuffer instance starts with the flag true, but none of the write methods read it.
     */
    constructor(buffer: TextBuffer) {
        delegate = buffer
        inProgress = true
    }

    /**
     * Only 7 builds the main-looper Handler that runOrPost posts to; every other value gives an
     * empty SparseBooleanArray for addKey and build.
     */
    constructor(i: Int) {
        when (i) {
            7 -> delegate = Handler(Looper.getMainLooper(), RecycleCallback(0))
            else -> this.delegate = SparseBooleanArray()
        }
    }

    /**
     * defaultIsRtl becomes the answer isRtlText returns when no character's directionality
     * decides.
     */
    constructor(algorithm: DirectionAlgorithm, defaultIsRtl: Boolean) : this(algorithm) {
        inProgress = defaultIsRtl
    }

    constructor()

    /**
     * The flag guards re-entry: if dismissing popups or onPanelClosed leads back here, the nested
     * call returns at once instead of closing the panel again. The flag is cleared only after both
     * calls, so an exception from either leaves it set, and every later call then returns early.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusClosing: Boolean) {
        if (inProgress) {
            return
        }
        inProgress = true
        val host = delegate as ToolbarHost
        host.decorToolbar.dismissPopupMenus()
        // 108 is the support action bar panel feature id
        host.windowCallback.onPanelClosed(108, menu)
        inProgress = false
    }

    /**
     * Returns the events that turn the stored tree into current, then stores current for the next
     * call. With no stored tree, all of current becomes one TimedProtoEvent with parent -1 and
     * position -1. A true inProgress before the call makes the root compare as replaced (a removal
     * event plus an addition event). The flag is cleared at the end, so it forces only one full
     * replacement.
     */
    @Synchronized
    fun computeChanges(
        current: ItemMask,
        timestamp: Long
    ): ArrayList<Any> {
        val previous: ItemMask? = delegate as ItemMask?

        val list = ArrayList<Any>()
        if (previous == null) {
            list.add(TimedProtoEvent(timestamp, -1L, -1, current))
        } else {
            diffRecursive(previous, current, timestamp, list)
        }
        // The old tree goes to the call below only after the diff has finished reading it.
        val replaced: ItemMask? = delegate as ItemMask?
        delegate = current
        if (replaced != null) {
            com.bumptech.glide.e.d0(replaced)
        }
        inProgress = false
        return list
    }

    /**
     * Walks both trees in step, matching children by id. Example: previous child ids [1,2] and
     * current [2,3]: id 3 yields a TimedProtoEvent as an addition, id 2 is diffed recursively, and
     * id 1 yields a TimestampedPairEvent as a removal. Each child loop compares every pair, so the
     * work grows with the product of the two child counts.
     */
    fun diffRecursive(
        previous: ItemMask,
        current: ItemMask,
        timestamp: Long,
        list: ArrayList<Any>
    ) {
        val id = previous.id
        // A different id at this level means the node was replaced, so its children are not
        // compared.
        if (id != current.id || inProgress) {
            list.add(TimestampedPairEvent(timestamp, id))
            list.add(TimedProtoEvent(timestamp, current.parentId, current.position, current))
        } else {
            // state() and flags are compared by reference (!==), so an equal but separate object
            // still counts as a change and emits a ConfigEvent.
            if (current.changed || previous.state() !== current.state() || previous.flags !== current.flags) {
                list.add(ConfigEvent(timestamp, current.id, current))
            }
            val currentChildren = current.children as ArrayList<ItemMask>
            val previousChildren = previous.children as ArrayList<ItemMask>
            // children only present in the new tree
            added@ for (child in currentChildren) {
                if (!previousChildren.isEmpty()) {
                    for (old in previousChildren) {
                        if (old.id == child.id) {
                            continue@added
                        }
                    }
                }
                list.add(TimedProtoEvent(timestamp, child.parentId, child.position, child))
            }
            // children kept are compared recursively, the others were removed
            kept@ for (old in previousChildren) {
                for (child in currentChildren) {
                    if (old.id == child.id) {
                        diffRecursive(old, child, timestamp, list)
                        continue@kept
                    }
                }
                list.add(TimestampedPairEvent(timestamp, old.id))
            }
        }
    }

    /**
     * Forwards to the window callback with the same feature id as onCloseMenu and always reports
     * the menu as handled.
     */
    override fun onMenuOpened(menu: MenuModel): Boolean {
        (delegate as ToolbarHost).windowCallback.onMenuOpened(108, menu)
        return true
    }

    /**
     * Precondition: build has not been called yet; after it has, checkState throws
     * IllegalStateException. Adding a key twice still leaves a single true entry.
     */
    fun addKey(i: Int) {
        Checks.checkState(!this.inProgress)
        (this.delegate as SparseBooleanArray).append(
            i,
            true
        )
    }

    /**
     * Marks the builder as used, so a second build or any later addKey fails checkState until
     * reset clears the flag.
     */
    fun build(): FlagCollection {
        Checks.checkState(!this.inProgress)
        this.inProgress = true
        return FlagCollection((this.delegate as SparseBooleanArray))
    }

    fun isBusy(): Boolean {
        return this.inProgress
    }

    /**
     * Only the first i characters are scanned, and i must lie within 0..length or
     * IllegalArgumentException is thrown. Character.getDirectionality values map as follows:
     * left-to-right (0) and the LRE/LRO embeddings (14, 15) decide LTR; right-to-left and Arabic
     * (1, 2) and RLE/RLO (16, 17) decide RTL; anything else, such as digits or spaces, keeps
     * scanning. Example: " 1a" with i=3 skips the space and the digit, 'a' sets state 1, and the
     * result is false. If nothing decides, or no algorithm is set, inProgress is returned as the
     * default.
     */
    fun isRtlText(i: Int, sequence: CharSequence?): Boolean {
        if (sequence == null || i < 0 || sequence.length - i < 0) {
            throw IllegalArgumentException()
        }
        val algorithm = this.delegate as DirectionAlgorithm?
        if (algorithm == null) {
            return isBusy()
        }
        // The first strong character decides: 0 = right-to-left, 1 = left-to-right, 2 = unknown
        var state = 2
        var index = 0
        while (index < i && state == 2) {
            val directionality = Character.getDirectionality(
                sequence[index]
            ).toInt()
            state = when (directionality) {
                0 -> 1
                1, 2 -> 0
                14, 15 -> 1
                16, 17 -> 0
                else -> 2
            }
            index++
        }
        if (state != 0) {
            return if (state != 1) {
                isBusy()
            } else {
                false
            }
        }
        return true
    }

    /**
     * Clears the flag whatever role it plays: it reopens a builder, lets onKeyEventHandled run
     * again, makes isRtlText default to LTR, or makes onSuccess show the vendor list.
     */
    fun reset() {
        this.inProgress = false
    }

    /**
     * A second call on the same instance throws. Each call removes one pending report from the
     * shared SideSheetSettle and ORs in its own result, so only the last report can redispatch,
     * and only when no report handled the key. Example: with pendingCount 2, a first call with
     * false leaves 1; a second call with false reaches 0 with handled still false, so the KeyEvent
     * is sent again.
     */
    fun onKeyEventHandled(handled: Boolean) {
        if (this.inProgress) {
            throw IllegalStateException(
                "The onKeyEventHandledCallback should be called exactly once."
            )
        } else {
            this.inProgress = true
            val settle = this.delegate as SideSheetSettle
            val remaining = --settle.pendingCount
            val anyHandled = handled or settle.handled
            settle.handled = anyHandled
            if (remaining == 0 && !anyHandled) {
                (settle.dispatcher as EventSink)
                    .redispatch((settle.event as KeyEvent))
            }
        }
    }

    /**
     * Writes the decimal text, e.g. -5 as "-5", not a raw byte.
     */
    fun writeByte(b: Byte) {
        (this.delegate as TextBuffer).append(b.toString())
    }

    /**
     * Writes straight into the backing array at the current size. The array is fetched after
     * ensureCapacity, so the write targets whatever array that call leaves in place.
     */
    fun writeChar(c: Char) {
        val buffer = this.delegate as TextBuffer
        buffer.ensureCapacity(buffer.size, 1)
        val chars = buffer.array as CharArray
        val index = buffer.size
        buffer.size = index + 1
        chars[index] = c
    }

    fun writeInt(i: Int) {
        (this.delegate as TextBuffer).append(i.toString())
    }

    fun writeLong(l: Long) {
        (this.delegate as TextBuffer).append(l.toString())
    }

    fun writeString(v: String) {
        (delegate as TextBuffer).append(v)
    }

    /**
     * When the fragment is detached, it only logs. Otherwise it hides the banner's progress bar,
     * if a banner exists, and logs the failed response as a warning; no retry is made here.
     */
    override fun onFailure(response: OTResponse) {
        val fragment = this.delegate as TvParentContainerFragment
        if (!fragment.isAdded()) {
            OTLogger.log(
                Log.DEBUG,
                "OTCMP",
                "OTCMPTVParentContainerFragment: Fragment not attached, skipping error handling"
            )
        } else {
            val child = fragment.bannerFragment
            child?.hideProgressBar()
            OTLogger.logWarning(
                "OTCMP",
                "Failed to fetch PC Data : $response"
            )
        }
    }

    /**
     * For an attached fragment, it first sets OT_CMP_PC_DATA_FETCH_REQUIRED to false in the chosen
     * preferences, a step skipped when there is no activity context. It then hides the banner
     * progress bar and branches on inProgress: true sends a display-reason event when eventSender
     * is set and shows the preference centre, and false shows the vendor list.
     */
    override fun onSuccess(otSuccessResponse: OTResponse) {
        val fragment = this.delegate as TvParentContainerFragment
        if (!fragment.isAdded()) {
            OTLogger.log(
                Log.DEBUG,
                "OTCMP",
                "OTCMPTVParentContainerFragment: Fragment not attached, skipping UI update"
            )
        } else {
            val context: Context? = fragment.activityContext
            if (context != null) {
                val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    0
                )
                val cmpDefault = com.bumptech.glide.e.a

                // i records whether a multi-profile store was picked (1) or not (0). The first
                // branch fills preferences2 and the second fills preferences1, passing 0 or 1
                // respectively to a_2.
                var preferences1: SharedPreferences? = null
                var preferences2: SharedPreferences? = null
                var i = 0
                run resolve@{
                    if (cmpDefault) {
                        val profileStore = (if (cmpDefault) {
                            PreferenceFile(context, 0, ".OT_CMP_DEFAULT_USER")
                        } else {
                            PreferenceFile(context, 0, "OTT_DEFAULT_USER")
                        }).getPreferences()
                        // The multi-profile flag is read with a default of false. When it is set,
                        // the store for the saved active profile id is resolved, with an empty id
                        // if none was saved.
                        if (androidx.camera.core.impl.x_2.readFlag(
                                java.lang.Boolean.FALSE,
                                profileStore,
                                "OT_ENABLE_MULTI_PROFILE"
                            )
                        ) {
                            val string = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $string")
                            preferences2 = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                                context,
                                sharedPreferences,
                                string,
                                0
                            )
                            preferences1 = null
                            i = 1
                            return@resolve
                        }
                    }
                    val profileStore = (if (com.bumptech.glide.e.a) {
                        PreferenceFile(context, 0, ".OT_CMP_DEFAULT_USER")
                    } else {
                        PreferenceFile(context, 0, "OTT_DEFAULT_USER")
                    }).getPreferences()
                    if (!androidx.camera.core.impl.x_2.readFlag(
                            java.lang.Boolean.FALSE,
                            profileStore,
                            "OT_ENABLE_MULTI_PROFILE"
                        )
                    ) {
                        i = 0
                        preferences2 = null
                        preferences1 = null
                    } else {
                        val string = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        preferences1 = com.lansano.otpublishers.headless.Internal.Preferences.a_2(
                            context,
                            sharedPreferences,
                            string,
                            1
                        )
                        preferences2 = null
                        i = 1
                    }
                }
                // Picks the store the resolve block filled, or the default preferences when i is
                // 0. Example: with the multi-profile flag off, i stays 0, so the write goes to the
                // default store.
                val preferences = if (com.bumptech.glide.e.a && i != 0) {
                    preferences2
                } else if (i != 0) {
                    preferences1
                } else {
                    sharedPreferences
                }
                // apply makes the false value visible in memory at once and writes it to disk
                // asynchronously.
                val editor = preferences!!.edit()
                editor.putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", false)
                editor.apply()
            }
            val child = fragment.bannerFragment
            child?.hideProgressBar()
            // inProgress chooses where the UI goes next, as set at construction; a true value also
            // calls saveFocusedButton(1) and returns before the vendor list.
            if (this.inProgress) {
                val oTUIDisplayReason = OTUIDisplayReason(
                    210,
                    OTUIDisplayReason.getResponseMessage(210)
                )
                val eventData = EventData(5, 1)
                eventData.payload = oTUIDisplayReason
                if (fragment.eventSender != null) {
                    androidx.camera.core.impl.o.sendUiEvent(
                        eventData,
                        fragment.eventHandler
                    )
                }
                fragment.showPreferenceCenter(true)
                fragment.saveFocusedButton(1)
                return
            }
            fragment.showVendorList(null, false, false)
        }
    }

    /**
     * Writes the decimal text of the short.
     */
    fun writeShort(s: Short) {
        (this.delegate as TextBuffer).append(s.toString())
    }

    /**
     * Fast path: asks for room for the value plus both quotes, writes the opening quote,
     * bulk-copies the value after it, and then scans the copy. If no character has a non-zero
     * marker, it only adds the closing quote. Example: size 10 and value "ab" put the quote at 10,
     * the chars at 11–12 and the closing quote at 13, giving size 14.
     */
    fun writeQuotedString(value: String) {
        val buffer = this.delegate as TextBuffer
        buffer.ensureCapacity(buffer.size, value.length + 2)
        val chars = buffer.array as CharArray
        val quoteIndex = buffer.size
        val start = quoteIndex + 1
        chars[quoteIndex] = '"'
        val length = value.length
        value.toCharArray(chars, start, 0, length)
        val end = length + start
        var index = start
        while (index < end) {
            val ch = chars[index]
            val markers: ByteArray = EscapeTables.markers
            // A character needs escaping when its code falls inside the marker table and its
            // marker is non-zero; codes beyond the table are copied as they are.
            if (ch.code < markers.size && markers[ch.code].toInt() != 0) {
                // From the first character needing escape, write the rest one character at a time
                var position = index
                val valueLength = value.length
                // charIndex starts at the same character in value (index - start), so the slow
                // path overwrites the bulk copy from that point on. Marker 1 copies the whole
                // string from replacements; any other non-zero marker writes a backslash followed
                // by the marker as a char; zero writes the character itself.
                for (charIndex in index - start until valueLength) {
                    // Room for two chars is asked for before each character, and the array is
                    // fetched again after every ensureCapacity. Every write therefore goes to
                    // whatever array that call leaves, while position tracks the true end.
                    buffer.ensureCapacity(position, 2)
                    val charAt = value[charIndex]
                    val escapeMarkers: ByteArray = EscapeTables.markers
                    if (charAt.code < escapeMarkers.size) {
                        val marker = escapeMarkers[charAt.code]
                        if (marker.toInt() != 0) {
                            if (marker.toInt() == 1) {
                                val replacement = EscapeTables.replacements[charAt.code]!!
                                buffer.ensureCapacity(position, replacement.length)
                                val target = buffer.array as CharArray
                                replacement.toCharArray(target, position, 0, replacement.length)
                                position += replacement.length
                                buffer.size = position
                                continue
                            }
                            val target = buffer.array as CharArray
                            target[position] = '\\'
                            target[position + 1] = marker.toInt().toChar()
                            position += 2
                            buffer.size = position
                            continue
                        }
                    }
                    (buffer.array as CharArray)[position] = charAt
                    position++
                }
                // Adds the closing quote after the escaped text and counts it in size.
                buffer.ensureCapacity(position, 1)
                (buffer.array as CharArray)[position] = '"'
                buffer.size = position + 1
                return
            }
            index++
        }
        // Room for this closing quote was already requested up front by length + 2.
        chars[end] = '"'
        buffer.size = end + 1
    }

    /**
     * Empty hooks: no role of this class does work on start or stop.
     */
    fun onStart() {
    }

    fun onStop() {
    }

    @Synchronized
    fun runOrPost(resource: RecyclableResource, forcePost: Boolean) {
        if (!this.inProgress && !forcePost) {
            this.inProgress = true
            resource.recycle()
            this.inProgress = false
        } else {
            (this.delegate as Handler).obtainMessage(
                1,
                resource
            ).sendToTarget()
        }
    }
}
