package N0;

/** Stand-in for the media player engine's metadata entry: it fills a media metadata builder. */
public interface F_2 {
    void a(D_2 sink);
}
