package settings

/** A text field's autofill settings: the editing state it starts from. */
class AutofillSettings(@JvmField val editState: Any?)
