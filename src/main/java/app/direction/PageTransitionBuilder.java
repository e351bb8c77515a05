/*
 * Builder that PageTransition's NEW_BUILDER case creates from its default instance; it declares no
 * setters of its own.
 */
package app.direction;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PageTransitionBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public PageTransitionBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
