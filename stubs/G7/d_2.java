package G7;

/** Stand-in for the Flutter engine's image metadata. */
public class d_2 {
    public int width;
    public int height;
}
