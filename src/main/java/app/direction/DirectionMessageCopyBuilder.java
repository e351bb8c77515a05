package app.direction;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.a0_2;
import com.google.protobuf.w_2;

/**
 * Builder seeded from the given default instance. It declares no fields of its own.
 */
public final class DirectionMessageCopyBuilder extends w_2
        implements a0_2 {
    public DirectionMessageCopyBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

}
