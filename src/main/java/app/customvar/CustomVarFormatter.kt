package app.customvar

/**
 * Formats a [CustomVar] as "[index] name: value".
 */
object CustomVarFormatter : (CustomVar) -> String {
    /**
     * Example: index 3, name "a", value "b" gives "[3] a: b".
     */
    override fun invoke(it: CustomVar): String = "[${it.index}] ${it.name}: ${it.value}"
}
