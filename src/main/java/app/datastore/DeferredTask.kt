/*
 * Defers one of several unrelated computations behind a single no-argument function, choosing the
 * branch by kind and reading its inputs from the two captured values context and arg. Each branch
 * casts those values to the types it expects, so a caller must pair a kind with matching objects
 * or invoke throws ClassCastException. Some branches return a computed value, such as a file, a
 * mask decision, a recording status, a descriptor, a name map or a body attribute, while others
 * perform a side effect and return Unit. Nothing is cached, so each invoke recomputes its result.
 */
package app.datastore

import android.content.Context
import app.config.AppConfig
import app.consent2.PdfxHandler
import app.plugins.MultiHandler
import app.replay.ReplayConsumer
import app.telemetry.RecordingBlocked
import app.telemetry.MaskSource
import app.telemetry.NoMask
import app.telemetry.OverlayStartAction
import app.telemetry.PrefsInitializer
import app.telemetry.RecordingStatus
import app.telemetry.StopReason
import app.telemetry.UiConstants
import attributes.BodyAttribute
import descriptors.ElementDescriptor
import di.Dependencies
import errors.SerializationFailure
import host.ReplayHost
import json.AlternativeNames
import json.JsonFormat
import jsoncheck.NamingChecks
import limits.LimitReporter
import app.viewlight.ItemMask
import network.RequestRecord
import recorder.ReplayRecorder
import remoteconfig.RemoteSettings
import serial.EnumCodec
import serial.EnumElementDescriptor
import tracking.TrackingListener
import tracking.TrackingSubscription
import versioning.VersionMatcher
import java.io.File

