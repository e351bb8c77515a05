/*
 * Finds view-tree changes through a shared DelegatingCallback cache. When the bridge is on, only
 * BridgeEvent changes are returned. start sets inProgress, and release recycles the cached tree
 * under the cache lock.
 */
package app.telemetry

import android.os.Handler
import app.dispatch.DelegatingCallback
import app.viewlight.ItemMask
import app.xpf.bridge.ConfigHolder
import java.util.ArrayList

class ViewLightCollector(
    val bridgeManager: ConfigHolder,
    val handler: Handler,
) : FrameSource, Disposable {

    val cache = DelegatingCallback()

    override fun release() {
        synchronized(cache) {
            (cache.delegate as ItemMask?)?.let { ItemMask.recycleViewTree(it) }
            cache.delegate = null
        }
    }

    override fun start() {
        cache.inProgress = true
    }

    override fun collectFrames(root: ItemMask, time: Long): ArrayList<Any> {
        if (bridgeManager.isBridgeEnabled()) {
            // inProgress is read before computeChanges. When it is set, release is posted to the
            // handler, so the cached tree is recycled on a later handler turn, not during this
            // call.
            val flushCache = cache.inProgress
            val changes = cache.computeChanges(root, time)
            val bridgeChanges = changes.filterTo(ArrayList<Any>()) { it is BridgeEvent }
            if (flushCache) {
                handler.post { release() }
            }
            return bridgeChanges
        }

        return cache.computeChanges(root, time)
    }

}
