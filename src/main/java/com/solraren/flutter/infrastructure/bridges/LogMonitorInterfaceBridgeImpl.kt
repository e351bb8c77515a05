/*
 * Calls the warning, critical and error methods of LogMonitorInterface through reflection on one
 * instance. That instance is created with the no-argument constructor when this bridge is
 * constructed. Each log call looks up the target method by name from LogMonitorInterfaceMethods
 * and by exact parameter types, then invokes it on the stored instance. Reflection failures
 * propagate to the caller.
 */
package com.solraren.flutter.infrastructure.bridges

import com.solraren.android.api.bridge.logmonitor.LogMonitorInterface
import java.lang.reflect.InvocationTargetException

class LogMonitorInterfaceBridgeImpl : LogMonitorInterfaceBridge {

    /**
     * This must be initialized before instance, because getInstance reads interfaceClass; with the
     * two fields swapped, it would still be null during construction.
     */
    private var interfaceClass: Class<*> = getClass()

    private var `instance`: Any = getInstance()

    internal fun getClass(): Class<*> = LogMonitorInterface::class.java

    /**
     * If the class has no declared no-argument constructor, or the constructor throws,
     * constructing this bridge fails.
     */
    internal fun getInstance(): Any = interfaceClass.getDeclaredConstructor().newInstance()

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun logWarning(description: String, message: String?, customVars: Map<String, Any>?) {
        val logWarningMethod = interfaceClass.getDeclaredMethod(
            LogMonitorInterfaceMethods.WARNING.value,
            String::class.java,
            Map::class.java
        )
        logWarningMethod.isAccessible = true
        // The target takes only a description and a map, so the message argument is not passed on
        // for warnings.
        logWarningMethod.invoke(instance, description, customVars)
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun logCritical(description: String, message: String?, customVars: Map<String, Any>?) {
        val logWarningMethod = interfaceClass.getDeclaredMethod(
            LogMonitorInterfaceMethods.CRITICAL.value,
            String::class.java,
            String::class.java,
            Map::class.java
        )
        logWarningMethod.isAccessible = true
        logWarningMethod.invoke(instance, description, message, customVars)
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun logError(description: String, error: String, message: String?, customVars: Map<String, Any>?) {
        val logWarningMethod = interfaceClass.getDeclaredMethod(
            LogMonitorInterfaceMethods.ERROR.value,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Map::class.java
        )
        logWarningMethod.isAccessible = true
        // The five-string-slot signature is filled as description, an empty string, error, then
        // message, followed by the map, so error lands in the third position and not the second.
        logWarningMethod.invoke(instance, description, "", error, message, customVars)
    }
}
