package it.dorrelix.betting

import android.os.Bundle
import app.channel.ChannelHandler
import com.iovation.mobile.android.FraudForceManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : FlutterActivity() {
    companion object {
        const val defaultCode = 0
    }

    var blackbox = ""

    //IO Coroutine Scope
    val scope = CoroutineScope(Dispatchers.IO)

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {

        // Registers the generated plugins unless the engine was provided by the host
        super.configureFlutterEngine(flutterEngine)

        //Add the engine to the cache and associate it with the engine identifier
        FlutterEngineCache.getInstance().put("flutter_engine", flutterEngine)

        // Instantiate a new method channel that will be used for bi-directional calls between the native-flutter app
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger, "it.app.betting.mainChannel"
        ).setMethodCallHandler(
            ChannelHandler(
                this
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //IOVATION BLACKBOX PROCESS
        FraudForceManager.refresh(this.applicationContext)
        scope.launch {
            blackbox = FraudForceManager.getBlackbox(applicationContext)
        }
    }
}
