package app.flutter

/** Holds a Flutter [engine] (an [EngineBridge]). */
class EngineHolder(@JvmField val engine: Any)
