/*
 * Maps any object to its runtime Java class's fully qualified name.
 */
package app.telemetry

class ClassNameFn : (Any) -> String {
    override fun invoke(obj: Any): String {
        return obj.javaClass.name
    }
}
