package com.solraren.android.analytics.internal.features.clientmode.ui.settings.components

import android.widget.SeekBar
import android.widget.TextView

/**
 * A seek bar setting of the client mode's developer settings: its bar ([m0]), the value shown beside it ([l0]), and
 * who is told the value when the user lets go of the bar ([n0]; app.cyvotra.SeekBarStepListener).
 */
class SolrarenSeekBarPreference(val m0: SeekBar, val l0: TextView, var n0: ((Int) -> Unit)?)
