/*
 * Snaps a SeekBar down to multiples of step while it moves. On release, it passes the final
 * progress to the preference's callback and writes it as text to the preference's label.
 */
package app.cyvotra

import android.widget.SeekBar
import com.solraren.android.analytics.internal.features.clientmode.ui.settings.components.SolrarenSeekBarPreference
import java.util.Locale

class SeekBarStepListener(
  val step: Int,
  val preference: SolrarenSeekBarPreference
) : SeekBar.OnSeekBarChangeListener {
  override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    if (step > 1) {
      // Integer division rounds down: with step 5, progress 13 becomes 13 / 5 * 5 = 10. The nested
      // callback then sees 10, already a multiple, and makes no further change.
      val currentProgressRounded = progress / step * step
      seekBar?.setProgress(currentProgressRounded)
    }
  }

  override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

  override fun onStopTrackingTouch(seekBar: SeekBar?) {
    val progress = preference.m0.progress
    preference.n0?.invoke(progress)
    // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
    val progressText = String.format(Locale.ENGLISH, "%d", progress)
    preference.l0.text = progressText
  }
}
