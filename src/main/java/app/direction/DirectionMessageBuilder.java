/*
 * Builder that DirectionMessageCopy's NEW_BUILDER case creates and newBuilder casts to, seeded
 * with that class's default instance.
 */
package app.direction;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DirectionMessageBuilder extends GeneratedMessageLite.Builder
        implements MessageLiteOrBuilder {
    public DirectionMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

}
