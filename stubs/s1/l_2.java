package s1;

/** Stand-in for the media player engine's extractor input: reads and skips bytes of a media stream. */
public interface l_2 {
    void q(int length, boolean allowEndOfInput);

    void d(byte[] target, int offset, int length, boolean allowEndOfInput);
}
