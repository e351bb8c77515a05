package app.crypto;

/** Names of keys kept in the Android Keystore. */
public final class KeyNames {
    public static final String PREFIX = "android-keystore://";

    private KeyNames() {
    }

    /** The keystore alias of a key URI: the URI less its "android-keystore://" prefix. */
    public static String toAlias(String keyUri) {
        if (!keyUri.toLowerCase(java.util.Locale.US).startsWith(PREFIX)) {
            throw new IllegalArgumentException("key URI must start with " + PREFIX);
        }
        return keyUri.substring(PREFIX.length());
    }
}
