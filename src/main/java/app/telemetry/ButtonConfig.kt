/*
 * Holds an Int string resource paired with a click callback, compared, hashed and printed by those
 * two fields.
 */
package app.telemetry

class ButtonConfig(
  val stringRes: Int,
  val onClick: Function0<Unit>,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ButtonConfig) return false

    if (stringRes != other.stringRes) return false
    // The callback is compared with its own equals, so whether two configs match depends on how
    // that function object defines equality.
    if (onClick != other.onClick) return false

    return true
  }

  override fun hashCode(): Int {
    var result = stringRes
    // The Int resource seeds the hash directly, then the callback's hash is folded in with the
    // usual multiplier 31.
    result = 31 * result + onClick.hashCode()
    return result
  }

  override fun toString(): String {
    return "ButtonConfig(stringRes=$stringRes, onClick=$onClick)"
  }
}
