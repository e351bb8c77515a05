/*
 * Mutable payload whose fields start empty rather than null: no options, empty text and hint, and
 * an empty item list.
 */
package app.telemetry;

import app.customvar.CustomVar;
import java.util.List;

public final class ConfigPayload {
    public CustomVar[] options = new CustomVar[0];
    public String text = "";
    public String hint = "";
    public List items = kotlin.collections.CollectionsKt.emptyList();
}
