package N1;

/** Stand-in for the media player engine's Ogg seeker: a seek map, a read step and a seek start. */
public interface g_2 {
    s1.z_2 c();

    long g(s1.l_2 input);

    void i(long targetGranule);
}
