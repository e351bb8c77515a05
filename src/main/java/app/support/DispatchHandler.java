package app.support;

import android.content.Context;

import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callback holders, by kind: 2 holds what answers the security plugin's challenge (the plugin, whose activity
 * runs the answer, and the Dart call's result); 9 the GPP fields of the consent SDK's purpose groups (plugin is the
 * context); 0 the consent repository's factory in the SDK's dependency graph (its config factory and context binding).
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

    public DispatchHandler(Context context, int kind) {
        this(context, null, kind, false);
    }

    public DispatchHandler(int kind, Object factory, Object binding) {
        this(factory, binding, kind, false);
    }

    /** Kind 9: whether the purpose group is one of the stored groups, so that its GPP notice was given. */
    public boolean isApplicable(String groupId) {
        return !groupId.isEmpty() && consentStatusMap().has(groupId);
    }

    /** Kind 9: the group's GPP opt-out field: 1 opted out (consent denied), 2 not opted out, 0 not applicable. */
    public int statusOf(String groupId) {
        if (!isApplicable(groupId)) {
            return 0;
        }
        switch (consentStatusMap().optInt(groupId, -1)) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    /** isApplicable, under the name that ConsentSyncHelper calls. */
    public boolean isPurposeActive(String groupId) {
        return isApplicable(groupId);
    }

    /** statusOf, under the name that ConsentSyncHelper calls. */
    public int consentValue(String groupId) {
        return statusOf(groupId);
    }

    private JSONObject consentStatusMap() {
        try {
            return com.bumptech.glide.e.f(ActiveProfilePreferences.current((Context) plugin).getString("OT_CMP_CONSENT_STATUS_MAP", ""));
        } catch (org.json.JSONException e) {
            return new JSONObject();
        }
    }

    /** The GPP fields named by keys, two bits each, in that order (missing ones left out). */
    public static StringBuilder joinValues(Map<String, Integer> values, String[] keys) {
        StringBuilder bits = new StringBuilder();
        for (String key : keys) {
            Integer value = values.get(key);
            if (value != null) {
                bits.append(com.lansano.otpublishers.headless.gpp.b_2.a(value, 2));
            }
        }
        return bits;
    }

    /** joinValues, under the name that ConsentSyncHelper calls. */
    public static StringBuilder buildSection(Map<String, Integer> values, String[] keys) {
        return joinValues(values, keys);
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
