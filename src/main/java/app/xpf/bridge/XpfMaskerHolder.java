/*
 * Loading the class creates the shared instance and constructs a Logger2 tagged "XpfMasker", whose
 * reference is not kept.
 */
package app.xpf.bridge;

import app.logging.Logger2;

public final class XpfMaskerHolder {
    public static final XpfMaskerHolder instance = new XpfMaskerHolder();

    static {
        new Logger2("XpfMasker");
    }
}
