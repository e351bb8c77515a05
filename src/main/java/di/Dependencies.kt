package di

/** Colours of a menu; kind 10 is the TV preference center's menu. */
class Dependencies(val kind: Int) {
    var color: String? = null
    var textColor: String? = null
    var focusColor: String? = null
    var focusTextColor: String? = null
    var activeColor: String? = null
    var activeTextColor: String? = null
}
