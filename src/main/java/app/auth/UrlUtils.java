/*
 * Static string helpers. urlEncode percent-encodes text, hashHex hex-encodes a message digest and
 * asciiSum adds up ASCII codes. getViewKey names an EditText and falls back to asciiSum of its id.
 * On bad input, urlEncode, hashHex and asciiSum return a sentinel instead of throwing.
 */
package app.auth;

import android.widget.EditText;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import app.logging.Logger2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public abstract class UrlUtils {
    public static String logTag = CYFWebViewInitProvider.a("");
    public static String warningPrefix = CYFWebViewInitProvider.a("");
    public static String viewLogTag = CYFWebViewInitProvider.a("");
    public static String encodingError = CYFWebViewInitProvider.a("");
    public static String digestAlgorithm = CYFWebViewInitProvider.a("");
    public static String charsetName;
    public static String defaultLabel;
    public static String fallbackLabel;

    static {
        // The result of this call is discarded.
        CYFWebViewInitProvider.a("");
        charsetName = CYFWebViewInitProvider.a("");
        defaultLabel = CYFWebViewInitProvider.a("");
        fallbackLabel = CYFWebViewInitProvider.a("");
    }

    public static String urlEncode(String target) {
        try {
            // The bytes come from charsetName. A null target throws inside the try and yields an
            // empty string.
            final byte[] data = target.getBytes(charsetName);
            final StringBuffer output = new StringBuffer(data.length);
            for (int i = 0; i < data.length; i++) {
                final int b = (int) data[i];
                // Printable ASCII from 33 to 126 is copied as is, except double quote, percent,
                // single quote, comma and backslash. Space, control characters and non-ASCII bytes
                // are escaped, so "a b" becomes a%20b.
                if (b >= 33 && b <= 126 &&
                        b != 34 && b != 37 && b != 39 && b != 44 && b != 92) {
                    output.append((char) b);
                } else {
                    output.append('%');
                    // Bytes are signed, but the mask still gives the right nibble: 0xC3 is -61,
                    // -61 >> 4 is -4, and -4 & 0xF is 12, which forDigit turns into c and the next
                    // line uppercases to C.
                    char high = Character.forDigit(b >> 4 & 0xF, 16);
                    if (Character.isLetter(high)) high -= 32;
                    output.append(high);
                    char low = Character.forDigit(b & 0xF, 16);
                    if (Character.isLetter(low)) low -= 32;
                    output.append(low);
                }
            }
            return output.toString();
        } catch (UnsupportedEncodingException uee) {
            return encodingError;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getViewKey(EditText v) {
        try {
            if (v.getHint() != null)
                return v.getHint().toString();
            else if (v.getContentDescription() != null) {
                return v.getContentDescription().toString();
            } else if (v.getTag() != null) {
                return v.getTag().toString();
            }
        } catch (Exception ex) {
            Logger2.error(viewLogTag, ex.getMessage());

        }

        // Reached when all three are null or a getter threw. For id 12 the string "12" sums to 49
        // + 50 = 99. A null v throws here, outside the try.
        return String.valueOf(asciiSum(String.valueOf(v.getId())));
    }


    public static String hashHex(String msg) {
        if (msg == null) return null;
        try {
            MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
            byte[] digestBytes = digest.digest(msg.getBytes(StandardCharsets.UTF_8));

            StringBuilder sb = new StringBuilder();

            for (byte b : digestBytes) {
                String hex = Integer.toHexString(0xff & b);

                // toHexString drops leading zeros, so byte 0x0A would give "a"; the padding keeps
                // every byte at two lowercase digits.
                if (hex.length() == 1) sb.append('0');

                sb.append(hex);
            }

            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // null also comes back when the algorithm is unavailable or hashing fails.
        return null;
    }

    public static int asciiSum(String msg) {
        // -1 marks null, empty or whitespace-only input; -2 marks an exception.
        if (msg == null || msg.trim().equalsIgnoreCase("")) return -1;
        int i, sum = 0;

        try {
            for (i = 0; i < msg.length(); i++) {

                char c = msg.charAt(i);

                // Characters at 128 and above add nothing, so "ab" gives 97 + 98 = 195.
                if (c < 128) sum += c;
            }
        } catch (Exception e) {
            return -2;
        }

        return sum;


    }

}
