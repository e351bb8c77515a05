package app.telemetry;

/**
 * Pairs a name with a CustomVar array, which is stored by reference without copying.
 */
public final class PropertyBundle {
    public final String name;
    public final app.customvar.CustomVar[] properties;

    public PropertyBundle(String str, app.customvar.CustomVar[] customVarProperties) {
        this.name = str;
        this.properties = customVarProperties;
    }
}
