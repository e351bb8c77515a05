package io.flutter.plugins.localauth

/** A holder whose [f] is handed on to the task that needs it. */
class c_2(@JvmField var f: Any? = null)
