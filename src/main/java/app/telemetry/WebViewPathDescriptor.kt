/*
 * Wraps one string tag that serves as raw SQL with no bind arguments, as a label, as the message
 * of a thrown JsonIOException, or as a prefix for log lines. The kind set by the constructor
 * decides how the tag is built and how toString renders it.
 */
package app.telemetry

import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import java.util.IllegalFormatException
import java.util.Locale

public class WebViewPathDescriptor :
    Labeled,
    ObjectConstructor<Any?>,
    SupportSQLiteQuery {

    private val kind: Int
    private val tag: String

    public constructor(query: String, kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 5 keeps the query as given; other kinds prefix uid and pid, e.g. uid 10123 and
            // pid 4567 give "UID: [10123]  PID: [4567] " before the query.
            5 -> this.tag = query
            else -> this.tag = "UID: [" + Process.myUid() + "]  PID: [" + Process.myPid() + "] " + query
        }
    }

    public constructor(prefix: String, kind: Int, suffix: Boolean) {
        this.kind = kind
        this.tag = prefix
    }

    public constructor(descriptor: PathDescriptor, duration: String) {
        this.kind = 0
        // For example, path "/home" and duration "1200" give "/home|webview|1200".
        this.tag = descriptor.path + "|webview|" + duration
    }

    override fun bindTo(statement: SupportSQLiteProgram) {}

    override val sql: String
        get() = tag

    override val argCount: Int
        get() = 0

    override fun label(): String {
        return tag
    }

    /**
     * Every kind throws, with the tag as the message.
     */
    override fun construct(): Any? {
        when (kind) {
            3 -> throw JsonIOException(tag)
            else -> throw JsonIOException(tag)
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 2 wraps the tag in angle brackets; the others use the default object text.
            2 -> "<" + tag + ">"
            else -> super.toString()
        }
    }

    public fun logInfo(format: String, vararg args: Any?) {
        // The level check skips formatting when this level is off for the fixed tag.
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", formatMessage(tag, format, *args))
        }
    }

    public fun logWarning(format: String, vararg args: Any?) {
        if (Log.isLoggable("PlayCore", Log.WARN)) {
            Log.w("PlayCore", formatMessage(tag, format, *args))
        }
    }

    private companion object {
        @JvmStatic
        private fun formatMessage(tag: String, template: String, vararg args: Any?): String {
            var message = template
            // Without arguments the template is used verbatim, so a literal % needs no escaping.
            if (args.isNotEmpty()) {
                try {
                    // Locale.US keeps number formatting independent of the device locale.
                    message = String.format(Locale.US, template, *args)
                } catch (ex: IllegalFormatException) {
                    Log.e("PlayCore", "Unable to format $template", ex)
                    // On a bad format the raw arguments are appended instead, e.g. "%d" with "x"
                    // gives "%d [x]".
                    message = "$message [${TextUtils.join(", ", args)}]"
                }
            }
            return "$tag : $message"
        }
    }
}
