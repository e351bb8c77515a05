package app.direction;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class UrlList extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final UrlList DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int URLS_FIELD_NUMBER = 1;
    private Internal.ProtobufList urls_ = GeneratedMessageLite.emptyProtobufList();

    static {
        UrlList defaultInstance = new UrlList();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(UrlList.class, defaultInstance);
    }

    public static void addUrls(UrlList urlList, String url) {
        urlList.getClass();
        Internal.ProtobufList list = urlList.urls_;
        // an immutable list is replaced by a mutable copy before adding
        if (!list.isModifiable()) {
            urlList.urls_ = GeneratedMessageLite.mutableCopy(list);
        }
        urlList.urls_.add(url);
    }

    public static UrlListBuilder newBuilder() {
        return (UrlListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final List getUrlsList() {
        return this.urls_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new UrlList();
            case NEW_BUILDER:
                return new UrlListBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u021a", new Object[]{"urls_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (UrlList.class) {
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
