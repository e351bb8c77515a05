package X3;

/** Stand-in for an outside library's two-sized value (8 and 8 where ElementHandler makes it). */
public class a_2 {
    public final int first;
    public final int second;

    public a_2(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
