package loading

/** The Flutter loader's state: where the app's Dart bundle is. */
class LoaderState(@JvmField val config: Config) {
    class Config(@JvmField val bundlePath: Any?)
}
