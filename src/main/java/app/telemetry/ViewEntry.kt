package app.telemetry

import android.view.ViewGroup
import support.ViewMapper

/** The root of a view tree to search, with the mapper that names its views. */
class ViewEntry(@JvmField val mapper: ViewMapper, @JvmField val group: ViewGroup)
