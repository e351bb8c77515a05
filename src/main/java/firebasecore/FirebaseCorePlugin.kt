package firebasecore

import app.dispatch.BranchTask
import com.google.android.gms.tasks.TaskCompletionSource
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The Firebase core plugin's host API: Dart's initializeApp(name, options) initializes a Firebase app by
 * [BranchTask] branch 6 on the Firebase plugins' shared pool and answers with the app as Dart gets it.
 */
class FirebaseCorePlugin : FlutterPlugin {
    private var channel: BasicMessageChannel<Any?>? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val registry = FirebaseAppRegistry(binding.applicationContext)
        channel = BasicMessageChannel(binding.binaryMessenger, "$PREFIX.initializeApp", Codec).also {
            it.setMessageHandler { message, reply ->
                val arguments = message as List<*>
                val source = TaskCompletionSource<FirebaseAppResult>()
                source.task.addOnCompleteListener(FlutterFirebasePlugin.cachedThreadPool) { task ->
                    val error = task.exception
                    reply.reply(if (error == null) listOf(task.result) else listOf(error.javaClass.simpleName, error.message, null))
                }
                FlutterFirebasePlugin.cachedThreadPool.execute(BranchTask(registry, arguments[1], arguments[0], source, 6))
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMessageHandler(null)
        channel = null
    }

    /** The standard codec with the host API's two types: the options (128) and the initialized app (129), as lists. */
    object Codec : StandardMessageCodec() {
        override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
            when (value) {
                is FirebaseOptionsSpec -> {
                    stream.write(128)
                    writeValue(stream, listOf(value.apiKey, value.appId, value.messagingSenderId, value.projectId, null,
                        value.databaseUrl, value.storageBucket, null, value.gaTrackingId, null, null, null, null, null))
                }
                is FirebaseAppResult -> {
                    stream.write(129)
                    writeValue(stream, listOf(value.name, value.options, value.dataCollectionEnabled, value.pluginConstants))
                }
                else -> super.writeValue(stream, value)
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type) {
            128.toByte() -> (readValue(buffer) as List<String?>).let {
                FirebaseOptionsSpec().apply {
                    apiKey = it[0]
                    appId = it[1]
                    messagingSenderId = it[2]
                    gcmSenderId = it[2]
                    projectId = it[3]
                    databaseUrl = it[5]
                    storageBucket = it[6]
                    gaTrackingId = it[8]
                }
            }
            129.toByte() -> (readValue(buffer) as List<Any?>).let {
                FirebaseAppResult().apply {
                    name = it[0] as String?
                    options = it[1] as FirebaseOptionsSpec?
                    dataCollectionEnabled = it[2] as Boolean?
                    pluginConstants = it[3] as Map<String, Any?>?
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    companion object {
        const val PREFIX = "dev.flutter.pigeon.firebase_core_platform_interface.FirebaseCoreHostApi"
    }
}
