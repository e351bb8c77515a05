/*
 * Runs one of many small tasks, picked by the integer kind stored in field a, on the two operands
 * b and c, so a single Runnable type can be posted to executors and handlers for unrelated jobs.
 * The jobs include camera surface cleanup, future timeouts, Flutter channel messages, consent and
 * vendor data handling, an SQLite event buffer, job queues, media event delivery and RTSP traffic.
 * Kind 13 runs the private method a, which parses one received RTSP message and either settles a
 * pending request on the session or answers a server request with 405. Each constructor fixes the
 * kind once and the fields never change, so a task can be run again with the same effect. What b
 * and c must hold depends entirely on the kind, and a mismatch fails with a ClassCastException
 * when run() casts them.
 */
package androidx.camera.core.impl

import android.util.Log
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Typeface
import android.net.Uri
import android.view.View

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.Fragment as L_2
import androidx.recyclerview.widget.RecyclerView

import bridge.BridgeArgs
import bridge.HandlerUtil
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ReplyAdapter
import io.flutter.plugin.common.MethodChannel as CallChannel
import io.flutter.plugin.common.BinaryMessenger as PlatformMessenger
import io.flutter.embedding.engine.dart.DartExecutor
import checks.ConsentTimeUtil
import collect.ArrayBackedList
import collect.FrozenMap
import collect.ListBuilder
import collect.Ut_BestEffortEmptyList
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lansano.otpublishers.headless.Internal.Helper.b_2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.UI.TVUI.fragments.M_2
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TVVendorListFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.n_2
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.s_2
import com.dortatix.android.main.sdk_configs.ConfigsFetcher
import com.dortatix.android.main.sdk_configs.configs.Configs
import com.dortatix.android.optistream.OptistreamEvent
import app.telemetry.UiConfigHelper
import io.flutter.embedding.engine.FlutterEngine as BackgroundEngine
import eventstore.BatchFlusher
import eventstore.EventDatabase
import fonts.TypefaceCallback
import formats.DataChunk
import futures.CombinedFuture
import app.support.DispatchHandler
import lists.ArrayLists
import loader.UriLoader
import loading.LoaderState
import logging.OtLogger
import logs.EventLogger
import media.StreamError
import mediacore.ErrorUtils
import mediacore.MediaEvent
import multi.GetResponseCallback
import player.EventTask
import app.plugins.MultiHandler
import player.PlayerEvent
import plugins.PairHolder
import queue.JobQueue
import queue.JobSpec
import queue.QueuedJob
import queue.TaskState
import replies.ReplyWrapper
import app.channel.ChannelResult
import rtsp.HeaderSet
import rtsp.KeepAliveTask
import rtsp.PendingRequest
import rtsp.RtpInfoParser
import rtsp.RtspSyntax
import rtsp.SdpParser
import rtsp.StreamSession
import rtsp.StreamWriter
import rtsp.TimeRange
import rtsp.TransportRejectedException
import session.PlayerBridge
import app.dispatch4.CountdownGate
import sync.ResultTracker
import sync.Trigger
import tasks.TaskHandle
import text.TextJoiner
import tracks.DataSink
import ui.HostCallback
import androidx.lifecycle.LifecycleOwner as LifecycleHost
import util.ArrayMath
import util.ValueConsumer
import video.VideoOutput
import webview.JsChannel
import work.SerialRunner

import io.flutter.plugin.platform.PlatformViewsController as q_2
import io.flutter.view.FlutterCallbackInformation

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern

import org.json.JSONObject

import retrofit2.Response

import vn.hunghd.flutterdownloader.DownloadWorker

/**
 * Fields are immutable after construction; run() reads a to choose the branch and then casts b and
 * c to the types that branch expects.
 */
class G_2 : Runnable {
    /**
     * Kind selector: 0 to 28 have their own branches in run(); any other value falls into the
     * final else branch.
     */
    @JvmField
    val a: Int
    /**
     * First operand, usually the object acted on; its type is fixed by the kind.
     */
    @JvmField
    val b: Any?
    @JvmField
    val c: Any?

    constructor(kind: Int, target: Any?, payload: Any?) {
        // Stores the operands without checking them against the kind; a mismatch shows up only
        // when run() casts them.
        this.a = kind
        this.b = target
        this.c = payload
    }

