package s1;

/** Stand-in for the media player engine's seek map. */
public interface z_2 {
    long getDurationUs();
}
