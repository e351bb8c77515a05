package app.core;

import app.customvar.CustomVar;
import app.logging.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event, built from its builder. Its upload form is a JSON object: the type, the
 * time, the user, session and screen, and the event's own public fields.
 */
public abstract class AnalyticsEvent {
    public static final Logger2 logger = new Logger2("AnalyticsEvent");

    public final int type;
    public long timestamp;
    public final String userId;
    public final int sessionId;
    public final int screenNumber;

    protected AnalyticsEvent(EventBuilder builder) {
        this.type = builder.type;
        this.timestamp = builder.eventTime;
        this.userId = builder.userId;
        this.sessionId = builder.sessionId;
        this.screenNumber = builder.screenNumber;
    }

    public abstract void logDescription();

    /** The upload form of this event, or null if it can't be written. */
    public String serialize() {
        JSONObject json = new JSONObject();
        try {
            json.put("ea", type);
            json.put("t", timestamp);
            json.put("uid", userId == null ? JSONObject.NULL : userId);
            json.put("sid", sessionId);
            json.put("sn", screenNumber);
            for (Class<?> c = getClass(); c != AnalyticsEvent.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
                        json.put(field.getName(), toJson(field.get(this)));
                    }
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            logger.error("Failed to serialize event of type " + type, e);
            return null;
        }
        return json.toString();
    }

    /** Hands the event to the upload path. */
    public void send() {
        String serialized = serialize();
        if (serialized != null) {
            EventUploader.instance.add(serialized);
        }
    }

    private static Object toJson(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof CustomVar) {
            CustomVar customVar = (CustomVar) value;
            return new JSONObject().put("index", customVar.getIndex()).put("name", customVar.name)
                    .put("value", customVar.value);
        }
        if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        return String.valueOf(value);
    }
}
