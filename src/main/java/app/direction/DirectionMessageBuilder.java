package app.direction;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.a0_2;
import com.google.protobuf.w_2;

/**
 * Builder returned by DirectionMessageCopy.newBuilder and by its NEW_BUILDER case.
 */
public final class DirectionMessageBuilder extends w_2
        implements a0_2 {
    public DirectionMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

}
