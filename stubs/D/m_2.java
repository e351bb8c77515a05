package D;

/** Stand-in for a camera library device quirk. */
public class m_2 {
}
