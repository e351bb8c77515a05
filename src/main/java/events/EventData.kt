package events

/**
 * A UI event of the consent screens, as the app's UiEventListener gets it: its type ([code]: 7 purpose consent,
 * 11 legitimate interest, 15 vendor consent, 17 a screen's interaction, ...), the item it concerns ([data]: a group,
 * vendor or SDK id, or the profile), the status it set, the vendor's type, a label (the interaction) and why a screen
 * was shown ([displayReason]).
 */
open class EventData(val code: Int, val source: Int) {
    var data: String? = null
    var status: Int = 0
    var type: String? = null
    var label: String? = null
    var displayReason: Any? = null

    /** [data], under the names that callers use for it. */
    var itemId: String?
        get() = data
        set(value) { data = value }
    var groupId: String?
        get() = data
        set(value) { data = value }
    var id: String?
        get() = data
        set(value) { data = value }

    /** [status], under the names that callers use for it. */
    var statusType: Int
        get() = status
        set(value) { status = value }
    var value: Int
        get() = status
        set(value) { status = value }

    /** [label], under the name that the preference center uses for it. */
    var elementType: String?
        get() = label
        set(value) { label = value }

    /** [displayReason], under the names that callers use for it. */
    var payload: Any?
        get() = displayReason
        set(value) { displayReason = value }
    var reason: Any?
        get() = displayReason
        set(value) { displayReason = value }

    override fun toString() = "EventData(code=$code, data=$data, status=$status, type=$type, label=$label)"
}

/** The preference center's name for a UI event. */
typealias UIEvent = EventData
