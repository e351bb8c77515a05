package N0;

/** Stand-in for the media player engine's ASCII helpers: lower-cases A-Z alone. */
public final class I_2 {
    private I_2() {
    }

    public static String n(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c >= 'A' && c <= 'Z' ? (char) (c + 32) : c);
        }
        return out.toString();
    }
}
