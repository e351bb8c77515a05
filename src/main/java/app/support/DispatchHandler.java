package app.support;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences;
import com.lansano.otpublishers.headless.UI.adapter.SdkListAdapter;
import com.lansano.otpublishers.headless.cmp.ui.datamodels.VendorDetailsData;
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.IabVendorDetailFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import vendordetails.VendorDetailsUiProperty;

/**
 * Callback holders, by kind: 2 holds what answers the security plugin's challenge (the plugin, whose activity
 * runs the answer, and the Dart call's result); 9 the GPP fields of the consent SDK's purpose groups (plugin is the
 * context); 0 the consent repository's factory in the SDK's dependency graph (its config factory and context binding);
 * 8 shows the storage disclosures of an IAB vendor (plugin: its IabVendorDetailFragment, result: the names of the purposes
 * by id) once they are fetched.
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

    /**
     * Kind 8: the disclosures fetched from the vendor's disclosure URL ({"disclosures": [{identifier, type,
     * maxAgeSeconds, domain, purposes}], "domains": [{domain, use}]}; empty when the fetch failed), each shown as a
     * line with its purposes' names.
     */
    public void deliver(JSONObject response) {
        IabVendorDetailFragment fragment = (IabVendorDetailFragment) plugin;
        if (!fragment.isAdded() || response == null) {
            return;
        }
        JSONObject purposeNames = (JSONObject) result;
        VendorDetailsData labels = fragment.getVendorData();
        JSONArray disclosures = response.optJSONArray("disclosures");
        JSONArray lines = new JSONArray();
        for (int i = 0; disclosures != null && i < disclosures.length(); i++) {
            JSONObject disclosure = disclosures.optJSONObject(i);
            if (disclosure == null) {
                continue;
            }
            StringBuilder purposes = new StringBuilder();
            JSONArray ids = disclosure.optJSONArray("purposes");
            for (int j = 0; ids != null && j < ids.length(); j++) {
                JSONObject purpose = purposeNames.optJSONObject(ids.optString(j));
                purposes.append(j > 0 ? ", " : "").append(purpose != null ? purpose.optString("name") : ids.optString(j));
            }
            String lifespan = labels != null ? com.bumptech.glide.e.c(disclosure.optLong("maxAgeSeconds"), labels) : "";
            lines.put((labels != null ? labels.getStorageIdentifierText() : "") + " " + disclosure.optString("identifier")
                    + " (" + disclosure.optString("type") + "), " + lifespan + ", " + disclosure.optString("domain")
                    + (purposes.length() > 0 ? ", " + purposes : ""));
        }
        if (lines.length() > 0) {
            fragment.getDisclosureLabel().setVisibility(View.VISIBLE);
            showLines(fragment, fragment.getListRecyclerView(), lines);
        }
        JSONArray domains = response.optJSONArray("domains");
        JSONArray domainLines = new JSONArray();
        for (int i = 0; domains != null && i < domains.length(); i++) {
            JSONObject domain = domains.optJSONObject(i);
            if (domain != null) {
                domainLines.put(domain.optString("domain") + ": " + domain.optString("use"));
            }
        }
        if (domainLines.length() > 0) {
            fragment.getDomainUsedTitle().setText(labels != null ? labels.getDomainsUsed() : "");
            showLines(fragment, fragment.getDomainUsedRecyclerView(), domainLines);
        }
    }

    private static void showLines(IabVendorDetailFragment fragment, androidx.recyclerview.widget.RecyclerView list, JSONArray lines) {
        list.setLayoutManager(new LinearLayoutManager(fragment.requireContext()));
        list.setAdapter(new SdkListAdapter(fragment.requireContext(), lines, "#000000", null, fragment.getOtConfiguration(),
                null, new VendorDetailsUiProperty(2), ""));
        list.setNestedScrollingEnabled(false);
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
