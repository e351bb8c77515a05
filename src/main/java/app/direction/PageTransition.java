package app.direction;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PageTransition extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int CURRENT_FIELD_NUMBER = 2;
    private static final PageTransition DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int PREVIOUS_FIELD_NUMBER = 1;
    private int bitField0_;
    private int current_;
    private int previous_;

    static {
        PageTransition pageTransition = new PageTransition();
        DEFAULT_INSTANCE = pageTransition;
        GeneratedMessageLite.registerDefaultInstance(PageTransition.class, pageTransition);
    }

    public static void setCurrent(PageTransition pageTransition, PathDescriptor value) {
        pageTransition.getClass();
        pageTransition.current_ = value.getNumber();
    }

    public static void setPrevious(PageTransition pageTransition, PathDescriptor value) {
        pageTransition.getClass();
        pageTransition.previous_ = value.getNumber();
        pageTransition.bitField0_ |= 1;
    }

    public static PageTransitionBuilder newBuilder() {
        return (PageTransitionBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PageTransition();
            case NEW_BUILDER:
                return new PageTransitionBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u100c\0\u0002\f", new Object[]{"bitField0_", "previous_", "current_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PageTransition.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
