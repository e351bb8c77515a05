package recycler

import android.view.View

/** The view of one item of a list. */
class ItemHolder(@JvmField val itemView: View)
