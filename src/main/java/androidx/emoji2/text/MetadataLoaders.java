package androidx.emoji2.text;

/** The metadata loader of an emoji config, which EmojiCompat keeps to its own package. */
public final class MetadataLoaders {
    private MetadataLoaders() {
    }

    public static EmojiCompat.MetadataRepoLoader of(EmojiCompat.Config config) {
        return config.getMetadataRepoLoader();
    }
}
