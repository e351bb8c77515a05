/*
 * Builder for UrlList, created from its default instance, that appends URLs to the message it is
 * building.
 */
package app.direction;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class UrlListBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public UrlListBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }

    public UrlListBuilder addUrls(String url) {
        // copyOnWrite first gives the builder its own mutable message, so the append does not
        // alter one already returned by build().
        copyOnWrite();
        UrlList.addUrls((UrlList) this.instance, url);
        return this;
    }
}
