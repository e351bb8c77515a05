package D;

/** Stand-in for a camera library quirk that carries a value. */
public class a_2 {
    public final Object a;

    public a_2(Object value) {
        this.a = value;
    }
}
