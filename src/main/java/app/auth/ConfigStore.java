package app.auth;

/** The values that the security SDK keeps for the process: the key digest, the credentials, the ad id. */
public final class ConfigStore {
    public static final ConfigStore INSTANCE = new ConfigStore();

    private volatile String keyDigest = "";
    private volatile String configKey = "";
    private volatile String tag = "";
    private volatile String extraKey = "";
    private volatile String advertisingId = "";

    public final void saveKeyDigest(String digest) {
        keyDigest = digest;
    }

    public final void saveExtraKey(String key) {
        extraKey = key;
    }

    public final synchronized void saveCredentials(String userId, String key) {
        tag = userId;
        configKey = key;
    }

    public final String getConfigKey() {
        return configKey;
    }

    public final String getTag() {
        return tag;
    }

    public final void storeAdvertisingId(String id) {
        advertisingId = id;
    }
}
