/*
 * Supplies wall-clock milliseconds as a function value, with one shared instance.
 */
package app.telemetry3

class CurrentTimeSupplier : () -> Long {
  override fun invoke(): Long {
    return System.currentTimeMillis()
  }

  companion object {
    val instance = CurrentTimeSupplier()
  }
}
