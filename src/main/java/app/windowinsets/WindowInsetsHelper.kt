/*
 * Builds a WindowInsetsCompat from the current window metrics of the WindowManager tied to the
 * given context.
 */
package app.windowinsets

import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat as InsetsWrapper

object WindowInsetsHelper {
  fun currentInsets(context: Context): InsetsWrapper {
    // currentWindowMetrics needs API level 30 or higher.
    val windowMetrics = context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics
    return InsetsWrapper.toWindowInsetsCompat(windowMetrics.windowInsets, null)
  }
}
