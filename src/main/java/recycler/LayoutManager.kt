package recycler

/** A list's layout manager. */
typealias LayoutManager = androidx.recyclerview.widget.RecyclerView.LayoutManager
