package app.direction;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.a0_2;
import com.google.protobuf.w_2;

/**
 * Builder returned by EmptyMessage.newBuilder. That cast relies on NEW_BUILDER creating this type.
 */
public final class EmptyMessageBuilder extends w_2
        implements a0_2 {
    public EmptyMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

}
