/*
 * Turns a URL list into an EventProto that holds the UrlList as bytes; equality depends only on
 * the list.
 */
package app.telemetry

import app.direction.EventProto
import app.direction.UrlList

class UrlListPayload(val urls: ArrayList<String>) : ProtoBase() {

    override fun toProto(): EventProto {
        val builder = EventProto.newBuilder()
        val urlList = UrlList.newBuilder()
        urls.forEach { value -> urlList.addUrls(value) }
        builder.setUrlList(
            urlList.build().toByteString()
        )
        val payload = builder.build()
        return payload
    }

    override fun equals(other: Any?): Boolean =
        other is UrlListPayload && urls == other.urls

    /**
     * Equal lists give equal hashes, so this agrees with equals.
     */
    override fun hashCode(): Int = urls.hashCode() + 31
}
