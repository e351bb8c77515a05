package accessibility

/** A virtual view's accessibility node (none are made: app.adapter.AdapterHolder answers null). */
class AccessibilityNode
