package app.support;

import java.util.HashMap;

/**
 * Callback holders, by kind: 2 holds what answers the security plugin's challenge (the plugin, whose activity
 * runs the answer, and the Dart call's result).
 */
public final class DispatchHandler {
    public final int kind;
    public final Object plugin;
    public final Object result;
    public final boolean flag;

    public DispatchHandler(Object plugin, Object result, int kind, boolean flag) {
        this.kind = kind;
        this.plugin = plugin;
        this.result = result;
        this.flag = flag;
    }

    /** The challenge's answer: its status, and a message when there is one. */
    public static HashMap buildStatusMap(String status, String message) {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", status);
        if (message != null) {
            map.put("message", message);
        }
        return map;
    }
}
