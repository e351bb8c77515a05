@file:JvmName("RecyclerViewSteps")

package androidx.recyclerview.widget

import android.view.View

// RecyclerView's members under the names its obfuscated callers (app/ui/DispatchRunnable) call them by.

fun RecyclerView.k0(position: Int) = scrollToPosition(position)

val RecyclerView.ViewHolder.a: View get() = itemView
