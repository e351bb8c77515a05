/*
 * Pairs a found JsonView with an optional ExternalViewBridge listener, giving them equality,
 * hashing and a ViewFound text form.
 */
package app.telemetry

import com.solraren.android.api.bridge.flutter.ExternalViewBridge

internal class ViewFoundResult(
  val jsonView: JsonView,
  val listener: ExternalViewBridge?,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ViewFoundResult) return false

    if (jsonView != other.jsonView) return false
    if (listener != other.listener) return false

    return true
  }

  override fun hashCode(): Int {
    var result = jsonView.hashCode()
    // A null listener adds 0, so the hash is then just 31 times the JsonView's hash.
    result = 31 * result + (listener?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ViewFound(" +
      "jsonView=$jsonView, " +
      "listener=$listener" +
      ")"
  }
}
