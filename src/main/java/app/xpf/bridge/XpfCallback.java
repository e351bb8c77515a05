/*
 * Consumer that hands each received object, cast to XpfMessage, to a static XpfInterface method
 * together with the bound bridge interface. Variant 0 calls b, and every other variant calls a.
 * Passing an object that is not an XpfMessage throws ClassCastException.
 */
package app.xpf.bridge;

import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface;
import com.solraren.android.api.bridge.xpf.XpfInterface;

import app.xpf.XpfMessage;

import androidx.core.util.Consumer;

public final class XpfCallback implements Consumer {
    public final int variant;
    public final ExternalBridgeInterface bridgeInterface;

    @Override
    public final void accept(Object obj) {
        switch (this.variant) {
            case 0:
                XpfInterface.b(this.bridgeInterface, (XpfMessage) obj);
                return;
            default:
                XpfInterface.a(this.bridgeInterface, (XpfMessage) obj);
                return;
        }
    }

    public XpfCallback(ExternalBridgeInterface externalBridgeInterface, int i) {
        this.variant = i;
        this.bridgeInterface = externalBridgeInterface;
    }
}
