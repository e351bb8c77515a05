/*
 * Works with consent data kept in SharedPreferences. It builds a JavaScript consent object for a
 * WebView and sends per-group consent statuses as intents restricted to this app. It also copies
 * consent keys between the app's default preferences and per-profile files during an SDK upgrade,
 * and encodes state-level GPP strings from stored server data. The final int mode, fixed at
 * construction, switches several interface methods and the computeGppStrings,
 * buildGppStringFromServerData and broadcastSdkStatus methods between unrelated behaviours. Many
 * methods first choose which preferences file to read, using the static flag
 * com.bumptech.glide.e.a and the OT_ENABLE_MULTI_PROFILE setting. handleSdkUpgrade runs
 * version-gated migrations and then always calls computeGppStrings, which calls
 * buildGppStringFromServerData on this same instance, so both take the branch for the same mode.
 */
package soltario.webconsent;

import android.util.Log;
import app.codec.CodecAdapter;
import app.codec.HandlerThreadSupplier;
import app.codec.ImageSpec;
import app.codec.async.ViewTransform;
import app.codec.config.Dependencies;
import app.consent2.ConfigWrapper;
import app.consent2.ConsentSdkHandler;
import app.consent2.ExecutorHolder;
import app.consentutil.ConsentMapUtil;
import app.di.CachedProvider;
import app.di.composite.CompositeFactory;
import app.di.constant.ConstantFactory;
import app.di.factory.IndexedFactory;
import app.di.module.ContextBinding;
import app.dispatch.CompositeProvider;
import app.dispatch.ContextProvider;
import app.dispatch.TextUtil;
import app.inject.InstanceSource;
import app.loader.ContextResourceLoader;
import app.loader.DecodeOptions;
import app.loader.LoaderFactory;
import app.loader.RawResourceLoader;
import app.loader.RawResourceOpener;
import app.loader.StreamDecoder;
import app.media.MimeTypeUtil;
import app.media.TrackFormat;
import app.mediautil.ArrayMath;
import app.mediautil.MediaLog;
import userprefs.UserPreferences;
import app.support.DispatchHandler;
import app.text.ConsentTimeUtil;
import colors.ColorUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.camera.core.impl.m0_2;
import androidx.camera.core.impl.x_2;

import com.lansano.otpublishers.headless.Internal.Log.OTLogger;
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interface methods openResourceStream, closeResource, getDataClass and build branch on mode,
 * while createMediaCodecAdapter depends on context and the platform SDK level instead. Each
 * instance serves one mode for its lifetime, because mode is final. Callers needing another
 * behaviour create another helper, as upgradeProfileData does with mode 3 for its backup step.
 */
public final class ConsentHelper implements ImageSpec, LoaderFactory, RawResourceOpener {
    // Selects which of the merged behaviours this instance performs.
    public final int mode;
    /**
     * The no-argument constructor leaves this null. buildDependencies rejects a null context with
     * IllegalStateException, and createMediaCodecAdapter treats it like a device without the
     * feature. Every other method that reads it calls into it directly, so those methods throw
     * NullPointerException until a context is assigned.
     */
    public Context context;

    /**
     * Mode 0 with no context makes every switch on mode take its default branch: InputStream data,
     * ContextResourceLoader, the UCPA string path in computeGppStrings and
     * buildGppStringFromServerData, and plain broadcasting in broadcastSdkStatus.
     */
    public ConsentHelper() {
        this.mode = 0;
    }

    /**
     * The modes read by the switches are 11 in openResourceStream, closeResource and getDataClass;
     * 11, 12 and 13 in build; 4, 6 and 7 in computeGppStrings; 6 and 7 in
     * buildGppStringFromServerData; and 1 in broadcastSdkStatus. Any other value falls to the
     * default branches.
     */
    public ConsentHelper(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    /**
     * Sends one broadcast per entry of jsonObject whose key also appears in the stored
     * OT_GROUP_ID_OBJECT JSON, passing the entry's int value unchanged as the status. Example:
     * input {"C0001":1,"X9":0} with a stored object that has only C0001 broadcasts C0001 with
     * status 1 and skips X9. Keys present only in the stored object are ignored.
     */
    public void broadcastGroupConsents(JSONObject jsonObject) {
        Context context = this.context;
        boolean profileFound = false;
        // The prefix and OTT_DEFAULT_USER are joined without a dot here. This file stays the
        // source unless one of the multi-profile branches below replaces it with a profile object.
        SharedPreferences defaultUserPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0);
        boolean cmpEnabled = com.bumptech.glide.e.a;
        SharedPreferences legacyProfilePreferences = null;
        SharedPreferences cmpProfilePreferences;
        // First branch: e.a is set, and x_2.readFlag returns true for OT_ENABLE_MULTI_PROFILE in
        // the .OT_CMP_DEFAULT_USER UserPreferences, with Boolean.FALSE passed. In that case the
        // active profile id is read from the default user file, and Preferences.a_2 is built
        // around it with 0 as the last argument.
        if (cmpEnabled && x_2.readFlag(Boolean.FALSE, (cmpEnabled ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
            String activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
            // The active profile id is logged only in the first branch. An empty id is still
            // passed on to Preferences.a_2.
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
            cmpProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, defaultUserPreferences, activeProfileId, 0);
            profileFound = true;
        } else if (x_2.readFlag(Boolean.FALSE, (com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
            String activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
            legacyProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, defaultUserPreferences, activeProfileId, 1);
            cmpProfilePreferences = null;
            profileFound = true;
        } else {
            // When neither test passes, no profile object exists and the default user file remains
            // the source for the group ids.
            cmpProfilePreferences = null;
        }
        // The source moves to a profile object only when one was built. The choice again tests
        // e.a, so the object from the first branch is used only while e.a is set, and the one from
        // the second branch otherwise.
        if (com.bumptech.glide.e.a && profileFound) {
            defaultUserPreferences = cmpProfilePreferences;
        } else if (profileFound) {
            defaultUserPreferences = legacyProfilePreferences;
        }
        // An empty default is used when the key is missing. Parsing is skipped whenever a_2.p
        // holds for the stored text.
        String groupIds = defaultUserPreferences.getString("OT_GROUP_ID_OBJECT", "");
        if (!com.lansano.otpublishers.headless.Internal.a_2.p(groupIds)) {
            // Any JSONException ends the loop and is logged together with the full input, without
            // rethrowing. It can come from parsing the stored text or from getInt on a value that
            // is not an int. Broadcasts sent before the failure are not undone.
            try {
                JSONObject groupIdObject = new JSONObject(groupIds);
                // Keys are visited in the order the JSONObject iterator yields them, so the
                // broadcast order follows that iterator, not any order in the stored object.
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    int status = jsonObject.getInt(key);
                    // Only the presence of the key in the stored object matters; the stored value
                    // is never read.
                    if (groupIdObject.has(key)) {
                        sendConsentBroadcast(status, key);
                    }
                }
            } catch (JSONException e) {
                OTLogger.log(Log.ERROR, "OTConsentChanges", "error in broadcasting status. err = " + e.getMessage() + " changedConsents = " + jsonObject.toString());
            }
        }
    }

    /**
     * Always returns an object. Its text stays unset when key is absent, and a parse error is logged, not
     * thrown.
     */
    public static com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty buttonPropertyFrom(String key, JSONObject jsonObject) {
        // A new ButtonProperty is created on each call, so callers may change it freely. The
        // return inside the try and the final return hand back this same instance.
        com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty buttonProperty = new com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty();
        try {
            if (jsonObject.has(key)) {
                buttonProperty.setText(jsonObject.getString(key));
                return buttonProperty;
            }
        } catch (JSONException e) {
            x_2.logExceptionMessage("Error in parsing button property :", e, 6, "OneTrust");
        }
        return buttonProperty;
    }

    /**
     * Puts value into target under groupId only when three things hold: the group's CustomGroupId
     * equals groupId (a missing id compares as empty text), its Type is COOKIE, and IsIabPurpose
     * is false. Example: {"CustomGroupId":"C0002","Type":"COOKIE","IsIabPurpose":false} with
     * groupId C0002 puts C0002; Type IAB2_PURPOSE puts nothing. A matching group without Type or
     * IsIabPurpose throws JSONException to the caller, while a non-matching id stops the test
     * before those reads. Matching again overwrites the entry.
     */
    public static void copyCookieGroupValue(JSONObject target, String groupId, Object value, JSONObject group) throws JSONException {
        if (groupId.equals(group.optString("CustomGroupId", "")) && "COOKIE".equals(group.getString("Type")) && !group.getBoolean("IsIabPurpose")) {
            target.put(groupId, value);
        }
    }

    /**
     * Returns the JSON text of a copy of jsonObject that drops keys starting with ISF2V2, ISP2V2,
     * IAB2V2_ or IFE2V2; values are kept as they are. Example: {"C0001":1,"ISP2V2_3":0} gives
     * {"C0001":1}, and an empty input gives {}. The input object is never modified, and
     * JSONException is declared for the reads.
     */
    public static String withoutLegacyKeys(JSONObject jsonObject) throws JSONException {
        JSONObject filtered = new JSONObject();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            // The prefix tests are case-sensitive, so a key such as isp2v2_3 is kept. IAB2V2
            // without the trailing underscore does not match that prefix either.
            if (!key.startsWith("ISF2V2") && !key.startsWith("ISP2V2") && !key.startsWith("IAB2V2_") && !key.startsWith("IFE2V2")) {
                filtered.put(key, value);
            }
        }
        return filtered.toString();
    }

    /**
     * Mode 11 opens the raw resource as an AssetFileDescriptor and every other mode as an
     * InputStream. The returned type must match getDataClass and closeResource for the same mode,
     * because closeResource casts to it.
     */
    @Override
    public Object openResourceStream(int resourceId, Resources.Theme theme, Resources resources) {
        switch (this.mode) {
            case 11:
                return resources.openRawResourceFd(resourceId);
            default:
                return resources.openRawResource(resourceId);
        }
    }

    /**
     * Uses the same mode test as openResourceStream. An object opened by a helper of a different
     * mode therefore fails the cast with ClassCastException. An IOException from close propagates
     * to the caller.
     */
    @Override
    public void closeResource(Object data) throws IOException {
        switch (this.mode) {
            case 11:
                ((AssetFileDescriptor) data).close();
                return;
            default:
                ((InputStream) data).close();
                return;
        }
    }

