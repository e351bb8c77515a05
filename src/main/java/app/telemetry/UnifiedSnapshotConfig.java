/*
 * Snapshot configuration naming an optional scrolling node and whether child nodes are processed.
 * Both values are fixed at construction.
 */
package app.telemetry;

/**
 * Configuration for snapshot generation
 */
public final class UnifiedSnapshotConfig extends SnapshotConfig {
    public final ViewNode scrollingNode;
    public final boolean processChildNodes;

    public UnifiedSnapshotConfig(ViewNode viewNode, boolean z) {
        this.scrollingNode = viewNode;
        this.processChildNodes = z;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UnifiedSnapshotConfig(scrollingNode=");
        ViewNode viewNode = this.scrollingNode;
        // A null scrollingNode prints as "null"; otherwise only its class name appears, for
        // example UnifiedSnapshotConfig(scrollingNode=null, processChildNodes=true).
        sb.append(viewNode != null ? viewNode.getClassName() : null);
        sb.append(", processChildNodes=");
        sb.append(this.processChildNodes);
        sb.append(')');
        return sb.toString();
    }
}
