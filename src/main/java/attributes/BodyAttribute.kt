package attributes

/** A network request's body, as the text attribute that a request event carries. */
class BodyAttribute(val text: String)
