package app.flutter

import io.flutter.embedding.engine.FlutterJNI

/** The engine's native side ([jni]). */
class EngineBridge(@JvmField val jni: FlutterJNI)
