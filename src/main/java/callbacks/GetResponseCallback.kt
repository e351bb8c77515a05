package callbacks

/** A holder of one value; kind 24 holds the page header of the vendor list. */
class GetResponseCallback(val kind: Int) {
    var value: Any? = null
}