    /**
     * Builds a kind-4 task; helper is not stored, only context and consent data are kept for the
     * background lookup in run().
     */
    constructor(helper: b_2, context: Context, consentData: JSONObject?) : this(
        4,
        context,
        consentData
    ) {
    }

    /**
     * Builds a kind-14 task that writes bytes through writer; frame is accepted but not stored.
     */
    constructor(writer: StreamWriter, bytes: ByteArray, frame: ArrayBackedList) : this(
        14,
        writer,
        bytes
    ) {
    }

    // Handles one received RTSP message: a response to a pending request,
    // or a request from the server, which is answered with 405.
    private fun a() {
        // b holds the object whose c field is the RTSP session; c holds the received message split
        // into lines.
        val ms = b as m0_2
        val lines = c as Ut_BestEffortEmptyList
        val client = ms.c as StreamSession
        val requestPattern: Pattern = RtspSyntax.requestPattern
        val sequence = lines.get(0) as CharSequence
        val responsePattern: Pattern = RtspSyntax.responsePattern
        // A message is treated as a response only if its first line matches the response pattern;
        // anything else goes to the request branch below.
        val matches = responsePattern.matcher(sequence).matches()
        val sender = client.sender
        if (matches) {
            val matcher = responsePattern.matcher(lines.get(0) as CharSequence)
            // Re-matches to get group 1, the numeric status; ensureArgument throws if the line
            // stopped matching.
            ConsentTimeUtil.ensureArgument(matcher.matches())
            val status = matcher.group(1)!!
            val statusCode = status.toInt()
            var separatorIndex = lines.indexOf("")
            // A message without a blank line, or with one right after the status line, is
            // rejected.
            ConsentTimeUtil.ensureArgument(separatorIndex > 0)
            val headerLines = lines.subList(1, separatorIndex)

            val headerBuilder = GetResponseCallback(29)
            headerBuilder.addLines(headerLines)
            val headers = HeaderSet(headerBuilder)
            val joiner = TextJoiner(RtspSyntax.lineSeparator)
            separatorIndex++
            val body = joiner.join(lines.subList(separatorIndex, lines.size))
            // CSeq links the response to its request; a missing or non-numeric value throws here,
            // before the try below, so it leaves this method uncaught.
            val cseq = headers.get("CSeq")!!
            val sequenceNumber = cseq.toInt()
            val pending = client.pending
            // A response whose CSeq has no pending request is ignored.
            val request = pending.get(sequenceNumber) as PendingRequest?
            if (request != null) {
                // The request is removed before handling, so a duplicate response with the same
                // CSeq finds nothing and is dropped.
                pending.remove(sequenceNumber)
                val listener = client.listener
                val method = request.method
                var error: Exception
                try {
                    // Status handling order: 200 goes to the per-method handling, 401 to
                    // authentication, 461 to transport rejection, 301 and 302 to redirection, and
                    // every other code fails the session.
                    if (statusCode != 200) {
                        if (statusCode != 401) {
                            if (statusCode != 461) {
                                if (statusCode != 301 && statusCode != 302) {
                                    StreamSession.fail(client, StreamError(RtspSyntax.methodName(method) + " " + statusCode))
                                    return
                                }
                                // A redirect resets the session state to 0 unless it is already
                                // -1.
                                if (client.state != -1) {
                                    client.state = 0
                                }
                                val location = headers.get("Location")
                                if (location == null) {
                                    listener.onError("Redirection without new location.", null)
                                    return
                                }
                                // The Location value becomes the new session URI, and credentials
                                // embedded in it replace the stored ones; without any, the old
                                // credentials stay.
                                val credentials = RtspSyntax.parseCredentials(Uri.parse(location).also { client.uri = it })
                                if (credentials != null) {
                                    client.credentials = credentials
                                }
                                val uri = client.uri
                                val sessionId = client.sessionId
                                // Sends method 2 again with Accept: application/sdp to the new
                                // URI, using the current session id.
                                sender.send(sender.buildRequest(2, sessionId, FrozenMap.fromArray(1, arrayOf<Any?>("Accept", "application/sdp"), null), uri))
                                return
                            }
                            // Status 461: the message is the method name plus code.
                            val message =
                                RtspSyntax.methodName(method) + " " + statusCode
                            // The Transport header of the rejected request is required here; !!
                            // throws if the request was sent without one.
                            val transport = request.headers.get("Transport")!!
                            StreamSession.fail(
                                client,
                                if (method == 10 && !transport.contains("TCP")) TransportRejectedException(message) else StreamError(
                                    message
                                )
                            )
                            return
                        }
                        // A 401 is retried only once and only when credentials exist; authRetried
                        // makes a second 401 fail the session at the next fail call.
                        if (client.credentials != null && !client.authRetried) {
                            val challenges = headers.values.get(HeaderSet.normalize("WWW-Authenticate"))
                            if (challenges.isEmpty()) {
                                // ErrorUtils.create builds the exception thrown here, which the
                                // catch at the end converts into a session failure.
                                throw ErrorUtils.create(
                                    "Missing WWW-Authenticate header in a 401 response.",
                                    null
                                )
                            }
                            // Stops at the first challenge whose scheme is 2.
                            var i: Int = 0
                            // Each challenge is parsed into client.authInfo in turn. The loop
                            // stops at the first with scheme 2; if none has it, authInfo keeps the
                            // last one parsed.
                            while (i < challenges.size && run {
                                    client.authInfo = RtspSyntax.parseAuth(challenges.get(i) as String)
                                    client.authInfo.scheme != 2
                                }) {
                                ++i
                            }
                            // Resends the last request, now with authInfo available, and marks the
                            // retry so it is not repeated.
                            sender.retry()
                            client.authRetried = true
                            return
                        }
                        StreamSession.fail(client, StreamError(RtspSyntax.methodName(method) + " " + statusCode))
                        return
                    }
                    when (method) {
                        // Successful responses to these methods need no further action.
                        1, 3, 7, 8, 9, 11, 12 -> return
                        2 -> {
                            // Parses the body as SDP and passes it with the headers to ms.g0
                            // wrapped in a kind-14 MultiHandler.
                            ms.g0(MultiHandler(14, headers, SdpParser.parse(body)))
                            return
                        }

                        4 -> {
                            // Reads the methods the server lists in the Public header.
                            val methods = Ut_BestEffortEmptyList.copyOf(RtspSyntax.parseMethods(headers.get("Public")))
                            // If a keep-alive task already runs, this response needs no follow-up
                            // request.
                            if (client.keepAlive != null) {
                                return
                            }
                            // An empty list is treated as allowing everything; only a non-empty
                            // list without method 2 is an error.
                            if (!methods.isEmpty() && !methods.contains(2)) {
                                listener.onError("DESCRIBE not supported.", null)
                                return
                            }
                            val uri = client.uri
                            val sessionId = client.sessionId
                            // Starts method 2 with Accept: application/sdp on the current URI, as
                            // after a redirect.
                            sender.send(sender.buildRequest(2, sessionId, FrozenMap.fromArray(1, arrayOf<Any?>("Accept", "application/sdp"), null), uri))
                            return
                        }

                        5 -> {
                            // Method 5 success is handed straight to ms.h0.
                            ms.h0()
                            return
                        }

                        6 -> {
                            // A missing Range header falls back to TimeRange.defaultRange.
                            val rangeHeader = headers.get("Range")
                            val range =
                                if (rangeHeader == null) TimeRange.defaultRange else TimeRange.parse(rangeHeader)
                            var rtpInfos: ArrayBackedList
                            try {
                                val rtpInfoHeader =
                                    headers.get("RTP-Info")
                                if (rtpInfoHeader == null) {
                                    rtpInfos = ArrayBackedList.empty
                                } else {
                                    rtpInfos = RtpInfoParser.parse(client.uri, rtpInfoHeader)
                                }
                            } catch (parseError: ErrorUtils) {
                                rtpInfos = ArrayBackedList.empty
                            }
                            val infoList = Ut_BestEffortEmptyList.copyOf(rtpInfos)
                            val state: Int = client.state
                            // Requires state 1 or 2 before moving to 2; any other state throws
                            // from ensureState.
                            ConsentTimeUtil.ensureState(state == 1 || state == 2)
                            client.state = 2
                            // The keep-alive task is created once per session and first fires
                            // after half the session timeout, so a 60000 ms timeout gives a 30000
                            // ms delay.
                            if (client.keepAlive == null) {
                                val delayMs = client.timeoutMs / 2L
                                val keepAlive = KeepAliveTask(client, delayMs)
                                client.keepAlive = keepAlive
                                // The started flag keeps the task from being posted twice.
                                if (!keepAlive.started) {
                                    keepAlive.started = true
                                    keepAlive.handler.postDelayed(keepAlive, delayMs)
                                }
                            }
                            // Resets seekPosition to the fixed value -9223372036854775807, which
                            // is Long.MIN_VALUE + 1.
                            client.seekPosition = -9223372036854775807L
                            // Reports the start of the range, converted by ArrayMath.convertTime,
                            // with the RTP info list.
                            client.sessionListener.onStarted(ArrayMath.convertTime(range.start), infoList)
                            return
                        }

                        10 -> {
                            val sessionHeader: String? = headers.get("Session")
                            val transportHeader: String? = headers.get("Transport")
                            // Both headers must be present; otherwise the thrown error fails the
                            // session through the catch below.
                            if (sessionHeader == null || transportHeader == null) {
                                throw ErrorUtils.create(
                                    "Missing mandatory session or transport header",
                                    null
                                )
                            }
                            // The Session header gives both the session id and the timeout value.
                            val session = RtspSyntax.parseSession(sessionHeader)
                            // A session in state -1 cannot take a method-10 response; otherwise it
                            // moves to state 1.
                            ConsentTimeUtil.ensureState(client.state != -1)
                            client.state = 1
                            client.sessionId = session.value as String
                            client.timeoutMs = session.number
                            // Stores the new id and timeout first, because continueSetup runs with
                            // them.
                            client.continueSetup()
                            return
                        }

                        else -> throw IllegalStateException()
                    }
                } catch (parseError: ErrorUtils) {
                    // Parse errors from ErrorUtils and IllegalArgumentException, which includes
                    // NumberFormatException from toInt inside the try, become a StreamError that
                    // fails the session.
                    error = parseError
                } catch (e2: IllegalArgumentException) {
                    error = e2
                }
                StreamSession.fail(
                    client,
                    StreamError(error)
                )
            }
        } else {
            // Request branch: a message sent by the server, matched against the request pattern.
            val requestLine = lines.get(0) as CharSequence
            val matcher = RtspSyntax.requestPattern.matcher(requestLine)
            // Group 1 is the method text and group 2 the URI.
            ConsentTimeUtil.ensureArgument(matcher.matches())
            val methodText = matcher.group(1)!!
            RtspSyntax.parseMethod(methodText)
            val uriText = matcher.group(2)!!
            Uri.parse(uriText)
            // Splits headers and body the same way as for responses, with the same blank-line
            // check.
            var separatorIndex = lines.indexOf("")
            ConsentTimeUtil.ensureArgument(separatorIndex > 0)
            val headerLines = lines.subList(1, separatorIndex)
            val headerBuilder = GetResponseCallback(29)
            headerBuilder.addLines(headerLines)
            val headers = HeaderSet(headerBuilder)
            val joiner = TextJoiner(RtspSyntax.lineSeparator)
            separatorIndex++
            joiner.join(lines.subList(separatorIndex, lines.size))
            // The reply must echo the request's CSeq; a missing or non-numeric value throws.
            val cseq = headers.get("CSeq")!!
            var cseqNumber: Int = cseq.toInt()
            // The session that sends the reply is taken from the sender's extra field.
            val session = sender.extra as StreamSession
            // Reply headers are built from the session's user agent, its session id and the
            // request's CSeq.
            val responseHeaders =
                GetResponseCallback(session.userAgent, session.sessionId, cseqNumber)
            // Every server request is answered with status 405 and an empty body.
            val response = UiConfigHelper(405, HeaderSet(responseHeaders), "")
            val responseHeaderSet = response.payload as HeaderSet
            // A reply without CSeq is rejected before anything is sent.
            ConsentTimeUtil.ensureArgument(responseHeaderSet.get("CSeq") != null)
            val builder = ListBuilder(4)
            val status = response.count
            // Maps the status to its reason phrase; a code not in the table throws
            // IllegalArgumentException.
            val reason: String = when (status) {
                200 -> "OK"
                461 -> "Unsupported Transport"
                500 -> "Internal Server Error"
                505 -> "RTSP Version Not Supported"
                301 -> "Move Permanently"
                302 -> "Move Temporarily"
                400 -> "Bad Request"
                401 -> "Unauthorized"
                404 -> "Not Found"
                405 -> "Method Not Allowed"
                454 -> "Session Not Found"
                455 -> "Method Not Valid In This State"
                456 -> "Header Field Not Valid"
                457 -> "Invalid Range"
                else -> throw IllegalArgumentException()
            }
            val label = ArrayMath.label
            val locale = Locale.US
            // The status line for this reply is "RTSP/1.0 405 Method Not Allowed".
            builder.add("RTSP/1.0 " + status + " " + reason)
            val multimap = responseHeaderSet.values
            // Emits one "Name: value" line per value, so a header with several values appears
            // several times.
            val iterator = multimap.map.keys.iterate()
            while (iterator.hasNext()) {
                val name = iterator.next() as String?
                val values: Ut_BestEffortEmptyList = multimap.get(name)
                for (i in 0 until values.size) {
                    val args = arrayOf<Any?>(name, values.get(i))
                    builder.add(String.format(Locale.US, "%s: %s", *args))
                }
            }
            // A blank line separates the headers from the body, which follows as the last line.
            builder.add("")
            builder.add(response.extra as String?)
            val message = builder.build()
            session.channel.send(message)
            val highest = sender.count
            // Raises the local sequence counter past the server's CSeq: with the counter at 5 and
            // CSeq 7 it becomes 8; with the counter at 10 it stays 10.
            ++cseqNumber
            sender.count = Math.max(highest, cseqNumber)
        }
    }

