package E7;

/** Stand-in for a Flutter engine message receiver. */
public class b_2 {
}
