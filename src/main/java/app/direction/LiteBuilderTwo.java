/*
 * Bare builder for a lite protobuf message; it declares no members, so all building comes from the
 * library base class.
 */
package app.direction;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LiteBuilderTwo extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LiteBuilderTwo(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