    /**
     * Returns the statement var OTExternalConsent = {...}, whose object holds groups, USPrivacy
     * and gppString, plus consentedDate, addtlString and tcString. Those last three hold real
     * values only when includeConsentDetails is true. When no legacy preference-center data
     * exists, the object stays empty and the result is var OTExternalConsent = {}. A JSONException
     * at any step is logged, and the keys already put remain in the returned object.
     */
    public String buildConsentForWebView(boolean includeConsentDetails) {
        Object sharedState = com.lansano.otpublishers.headless.Internal.a_2.a;
        JSONObject consentObject = new JSONObject();
        Context context = this.context;
        // The IAB keys IABUSPrivacy_String, IABGPP_HDR_GppString and IABTCF_AddtlConsent are read
        // from the app's default preferences, not from the SDK's own user files.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // A new OTPublishersHeadlessSDK is created for this context on every call. A null
            // result selects the empty-object path.
            JSONObject legacyPreferenceCenterData = new OTPublishersHeadlessSDK(context).getLegacyPreferenceCenterData();
            if (legacyPreferenceCenterData == null) {
                OTLogger.log(Log.WARN, "WebviewConsentHelper", "Consent for WebView: No app data found, returning empty JSON.");
            } else {
                // Groups must be a JSON array in the legacy data; if it is missing, getJSONArray
                // throws JSONException, which is caught and leaves the object empty.
                JSONArray groups = legacyPreferenceCenterData.getJSONArray("Groups");
                // a_2.k(context) supplies the consented-groups text. buildConsentedGroups keeps
                // only the cookie groups and subgroups found in Groups. The stripping then turns
                // {"C0001":1,"C0002":0} into C0001:1,C0002:0. Braces or quotes inside ids or
                // values are removed as well. If the text is not JSON, the JSONException escapes
                // to the catch below.
                consentObject.put("groups", buildConsentedGroups(com.lansano.otpublishers.headless.Internal.a_2.k(context), groups).replace("{", "").replace("}", "").replace("\"", ""));
                // A missing key gives an empty USPrivacy value, so the key is always present once
                // this step is reached.
                consentObject.put("USPrivacy", defaultSharedPreferences.getString("IABUSPrivacy_String", ""));
                SharedPreferences userPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0);
                boolean cmpEnabled = com.bumptech.glide.e.a;
                SharedPreferences cmpProfilePreferences;
                boolean profileFound;
                SharedPreferences legacyProfilePreferences;
                // The profile file is chosen as in broadcastGroupConsents. Here the multi-profile
                // setting is read as a string, with the text of Boolean.FALSE as the default, and
                // passed to ConsentMapUtil.isTrue.
                if (cmpEnabled && ConsentMapUtil.isTrue((cmpEnabled ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                    String activeProfileId = userPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                    cmpProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, userPreferences, activeProfileId, 0);
                    legacyProfilePreferences = null;
                    profileFound = true;
                } else {
                    if (ConsentMapUtil.isTrue((com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        String activeProfileId = userPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        legacyProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, userPreferences, activeProfileId, 1);
                        profileFound = true;
                    } else {
                        legacyProfilePreferences = null;
                        profileFound = false;
                    }
                    cmpProfilePreferences = null;
                }
                new com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1);
                // The profile object replaces the default user file only when one was built, using
                // the same e.a test as the other selections.
                if (com.bumptech.glide.e.a && profileFound) {
                    userPreferences = cmpProfilePreferences;
                } else if (profileFound) {
                    userPreferences = legacyProfilePreferences;
                }
                // gppString is filled only when OT_GPP_IS_ENABLED is true in the selected user
                // file. Otherwise it is empty, even if a GPP header string is stored in the
                // default preferences.
                consentObject.put("gppString", userPreferences.getBoolean("OT_GPP_IS_ENABLED", false) ? defaultSharedPreferences.getString("IABGPP_HDR_GppString", "") : "");
                // Without details the three remaining keys are still put, as empty strings, so the
                // page always sees the same set of keys.
                if (includeConsentDetails) {
                    // The selection runs again from scratch for the consent date, reading the same
                    // default user file and the same multi-profile setting as the selection above.
                    SharedPreferences consentPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0);
                    boolean cmpEnabledForConsent = com.bumptech.glide.e.a;
                    SharedPreferences cmpConsentPreferences;
                    boolean consentProfileFound;
                    SharedPreferences legacyConsentPreferences;
                    if (cmpEnabledForConsent && ConsentMapUtil.isTrue((cmpEnabledForConsent ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        String activeProfileId = consentPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                        cmpConsentPreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, consentPreferences, activeProfileId, 0);
                        consentProfileFound = true;
                        legacyConsentPreferences = null;
                    } else if (ConsentMapUtil.isTrue((com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        String activeProfileId = consentPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        legacyConsentPreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, consentPreferences, activeProfileId, 1);
                        cmpConsentPreferences = null;
                        consentProfileFound = true;
                    } else {
                        cmpConsentPreferences = null;
                        consentProfileFound = false;
                        legacyConsentPreferences = null;
                    }
                    SharedPreferences cmpDefaultUser = context.getSharedPreferences("com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0);
                    boolean cmpEnabledForProfile = com.bumptech.glide.e.a;
                    if (cmpEnabledForProfile && ConsentMapUtil.isTrue((cmpEnabledForProfile ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        String activeProfileId = cmpDefaultUser.getString("OT_ACTIVE_PROFILE_ID", "");
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                        StringBuilder builder = new StringBuilder("com.lansano.otpublishers.headless.preference.OT_CMP_USER.");
                        com.lansano.otpublishers.headless.Internal.profile.a_2 profileHelper = new com.lansano.otpublishers.headless.Internal.profile.a_2(context);
                        String fileName = profileHelper.p(activeProfileId);
                        SharedPreferences profilePreferences = context.getSharedPreferences(builder.append(fileName == null ? profileHelper.o() : fileName).toString(), 0);
                        cmpDefaultUser.edit();
                        profilePreferences.edit();
                    } else if (ConsentMapUtil.isTrue((com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        String activeProfileId = cmpDefaultUser.getString("OT_ACTIVE_PROFILE_ID", "");
                        StringBuilder builder = new StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_");
                        com.lansano.otpublishers.headless.Internal.profile.a_2 profileHelper = new com.lansano.otpublishers.headless.Internal.profile.a_2(context);
                        String fileName = profileHelper.p(activeProfileId);
                        SharedPreferences profilePreferences = context.getSharedPreferences(builder.append(fileName == null ? profileHelper.o() : fileName).toString(), 0);
                        cmpDefaultUser.edit();
                        profilePreferences.edit();
                    }
                    // OTT_LAST_GIVEN_CONSENT is stored as text, and when it is missing the default
                    // "0" gives time 0. Long.valueOf throws NumberFormatException for non-numeric
                    // text. The JSONException handler does not catch that exception, so it leaves
                    // the method.
                    Long lastGivenConsent = Long.valueOf((com.bumptech.glide.e.a && consentProfileFound ? cmpConsentPreferences : consentProfileFound ? legacyConsentPreferences : consentPreferences).getString("OTT_LAST_GIVEN_CONSENT", "0"));
                    Object consentState = com.lansano.otpublishers.headless.Internal.a_2.a;
                    // a_2.c receives the timestamp, false and the GMT zone, and its result becomes
                    // consentedDate.
                    consentObject.put("consentedDate", com.lansano.otpublishers.headless.Internal.a_2.c(lastGivenConsent.longValue(), false, TimeZone.getTimeZone("GMT")));
                    consentObject.put("addtlString", defaultSharedPreferences.getString("IABTCF_AddtlConsent", ""));
                    // tcString comes from a_2.l(context), not from the IABTCF_TCString key that
                    // migratePreferences copies.
                    consentObject.put("tcString", com.lansano.otpublishers.headless.Internal.a_2.l(context));
                } else {
                    consentObject.put("consentedDate", "");
                    consentObject.put("addtlString", "");
                    consentObject.put("tcString", "");
                }
            }
        } catch (JSONException e) {
            x_2.logExceptionMessage("Error on constructing webviewConsentObject. Error msg = ", e, 6, "WebviewConsentHelper");
        }
        // The script is built outside the try, so after a caught error it still wraps whatever
        // keys were put before the failure.
        String script = "var OTExternalConsent = " + consentObject.toString();
        // The whole script is logged at level 3 under the WebviewConsentHelper tag before being
        // returned.
        com.bumptech.glide.e.i(3, "ConsentForWebView :", script, "WebviewConsentHelper");
        return script;
    }

    /**
     * Modes 11 and 12 return a RawResourceLoader that gets this helper, whose openResourceStream
     * yields an AssetFileDescriptor for 11 and an InputStream for 12. Mode 13 wraps the
     * Integer-to-InputStream loader looked up from options. Every other mode returns
     * ContextResourceLoader(context, 2) and ignores options. All branches read context, so a
     * helper built without one passes null into the loaders.
     */
    @Override
    public StreamDecoder build(DecodeOptions options) {
        switch (this.mode) {
            case 11: {
                Context context = this.context;
                return new RawResourceLoader(context, this);
            }
            case 12: {
                Context context = this.context;
                return new RawResourceLoader(context, this);
            }
            case 13: {
                StreamDecoder streamLoader = options.getLoader(Integer.class, InputStream.class);
                Context context = this.context;
                return new RawResourceLoader(context, streamLoader);
            }
            default: {
                Context context = this.context;
                return new ContextResourceLoader(context, 2);
            }
        }
    }

    // Mode 4 fills the multi-profile file map; 6, 7 and the default compute the California, Connecticut and Utah GPP strings.
    public void computeGppStrings() throws JSONException {
        // All four branches read context. Branches 6, 7 and default catch every exception
        // themselves. Branch 4 declares JSONException, which handleSdkUpgrade catches and logs.
        switch (this.mode) {
            case 4: {
                // This name equals the literal used a little further down, so storedIdMap rereads
                // the same key from the same file as profileIdMap.
                String preferenceName = "com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER");
                Context context = this.context;
                SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, 0);
                String profileIdMap = sharedPreferences.getString("OT_MULTI_PROFILE_ID_MAP", null);
                String profileFileMap = sharedPreferences.getString("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP", null);
                // The map is built only when a_2.p is false for the id map and true for the file
                // map. Once a file map is stored, this branch writes nothing.
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(profileIdMap) && com.lansano.otpublishers.headless.Internal.a_2.p(profileFileMap)) {
                    SharedPreferences defaultUserPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0);
                    String storedIdMap = defaultUserPreferences.getString("OT_MULTI_PROFILE_ID_MAP", null);
                    // The id map must be a JSON array of id strings. Any other text throws
                    // JSONException out of the method before anything is written.
                    JSONArray profileIds = new JSONArray(storedIdMap);
                    JSONObject fileMap = new JSONObject();
                    for (int index = 0; index < profileIds.length(); index++) {
                        String profileId = profileIds.getString(index);
                        // Each id is tried as a file name with the OTT_USER_ prefix. The platform
                        // throws IllegalArgumentException for a name it cannot use as a file, such
                        // as one containing a path separator. Such an id is mapped to a fresh
                        // random UUID instead. Example: ["p1","a/b"] gives
                        // {"p1":"p1","a/b":<random uuid>}.
                        try {
                            context.getSharedPreferences("com.lansano.otpublishers.headless.preference.OTT_USER_" + profileId, 0);
                        } catch (IllegalArgumentException e) {
                            // The error is logged with the profile id and the exception message,
                            // and the loop continues with the next id.
                            OTLogger.log(Log.ERROR, "OneTrust", com.bumptech.glide.c_2.g(6, "Error on file creation, file name = ", profileId, "OneTrust", "Error on file creation, error = ").append(e.getMessage()).toString());
                            fileMap.put(profileId, UUID.randomUUID().toString());
                            continue;
                        }
                        // Ids that open without error map to themselves, so their file name is the
                        // id.
                        fileMap.put(profileId, profileId);
                    }
                    // The finished map is passed to ColorUtils.putJson with a new editor of the
                    // default user file and the file-map key.
                    ColorUtils.putJson(fileMap, defaultUserPreferences.edit(), "OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP");
                }
                return;
            }
            // Mode 6 writes IABGPP_8_String to the app default preferences in two cases: GPP is
            // enabled and the effective template is CPRA, or, when that test fails, GPP is enabled
            // and the template is CCPA. Setting OT_USE_GPP_USNATIONAL replaces the template with
            // USNATIONAL, which matches neither, so nothing is written. Every exception is caught
            // and logged here, so this branch never throws.
            case 6: {
                Context context = this.context;
                try {
                    SharedPreferences defaultUserPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER"), 0);
                    boolean cmpEnabled = com.bumptech.glide.e.a;
                    SharedPreferences legacyCcpaPreferences = null;
                    String emptyTemplate = "";
                    SharedPreferences cmpProfilePreferences;
                    SharedPreferences legacyProfilePreferences;
                    boolean profileFound;
                    // profileFound and the two profile objects pick the file for OT_TEMPLATE_TYPE
                    // and OT_USE_GPP_USNATIONAL. The next selection picks the file for
                    // OT_GPP_IS_ENABLED, from the same default user file and setting.
                    if (cmpEnabled && ConsentMapUtil.isTrue((cmpEnabled ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        String activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                        cmpProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, defaultUserPreferences, activeProfileId, 0);
                        legacyProfilePreferences = null;
                        profileFound = true;
                    } else if (!ConsentMapUtil.isTrue((com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        legacyProfilePreferences = null;
                        cmpProfilePreferences = null;
                        profileFound = false;
                    } else {
                        String activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        legacyProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, defaultUserPreferences, activeProfileId, 1);
                        cmpProfilePreferences = null;
                        profileFound = true;
                    }
                    SharedPreferences gppPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER"), 0);
                    boolean cmpEnabledForGpp = com.bumptech.glide.e.a;
                    SharedPreferences cmpGppPreferences;
                    SharedPreferences legacyGppPreferences;
                    boolean gppProfileFound;
                    if (cmpEnabledForGpp && ConsentMapUtil.isTrue((cmpEnabledForGpp ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        String activeProfileId = gppPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                        cmpGppPreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, gppPreferences, activeProfileId, 0);
                        legacyGppPreferences = null;
                        gppProfileFound = true;
                    } else if (!ConsentMapUtil.isTrue((com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        legacyGppPreferences = null;
                        cmpGppPreferences = null;
                        gppProfileFound = false;
                    } else {
                        String activeProfileId = gppPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        legacyGppPreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, gppPreferences, activeProfileId, 1);
                        cmpGppPreferences = null;
                        gppProfileFound = true;
                    }
                    new com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1);
                    // cpraTemplate stays false when GPP is disabled. That sends control into the
                    // CCPA block, where the same disabled flag returns early.
                    boolean cpraTemplate = false;
                    if ((com.bumptech.glide.e.a && gppProfileFound ? cmpGppPreferences : gppProfileFound ? legacyGppPreferences : gppPreferences).getBoolean("OT_GPP_IS_ENABLED", false)) {
                        String templateType = (com.bumptech.glide.e.a && profileFound ? cmpProfilePreferences : profileFound ? legacyProfilePreferences : defaultUserPreferences).getString("OT_TEMPLATE_TYPE", "");
                        // When a_2.p holds for the stored template, it becomes empty text, which
                        // matches none of the template names.
                        if (com.lansano.otpublishers.headless.Internal.a_2.p(templateType)) {
                            templateType = "";
                        }
                        SharedPreferences activePreferences;
                        if (com.bumptech.glide.e.a && profileFound) {
                            activePreferences = cmpProfilePreferences;
                        } else if (profileFound) {
                            activePreferences = legacyProfilePreferences;
                        } else {
                            activePreferences = defaultUserPreferences;
                        }
                        // equalsIgnoreCase makes cpra or Cpra match as well. Example: template
                        // CPRA with OT_USE_GPP_USNATIONAL false gives true, while the same
                        // template with that flag true compares USNATIONAL and gives false.
                        cpraTemplate = "CPRA".equalsIgnoreCase(activePreferences.getBoolean("OT_USE_GPP_USNATIONAL", false) ? "USNATIONAL" : templateType);
                    }
                    // Runs only when the CPRA test failed. It rechecks OT_GPP_IS_ENABLED through
                    // another selection and requires the template to be CCPA before the string is
                    // built.
                    if (!cpraTemplate) {
                        SharedPreferences ccpaPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER"), 0);
                        boolean cmpEnabledForCcpa = com.bumptech.glide.e.a;
                        SharedPreferences cmpCcpaPreferences;
                        boolean ccpaProfileFound;
                        if (cmpEnabledForCcpa && ConsentMapUtil.isTrue((cmpEnabledForCcpa ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                            String activeProfileId = ccpaPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                            cmpCcpaPreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, ccpaPreferences, activeProfileId, 0);
                            ccpaProfileFound = true;
                        } else if (!ConsentMapUtil.isTrue((com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                            cmpCcpaPreferences = null;
                            ccpaProfileFound = false;
                        } else {
                            String activeProfileId = ccpaPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                            legacyCcpaPreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, ccpaPreferences, activeProfileId, 1);
                            cmpCcpaPreferences = null;
                            ccpaProfileFound = true;
                        }
                        new com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1);
                        if (com.bumptech.glide.e.a && ccpaProfileFound) {
                            ccpaPreferences = cmpCcpaPreferences;
                        } else if (ccpaProfileFound) {
                            ccpaPreferences = legacyCcpaPreferences;
                        }
                        // Returning here skips the build, so nothing is written for this call.
                        if (!ccpaPreferences.getBoolean("OT_GPP_IS_ENABLED", false)) {
                            return;
                        }
                        String templateType = (com.bumptech.glide.e.a && profileFound ? cmpProfilePreferences : profileFound ? legacyProfilePreferences : defaultUserPreferences).getString("OT_TEMPLATE_TYPE", "");
                        String template = !com.lansano.otpublishers.headless.Internal.a_2.p(templateType) ? templateType : emptyTemplate;
                        if (!"CCPA".equalsIgnoreCase((com.bumptech.glide.e.a && profileFound ? cmpProfilePreferences : profileFound ? legacyProfilePreferences : defaultUserPreferences).getBoolean("OT_USE_GPP_USNATIONAL", false) ? "USNATIONAL" : template)) {
                            return;
                        }
                    }
                    // buildGppStringFromServerData runs on this same instance, so with mode 6 it
                    // takes its mode 6 field layout.
                    String gppString = buildGppStringFromServerData();
                    OTLogger.log(Log.INFO, "OneTrust", "Gpp - California/CPRA String : " + gppString);
                    // When a_2.p holds for the built string, nothing is written, and any earlier
                    // IABGPP_8_String stays as it was.
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(gppString)) {
                        // ExecutorHolder.putString gets the app default preferences, the key and
                        // the string. The key number differs by branch: 8 here, 12 in mode 7 and
                        // 11 in the default branch.
                        ExecutorHolder.putString(PreferenceManager.getDefaultSharedPreferences(context), "IABGPP_8_String", gppString);
                    }
                    return;
                } catch (Exception e) {
                    OTLogger.log(Log.ERROR, "OneTrust", "compute California/CPRA String failed:" + e);
                    return;
                }
            }
            // Mode 7 writes IABGPP_12_String only when OT_GPP_IS_ENABLED is true and the effective
            // template equals CTDPA, ignoring case. There is no fallback template, and exceptions
            // are logged and swallowed.
            case 7: {
                Context context = this.context;
                try {
                    SharedPreferences defaultUserPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER"), 0);
                    boolean cmpEnabled = com.bumptech.glide.e.a;
                    SharedPreferences legacyGppPreferences = null;
                    String emptyTemplate = "";
                    boolean profileFound;
                    SharedPreferences cmpProfilePreferences;
                    SharedPreferences legacyProfilePreferences;
                    if (cmpEnabled && ConsentMapUtil.isTrue((cmpEnabled ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        String activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                        cmpProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, defaultUserPreferences, activeProfileId, 0);
                        legacyProfilePreferences = null;
                        profileFound = true;
                    } else if (!ConsentMapUtil.isTrue((com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        cmpProfilePreferences = null;
                        legacyProfilePreferences = null;
                        profileFound = false;
                    } else {
                        String activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        legacyProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, defaultUserPreferences, activeProfileId, 1);
                        cmpProfilePreferences = null;
                        profileFound = true;
                    }
                    SharedPreferences gppPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER"), 0);
                    boolean cmpEnabledForGpp = com.bumptech.glide.e.a;
                    SharedPreferences cmpGppPreferences;
                    boolean gppProfileFound;
                    if (cmpEnabledForGpp && ConsentMapUtil.isTrue((cmpEnabledForGpp ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        String activeProfileId = gppPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                        cmpGppPreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, gppPreferences, activeProfileId, 0);
                        gppProfileFound = true;
                    } else if (!ConsentMapUtil.isTrue((com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        cmpGppPreferences = null;
                        gppProfileFound = false;
                    } else {
                        String activeProfileId = gppPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        legacyGppPreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, gppPreferences, activeProfileId, 1);
                        cmpGppPreferences = null;
                        gppProfileFound = true;
                    }
                    new com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1);
                    // The GPP flag is read from the profile object when one was built, and from
                    // the default user file otherwise.
                    if (com.bumptech.glide.e.a && gppProfileFound) {
                        gppPreferences = cmpGppPreferences;
                    } else if (gppProfileFound) {
                        gppPreferences = legacyGppPreferences;
                    }
                    if (gppPreferences.getBoolean("OT_GPP_IS_ENABLED", false)) {
                        // The template and the USNATIONAL flag come from the first selection,
                        // which reads the same file and multi-profile setting as the second one.
                        String templateType = (com.bumptech.glide.e.a && profileFound ? cmpProfilePreferences : profileFound ? legacyProfilePreferences : defaultUserPreferences).getString("OT_TEMPLATE_TYPE", "");
                        String template = !com.lansano.otpublishers.headless.Internal.a_2.p(templateType) ? templateType : emptyTemplate;
                        // Example: template ctdpa with OT_USE_GPP_USNATIONAL false matches, and
                        // the built string is written when a_2.p does not hold for it. With the
                        // flag true, USNATIONAL is compared and nothing is written.
                        if ("CTDPA".equalsIgnoreCase((com.bumptech.glide.e.a && profileFound ? cmpProfilePreferences : profileFound ? legacyProfilePreferences : defaultUserPreferences).getBoolean("OT_USE_GPP_USNATIONAL", false) ? "USNATIONAL" : template)) {
                            String gppString = buildGppStringFromServerData();
                            OTLogger.log(Log.INFO, "OneTrust", "Gpp - CTDPA (Connecticut) String : " + gppString);
                            if (!com.lansano.otpublishers.headless.Internal.a_2.p(gppString)) {
                                ExecutorHolder.putString(PreferenceManager.getDefaultSharedPreferences(context), "IABGPP_12_String", gppString);
                            }
                        }
                    }
                } catch (Exception e) {
                    OTLogger.log(Log.ERROR, "OneTrust", "computeConnecticutString failed:" + e);
                }
                return;
            }
            // This branch runs for every mode other than 4, 6 and 7, including modes 0, 1 and 3.
            // It writes IABGPP_11_String only for template UCPA with GPP enabled.
            default: {
                Context context = this.context;
                try {
                    SharedPreferences defaultUserPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER"), 0);
                    boolean cmpEnabled = com.bumptech.glide.e.a;
                    SharedPreferences legacyGppPreferences = null;
                    String emptyTemplate = "";
                    boolean profileFound;
                    SharedPreferences cmpProfilePreferences;
                    SharedPreferences legacyProfilePreferences;
                    if (cmpEnabled && ConsentMapUtil.isTrue((cmpEnabled ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        String activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                        cmpProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, defaultUserPreferences, activeProfileId, 0);
                        legacyProfilePreferences = null;
                        profileFound = true;
                    } else if (!ConsentMapUtil.isTrue((com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        cmpProfilePreferences = null;
                        legacyProfilePreferences = null;
                        profileFound = false;
                    } else {
                        String activeProfileId = defaultUserPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        legacyProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, defaultUserPreferences, activeProfileId, 1);
                        cmpProfilePreferences = null;
                        profileFound = true;
                    }
                    SharedPreferences gppPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER"), 0);
                    boolean cmpEnabledForGpp = com.bumptech.glide.e.a;
                    SharedPreferences cmpGppPreferences;
                    boolean gppProfileFound;
                    if (cmpEnabledForGpp && ConsentMapUtil.isTrue((cmpEnabledForGpp ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        String activeProfileId = gppPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                        cmpGppPreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, gppPreferences, activeProfileId, 0);
                        gppProfileFound = true;
                    } else if (!ConsentMapUtil.isTrue((com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ENABLE_MULTI_PROFILE", Boolean.FALSE.toString()))) {
                        cmpGppPreferences = null;
                        gppProfileFound = false;
                    } else {
                        String activeProfileId = gppPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                        legacyGppPreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, gppPreferences, activeProfileId, 1);
                        cmpGppPreferences = null;
                        gppProfileFound = true;
                    }
                    new com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1);
                    if (com.bumptech.glide.e.a && gppProfileFound) {
                        gppPreferences = cmpGppPreferences;
                    } else if (gppProfileFound) {
                        gppPreferences = legacyGppPreferences;
                    }
                    // As in the other branches, a disabled GPP flag skips the template test and
                    // the build entirely.
                    if (gppPreferences.getBoolean("OT_GPP_IS_ENABLED", false)) {
                        String templateType = (com.bumptech.glide.e.a && profileFound ? cmpProfilePreferences : profileFound ? legacyProfilePreferences : defaultUserPreferences).getString("OT_TEMPLATE_TYPE", "");
                        String template = !com.lansano.otpublishers.headless.Internal.a_2.p(templateType) ? templateType : emptyTemplate;
                        // Example: template ucpa with OT_USE_GPP_USNATIONAL false matches. The
                        // same template with that flag true compares USNATIONAL and does not
                        // match.
                        if ("UCPA".equalsIgnoreCase((com.bumptech.glide.e.a && profileFound ? cmpProfilePreferences : profileFound ? legacyProfilePreferences : defaultUserPreferences).getBoolean("OT_USE_GPP_USNATIONAL", false) ? "USNATIONAL" : template)) {
                            String gppString = buildGppStringFromServerData();
                            OTLogger.log(Log.INFO, "OneTrust", "Gpp - UCPA (Utah) String : " + gppString);
                            if (!com.lansano.otpublishers.headless.Internal.a_2.p(gppString)) {
                                ExecutorHolder.putString(PreferenceManager.getDefaultSharedPreferences(context), "IABGPP_11_String", gppString);
                            }
                        }
                    }
                } catch (Exception e) {
                    OTLogger.log(Log.ERROR, "OneTrust", "computeUtahString failed:" + e);
                }
                return;
            }
        }
    }

    /**
     * Reports the class that openResourceStream returns for the same mode: AssetFileDescriptor for
     * 11 and InputStream otherwise. This keeps callers' expectations in line with the cast in
     * closeResource.
     */
    @Override
    public Class getDataClass() {
        switch (this.mode) {
            case 11:
                return AssetFileDescriptor.class;
            default:
                return InputStream.class;
        }
    }

    /**
     * When OT_SDK_VERSION_CODE is absent or lower than the code parsed from a string resource,
     * runs the version-gated migrations and then stores that code. computeGppStrings runs
     * afterwards on every call, whether or not an upgrade happened. Example: a stored code of
     * 63000 runs all four gated steps, while a stored code of 202507100 or higher runs none of
     * them.
     */
    public void handleSdkUpgrade() {
        Context context = this.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0);
        // This comparison parses the resource outside the try, so a non-numeric resource throws
        // NumberFormatException out of the method before any migration runs.
        if (!sharedPreferences.contains("OT_SDK_VERSION_CODE") || Long.parseLong(context.getString(2131951972)) > sharedPreferences.getLong("OT_SDK_VERSION_CODE", 0L)) {
            // Records whether this method cleared e.a, so the normal path and the catch each
            // restore it at most once and never set it when it was already false.
            boolean cmpFlagCleared = false;
            try {
                // The CMP flag is switched off while upgrading and restored afterwards.
                if (com.bumptech.glide.e.a) {
                    com.bumptech.glide.e.a = false;
                    cmpFlagCleared = true;
                }
                // This is the same default user file as in the check above. storedVersionCode is 0
                // when the key is absent, which is below every threshold, so all steps run.
                SharedPreferences upgradePreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0);
                long versionCode = Long.parseLong(context.getString(2131951972));
                long storedVersionCode = upgradePreferences.getLong("OT_SDK_VERSION_CODE", 0L);
                // Below 63500, a stored data subject identifier of type 1 (also the default when
                // the type is unset) is copied to OT_GENERIC_PROFILE_IDENTIFIER, unless the
                // default user file already holds one. Then upgradeProfileData runs. Because e.a
                // is cleared at this point, UserPreferences here and inside the migration steps
                // point at OTT_DEFAULT_USER.
                if (storedVersionCode < 63500L) {
                    if (1 == upgradePreferences.getInt("OTT_DATA_SUBJECT_IDENTIFIER_TYPE", 1)) {
                        String identifier = upgradePreferences.getString("OTT_DATA_SUBJECT_IDENTIFIER", null);
                        if (!com.lansano.otpublishers.headless.Internal.a_2.p(identifier) && !upgradePreferences.contains("OT_GENERIC_PROFILE_IDENTIFIER")) {
                            (com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().edit().putString("OT_GENERIC_PROFILE_IDENTIFIER", identifier).apply();
                        }
                    }
                    upgradeProfileData(upgradePreferences);
                }
                // Besides the version test, c_2(context, 0).J() must return true for the
                // stacks-to-texts rename to run. The version test is evaluated first, so J is not
                // called for newer stored codes.
                if (storedVersionCode < 202310100L && new com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0).J()) {
                    migrateNonStandardKeys();
                }
                // Below 202402100, GPP backup keys from the default user file are copied into the
                // active profile file by migrateGppBackup.
                if (storedVersionCode < 202402100L) {
                    migrateGppBackup(upgradePreferences);
                }
                // e.a is restored before the a0 step, so e.a0 runs with the caller's flag value,
                // unlike the steps above.
                if (cmpFlagCleared) {
                    com.bumptech.glide.e.a = true;
                }
                // Reset so that an exception from a0 or from the version write does not set e.a
                // again in the catch; it has already been restored.
                cmpFlagCleared = false;
                if (storedVersionCode < 202507100L) {
                    com.bumptech.glide.e.a0(context);
                }
                OTLogger.log(Log.DEBUG, "SOLTARIOUpgrade", "Setting SDK version code = " + versionCode);
                // The new code is stored only after every step returns normally. An exception
                // skips this write, so the migrations run again on the next call.
                upgradePreferences.edit().putLong("OT_SDK_VERSION_CODE", versionCode).apply();
            } catch (Exception e) {
                // Any exception from the steps lands here. The flag is restored only if this
                // method cleared it, and the stored version code stays unchanged.
                if (cmpFlagCleared) {
                    com.bumptech.glide.e.a = true;
                }
                x_2.logException("Error on handleSDKUpgradeIfNeeded,Error = ", e, 6, "SOLTARIOExceptions");
            }
        }
        try {
            // The only JSONException reaching this catch comes from mode 4, whose parsing is not
            // caught inside computeGppStrings. The log message here refers to that case.
            computeGppStrings();
        } catch (JSONException e) {
            OTLogger.log(Log.ERROR, "OneTrust", "Error on handling upgrade case for multiprofile file name change.");
        }
    }

    /**
     * Copies keys that exist in source into editor, and when sourceEditor is not null removes each
     * copied key through it, turning the copy into a move. Nothing is applied here; callers apply
     * both editors. The flags choose the groups: copyTcf for the IABTCF keys, copyUsPrivacy for
     * IABUSPrivacy_String, copyTyped for every key in the c_2 value map, and copyGppTcf for that
     * map's IABGPP_TCFEU2_ keys. Each key is read only after contains, so the -1 and empty-text
     * defaults are never stored.
     */
    public void migratePreferences(SharedPreferences source, SharedPreferences.Editor editor, SharedPreferences.Editor sourceEditor, boolean copyTcf, boolean copyUsPrivacy, boolean copyTyped, boolean copyGppTcf) {
        if (copyTcf) {
            if (source.contains("IABTCF_CmpSdkID")) {
                editor.putInt("IABTCF_CmpSdkID", source.getInt("IABTCF_CmpSdkID", -1));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_CmpSdkID");
                }
            }
            if (source.contains("IABTCF_CmpSdkVersion")) {
                editor.putInt("IABTCF_CmpSdkVersion", source.getInt("IABTCF_CmpSdkVersion", -1));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_CmpSdkVersion");
                }
            }
            if (source.contains("IABTCF_PolicyVersion")) {
                editor.putInt("IABTCF_PolicyVersion", source.getInt("IABTCF_PolicyVersion", -1));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_PolicyVersion");
                }
            }
            if (source.contains("IABTCF_gdprApplies")) {
                editor.putInt("IABTCF_gdprApplies", source.getInt("IABTCF_gdprApplies", -1));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_gdprApplies");
                }
            }
            if (source.contains("IABTCF_PurposeOneTreatment")) {
                editor.putInt("IABTCF_PurposeOneTreatment", source.getInt("IABTCF_PurposeOneTreatment", -1));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_PurposeOneTreatment");
                }
            }
            if (source.contains("IABTCF_PublisherCC")) {
                editor.putString("IABTCF_PublisherCC", source.getString("IABTCF_PublisherCC", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_PublisherCC");
                }
            }
            if (source.contains("IABTCF_PublisherCC")) {
                editor.putString("IABTCF_PublisherCC", source.getString("IABTCF_PublisherCC", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_PublisherCC");
                }
            }
            if (source.contains("IABTCF_TCString")) {
                editor.putString("IABTCF_TCString", source.getString("IABTCF_TCString", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_TCString");
                }
            }
            if (source.contains("IABTCF_VendorConsents")) {
                editor.putString("IABTCF_VendorConsents", source.getString("IABTCF_VendorConsents", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_VendorConsents");
                }
            }
            if (source.contains("IABTCF_VendorLegitimateInterests")) {
                editor.putString("IABTCF_VendorLegitimateInterests", source.getString("IABTCF_VendorLegitimateInterests", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_VendorLegitimateInterests");
                }
            }
            if (source.contains("IABTCF_PurposeConsents")) {
                editor.putString("IABTCF_PurposeConsents", source.getString("IABTCF_PurposeConsents", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_PurposeConsents");
                }
            }
            if (source.contains("IABTCF_PurposeLegitimateInterests")) {
                editor.putString("IABTCF_PurposeLegitimateInterests", source.getString("IABTCF_PurposeLegitimateInterests", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_PurposeLegitimateInterests");
                }
            }
            if (source.contains("IABTCF_SpecialFeaturesOptIns")) {
                editor.putString("IABTCF_SpecialFeaturesOptIns", source.getString("IABTCF_SpecialFeaturesOptIns", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_SpecialFeaturesOptIns");
                }
            }
            if (source.contains("IABTCF_PublisherConsent")) {
                editor.putString("IABTCF_PublisherConsent", source.getString("IABTCF_PublisherConsent", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_PublisherConsent");
                }
            }
            if (source.contains("IABTCF_PublisherLegitimateInterests")) {
                editor.putString("IABTCF_PublisherLegitimateInterests", source.getString("IABTCF_PublisherLegitimateInterests", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_PublisherLegitimateInterests");
                }
            }
            if (source.contains("IABTCF_PublisherCustomPurposesConsents")) {
                editor.putString("IABTCF_PublisherCustomPurposesConsents", source.getString("IABTCF_PublisherCustomPurposesConsents", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_PublisherCustomPurposesConsents");
                }
            }
            if (source.contains("IABTCF_PublisherCustomPurposesLegitimateInterests")) {
                editor.putString("IABTCF_PublisherCustomPurposesLegitimateInterests", source.getString("IABTCF_PublisherCustomPurposesLegitimateInterests", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_PublisherCustomPurposesLegitimateInterests");
                }
            }
            if (source.contains("IABTCF_AddtlConsent")) {
                editor.putString("IABTCF_AddtlConsent", source.getString("IABTCF_AddtlConsent", ""));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_AddtlConsent");
                }
            }
            // The publisher restriction keys run from index 1 through 11 inclusive. Each key is
            // built by TextUtil.concat from the prefix and the index as text, and is moved under
            // the same rule as the fixed keys.
            for (int index = 1; index <= 11; index++) {
                String restrictionKey = TextUtil.concat("IABTCF_PublisherRestrictions", String.valueOf(index));
                if (source.contains(restrictionKey)) {
                    editor.putString(restrictionKey, source.getString(restrictionKey, ""));
                    if (sourceEditor != null) {
                        sourceEditor.remove(restrictionKey);
                    }
                }
            }
            // Both non-standard flags are copied as ints when present. Their rename from Stacks to
            // Texts happens separately, in migrateNonStandardKeys.
            if (source.contains("IABTCF_UseNonStandardStacks")) {
                editor.putInt("IABTCF_UseNonStandardStacks", source.getInt("IABTCF_UseNonStandardStacks", -1));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_UseNonStandardStacks");
                }
            }
            if (source.contains("IABTCF_UseNonStandardTexts")) {
                editor.putInt("IABTCF_UseNonStandardTexts", source.getInt("IABTCF_UseNonStandardTexts", -1));
                if (sourceEditor != null) {
                    sourceEditor.remove("IABTCF_UseNonStandardTexts");
                }
            }
        }
        // US privacy is copied regardless of copyTcf, and it is removed from the source only
        // through a non-null sourceEditor.
        if (copyUsPrivacy && source.contains("IABUSPrivacy_String")) {
            editor.putString("IABUSPrivacy_String", source.getString("IABUSPrivacy_String", ""));
            if (sourceEditor != null) {
                sourceEditor.remove("IABUSPrivacy_String");
            }
        }
        // The method returns right after the typed copy, so copyGppTcf has no effect when
        // copyTyped is also true.
        if (copyTyped) {
            migrateTypedPreferences(source, editor, sourceEditor);
            return;
        }
        // Unlike the typed copy, this branch never removes keys from the source, even when a
        // sourceEditor is given.
        if (copyGppTcf) {
            // The map is read from field c of a new c_2(context, 1) and used as a map from key
            // name to an Integer.
            HashMap typeMap = (HashMap) new com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1).c;
            if (!typeMap.keySet().isEmpty()) {
                for (String key : (Set<String>) typeMap.keySet()) {
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(key) && !com.lansano.otpublishers.headless.Internal.a_2.p(key) && key.startsWith("IABGPP_TCFEU2_")) {
                        Integer valueType = (Integer) typeMap.get(key);
                        // Keys whose map value equals 10 are copied with putInt, and those equal
                        // to 30 with putString. Any other value, or a key missing from source, is
                        // skipped.
                        if (Objects.equals(valueType, Integer.valueOf(10))) {
                            if (source.contains(key)) {
                                editor.putInt(key, source.getInt(key, -1));
                            }
                            continue;
                        }
                        if (Objects.equals(valueType, Integer.valueOf(30)) && source.contains(key)) {
                            editor.putString(key, source.getString(key, ""));
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies every key named in the c_2(context, 1).c map from source to editor, using the same 10
     * and 30 rule as migratePreferences. Each copied key is removed through sourceEditor when one
     * is given, and keys for which a_2.p holds are skipped. An empty map copies nothing. Neither
     * editor is applied here.
     */
    public void migrateTypedPreferences(SharedPreferences source, SharedPreferences.Editor editor, SharedPreferences.Editor sourceEditor) {
        HashMap typeMap = (HashMap) new com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1).c;
        if (!typeMap.keySet().isEmpty()) {
            for (String key : (Set<String>) typeMap.keySet()) {
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(key)) {
                    Integer valueType = (Integer) typeMap.get(key);
                    if (Objects.equals(valueType, Integer.valueOf(10))) {
                        if (source.contains(key)) {
                            editor.putInt(key, source.getInt(key, -1));
                            if (sourceEditor != null) {
                                sourceEditor.remove(key);
                            }
                        }
                        continue;
                    }
                    if (Objects.equals(valueType, Integer.valueOf(30)) && source.contains(key)) {
                        editor.putString(key, source.getString(key, ""));
                        if (sourceEditor != null) {
                            sourceEditor.remove(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * When restore is true, copies TCF keys, and optionally the US privacy and typed keys, from
     * the profile's OTT_USER_ file back into the app default preferences. The profile file keeps
     * its values because no source editor is passed. profileId must then be non-null, since it is
     * lowercased. With restore false, nothing happens.
     */
    public void restoreDefaultPreferences(String profileId, boolean restore, boolean copyUsPrivacy, boolean copyTyped) {
        if (restore) {
            com.bumptech.glide.e.i(3, "Restore of default shared preference data, profile id = ", profileId, "DefaultSPHelper");
            Context context = this.context;
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String lowerProfileId = profileId.toLowerCase(Locale.US);
            StringBuilder builder = new StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_");
            com.lansano.otpublishers.headless.Internal.profile.a_2 profileHelper = new com.lansano.otpublishers.headless.Internal.profile.a_2(context);
            String fileName = profileHelper.p(lowerProfileId);
            // The file name is the OTT_USER_ prefix plus profileHelper.p of the lowercased id, or
            // profileHelper.o() when p returns null.
            SharedPreferences profilePreferences = x_2.openProfileFile(builder, fileName == null ? profileHelper.o() : fileName, context, 0);
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            migratePreferences(profilePreferences, editor, null, true, copyUsPrivacy, copyTyped, false);
            if (copyTyped) {
                migrateTypedPreferences(profilePreferences, editor, null);
            }
            // A single apply commits every copied value to the default preferences.
            editor.apply();
        }
    }

    /**
     * Broadcasts every entry of jsonObject with its int value unchanged, unlike the default branch
     * of broadcastSdkStatus, which sends 2 as 1. Any exception, such as a value that is not an
     * int, ends the loop and is logged. Earlier broadcasts stay sent.
     */
    public void sendBroadcasts(JSONObject jsonObject) {
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                sendConsentBroadcast(jsonObject.getInt(key), key);
            }
        } catch (Exception e) {
            OTLogger.log(Log.ERROR, "Error : ", "Send Broadcasts Failed " + e);
        }
    }

    /**
     * Sends an intent whose action is the given name and whose OT_UCP_EVENT_STATUS extra holds the
     * JSON text of jsonObject. setPackage limits delivery to receivers in this app's own package.
     */
    public void sendUcpBroadcast(String action, JSONObject jsonObject) {
        OTLogger.log(Log.INFO, "OTConsentChanges", "UCP: Sending " + action + " broadcast, value = " + jsonObject);
        Intent intent = new Intent(action);
        intent.putExtra("OT_UCP_EVENT_STATUS", jsonObject.toString());
        Context context = this.context;
        intent.setPackage(context.getApplicationContext().getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Parses consentedGroups as a JSON object of group id to status, and returns the JSON text of
     * an object holding only the ids that match a cookie group or subgroup in groups. Values are
     * copied as they are. Example: consented {"C0001":1,"C9":0} with a COOKIE group C0001 gives
     * {"C0001":1}. Text that is not JSON throws JSONException to the caller. An error while
     * matching one key is logged, and the loop moves on to the next key.
     */
    public String buildConsentedGroups(String consentedGroups, JSONArray groups) throws JSONException {
        JSONObject consentedObject = new JSONObject(consentedGroups);
        OTLogger.log(Log.DEBUG, "WebviewConsentHelper", "SOLTARIO consented group and status = " + consentedGroups);
        JSONObject result = new JSONObject();
        Iterator<String> keys = consentedObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object value = consentedObject.get(key);
                for (int index = 0; index < groups.length(); index++) {
                    JSONObject group = groups.getJSONObject(index);
                    // A group with SubGroups is tested itself and then each of its subgroups, all
                    // against the same key, so a parent or any child whose id equals the key
                    // copies the value.
                    if (group.has("SubGroups")) {
                        JSONArray subGroups = group.getJSONArray("SubGroups");
                        copyCookieGroupValue(result, key, value, group);
                        for (int subIndex = 0; subIndex < subGroups.length(); subIndex++) {
                            copyCookieGroupValue(result, key, value, subGroups.getJSONObject(subIndex));
                        }
                    } else {
                        copyCookieGroupValue(result, key, value, group);
                    }
                }
                // broadcastSdkStatus runs after each key, with the whole result built so far. In
                // mode 1 it adds always-active groups to result with value 1, so they appear in
                // the returned text. In other modes it broadcasts every entry of result, so
                // entries from earlier keys are broadcast again for each later key.
                broadcastSdkStatus(result);
            } catch (JSONException e) {
                x_2.logExceptionMessage("Error on parsing. Error msg = ", e, 6, "WebviewConsentHelper");
            }
        }
        return result.toString();
    }

    /**
     * Builds a new InterceptorChain from context: a context provider, a root source from
     * DefaultFactory.instance, a store source, a config factory, a repository source and a client
     * source. Several fields are written and then read back, so the order must hold.
     * contextProvider is set before chainContext reads it, and configFactory before the repository
     * source uses it. rootSource and storeSource are set before the composite pieces read them.
     */
    public InterceptorChain buildDependencies() {
        Context context = this.context;
        // Fails with IllegalStateException when context is null, before any object is created.
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        InterceptorChain chain = new InterceptorChain();
        // The shared sources are wrapped with CachedProvider.of, and the same repositorySource
        // instance is passed into several argument slots below.
        chain.rootSource = CachedProvider.of(DefaultFactory.instance);
        ContextProvider contextProvider = new ContextProvider(context);
        chain.contextProvider = contextProvider;
        IndexedFactory storeFactory = new IndexedFactory(contextProvider, 0);
        // The IndexedFactory built with 0 feeds the ConfigWrapper behind the store source. A
        // second one, built with 1, becomes configFactory.
        chain.storeSource = CachedProvider.of(new ConfigWrapper(29, contextProvider, storeFactory));
        ContextProvider chainContext = chain.contextProvider;
        chain.configFactory = new IndexedFactory(chainContext, 1);
        InstanceSource contextBinding = CachedProvider.of(new ContextBinding(chainContext));
        IndexedFactory configFactory = chain.configFactory;
        InstanceSource repositorySource = CachedProvider.of(new DispatchHandler(0, configFactory, contextBinding));
        chain.repositorySource = repositorySource;
        ConstantFactory constantFactory = new ConstantFactory(24);
        ContextProvider factoryContext = chain.contextProvider;
        // requestFactory combines the context provider, repositorySource and ConstantFactory(24).
        // Together with repositorySource, it is reused by the three objects that make up the
        // client source.
        CompositeFactory requestFactory = new CompositeFactory(factoryContext, repositorySource, constantFactory, 15);
        InstanceSource rootSource = chain.rootSource;
        InstanceSource storeSource = chain.storeSource;
        CompositeProvider compositeProvider = new CompositeProvider(rootSource, storeSource, requestFactory, repositorySource, repositorySource, 17);
        com.lansano.otpublishers.headless.UI.TVUI.datautils.d_2 tvDataSource = new com.lansano.otpublishers.headless.UI.TVUI.datautils.d_2(factoryContext, storeSource, repositorySource, requestFactory, rootSource, repositorySource, repositorySource);
        ConsentSdkHandler sdkHandler = new ConsentSdkHandler(rootSource, repositorySource, requestFactory, repositorySource, 16);
        // The final CompositeFactory joins the CompositeProvider, the datautils.d_2 object and the
        // ConsentSdkHandler, and is stored as the client source.
        chain.clientSource = CachedProvider.of(new CompositeFactory(compositeProvider, tvDataSource, sdkHandler, 6));
        return chain;
    }

    /**
     * Copies OT_GPP_DATA_BACKUP and OT_GPP_IS_ENABLED from preferences into the active profile's
     * OTT_USER_ file. Each key is copied only if the source has it and the profile file does not,
     * so existing profile values are kept. The active id comes from the UserPreferences chosen by
     * e.a, which handleSdkUpgrade has cleared before calling this method. When a_2.p holds for the
     * id, nothing happens, and the source is never modified.
     */
    public void migrateGppBackup(SharedPreferences preferences) {
        boolean cmpEnabled = com.bumptech.glide.e.a;
        Context context = this.context;
        String activeProfileId = (cmpEnabled ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ACTIVE_PROFILE_ID", "");
        if (!com.lansano.otpublishers.headless.Internal.a_2.p(activeProfileId)) {
            String lowerProfileId = activeProfileId.toLowerCase(Locale.US);
            StringBuilder builder = new StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_");
            com.lansano.otpublishers.headless.Internal.profile.a_2 profileHelper = new com.lansano.otpublishers.headless.Internal.profile.a_2(context);
            String fileName = profileHelper.p(lowerProfileId);
            SharedPreferences profilePreferences = x_2.openProfileFile(builder, fileName == null ? profileHelper.o() : fileName, context, 0);
            SharedPreferences.Editor editor = profilePreferences.edit();
            boolean changed = false;
            if (preferences.contains("OT_GPP_DATA_BACKUP") && !profilePreferences.contains("OT_GPP_DATA_BACKUP")) {
                editor.putString("OT_GPP_DATA_BACKUP", preferences.getString("OT_GPP_DATA_BACKUP", ""));
                changed = true;
            }
            if (preferences.contains("OT_GPP_IS_ENABLED") && !profilePreferences.contains("OT_GPP_IS_ENABLED")) {
                editor.putBoolean("OT_GPP_IS_ENABLED", preferences.getBoolean("OT_GPP_IS_ENABLED", false));
                changed = true;
            }
            // The editor is applied only when at least one key was copied, so a profile file that
            // already has both keys gets no write.
            if (changed) {
                editor.apply();
            }
        }
    }

    /**
     * In the app default preferences, renames IABTCF_UseNonStandardStacks to
     * IABTCF_UseNonStandardTexts and IABGPP_TCFEU2_UseNonStandardStacks to
     * IABGPP_TCFEU2_UseNonStandardTexts. Each rename keeps the int value and replaces any existing
     * Texts value. If neither key exists, nothing is written. A stored value that is not an int
     * makes getInt throw ClassCastException, which handleSdkUpgrade catches.
     */
    public void migrateNonStandardKeys() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        if (defaultSharedPreferences.contains("IABTCF_UseNonStandardStacks")) {
            OTLogger.log(Log.DEBUG, "UpgradeHelper", "Migrating IABTCF_USENONSTANDARDSTACKS - > IABTCF_USENONSTANDARDTEXTS");
            int value = defaultSharedPreferences.getInt("IABTCF_UseNonStandardStacks", 0);
            editor.remove("IABTCF_UseNonStandardStacks");
            editor.putInt("IABTCF_UseNonStandardTexts", value);
            editor.apply();
        }
        if (defaultSharedPreferences.contains("IABGPP_TCFEU2_UseNonStandardStacks")) {
            OTLogger.log(Log.DEBUG, "UpgradeHelper", "Migrating IAB_GPP_USENONSTANDARDSTACKS - > IAB_GPP_USENONSTANDARDTEXTS");
            int value = defaultSharedPreferences.getInt("IABGPP_TCFEU2_UseNonStandardStacks", 0);
            editor.remove("IABGPP_TCFEU2_UseNonStandardStacks");
            editor.putInt("IABGPP_TCFEU2_UseNonStandardTexts", value);
            editor.apply();
        }
    }

    /**
     * The action string is the group id itself, and the status travels as the int extra
     * OTT_EVENT_STATUS. setPackage restricts delivery to this app's package. context must be set,
     * or the call throws NullPointerException.
     */
    public void sendConsentBroadcast(int status, String action) {
        OTLogger.log(Log.INFO, "OTConsentChanges", "Sending " + action + " broadcast, value = " + status);
        Intent intent = new Intent(action);
        intent.putExtra("OTT_EVENT_STATUS", status);
        Context context = this.context;
        intent.setPackage(context.getApplicationContext().getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Mode 1 sends no broadcasts. Instead it adds each stored always-active group to jsonObject
     * with value 1, replacing any value already there, and skips ids starting with ISPV2, ISP2V2,
     * IFEV2 or IFE2V2. Every other mode broadcasts each entry, sending status 2 as 1. Example:
     * {"C0002":2,"C0003":0} sends C0002 with 1 and C0003 with 0.
     */
    public void broadcastSdkStatus(JSONObject jsonObject) throws JSONException {
        switch (this.mode) {
            case 1: {
                String preferenceName = "com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER");
                Context context = this.context;
                SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, 0);
                boolean cmpEnabled = com.bumptech.glide.e.a;
                SharedPreferences legacyProfilePreferences = null;
                SharedPreferences cmpProfilePreferences;
                boolean profileFound;
                if (cmpEnabled && x_2.readFlag(Boolean.FALSE, (cmpEnabled ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                    String activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                    cmpProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, sharedPreferences, activeProfileId, 0);
                    profileFound = true;
                } else if (x_2.readFlag(Boolean.FALSE, (com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                    String activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                    legacyProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, sharedPreferences, activeProfileId, 1);
                    cmpProfilePreferences = null;
                    profileFound = true;
                } else {
                    profileFound = false;
                    cmpProfilePreferences = null;
                }
                SharedPreferences cmpDefaultUser = context.getSharedPreferences("com.lansano.otpublishers.headless.preference".concat(".OT_CMP_DEFAULT_USER"), 0);
                boolean cmpEnabledForProfile = com.bumptech.glide.e.a;
                if (cmpEnabledForProfile && x_2.readFlag(Boolean.FALSE, (cmpEnabledForProfile ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                    String activeProfileId = cmpDefaultUser.getString("OT_ACTIVE_PROFILE_ID", "");
                    StringBuilder builder = x_2.logAndStartFileName(3, "activeprofileId = ", activeProfileId, "OTCMP", "com.lansano.otpublishers.headless.preference.OT_CMP_USER.");
                    com.lansano.otpublishers.headless.Internal.profile.a_2 profileHelper = new com.lansano.otpublishers.headless.Internal.profile.a_2(context);
                    String fileName = profileHelper.p(activeProfileId);
                    x_2.openProfileFileBeside(builder, fileName == null ? profileHelper.o() : fileName, context, 0, cmpDefaultUser);
                } else if (x_2.readFlag(Boolean.FALSE, (com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                    String activeProfileId = cmpDefaultUser.getString("OT_ACTIVE_PROFILE_ID", "");
                    StringBuilder builder = new StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_");
                    com.lansano.otpublishers.headless.Internal.profile.a_2 profileHelper = new com.lansano.otpublishers.headless.Internal.profile.a_2(context);
                    String fileName = profileHelper.p(activeProfileId);
                    x_2.openProfileFileBeside(builder, fileName == null ? profileHelper.o() : fileName, context, 0, cmpDefaultUser);
                }
                if (com.bumptech.glide.e.a && profileFound) {
                    sharedPreferences = cmpProfilePreferences;
                } else if (profileFound) {
                    sharedPreferences = legacyProfilePreferences;
                }
                // The stored value must be a JSON object, and only its key names are used. Text
                // that is not an object throws JSONException out of the method.
                String alwaysActiveGroups = sharedPreferences.getString("OTT_ALWAYS_ACTIVE_GROUPS", "");
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(alwaysActiveGroups)) {
                    // names() is null for an object with no keys; the isEmptyArray test comes
                    // before the loop.
                    JSONArray names = new JSONObject(alwaysActiveGroups).names();
                    if (!androidx.camera.core.impl.k_2.isEmptyArray(names)) {
                        for (int index = 0; index < names.length(); index++) {
                            String groupId = names.getString(index);
                            // This prefix list differs from the one in withoutLegacyKeys: it
                            // includes ISPV2 and IFEV2 but not ISF2V2 or IAB2V2_. Example: stored
                            // keys C0001 and ISPV2_1 add only C0001:1.
                            if (!groupId.startsWith("ISPV2") && !groupId.startsWith("ISP2V2") && !groupId.startsWith("IFEV2") && !groupId.startsWith("IFE2V2")) {
                                jsonObject.put(groupId, 1);
                            }
                        }
                    }
                }
                return;
            }
            default:
                if (!androidx.camera.core.impl.k_2.isEmptyObject(jsonObject)) {
                    try {
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            int status = jsonObject.getInt(key);
                            // Status 2 is sent as 1, and every other value goes out unchanged. A
                            // value that is not an int ends the loop at that key, and the error is
                            // logged with the whole object.
                            if (2 == status) {
                                status = 1;
                            }
                            sendConsentBroadcast(status, key);
                        }
                    } catch (JSONException e) {
                        OTLogger.log(Log.ERROR, "OTConsentChanges", "error in broadcasting SDK status. err = " + e.getMessage() + " changedConsents = " + jsonObject.toString());
                    }
                }
                return;
        }
    }

    /**
     * Sends one UCP broadcast per top-level name, each carrying that name's nested object as text.
     * A value that is not an object throws JSONException, which ends the loop after the broadcasts
     * already sent and is logged.
     */
    public void broadcastUcpConsentChanges(JSONObject jsonObject) {
        if (!androidx.camera.core.impl.k_2.isEmptyObject(jsonObject)) {
            JSONArray names = jsonObject.names();
            // Also checked here because names() returns null for an object with no keys.
            if (names != null) {
                try {
                    for (int index = 0; index < names.length(); index++) {
                        String name = names.getString(index);
                        sendUcpBroadcast(name, jsonObject.getJSONObject(name));
                    }
                } catch (JSONException e) {
                    x_2.logErrorExceptionMessage("UCP: Failed to broadcast UCP consent changes,", e, "OTConsentChanges");
                }
            }
        }
    }

    /**
     * Moves single-user consent data from preferences into the active profile's OTT_USER_ file. It
     * returns early when a_2.p holds for c_2(context, 0).E(), or when neither
     * OTT_LAST_GIVEN_CONSENT nor OTT_DATA_SUBJECT_IDENTIFIER is stored. Otherwise it makes sure an
     * identifier exists, may switch OT_ENABLE_MULTI_PROFILE on, copies a fixed list of keys into
     * the profile file, and then backs up the default preferences into that file through a mode 3
     * helper.
     */
    public void upgradeProfileData(SharedPreferences preferences) {
        Context context = this.context;
        if (com.lansano.otpublishers.headless.Internal.a_2.p(new com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0).E())) {
            OTLogger.log(Log.WARN, "SOLTARIOUpgrade", "Domain data not exist, so no need to create profile.");
            return;
        }
        OTLogger.log(Log.DEBUG, "SOLTARIOUpgrade", "Creating the profile data on SDK upgrade case.");
        // Only the absence of both keys stops the upgrade here; either key alone lets it continue.
        if (!preferences.contains("OTT_LAST_GIVEN_CONSENT")) {
            OTLogger.log(Log.WARN, "SOLTARIOUpgrade", "OTT_LAST_GIVEN_CONSENT not exist, so user is not interacted. Checking identifier exist to confirm profile sync flow.");
            if (!preferences.contains("OTT_DATA_SUBJECT_IDENTIFIER")) {
                OTLogger.log(Log.WARN, "SOLTARIOUpgrade", "OTT_DATA_SUBJECT_IDENTIFIER not exist, so user is not interacted and profile not synced so not creating the profile.");
                return;
            }
        }
        String identifier;
        // A missing OTT_DATA_SUBJECT_IDENTIFIER leaves identifier null, which reaches the fallback
        // below only if a_2.p holds for null.
        if (preferences.contains("OTT_DATA_SUBJECT_IDENTIFIER")) {
            identifier = preferences.getString("OTT_DATA_SUBJECT_IDENTIFIER", null);
        } else {
            identifier = null;
        }
        // The identifier is taken in this order: the stored data subject identifier, then
        // OT_GENERIC_PROFILE_IDENTIFIER from the UserPreferences chosen by e.a, then a new random
        // UUID. The new UUID is passed with that key to d_2.i.
        if (com.lansano.otpublishers.headless.Internal.a_2.p(identifier)) {
            UserPreferences userPreferences;
            if (com.bumptech.glide.e.a) {
                userPreferences = new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER");
            } else {
                userPreferences = new UserPreferences(context, 0, "OTT_DEFAULT_USER");
            }
            identifier = userPreferences.getPreferences().getString("OT_GENERIC_PROFILE_IDENTIFIER", null);
            if (com.lansano.otpublishers.headless.Internal.a_2.p(identifier)) {
                identifier = UUID.randomUUID().toString();
                com.bumptech.glide.d_2.i(userPreferences, "OT_GENERIC_PROFILE_IDENTIFIER", identifier);
            }
            OTLogger.log(Log.INFO, "OneTrust", "Generated random dsid in multiprofile upgrade case and storing that key.");
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER"), 0);
            boolean cmpEnabled = com.bumptech.glide.e.a;
            boolean profileFound;
            SharedPreferences cmpProfilePreferences;
            SharedPreferences legacyProfilePreferences;
            if (cmpEnabled && x_2.readFlag(Boolean.FALSE, (cmpEnabled ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                String activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                // The identifier and its type are written to the file chosen by the usual
                // multi-profile selection. With e.a cleared by handleSdkUpgrade, that is the
                // default user file or the object from the second branch.
                OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                cmpProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, sharedPreferences, activeProfileId, 0);
                profileFound = true;
                legacyProfilePreferences = null;
            } else if (x_2.readFlag(Boolean.FALSE, (com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                String activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                legacyProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, sharedPreferences, activeProfileId, 1);
                profileFound = true;
                cmpProfilePreferences = null;
            } else {
                profileFound = false;
                cmpProfilePreferences = null;
                legacyProfilePreferences = null;
            }
            SharedPreferences cmpDefaultUser = context.getSharedPreferences("com.lansano.otpublishers.headless.preference".concat(".OT_CMP_DEFAULT_USER"), 0);
            boolean cmpEnabledForProfile = com.bumptech.glide.e.a;
            if (cmpEnabledForProfile && x_2.readFlag(Boolean.FALSE, (cmpEnabledForProfile ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                String activeProfileId = cmpDefaultUser.getString("OT_ACTIVE_PROFILE_ID", "");
                StringBuilder builder = x_2.logAndStartFileName(3, "activeprofileId = ", activeProfileId, "OTCMP", "com.lansano.otpublishers.headless.preference.OT_CMP_USER.");
                com.lansano.otpublishers.headless.Internal.profile.a_2 profileHelper = new com.lansano.otpublishers.headless.Internal.profile.a_2(context);
                String fileName = profileHelper.p(activeProfileId);
                SharedPreferences profilePreferences = x_2.openProfileFile(builder, fileName == null ? profileHelper.o() : fileName, context, 0);
                new com.lansano.otpublishers.headless.Internal.Preferences.b_2(cmpDefaultUser, profilePreferences);
            } else if (x_2.readFlag(Boolean.FALSE, (com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                String activeProfileId = cmpDefaultUser.getString("OT_ACTIVE_PROFILE_ID", "");
                StringBuilder builder = new StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_");
                com.lansano.otpublishers.headless.Internal.profile.a_2 profileHelper = new com.lansano.otpublishers.headless.Internal.profile.a_2(context);
                String fileName = profileHelper.p(activeProfileId);
                SharedPreferences profilePreferences = x_2.openProfileFile(builder, fileName == null ? profileHelper.o() : fileName, context, 0);
                new com.lansano.otpublishers.headless.Internal.Preferences.b_2(cmpDefaultUser, profilePreferences);
            }
            (com.bumptech.glide.e.a && profileFound ? cmpProfilePreferences : profileFound ? legacyProfilePreferences : sharedPreferences).edit().putString("OTT_DATA_SUBJECT_IDENTIFIER", identifier).apply();
            (com.bumptech.glide.e.a && profileFound ? cmpProfilePreferences : profileFound ? legacyProfilePreferences : sharedPreferences).edit().putInt("OTT_DATA_SUBJECT_IDENTIFIER_TYPE", 1).apply();
        }
        // L receives the identifier settled above: the stored one, or the generic or new one when
        // a_2.p held for it.
        m0_2 profileManager = new m0_2(context, 5);
        UserPreferences userPreferences;
        if (com.bumptech.glide.e.a) {
            userPreferences = new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER");
        } else {
            userPreferences = new UserPreferences(context, 0, "OTT_DEFAULT_USER");
        }
        // When m0_2.L returns true, multi-profile is switched on, unless the x_2.readFlag test shows it
        // is already on.
        if (profileManager.L(null, identifier, false, false)) {
            SharedPreferences multiProfilePreferences = userPreferences.getPreferences();
            if (!x_2.readFlag(Boolean.FALSE, multiProfilePreferences, "OT_ENABLE_MULTI_PROFILE")) {
                OTLogger.log(Log.DEBUG, "multiProfileEnabled", "handleSDKUpgradeIfNeeded flow ,calling enableMultiProfile.");
                OTLogger.log(Log.DEBUG, "multiProfileEnabled", "enableMultiProfile called.");
                // The flag is stored as the text true, matching the string reads of
                // OT_ENABLE_MULTI_PROFILE elsewhere in this class.
                userPreferences.getPreferences().edit().putString("OT_ENABLE_MULTI_PROFILE", Boolean.TRUE.toString()).apply();
            }
        }
        // The profile file is resolved from the lowercased active id. When a_2.p holds for the id,
        // no keys are copied and no backup runs.
        String activeProfileId = (com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences().getString("OT_ACTIVE_PROFILE_ID", "");
        if (!com.lansano.otpublishers.headless.Internal.a_2.p(activeProfileId)) {
            String lowerProfileId = activeProfileId.toLowerCase(Locale.US);
            StringBuilder builder = new StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_");
            com.lansano.otpublishers.headless.Internal.profile.a_2 profileHelper = new com.lansano.otpublishers.headless.Internal.profile.a_2(context);
            String fileName = profileHelper.p(lowerProfileId);
            // Each key below is copied only when present in preferences, so absent keys never
            // overwrite values in the profile file. The source file keeps all of its keys.
            SharedPreferences.Editor editor = context.getSharedPreferences(builder.append(fileName == null ? profileHelper.o() : fileName).toString(), 0).edit();
            if (preferences.contains("OTT_DATA_SUBJECT_IDENTIFIER")) {
                editor.putString("OTT_DATA_SUBJECT_IDENTIFIER", preferences.getString("OTT_DATA_SUBJECT_IDENTIFIER", ""));
            }
            // The type of each copied key is kept: ints with putInt, longs with putLong, booleans
            // with putBoolean and text with putString. The defaults are never stored, since
            // contains is checked first.
            if (preferences.contains("OneTrustBannerShownToUser")) {
                editor.putInt("OneTrustBannerShownToUser", preferences.getInt("OneTrustBannerShownToUser", -1));
            }
            if (preferences.contains("OT_IAB_DEFAULT_AVL")) {
                editor.putString("OT_IAB_DEFAULT_AVL", preferences.getString("OT_IAB_DEFAULT_AVL", ""));
            }
            if (preferences.contains("FIRST_TIME_CONSENT_LOG")) {
                editor.putBoolean("FIRST_TIME_CONSENT_LOG", preferences.getBoolean("FIRST_TIME_CONSENT_LOG", true));
            }
            if (preferences.contains("OT_CL_DEFAULT_PAYLOAD")) {
                editor.putString("OT_CL_DEFAULT_PAYLOAD", preferences.getString("OT_CL_DEFAULT_PAYLOAD", ""));
            }
            if (preferences.contains("OT_CL_DEFAULT_TRANSACTION_VALUES")) {
                editor.putString("OT_CL_DEFAULT_TRANSACTION_VALUES", preferences.getString("OT_CL_DEFAULT_TRANSACTION_VALUES", ""));
            }
            if (preferences.contains("OTT_USER_CONSENT_LOCATION")) {
                editor.putString("OTT_USER_CONSENT_LOCATION", preferences.getString("OTT_USER_CONSENT_LOCATION", ""));
            }
            if (preferences.contains("OT_DATA_DOWNLOADED_GEO_LOCATION")) {
                editor.putString("OT_DATA_DOWNLOADED_GEO_LOCATION", preferences.getString("OT_DATA_DOWNLOADED_GEO_LOCATION", ""));
            }
            if (preferences.contains("OT_CONSENTED_LOCATION")) {
                editor.putString("OT_CONSENTED_LOCATION", preferences.getString("OT_CONSENTED_LOCATION", ""));
            }
            if (preferences.contains("OTT_CONSENT_STATUS")) {
                editor.putString("OTT_CONSENT_STATUS", preferences.getString("OTT_CONSENT_STATUS", ""));
            }
            if (preferences.contains("OTT_USER_CONSENT_STATUS")) {
                editor.putInt("OTT_USER_CONSENT_STATUS", preferences.getInt("OTT_USER_CONSENT_STATUS", -1));
            }
            if (preferences.contains("OTT_LAST_GIVEN_CONSENT")) {
                // OTT_LAST_GIVEN_CONSENT is kept as text here too, matching the string read in
                // buildConsentForWebView.
                editor.putString("OTT_LAST_GIVEN_CONSENT", preferences.getString("OTT_LAST_GIVEN_CONSENT", "0"));
            }
            if (preferences.contains("OTT_LAST_RE_CONSENT_DATE")) {
                editor.putString("OTT_LAST_RE_CONSENT_DATE", preferences.getString("OTT_LAST_RE_CONSENT_DATE", String.valueOf(-1L)));
            }
            if (preferences.contains("OTT_PROFILE_SYNC_PROFILE_STRING")) {
                editor.putString("OTT_PROFILE_SYNC_PROFILE_STRING", preferences.getString("OTT_PROFILE_SYNC_PROFILE_STRING", null));
            }
            if (preferences.contains("OTT_PROFILE_SYNC_PROFILE_AUTH")) {
                editor.putString("OTT_PROFILE_SYNC_PROFILE_AUTH", preferences.getString("OTT_PROFILE_SYNC_PROFILE_AUTH", null));
            }
            if (preferences.contains("OTT_PROFILE_TENANT_ID")) {
                editor.putString("OTT_PROFILE_TENANT_ID", preferences.getString("OTT_PROFILE_TENANT_ID", null));
            }
            if (preferences.contains("OTT_PROFILE_SYNC_GROUP_ID")) {
                editor.putString("OTT_PROFILE_SYNC_GROUP_ID", preferences.getString("OTT_PROFILE_SYNC_GROUP_ID", null));
            }
            if (preferences.contains("OTT_PROFILE_CONSENT_RECEIPT")) {
                editor.putString("OTT_PROFILE_CONSENT_RECEIPT", preferences.getString("OTT_PROFILE_CONSENT_RECEIPT", null));
            }
            if (preferences.contains("OTT_PROFILE_ALL_PURPOSES_UPDATED_AFTER_SYNC")) {
                editor.putString("OTT_PROFILE_ALL_PURPOSES_UPDATED_AFTER_SYNC", preferences.getString("OTT_PROFILE_ALL_PURPOSES_UPDATED_AFTER_SYNC", "false"));
            }
            if (preferences.contains("OT_ProfileSyncETag")) {
                editor.putString("OT_ProfileSyncETag", preferences.getString("OT_ProfileSyncETag", null));
            }
            if (preferences.contains("OTT_CREATE_CONSENT_PROFILE_STRING")) {
                editor.putString("OTT_CREATE_CONSENT_PROFILE_STRING", preferences.getString("OTT_CREATE_CONSENT_PROFILE_STRING", null));
            }
            if (preferences.contains("OT_IAB_ACTIVE_VENDORLIST")) {
                editor.putString("OT_IAB_ACTIVE_VENDORLIST", preferences.getString("OT_IAB_ACTIVE_VENDORLIST", null));
            }
            if (preferences.contains("OT_IAB_TCStr_Created")) {
                editor.putString("OT_IAB_TCStr_Created", preferences.getString("OT_IAB_TCStr_Created", ""));
            }
            if (preferences.contains("OT_IAB_TCStr_LastUpdated")) {
                editor.putString("OT_IAB_TCStr_LastUpdated", preferences.getString("OT_IAB_TCStr_LastUpdated", ""));
            }
            if (preferences.contains("OT_IAB_TC_STR_CREATED_IN_MILLISECONDS")) {
                // These two timestamps are stored as longs, unlike the text values copied just
                // before them.
                editor.putLong("OT_IAB_TC_STR_CREATED_IN_MILLISECONDS", preferences.getLong("OT_IAB_TC_STR_CREATED_IN_MILLISECONDS", -1L));
            }
            if (preferences.contains("OT_IAB_TC_STR_LAST_UPDATED_IN_MILLISECONDS")) {
                editor.putLong("OT_IAB_TC_STR_LAST_UPDATED_IN_MILLISECONDS", preferences.getLong("OT_IAB_TC_STR_LAST_UPDATED_IN_MILLISECONDS", -1L));
            }
            if (preferences.contains("INTERACTION_TYPE")) {
                editor.putString("INTERACTION_TYPE", preferences.getString("INTERACTION_TYPE", ""));
            }
            if (preferences.contains("OT_GOOGLE_ACTIVE_VENDOR_LIST")) {
                editor.putString("OT_GOOGLE_ACTIVE_VENDOR_LIST", preferences.getString("OT_GOOGLE_ACTIVE_VENDOR_LIST", null));
            }
            if (preferences.contains("OT_GENERAL_VENDORS")) {
                editor.putString("OT_GENERAL_VENDORS", preferences.getString("OT_GENERAL_VENDORS", ""));
            }
            if (preferences.contains("OTT_IAB_CONSENTABLE_PURPOSES")) {
                editor.putString("OTT_IAB_CONSENTABLE_PURPOSES", preferences.getString("OTT_IAB_CONSENTABLE_PURPOSES", ""));
            }
            if (preferences.contains("OT_INTERNAL_SDK_STATUS_MAP")) {
                editor.putString("OT_INTERNAL_SDK_STATUS_MAP", preferences.getString("OT_INTERNAL_SDK_STATUS_MAP", ""));
            }
            if (preferences.contains("OTT_DATA_SUBJECT_IDENTIFIER_TYPE")) {
                editor.putInt("OTT_DATA_SUBJECT_IDENTIFIER_TYPE", preferences.getInt("OTT_DATA_SUBJECT_IDENTIFIER_TYPE", 1));
            }
            // The copied keys are applied before the backup, so they are in the profile file
            // before the TCF, US privacy and typed keys are added to it.
            editor.apply();
            // mode does not affect backupPreferences. The arguments ask for a backup without
            // clearing the default preferences, with TCF, US privacy and typed keys, and without
            // GPP TCF keys. Exceptions from the backup are logged here and do not reach
            // handleSdkUpgrade.
            ConsentHelper backupHelper = new ConsentHelper(context, 3);
            try {
                backupHelper.backupPreferences(lowerProfileId, true, false, true, true, true, false);
            } catch (Exception e) {
                x_2.logException("Error on backupDataWithExceptionHandling,Error = ", e, 6, "SOLTARIOExceptions");
            }
        }
    }

    /**
     * Copies keys from the app default preferences into the profile's OTT_USER_ file, named from
     * the lowercased profileId, using migratePreferences with the given group flags. With
     * clearAfterBackup, the copied keys are also removed from the default preferences. When backup
     * is false nothing happens. A null id, or one for which a_2.p holds, only produces a log line.
     */
    public void backupPreferences(String profileId, boolean backup, boolean clearAfterBackup, boolean copyTcf, boolean copyUsPrivacy, boolean copyTyped, boolean copyGppTcf) {
        if (profileId != null && !com.lansano.otpublishers.headless.Internal.a_2.p(profileId)) {
            if (backup) {
                OTLogger.log(Log.DEBUG, "DefaultSPHelper", "Taking backup of default shared preference data, profile id = ".concat(profileId));
                OTLogger.log(Log.DEBUG, "DefaultSPHelper", "Clearing default shared preference keys after the back up completes. Flag = " + clearAfterBackup);
                Context context = this.context;
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // Lowercasing with Locale.US matches restoreDefaultPreferences and
                // migrateGppBackup, so all three resolve the same file for the same id.
                String lowerProfileId = profileId.toLowerCase(Locale.US);
                StringBuilder builder = new StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_");
                com.lansano.otpublishers.headless.Internal.profile.a_2 profileHelper = new com.lansano.otpublishers.headless.Internal.profile.a_2(context);
                String fileName = profileHelper.p(lowerProfileId);
                SharedPreferences.Editor editor = context.getSharedPreferences(builder.append(fileName == null ? profileHelper.o() : fileName).toString(), 0).edit();
                // A default-preferences editor exists only when clearing is requested; otherwise
                // migratePreferences receives null and leaves the source untouched.
                SharedPreferences.Editor defaultEditor = clearAfterBackup ? defaultSharedPreferences.edit() : null;
                migratePreferences(defaultSharedPreferences, editor, defaultEditor, copyTcf, copyUsPrivacy, copyTyped, copyGppTcf);
                // The profile editor is applied before the default editor, so the copies are
                // recorded before the originals are removed.
                editor.apply();
                if (defaultEditor != null) {
                    defaultEditor.apply();
                }
            }
            return;
        }
        // Reached only for a null id or one for which a_2.p holds.
        OTLogger.log(Log.DEBUG, "DefaultSPHelper", "backupData called with empty currentActiveProfileId, back up failed.");
    }

    /**
     * Builds a GPP section string from the OT_GPP_SERVER_DATA JSON in the selected user file. Mode
     * 6, mode 7 and every other mode lay out different field sets. It returns empty text when the
     * stored data is empty, fails to parse, lacks categoryIds or has an empty categoryIds. A parse
     * failure is only logged. A categoryIds or general value that is not an object makes
     * getJSONObject throw JSONException to the caller.
     */
    public String buildGppStringFromServerData() throws JSONException {
        switch (this.mode) {
            case 6: {
                String preferenceName = "com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER");
                Context context = this.context;
                SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, 0);
                boolean cmpEnabled = com.bumptech.glide.e.a;
                String gppString = "";
                SharedPreferences legacyProfilePreferences = null;
                SharedPreferences cmpProfilePreferences;
                boolean profileFound;
                if (cmpEnabled && x_2.readFlag(Boolean.FALSE, (cmpEnabled ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                    String activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                    cmpProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, sharedPreferences, activeProfileId, 0);
                    profileFound = true;
                } else if (!x_2.readFlag(Boolean.FALSE, (com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                    profileFound = false;
                    cmpProfilePreferences = null;
                } else {
                    String activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                    legacyProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, sharedPreferences, activeProfileId, 1);
                    cmpProfilePreferences = null;
                    profileFound = true;
                }
                new com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1);
                if (com.bumptech.glide.e.a && profileFound) {
                    sharedPreferences = cmpProfilePreferences;
                } else if (profileFound) {
                    sharedPreferences = legacyProfilePreferences;
                }
                // Server data is read from the profile object when one was built, and from the
                // default user file otherwise.
                String serverData = sharedPreferences.getString("OT_GPP_SERVER_DATA", "");
                JSONObject gppData = new JSONObject();
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(serverData)) {
                    try {
                        // A parse failure leaves gppData as an empty object, which has no
                        // categoryIds, so the method returns empty text.
                        gppData = new JSONObject(serverData);
                    } catch (JSONException e) {
                        x_2.logExceptionMessage("GPPStringHandlergetGppData failed :", e, 6, "OneTrust");
                    }
                }
                // general starts as an empty object, so when it is missing or empty every
                // optBoolean below is false: the known-child and sensitive values are all 0, and
                // mspaCovered is 2.
                if (gppData.has("categoryIds")) {
                    JSONObject categoryIds = gppData.getJSONObject("categoryIds");
                    JSONObject general = new JSONObject();
                    if (gppData.has("general") && !androidx.camera.core.impl.k_2.isEmptyObject(gppData.getJSONObject("general"))) {
                        general = gppData.getJSONObject("general");
                    }
                    if (!androidx.camera.core.impl.k_2.isEmptyObject(categoryIds)) {
                        // DispatchHandler built with 9 turns each category id into two results:
                        // isApplicable becomes a 1 or 0 notice, and statusOf gives the int used as
                        // the opt-out value.
                        DispatchHandler handler = new DispatchHandler(context, 9);
                        // In mode 6, sharingOptOutNotice follows sharePI and saleOptOutNotice
                        // follows salePI. optString passes empty text for a missing id.
                        int sharingOptOutNotice = handler.isApplicable(categoryIds.optString("sharePI")) ? 1 : 0;
                        int saleOptOutNotice = handler.isApplicable(categoryIds.optString("salePI")) ? 1 : 0;
                        int saleOptOut = handler.statusOf(categoryIds.optString("salePI"));
                        int sharingOptOut = handler.statusOf(categoryIds.optString("sharePI"));
                        int personalData = handler.statusOf(categoryIds.optString("personalData"));
                        int knownChildSell;
                        int knownChildShare;
                        // The known-child values are read only when general.knownChildApplicable
                        // is true; otherwise both are 0.
                        if (general.optBoolean("knownChildApplicable")) {
                            knownChildSell = handler.statusOf(categoryIds.optString("knownChildSell"));
                            knownChildShare = handler.statusOf(categoryIds.optString("knownChildSharePI"));
                        } else {
                            knownChildShare = 0;
                            knownChildSell = 0;
                        }
                        HashMap knownChildMap = new HashMap<>();
                        knownChildMap.put("knownChildSell", knownChildSell);
                        knownChildMap.put("knownChildShare", knownChildShare);
                        StringBuilder knownChildBits = new StringBuilder();
                        String[] knownChildKeys = {"knownChildSell", "knownChildShare"};
                        // The two values are appended in the fixed order knownChildSell, then
                        // knownChildShare. Each goes through gpp.b_2.a with 2, and together they
                        // form one field.
                        for (int index = 0; index < 2; index++) {
                            Integer value = (Integer) knownChildMap.get(knownChildKeys[index]);
                            // Both keys were put just above, so this null check always passes.
                            if (value != null) {
                                knownChildBits.append(com.lansano.otpublishers.headless.gpp.b_2.a(value.intValue(), 2));
                            }
                        }
                        int sensitivePersonalInfo;
                        int biometric;
                        int sexualOrientation;
                        int rrepInfo;
                        int sensitiveSecurityInfo;
                        int genetic;
                        int communication;
                        int geolocation;
                        int health;
                        // All nine sensitive categories stay 0 unless
                        // general.sensitiveDataProcessApplicable is true.
                        if (general.optBoolean("sensitiveDataProcessApplicable")) {
                            sensitivePersonalInfo = handler.statusOf(categoryIds.optString("sensitivePI"));
                            sensitiveSecurityInfo = handler.statusOf(categoryIds.optString("sensitiveSI"));
                            geolocation = handler.statusOf(categoryIds.optString("geolocation"));
                            rrepInfo = handler.statusOf(categoryIds.optString("rrepInfo"));
                            communication = handler.statusOf(categoryIds.optString("communication"));
                            genetic = handler.statusOf(categoryIds.optString("genetic"));
                            biometric = handler.statusOf(categoryIds.optString("biometric"));
                            health = handler.statusOf(categoryIds.optString("health"));
                            sexualOrientation = handler.statusOf(categoryIds.optString("sexualOrientation"));
                        } else {
                            rrepInfo = 0;
                            sensitivePersonalInfo = 0;
                            biometric = 0;
                            communication = 0;
                            genetic = 0;
                            health = 0;
                            sensitiveSecurityInfo = 0;
                            geolocation = 0;
                            sexualOrientation = 0;
                        }
                        HashMap sensitiveMap = new HashMap<>();
                        // The slots sdp1 to sdp9 fix the order: sensitivePI, sensitiveSI,
                        // geolocation, rrepInfo, communication, genetic, biometric, health and
                        // sexualOrientation. Each putPair call fills two slots, and sdp9 is put on
                        // its own.
                        ConsentMapUtil.putPair(sensitivePersonalInfo, sensitiveMap, "sdp1", sensitiveSecurityInfo, "sdp2");
                        ConsentMapUtil.putPair(geolocation, sensitiveMap, "sdp3", rrepInfo, "sdp4");
                        ConsentMapUtil.putPair(communication, sensitiveMap, "sdp5", genetic, "sdp6");
                        ConsentMapUtil.putPair(biometric, sensitiveMap, "sdp7", health, "sdp8");
                        sensitiveMap.put("sdp9", sexualOrientation);
                        StringBuilder sensitiveBits = DispatchHandler.joinValues(sensitiveMap, new String[]{"sdp1", "sdp2", "sdp3", "sdp4", "sdp5", "sdp6", "sdp7", "sdp8", "sdp9"});
                        // sensitiveNotice is 1 exactly when the joined slot text contains the
                        // character 1.
                        int sensitiveNotice = sensitiveBits.toString().contains("1") ? 1 : 0;
                        boolean mspaEnabled = general.optBoolean("isMSPAEnabled");
                        // mspaCovered is 1 when isMSPAEnabled is true and 2 otherwise. With MSPA
                        // on and mspaOptionMode Opt-Out, optOutMode is 1 and serviceProviderMode
                        // is 2. Any other non-empty mode gives 2 and 1. MSPA off, or a mode for
                        // which a_2.p holds, gives 0 and 0.
                        int mspaCovered = mspaEnabled ? 1 : 2;
                        String optionMode;
                        int optOutMode;
                        int serviceProviderMode;
                        if (mspaEnabled && !com.lansano.otpublishers.headless.Internal.a_2.p(optionMode = general.optString("mspaOptionMode"))) {
                            boolean optOut = "Opt-Out".equals(optionMode);
                            optOutMode = optOut ? 1 : 2;
                            serviceProviderMode = !optOut ? 1 : 2;
                        } else {
                            serviceProviderMode = 0;
                            optOutMode = 0;
                        }
                        // A HashMap keeps no order, so the key array passed to
                        // ConsentTimeUtil.join sets the field sequence. Mode 6 uses twelve fields.
                        // Version goes through b_2.a with 6, the single values with 2, and the two
                        // multi-value fields are the strings built above.
                        HashMap fields = new HashMap<>();
                        fields.put("Version", com.lansano.otpublishers.headless.gpp.b_2.a(1, 6));
                        fields.put("saleOptOutNotice", com.lansano.otpublishers.headless.gpp.b_2.a(saleOptOutNotice, 2));
                        fields.put("sharingOptOutNotice", com.lansano.otpublishers.headless.gpp.b_2.a(sharingOptOutNotice, 2));
                        fields.put("sensitiveDataLimitNotice", com.lansano.otpublishers.headless.gpp.b_2.a(sensitiveNotice, 2));
                        fields.put("saleOptOut", com.lansano.otpublishers.headless.gpp.b_2.a(saleOptOut, 2));
                        fields.put("sharingOptOut", com.lansano.otpublishers.headless.gpp.b_2.a(sharingOptOut, 2));
                        fields.put("sensitiveDataOptOut", sensitiveBits.toString());
                        fields.put("knownChildApplicable", knownChildBits.toString());
                        fields.put("personalData", com.lansano.otpublishers.headless.gpp.b_2.a(personalData, 2));
                        fields.put("mspaCovered", com.lansano.otpublishers.headless.gpp.b_2.a(mspaCovered, 2));
                        fields.put("mspaOptOutMode", com.lansano.otpublishers.headless.gpp.b_2.a(optOutMode, 2));
                        fields.put("mspaServiceProvMode", com.lansano.otpublishers.headless.gpp.b_2.a(serviceProviderMode, 2));
                        // The joined text is passed through gpp.a_2.a, and that result is what the
                        // method returns.
                        gppString = com.lansano.otpublishers.headless.gpp.a_2.a(ConsentTimeUtil.join(fields, new String[]{"Version", "saleOptOutNotice", "sharingOptOutNotice", "sensitiveDataLimitNotice", "saleOptOut", "sharingOptOut", "sensitiveDataOptOut", "knownChildApplicable", "personalData", "mspaCovered", "mspaOptOutMode", "mspaServiceProvMode"}));
                    }
                }
                return gppString;
            }
            // Mode 7 differs from mode 6 in several ways. sharingNotice is 1 when salePI or
            // targetedAd is applicable, and the opt-outs cover sale and targetedAd. Known-child
            // has three values, the sensitive slots come from
            // ConsentSyncHelper.buildSensitiveDataOptOut, and no personalData field is written.
            case 7: {
                String preferenceName = "com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER");
                Context context = this.context;
                SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, 0);
                boolean cmpEnabled = com.bumptech.glide.e.a;
                String gppString = "";
                SharedPreferences legacyProfilePreferences = null;
                SharedPreferences cmpProfilePreferences;
                boolean profileFound;
                if (cmpEnabled && x_2.readFlag(Boolean.FALSE, (cmpEnabled ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                    String activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                    cmpProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, sharedPreferences, activeProfileId, 0);
                    profileFound = true;
                } else if (!x_2.readFlag(Boolean.FALSE, (com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                    profileFound = false;
                    cmpProfilePreferences = null;
                } else {
                    String activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                    legacyProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, sharedPreferences, activeProfileId, 1);
                    cmpProfilePreferences = null;
                    profileFound = true;
                }
                new com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1);
                if (com.bumptech.glide.e.a && profileFound) {
                    sharedPreferences = cmpProfilePreferences;
                } else if (profileFound) {
                    sharedPreferences = legacyProfilePreferences;
                }
                String serverData = sharedPreferences.getString("OT_GPP_SERVER_DATA", "");
                JSONObject gppData = new JSONObject();
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(serverData)) {
                    try {
                        gppData = new JSONObject(serverData);
                    } catch (JSONException e) {
                        x_2.logExceptionMessage("GPPStringHandlergetGppData failed :", e, 6, "OneTrust");
                    }
                }
                if (gppData.has("categoryIds")) {
                    JSONObject categoryIds = gppData.getJSONObject("categoryIds");
                    JSONObject general = new JSONObject();
                    if (gppData.has("general") && !androidx.camera.core.impl.k_2.isEmptyObject(gppData.getJSONObject("general"))) {
                        general = gppData.getJSONObject("general");
                    }
                    if (!androidx.camera.core.impl.k_2.isEmptyObject(categoryIds)) {
                        DispatchHandler handler = new DispatchHandler(context, 9);
                        String salePersonalInfo = categoryIds.optString("salePI");
                        String targetedAd = categoryIds.optString("targetedAd");
                        // Example: salePI applicable and targetedAd not applicable gives
                        // sharingNotice 1, saleOptOutNotice 1 and targetingAdNotice 0.
                        int sharingNotice = !handler.isApplicable(salePersonalInfo) && !handler.isApplicable(targetedAd) ? 0 : 1;
                        int saleOptOutNotice = handler.isApplicable(categoryIds.optString("salePI")) ? 1 : 0;
                        int targetingAdNotice = handler.isApplicable(categoryIds.optString("targetedAd")) ? 1 : 0;
                        int saleOptOut = handler.statusOf(salePersonalInfo);
                        int targetOptOut = handler.statusOf(targetedAd);
                        int knownChildSell;
                        int knownChildShare;
                        if (general.optBoolean("knownChildApplicable")) {
                            knownChildSell = handler.statusOf(categoryIds.optString("knownChildSell"));
                            knownChildShare = handler.statusOf(categoryIds.optString("knownChildSharePI"));
                        } else {
                            knownChildShare = 0;
                            knownChildSell = 0;
                        }
                        HashMap knownChildMap = new HashMap<>();
                        ConsentMapUtil.putPair(knownChildSell, knownChildMap, "knownChildSell", knownChildShare, "knownChildShare");
                        // knownChildProcess is also gated by knownChildApplicable, and it is
                        // written first, giving the order Process, Sell, Share.
                        knownChildMap.put("knownChildProcess", general.optBoolean("knownChildApplicable") ? handler.statusOf(categoryIds.optString("knownChildProcess")) : 0);
                        StringBuilder knownChildBits = new StringBuilder();
                        String[] knownChildKeys = {"knownChildProcess", "knownChildSell", "knownChildShare"};
                        for (int index = 0; index < 3; index++) {
                            Integer value = (Integer) knownChildMap.get(knownChildKeys[index]);
                            if (value != null) {
                                knownChildBits.append(com.lansano.otpublishers.headless.gpp.b_2.a(value.intValue(), 2));
                            }
                        }
                        StringBuilder sensitiveBits = consent.work.ConsentSyncHelper.buildSensitiveDataOptOut(general, categoryIds, handler);
                        boolean mspaEnabled = general.optBoolean("isMSPAEnabled");
                        int mspaCovered = mspaEnabled ? 1 : 2;
                        String optionMode;
                        int optOutMode;
                        int serviceProviderMode;
                        if (mspaEnabled && !com.lansano.otpublishers.headless.Internal.a_2.p(optionMode = general.optString("mspaOptionMode"))) {
                            boolean optOut = "Opt-Out".equals(optionMode);
                            optOutMode = optOut ? 1 : 2;
                            serviceProviderMode = !optOut ? 1 : 2;
                        } else {
                            serviceProviderMode = 0;
                            optOutMode = 0;
                        }
                        HashMap fields = new HashMap<>();
                        fields.put("Version", com.lansano.otpublishers.headless.gpp.b_2.a(1, 6));
                        fields.put("sharingNotice", com.lansano.otpublishers.headless.gpp.b_2.a(sharingNotice, 2));
                        fields.put("saleOptOutNotice", com.lansano.otpublishers.headless.gpp.b_2.a(saleOptOutNotice, 2));
                        fields.put("targetingAdNotice", com.lansano.otpublishers.headless.gpp.b_2.a(targetingAdNotice, 2));
                        fields.put("saleOptOut", com.lansano.otpublishers.headless.gpp.b_2.a(saleOptOut, 2));
                        fields.put("targetOptOut", com.lansano.otpublishers.headless.gpp.b_2.a(targetOptOut, 2));
                        fields.put("sensitiveDataOptOut", sensitiveBits.toString());
                        fields.put("knownChildApplicable", knownChildBits.toString());
                        fields.put("mspaCovered", com.lansano.otpublishers.headless.gpp.b_2.a(mspaCovered, 2));
                        fields.put("mspaOptOutMode", com.lansano.otpublishers.headless.gpp.b_2.a(optOutMode, 2));
                        fields.put("mspaServiceProvMode", com.lansano.otpublishers.headless.gpp.b_2.a(serviceProviderMode, 2));
                        // Mode 7 writes eleven fields in this order. There is no sensitive-data
                        // notice field in this layout.
                        gppString = com.lansano.otpublishers.headless.gpp.a_2.a(ConsentTimeUtil.join(fields, new String[]{"Version", "sharingNotice", "saleOptOutNotice", "targetingAdNotice", "saleOptOut", "targetOptOut", "sensitiveDataOptOut", "knownChildApplicable", "mspaCovered", "mspaOptOutMode", "mspaServiceProvMode"}));
                    }
                }
                return gppString;
            }
            // Every mode other than 6 and 7 uses twelve fields, including
            // sensitiveDataProcessingNotice, a single knownChildApplicable value and eight
            // sensitive slots.
            default: {
                String preferenceName = "com.lansano.otpublishers.headless.preference".concat("OTT_DEFAULT_USER");
                Context context = this.context;
                SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, 0);
                boolean cmpEnabled = com.bumptech.glide.e.a;
                String gppString = "";
                SharedPreferences legacyProfilePreferences = null;
                SharedPreferences cmpProfilePreferences;
                boolean profileFound;
                if (cmpEnabled && x_2.readFlag(Boolean.FALSE, (cmpEnabled ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                    String activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                    OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = " + activeProfileId);
                    cmpProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, sharedPreferences, activeProfileId, 0);
                    profileFound = true;
                } else if (!x_2.readFlag(Boolean.FALSE, (com.bumptech.glide.e.a ? new UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER") : new UserPreferences(context, 0, "OTT_DEFAULT_USER")).getPreferences(), "OT_ENABLE_MULTI_PROFILE")) {
                    profileFound = false;
                    cmpProfilePreferences = null;
                } else {
                    String activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
                    legacyProfilePreferences = new com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, sharedPreferences, activeProfileId, 1);
                    cmpProfilePreferences = null;
                    profileFound = true;
                }
                new com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 1);
                if (com.bumptech.glide.e.a && profileFound) {
                    sharedPreferences = cmpProfilePreferences;
                } else if (profileFound) {
                    sharedPreferences = legacyProfilePreferences;
                }
                String serverData = sharedPreferences.getString("OT_GPP_SERVER_DATA", "");
                JSONObject gppData = new JSONObject();
                if (!com.lansano.otpublishers.headless.Internal.a_2.p(serverData)) {
                    try {
                        gppData = new JSONObject(serverData);
                    } catch (JSONException e) {
                        x_2.logExceptionMessage("GPPStringHandlergetGppData failed :", e, 6, "OneTrust");
                    }
                }
                if (gppData.has("categoryIds")) {
                    JSONObject categoryIds = gppData.getJSONObject("categoryIds");
                    JSONObject general = new JSONObject();
                    if (gppData.has("general") && !androidx.camera.core.impl.k_2.isEmptyObject(gppData.getJSONObject("general"))) {
                        general = gppData.getJSONObject("general");
                    }
                    if (!androidx.camera.core.impl.k_2.isEmptyObject(categoryIds)) {
                        DispatchHandler handler = new DispatchHandler(context, 9);
                        String salePersonalInfo = categoryIds.optString("salePI");
                        String targetedAd = categoryIds.optString("targetedAd");
                        int sharingNotice = !handler.isApplicable(salePersonalInfo) && !handler.isApplicable(targetedAd) ? 0 : 1;
                        int saleOptOutNotice = handler.isApplicable(categoryIds.optString("salePI")) ? 1 : 0;
                        int targetingAdNotice = handler.isApplicable(categoryIds.optString("targetedAd")) ? 1 : 0;
                        int saleOptOut = handler.statusOf(salePersonalInfo);
                        int targetOptOut = handler.statusOf(targetedAd);
                        // This known-child value comes from knownChildSell regardless of
                        // general.knownChildApplicable, unlike modes 6 and 7.
                        int knownChild = handler.statusOf(categoryIds.optString("knownChildSell"));
                        int race;
                        int religion;
                        int sexualOrientation;
                        int health;
                        int genetic;
                        int geolocation;
                        int immigration;
                        int biometric;
                        if (general.optBoolean("sensitiveDataProcessApplicable")) {
                            race = handler.statusOf(categoryIds.optString("race"));
                            religion = handler.statusOf(categoryIds.optString("religion"));
                            sexualOrientation = handler.statusOf(categoryIds.optString("sexualOrientation"));
                            immigration = handler.statusOf(categoryIds.optString("immigration"));
                            health = handler.statusOf(categoryIds.optString("health"));
                            genetic = handler.statusOf(categoryIds.optString("genetic"));
                            biometric = handler.statusOf(categoryIds.optString("biometric"));
                            geolocation = handler.statusOf(categoryIds.optString("geolocation"));
                        } else {
                            geolocation = 0;
                            immigration = 0;
                            biometric = 0;
                            health = 0;
                            genetic = 0;
                            race = 0;
                            religion = 0;
                            sexualOrientation = 0;
                        }
                        HashMap sensitiveMap = new HashMap<>();
                        // The slot order is race, religion, sexualOrientation, immigration,
                        // health, genetic, biometric and geolocation, as sdp1 to sdp8.
                        ConsentMapUtil.putPair(race, sensitiveMap, "sdp1", religion, "sdp2");
                        ConsentMapUtil.putPair(sexualOrientation, sensitiveMap, "sdp3", immigration, "sdp4");
                        ConsentMapUtil.putPair(health, sensitiveMap, "sdp5", genetic, "sdp6");
                        ConsentMapUtil.putPair(biometric, sensitiveMap, "sdp7", geolocation, "sdp8");
                        StringBuilder sensitiveBits = DispatchHandler.joinValues(sensitiveMap, new String[]{"sdp1", "sdp2", "sdp3", "sdp4", "sdp5", "sdp6", "sdp7", "sdp8"});
                        // As in mode 6, the notice is 1 exactly when the joined slots contain the
                        // character 1.
                        int sensitiveNotice = sensitiveBits.toString().contains("1") ? 1 : 0;
                        boolean mspaEnabled = general.optBoolean("isMSPAEnabled");
                        int mspaCovered = mspaEnabled ? 1 : 2;
                        String optionMode;
                        int optOutMode;
                        int serviceProviderMode;
                        if (mspaEnabled && !com.lansano.otpublishers.headless.Internal.a_2.p(optionMode = general.optString("mspaOptionMode"))) {
                            boolean optOut = "Opt-Out".equals(optionMode);
                            optOutMode = optOut ? 1 : 2;
                            serviceProviderMode = !optOut ? 1 : 2;
                        } else {
                            serviceProviderMode = 0;
                            optOutMode = 0;
                        }
                        HashMap fields = new HashMap<>();
                        fields.put("Version", com.lansano.otpublishers.headless.gpp.b_2.a(1, 6));
                        fields.put("sharingNotice", com.lansano.otpublishers.headless.gpp.b_2.a(sharingNotice, 2));
                        fields.put("saleOptOutNotice", com.lansano.otpublishers.headless.gpp.b_2.a(saleOptOutNotice, 2));
                        fields.put("targetingAdNotice", com.lansano.otpublishers.headless.gpp.b_2.a(targetingAdNotice, 2));
                        fields.put("sensitiveDataProcessingNotice", com.lansano.otpublishers.headless.gpp.b_2.a(sensitiveNotice, 2));
                        fields.put("saleOptOut", com.lansano.otpublishers.headless.gpp.b_2.a(saleOptOut, 2));
                        fields.put("targetOptOut", com.lansano.otpublishers.headless.gpp.b_2.a(targetOptOut, 2));
                        fields.put("knownChildApplicable", com.lansano.otpublishers.headless.gpp.b_2.a(knownChild, 2));
                        fields.put("sensitiveDataOptOut", sensitiveBits.toString());
                        fields.put("mspaCovered", com.lansano.otpublishers.headless.gpp.b_2.a(mspaCovered, 2));
                        fields.put("mspaOptOutMode", com.lansano.otpublishers.headless.gpp.b_2.a(optOutMode, 2));
                        fields.put("mspaServiceProvMode", com.lansano.otpublishers.headless.gpp.b_2.a(serviceProviderMode, 2));
                        // The key array puts sensitiveDataOptOut before knownChildApplicable, the
                        // reverse of the order in which they were put into the map; only the array
                        // order matters.
                        gppString = com.lansano.otpublishers.headless.gpp.a_2.a(ConsentTimeUtil.join(fields, new String[]{"Version", "sharingNotice", "saleOptOutNotice", "targetingAdNotice", "sensitiveDataProcessingNotice", "saleOptOut", "targetOptOut", "sensitiveDataOptOut", "knownChildApplicable", "mspaCovered", "mspaOptOutMode", "mspaServiceProvMode"}));
                    }
                }
                return gppString;
            }
        }
    }

    /**
     * On API 31 and above, and on API 28 to 30 devices whose context reports the named system
     * feature, builds a ViewTransform with asyncEnabled set and two HandlerThreadSupplier
     * instances (0 and 1) for the track type. Otherwise the configuration goes to a new s_2(9).t.
     * Example: API 30 without the feature, or with a null context, uses s_2; API 29 with the
     * feature uses ViewTransform; API 26 always uses s_2.
     */
    @Override
    public CodecAdapter createMediaCodecAdapter(Dependencies configuration) throws IOException {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 31) {
            Context context = this.context;
            if (context == null || sdkInt < 28 || !context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")) {
                return new androidx.camera.core.impl.s_2(9).t(configuration);
            }
        }
        // configuration.format is cast to TrackFormat. Its sampleMimeType gives the track type
        // used for the log line and both thread suppliers. A format of another class throws
        // ClassCastException.
        int trackType = MimeTypeUtil.getTrackType(((TrackFormat) configuration.format).sampleMimeType);
        MediaLog.info("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + ArrayMath.trackTypeName(trackType));
        ViewTransform viewTransform = new ViewTransform(new HandlerThreadSupplier(trackType, 0), new HandlerThreadSupplier(trackType, 1));
        viewTransform.asyncEnabled = true;
        return viewTransform.createAdapter(configuration);
    }
}
