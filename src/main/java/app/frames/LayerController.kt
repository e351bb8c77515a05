package app.frames

import android.graphics.drawable.Animatable

/** A layer whose frames come from [frameSource], which stops when the layer goes. */
class LayerController(@JvmField val frameSource: Animatable)
