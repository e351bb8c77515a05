package runtime

/** Whether the barcode library bundled with the app (thick) or loaded from the device's services (thin) runs. */
object LibraryType {
    @JvmStatic
    fun isThick(): Boolean = true
}
