package C;

/** Stand-in for the camera library's dynamic ranges of a device from API 33. */
public class c_2 {
    public final Object profiles;

    public c_2(Object profiles) {
        this.profiles = profiles;
    }
}
