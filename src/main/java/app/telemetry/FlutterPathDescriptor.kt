package app.telemetry

/** The path of a gesture inside a Flutter view: the native path, then the Flutter one after "|flutter|". */
class FlutterPathDescriptor(val path: String) : Labeled {
    constructor(descriptor: PathDescriptor, flutterPath: String) : this(descriptor.path + "|flutter|" + flutterPath)

    override fun label(): String = path
}
