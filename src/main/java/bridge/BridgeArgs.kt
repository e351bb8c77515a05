package bridge

import io.flutter.embedding.engine.loader.FlutterLoader
import loading.LoaderState

/** What the app's Flutter code runs with: [value] holds the loader's state (where the Dart bundle is). */
class BridgeArgs(@JvmField val value: Any?) {
    companion object {
        private val current by lazy { BridgeArgs(LoaderState(LoaderState.Config(FlutterLoader().findAppBundlePath()))) }

        @JvmStatic
        fun current(): BridgeArgs = current
    }
}
