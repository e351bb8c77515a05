package app.xpf.bridge;

import app.logger.TagLogger;

public final class XpfMaskerHolder {
    public static final XpfMaskerHolder instance = new XpfMaskerHolder();

    static {
        new TagLogger("XpfMasker");
    }
}
