package helpers

import android.content.Context

/** A context handed to a helper. */
class ContextHolder(@JvmField val context: Context, @JvmField val kind: Int)
