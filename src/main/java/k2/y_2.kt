package k2

/** String building: appends a flag and a closing character, and gives the text. */
object y_2 {
    @JvmStatic
    fun c(builder: StringBuilder, value: Boolean, end: Char): String = builder.append(value).append(end).toString()
}
