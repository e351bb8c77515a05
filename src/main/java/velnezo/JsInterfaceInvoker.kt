package velnezo

import android.webkit.JavascriptInterface
import app.logging.Logger2
import org.json.JSONArray
import org.json.JSONObject
import telemetry.JsInterface
import telemetry.logError

object JsInterfaceInvoker {
    private val logger by lazy(BridgeLoggerProvider)

    /**
     * Invokes the first public method of [obj] called [name] that is annotated with [JavascriptInterface],
     * passing the entries of [args].
     * JSON nulls and the bridge's "__CS_NULL__" marker are passed as null.
     */
    @JvmStatic
    fun invokeJsMethod(name: String, args: JSONArray, obj: JsInterface) {
        // When no annotated method has this name, nothing runs and nothing is logged.
        for (method in obj.javaClass.methods) {
            if (method.name == name && method.isAnnotationPresent(JavascriptInterface::class.java)) {
                val newArgs = arrayOfNulls<Any>(args.length())
                for (i in newArgs.indices) {
                    val o = args[i]
                    newArgs[i] = if (o != "__CS_NULL__" && o != JSONObject.NULL) o else null
                }
                method.isAccessible = true
                try {
                    method.invoke(obj, *newArgs)
                } catch (e: Exception) {
                    logError(logger, "Error while invoking method", e)
                }
                // Only the first match runs, even when overloads share the name. A wrong argument
                // count throws inside invoke and is logged, not rethrown.
                break
            }
        }
    }
}
