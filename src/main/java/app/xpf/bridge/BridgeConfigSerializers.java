/*
 * Returns the kotlinx.serialization serializer for BridgeConfig. Every call returns the same
 * BridgeConfig$$serializer.INSTANCE.
 */
package app.xpf.bridge;

import kotlinx.serialization.KSerializer;

import com.solraren.android.api.bridge.xpf.BridgeConfig$$serializer;

public final class BridgeConfigSerializers {
    public final KSerializer serializer() {
        return BridgeConfig$$serializer.INSTANCE;
    }
}
