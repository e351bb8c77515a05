package app.direction;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class DirectionMessageCopy extends GeneratedMessageLite
        implements MessageLiteOrBuilder {

    public static final int DIRECTION_FIELD_NUMBER = 1;
    private int direction_;
    private static final DirectionMessageCopy DEFAULT_INSTANCE;

    static {
        DirectionMessageCopy defaultInstance = new DirectionMessageCopy();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(DirectionMessageCopy.class, defaultInstance);
    }

    /**
     * Sets the direction field of {@code message}.
     *
     * @param value The direction to set.
     */
    public static void setDirection(DirectionMessageCopy message, Direction value) {
        message.direction_ = value.getNumber();
    }

    public static DirectionMessageBuilder newBuilder() {
        return (DirectionMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DirectionMessageCopy();
            }
            case NEW_BUILDER: {
                return new DirectionMessageBuilder(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "direction_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (DirectionMessageCopy.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static volatile Parser PARSER;
}
