package app.auth;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

/** The SDK's default values. */
public final class SdkDefaults {
    public static String defaultValue = CYFWebViewInitProvider.a("");
}
