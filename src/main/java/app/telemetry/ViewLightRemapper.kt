/*
 * Frame source that rewrites every id in an item tree through IdMapper before diffing it against
 * the cached tree. This way changes are computed on remapped ids.
 */
package app.telemetry

import app.dispatch.DelegatingCallback
import app.ids.IdMapper
import app.viewlight.ItemMask
import java.util.ArrayList

class ViewLightRemapper(val idMapper: IdMapper) : FrameSource, Disposable {
    val cache = DelegatingCallback()

    override fun release() {
        // The lock keeps recycling and clearing the cached tree together as one step.
        synchronized(cache) {
            (cache.delegate as ItemMask?)?.let { ItemMask.recycleViewTree(it) }
            cache.delegate = null
        }
    }

    override fun start() {
        cache.inProgress = true
    }

    override fun collectFrames(root: ItemMask, time: Long): ArrayList<Any> {
        // Remap IDs with the latest ones
        remapIds(root)

        return cache.computeChanges(root, time)
    }

    /**
     * Depth-first and in place: each node's id and its parent, previous and next links are
     * remapped before its children.
     */
    fun remapIds(viewLight: ItemMask) {
        viewLight.id = idMapper.remap(viewLight.id)
        viewLight.parentId = idMapper.remap(viewLight.parentId)
        viewLight.previousId = idMapper.remap(viewLight.previousId)
        viewLight.nextId = idMapper.remap(viewLight.nextId)
        viewLight.children.forEach(this::remapIds)
    }
}
