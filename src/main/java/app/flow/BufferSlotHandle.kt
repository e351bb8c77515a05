package app.flow

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle

/**
 * [DisposableHandle] for an item waiting in a [SharedFlowBuffer] buffer slot.
 * When disposed, clears the slot at [index] if it still holds this handle,
 * then lets the buffer clean up.
 */
internal class BufferSlotHandle(
    @JvmField val buffer: SharedFlowBuffer,
    @JvmField val index: Long,
    @JvmField val item: Any?,
    @JvmField val continuation: CancellableContinuation<Unit>,
) : DisposableHandle {

    override fun dispose() {
        // Locks on the buffer so head, slots and cleanup are read and changed together with other
        // buffer operations.
        synchronized(buffer) {
            // Slots below head were already consumed, so there is nothing to clear.
            if (index < buffer.head()) return
            val buf = buffer.slots!!
            // The index is masked with size minus 1, so the slot array size must be a power of
            // two. The identity check skips a slot now holding another item.
            if (buf[index.toInt() and (buf.size - 1)] !== this) return
            Slots.clear(
                buf,
                index,
                Slots.EMPTY,
            )
            buffer.cleanup()
        }
    }
}
