package textinput

/** A text field's editing value: its [text] and composing region. */
class EditingState(@JvmField val text: String, @JvmField val composingStart: Int = -1, @JvmField val composingEnd: Int = -1)
