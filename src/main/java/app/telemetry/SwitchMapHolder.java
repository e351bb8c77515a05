package app.telemetry;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$app$telemetry$StopReason;

    static {
        // Only ordinal 1 maps to case 1; every other ordinal stays 0.
        int[] is = new int[StopReason.values().length];
        try {
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$telemetry$StopReason = is;
    }
}
