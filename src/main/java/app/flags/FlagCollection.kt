package app.flags

import android.util.SparseBooleanArray

/** A set of int flags, as built by DelegatingCallback.addKey/build. */
class FlagCollection(val flags: SparseBooleanArray)
