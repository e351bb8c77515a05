package labels

/** What a saved label update holds: its id and its item, if any. */
interface LabelUpdate {
    fun id(): Any

    fun savedItem(): Any?
}

/** The items of the labels, by id. */
class LabelCache {
    @JvmField
    val items = HashMap<Any, Any>()
}

/** Where the label items are kept. */
class LabelRegistry(@JvmField val cache: LabelCache)

/** Redraws the labels once their items changed. */
class LabelController(@JvmField val registry: LabelRegistry) {
    @JvmField
    var dirty = false

    @JvmField
    var refreshes = 0

    fun refresh() {
        if (dirty) refreshes++
        dirty = false
    }
}

/** A button's label: its text and the controller that draws it. */
class LabelState(@JvmField val controller: LabelController) {
    @JvmField
    var text: String? = null
}

/** Holds a LabelState as its value. */
class LabelHost(@JvmField val value: Any)

/** Binds a button to its label host. */
class LabelBinding(@JvmField val host: LabelHost)
