package k2

import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView scroll listener whose [b] gets each scroll by dx, dy. */
abstract class S_2 : RecyclerView.OnScrollListener() {
    abstract fun b(recyclerView: RecyclerView, dx: Int, dy: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = b(recyclerView, dx, dy)
}