    override fun run() {
        // jsonObject and result are set only by kind 6.
        var jsonObject: JSONObject? = null
        var result: Any? = null
        when (a) {
            0 -> {
                // Kind 0: b is the surface and c a stack trace kept for the log message.
                val surface = b as DeferrableSurface
                val stackTrace = c as String
                try {
                    // Waits on the surface's future; if it completes normally, surface.e is called
                    // with the decremented DeferrableSurface.n and the current
                    // DeferrableSurface.m.
                    surface.e.get()
                    surface.e(DeferrableSurface.n.decrementAndGet(), DeferrableSurface.m.get(), "Surface terminated")
                    return
                } catch (e: Exception) {
                    // When the future fails, the failure is logged with the saved stack trace and
                    // then rethrown under the surface lock.
                    OtLogger.warn(
                        "DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace
                    )
                    // The lock on surface.a keeps the closed flag and use count read in it
                    // consistent with each other.
                    synchronized((surface.a)) {
                        val args = arrayOfNulls<Any?>(3)
                        val closed = surface.c
                        val useCount = surface.b
                        args[0] = surface
                        args[1] = closed
                        args[2] = useCount
                        val message = String.format(
                            "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                            *args
                        )
                        throw IllegalArgumentException(message, e)
                    }
                }
            }

            1 -> {
                val future = b as CombinedFuture<*>
                // Kind 1 is a deadline check: if the combined future is not yet done, the
                // completer fails with a TimeoutException and the future is cancelled with
                // interruption; if it is done, nothing happens.
                if (!(future.delegate.isDone)) {
                    val timeout: Exception =
                        TimeoutException("Cannot complete surfaceList within 5000")
                    (c as CallbackToFutureAdapter.Completer<*>).setException(timeout)
                    future.cancel(true)
                }
                return
            }

            2 -> {
                val loader = b as UriLoader
                // Clears the busy flag before calling load, so the loader takes the URI instead of
                // treating itself as busy.
                loader.busy = false
                loader.load(c as Uri)
                return
            }

            3 -> {
                // Kind 3 forwards a JavaScript message to Dart: the channel and the text are sent
                // as a two-element list over a BasicMessageChannel using the host's codec and
                // messenger.
                val reply = ReplyWrapper(4)
                val args = arrayOfNulls<Any?>(2)
                val channel = b as JsChannel
                val api = channel.api
                args[0] = channel
                args[1] = c as String
                val host = api.host
                val codec = host.codec()
                val messenger = host.messenger as PlatformMessenger
                BasicMessageChannel<Any?>(
                    messenger,
                    "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                    codec
                ).send(ArrayLists.asList(args), ReplyAdapter(reply, 16))
                return
            }

            4 -> {
                val context = b as Context
                val consentData = c as JSONObject
                // Kind 4 runs the advertising ID lookup, which blocks, so it belongs off the main
                // thread as the log text says.
                OTLogger.log(Log.INFO, "GoogleAdInfo", "Getting AdvertisingIdClient info in BG thread")
                try {
                    // Reads the limit-ad-tracking flag from the Google Play services advertising
                    // ID client.
                    val limitAdTrackingEnabled: Boolean =
                        AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled()
                    // The consent state is saved through b_2.b only when the preferences call
                    // c_2(context, 0).y accepts the flag.
                    if (com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0).y(limitAdTrackingEnabled)) {
                        b_2.b(context, consentData, limitAdTrackingEnabled)
                    }
                } catch (ex: Exception) {
                    // Any failure, including a missing advertising ID service, is logged at level
                    // 6 (Log.ERROR) and not rethrown.
                    x_2.logException(
                        "Error on saveAndConsentLogGooglePermissionState. Error = ",
                        ex,
                        6,
                        "GoogleAdInfo"
                    )
                }
                return
            }

            5 -> {
                val response = c as Response<*>
                // Kind 5: b is a callback whose owner is the fragment and c is the HTTP response.
                val fragment = (b as GetResponseCallback).owner as M_2
                try {
                    // An empty body leaves the fragment unchanged; otherwise the body is parsed as
                    // JSON and a disclosure object derived by fragment.H is stored.
                    if (response.body() != null) {
                        val body = response.body() as String
                        val vendorJson = JSONObject(body)
                        val disclosure: JSONObject = fragment.H(com.lansano.otpublishers.headless.UI.TVUI.datautils.e.a(), vendorJson)
                        fragment.r0!!.e_2 = disclosure
                        // y0 is set to 1 only after the disclosure is stored; a JSON error skips
                        // it and is only logged.
                        fragment.y0 = 1
                    }
                } catch (ex: Exception) {
                    x_2.logException("Error while fetching IAB Vendor Disclosure details:  ", ex, 6, "TV Vendor")
                }
                return
            }

            6 -> {
                val response = b as Response<*>
                val fragment = c as s_2
                try {
                    if (response.body() != null) {
                        val body = response.body() as String?
                        var vendorJson: JSONObject? = null
                        if (body != null) {
                            vendorJson = JSONObject(body)
                        }
                        if (vendorJson != null) {
                            // Kind 6 derives the disclosure with the fragment's A0 value and hands
                            // it to the adapter when one exists.
                            jsonObject = fragment.H(fragment.A0, vendorJson)
                            result = jsonObject

                        }
                        if (result != null) {
                            val adapter = fragment.s0_3
                            if (adapter != null) {
                                adapter.f = jsonObject
                            }
                        }
                        // x0 becomes 1 whenever the body is non-null, even when the adapter is
                        // absent.
                        fragment.x0 = 1
                    }
                } catch (ex: Exception) {
                    x_2.logError("Error while fetching IAB Vendor Disclosure details:  ", ex.message, "TV Vendor")
                }
                return
            }

            7 -> {
                val list = b as RecyclerView
                val fragment = c as TVVendorListFragment
                val layoutManager = list.layoutManager
                if (layoutManager != null) {
                    // If the view at lastPosition is not laid out, nothing happens. Event type 8 is
                    // AccessibilityEvent.TYPE_VIEW_FOCUSED.
                    val view: View? = layoutManager.findViewByPosition(fragment.lastPosition)
                    if (view != null) {
                        view.requestFocus()
                        view.sendAccessibilityEvent(8)
                    }
                }
                return
            }

            8 -> {
                val configs = c as Configs
                // Kind 8 hands the fetched configs to ConfigsFetcher.c for the fetcher in b.
                ConfigsFetcher.c(b as ConfigsFetcher, configs)
                return

            }

            9 -> {
                val holder = b as PairHolder
                (holder.first as Trigger).fire()
                val gate = holder.second as CountdownGate
                val next = c as G_2
                synchronized(gate.lock) {
                    gate.release()
                    next.run()
                }
                return
            }

            10 -> {
                val tracker = b as ResultTracker
                // Kind 10 stores the result of tracker.compute in the tracker's outcome counter;
                // the counter is overwritten, not incremented.
                val counter: AtomicInteger = tracker.outcome
                val settings = tracker.options
                counter.set(
                    tracker.compute(
                        c as MultiHandler,
                        settings,
                        0
                    )
                )
                return
            }

            11 -> {
                val flusher = b as BatchFlusher
                var urgent: Int = 0
                val events = c as ArrayList<OptistreamEvent>
                // Kind 11 writes each event as a serialized row with its creation time; a failed
                // insert is logged and the loop goes on with the next event.
                for (event in events) {
                    val data: String = flusher.serializer.serialize(event)
                    val helper: SQLiteOpenHelper = flusher.dbHelper as EventDatabase
                    try {
                        val writableDatabase: SQLiteDatabase = helper.writableDatabase
                        val values = ContentValues()
                        values.put("data", data)
                        values.put("created_at", System.currentTimeMillis())
                        writableDatabase.insert("optistream_events", null, values)
                    } catch (ex: Throwable) {
                        EventLogger.error("An error occurred while inserting events - %s", ex.message)
                    }
                    // Marks the batch urgent if any event's a().a() is true.
                    if (event.a().a()) {
                        urgent = 1
                    }
                }
                // An event that must go out at once cancels the scheduled flush.
                if ((urgent != 0)) {
                    val scheduled = flusher.scheduled
                    if (scheduled != null) {
                        scheduled.cancel(false)
                    }
                    // Flushes at once; without an urgent event the rows wait for the scheduled
                    // flush.
                    flusher.flush()
                }
                return
            }

            12 -> {
                val flusher = b as BatchFlusher
                // Kind 12 deletes every row up to and including the given id, the id being held in
                // the handler's plugin field.
                val lastId = (c as DispatchHandler).plugin as String
                val database = flusher.dbHelper as EventDatabase
                val file: File = database.file
                try {
                    database.writableDatabase.delete("optistream_events", "_id <= ?", arrayOf(lastId))
                } catch (ex: SQLiteException) {
                    EventLogger.error(
                        "An SQL error occurred while removing events - %s, deleting the whole DB",
                        ex.message
                    )
                    database.close()
                    file.delete()
                } catch (ex: Throwable) {
                    EventLogger.error(
                        "An error occurred while removing events - %s, deleting the whole DB",
                        ex.message
                    )
                    database.close()
                    file.delete()
                }
                // Clears the flushing flag before calling flush, so the next batch can start.
                flusher.flushing = false
                flusher.flush()
                return
            }

            13 -> {
                // Kind 13 handles a received RTSP message through a().
                a()
                return
            }

            14 -> {
                val writer = b as StreamWriter
                val bytes = c as ByteArray
                try {
                    // Kind 14 writes the bytes to the writer's output stream.
                    writer.output.write(bytes)
                } catch (ex: Exception) {
                    // A write error is reported to the owner's callback only while the owner is
                    // open; after close it is dropped.
                    if (!writer.owner.closed) {
                        writer.owner.callback?.onError("Failed sending RTSP message.", ex)
                    }
                }
                return
            }

            15 -> {
                val host: LifecycleHost = b as L_2
                val callback = c as HostCallback
                // Kind 15 registers an n_2 observer on the fragment's lifecycle with the callback.
                host.lifecycle.addObserver(n_2(1, callback, host))
                return
            }

            16 -> {
                (b as TypefaceCallback).deliver(c as Typeface?)
                return
            }

            17 -> {
                // Kind 17 attaches the holder from field f of b to the task handle in c.
                val holder = (b as io.flutter.plugins.localauth.c_2).f
                (c as TaskHandle).attach(holder)
                return
            }

            18 -> {
                (b as ValueConsumer<Any?>).accept(c)
                return
            }

            19 -> {
                (b as DataSink).consume(c as DataChunk)
                return
            }

            20 -> {
                (b as ChannelResult).success(c as String)
                return
            }

            21 -> {
                val worker = b as DownloadWorker
                val context = c as Context
                // Kind 21: DownloadWorker.m0 is the lock, so concurrent workers cannot create the
                // engine twice.
                synchronized(DownloadWorker.m0) {
                    // The background engine is started once and shared by all workers.
                    if (DownloadWorker.o0 == null) {
                        val sharedPreferences =
                            context.getSharedPreferences("vn.hunghd.downloader.pref", 0)
                        // The callback handle saved in shared preferences defaults to 0 when
                        // absent.
                        val callbackHandle: Long = sharedPreferences.getLong("callback_dispatcher_handle_key", 0L)
                        DownloadWorker.o0 = BackgroundEngine(worker.applicationContext, null, q_2(), false, false)
                        val information: FlutterCallbackInformation? = FlutterCallbackInformation.lookupCallbackInformation(callbackHandle)
                        if (information == null) {
                            // Without callback information run() returns here, so this worker gets
                            // no method channel.
                            worker.n("Fatal: failed to find callback")
                            return
                        }
                        // The Dart bundle path comes from the current loader state's config.
                        val bundlePath: String = (BridgeArgs.current().value as LoaderState).config.bundlePath as String
                        val assets = worker.applicationContext.assets
                        val engine: BackgroundEngine? = DownloadWorker.o0
                        if (engine != null) {
                            val executor = engine.dartExecutor
                            if (executor != null) {
                                // Runs the stored Dart callback in the new engine to start its
                                // background isolate.
                                executor.executeDartCallback(
                                    DartExecutor.DartCallback(
                                        assets,
                                        bundlePath,
                                        information
                                    )
                                )
                            }
                        }
                    }
                }
                val engine: BackgroundEngine = DownloadWorker.o0!!
                val executor = engine.dartExecutor
                // Each worker gets its own method channel on the shared engine and handles calls
                // on it.
                CallChannel(executor, "vn.hunghd/downloader_background").also { worker.d = it }.setMethodCallHandler(worker)
                return
            }

            22 -> {
                // Kind 22 sends the list in c over the worker's channel with an empty method name;
                // with no channel the message is dropped.
                val channel = (b as DownloadWorker).d
                if (channel != null) {
                    channel.invokeMethod("", c as ArrayList<Any?>, null)
                }
                return
            }

            23 -> {
                val command = b as Runnable
                val runner = c as SerialRunner
                try {
                    // Kinds 23 and 26 differ only in which field holds the runner; finally makes
                    // runner.next() run even if the command throws, so the queue keeps moving.
                    command.run()
                } finally {
                    runner.next()
                }
                return
            }

            24 -> {
                val job = b as QueuedJob
                val spec = c as JobSpec
                // Kind 24 runs the spec's action before recording the spec on the job and calling
                // onStart.
                spec.action.run()
                job.spec = spec
                job.onStart.run()
                return
            }

            25 -> {
                val jobQueue = b as JobQueue
                val job = c as QueuedJob
                // Kind 25 finishes a job under the queue's lock.
                synchronized((jobQueue)) {
                    val done = jobQueue.done
                    // Copies the done set before this job is added, so the loop below revisits
                    // only earlier finished jobs and this job is processed once.
                    val set = HashSet((done))
                    jobQueue.active.remove(job)
                    jobQueue.done.add(job)
                    val spec = job.spec
                    var task: TaskHandle? = null
                    // The job's key is removed from byKey when it has no spec, no task, or an
                    // inactive task, and only if the spec yields a non-null key.
                    if (spec == null || spec.task.also {
                            task = it
                        } == null || !(task!!.state as TaskState).isActive()) {
                        val currentSpec = job.spec
                        if ((if (currentSpec != null) currentSpec.key() else null) != null) {
                            val byKey = jobQueue.byKey as HashMap<Any?, Any?>
                            val keySpec = job.spec
                            byKey.remove(if (keySpec != null) keySpec.key() else result)
                        }
                    }
                    // The finished job is processed first, then every job that had finished before
                    // it.
                    jobQueue.process(job)
                    for (other in set as HashSet<QueuedJob>) {
                        jobQueue.process(other)
                    }
                }
                return
            }

            26 -> {
                val command = c as Runnable
                val runner = b as SerialRunner
                try {
                    command.run()
                } finally {
                    runner.next()
                }
                return
            }

            27 -> {
                (
                        (b as MultiHandler).target as VideoOutput

                        ).listener.onUpdate(c as MediaEvent)
                return
            }

            28 -> {
                val bridge = b as PlayerBridge
                val label = ArrayMath.label
                // Kind 28 posts the player event to the core's event handler instead of delivering
                // it on this thread.
                HandlerUtil.post(bridge.owner.core.eventHandler, c as PlayerEvent)
                return
            }

            else -> {
                val bridge = b as PlayerBridge
                val label = ArrayMath.label
                val core = bridge.owner.core
                // Any other kind records the event as the core's last event before queuing it for
                // listeners.
                val event: MediaEvent = (c as MediaEvent).also {
                    core.lastEvent = it
                }
                val task = EventTask(event)
                // Queues the task with event code 25 on the listener set.
                core.listenerSet.queue(25, task)
                return
            }
        }


    }


}
