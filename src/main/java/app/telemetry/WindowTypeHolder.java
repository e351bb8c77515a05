package app.telemetry;

import app.windows.WindowType;

public abstract class WindowTypeHolder {
    public static final int[] $SwitchMap$app$window$WindowType;

    static {
        // Maps each WindowType ordinal to cases 1 to 5. A constant absent at run time throws
        // NoSuchFieldError, is skipped and stays 0.
        int[] is = new int[WindowType.values().length];
        try {
            is[WindowType.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[WindowType.PHONE_WINDOW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[WindowType.POPUP_WINDOW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[WindowType.TOOLTIP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[WindowType.TOAST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$window$WindowType = is;
    }
}