class DeferredTask(
    val kind: Int,
    val context: Any?,
    val arg: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        // File backing the preferences store: <filesDir>/datastore/<name>.preferences_pb
        0 -> {
            // Going through applicationContext makes the path independent of which Context created
            // the task; for a delegate named "settings" the result is
            // filesDir/datastore/settings.preferences_pb.
            val ctx = context as Context
            val delegate = arg as PreferencesDelegate
            val fileName = delegate.name + ".preferences_pb"
            File(ctx.applicationContext.filesDir, "datastore/$fileName")
        }
        1 -> {
            val adapter = context as PdfxHandler
            // The stored object is dismissed only when it is present, but the overlay start action
            // runs in either case.
            val dismiss = adapter.store as UiConstants?
            dismiss?.dismiss()
            (arg as OverlayStartAction).invoke()
            Unit
        }
        2 -> {
            val text = (arg as ItemMask).content.toString()
            val config = (context as Dependencies).maskingConfig()
            val textRemoteConfig = config?.textMasking as RemoteSettings?
            if (textRemoteConfig != null && textRemoteConfig.maskAllText) {
                // Remote mask-all-text wins outright, so the maskOnly rules are not consulted at
                // all.
                MaskSource("TextRemote")
            } else {
                if (textRemoteConfig != null &&
                    !textRemoteConfig.maskAllText &&
                    textRemoteConfig.maskOnly == null
                ) {
                    // This only logs, and processing continues; with no rules the result falls
                    // through to NoMask.
                    PrefsInitializer.log(
                        "Text masking rule with maskAllText set to false is missing the maskOnly field",
                        null,
                    )
                }
                val exceptions = textRemoteConfig?.maskOnly?.rules
                var matched: MaskSource? = null
                if (config != null && exceptions != null && exceptions.isNotEmpty()) {
                    for (exception in exceptions) {
                        // Patterns are compiled per rule on every invocation; a null compiled
                        // context pattern imposes no constraint, while a null compiled text
                        // pattern makes the rule skip.
                        val unmask = config.compile(exception.contextPattern)
                        val keep = config.compile(exception.textPattern)
                        // A rule applies when its optional context pattern and its text pattern both match
                        if (unmask != null && !unmask.containsMatchIn(text) ||
                            keep == null ||
                            !keep.containsMatchIn(text)
                        ) continue
                        // The first matching rule decides, and later rules are not examined.
                        matched = MaskSource("TextRemote")
                        break
                    }
                }
                // With no config, an empty or absent rule list, or no matching rule, the text is
                // left unmasked.
                matched ?: NoMask
            }
        }
        3 -> {
            // A null current config or missing versionRules leaves blockedVersions null, which
            // takes the enabled path.
            val cfg = ((context as Dependencies).configProvider as AppConfig).current()
            val blockedVersions = cfg?.versionRules?.blockedVersions
            // Recording is enabled when no blocked list exists or the version name matches none of
            // its entries, either exactly or through VersionMatcher.
            if (blockedVersions == null ||
                (arg as MultiHandler).getVersionName().let { versionName ->
                    blockedVersions.none { versionName == it || VersionMatcher.matches(it, versionName) }
                }
            ) {
                RecordingStatus.ENABLED
            } else {
                // For example, with a blocked list of "1.2.0" and version name "1.2.0", the exact
                // comparison hits and recording is blocked.
                RecordingBlocked(StopReason.APP_VERSION_BLOCKED)
            }
        }
        4 -> {
            ((context as ReplayHost).recorder as ReplayRecorder).register(arg as ReplayConsumer)
            Unit
        }
        5 -> {
            val tracker = (context as TrackingSubscription).tracker
            val listener = arg as TrackingListener
            // Holding the tracker's lock makes the removal and the emptiness check one step with
            // respect to other code locking it; tracking stops only when this call actually
            // removed the listener and left the set empty, so removing an absent listener never
            // stops it.
            synchronized(tracker.lock) {
                if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) tracker.stopTracking()
            }
            Unit
        }
        6 -> {
            val coder = context as EnumCodec
            // A custom descriptor takes precedence; otherwise one is built, named by arg, with one
            // element per constant, added in constants order with the flag false.
            coder.customDescriptor ?: EnumElementDescriptor(arg as String, coder.constants.size).also {
                for (element in coder.constants) {
                    it.addElement(element.name, false)
                }
            }
        }
        // Maps every alternative name of a property to its element index
        7 -> {
            val result = mutableMapOf<String, Int>()
            val descriptor = context as ElementDescriptor
            // Naming is validated before any names are collected, so a validation failure aborts
            // the whole build.
            NamingChecks.validateNaming(descriptor, arg as JsonFormat)
            val count = descriptor.elementCount()
            for (index in 0 until count) {
                val names = descriptor.annotationsAt(index)
                    .filterIsInstance<AlternativeNames>()
                    .singleOrNull()
                    ?.names()
                if (names != null) {
                    for (name in names) {
                        // A name listed by two properties is rejected; if index 0 and index 2 both
                        // list "id", processing index 2 throws, naming both properties.
                        if (result.containsKey(name)) {
                            throw SerializationFailure(
                                "The suggested name '$name' for property ${descriptor.nameAt(index)} is already one of the names for property " +
                                    "${descriptor.nameAt(result.getValue(name))} in $descriptor",
                            )
                        }
                        result[name] = index
                    }
                }
            }
            // Returns the shared empty map when nothing was collected, instead of the mutable one.
            if (result.isEmpty()) emptyMap() else result
        }
        else -> {
            // Every kind not matched above, including any value beyond 7, lands here.
            val request = context as RequestRecord
            val body = request.body
            var attribute: BodyAttribute? = null
            if (body != null) {
                // Bodies below 64,000 bytes become a UTF-8 attribute; larger ones yield null and
                // report the size, preferring the declared bodySize. For example, a 70,000-byte
                // body with a null bodySize reports 70000 against 64000.
                if (body.size < 64_000L) {
                    attribute = BodyAttribute(String(body, Charsets.UTF_8))
                } else {
                    (arg as LimitReporter).reportExceeded(
                        "request_body_attribute_max_size_exceeded",
                        request.bodySize?.toLong() ?: body.size.toLong(),
                        64_000L,
                    )
                }
            }
            attribute
        }
    }
}
