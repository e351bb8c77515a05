package compat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

/** The platform's ContentInfo builder (API 31). */
object ContentInfoApi {
    @JvmStatic
    fun newBuilder(data: ClipData, source: Int): ContentInfo.Builder = ContentInfo.Builder(data, source)

    @JvmStatic
    fun setLinkUri(builder: ContentInfo.Builder?, uri: Uri?) { builder!!.setLinkUri(uri) }

    @JvmStatic
    fun setFlags(builder: ContentInfo.Builder?, flags: Int) { builder!!.setFlags(flags) }

    @JvmStatic
    fun setExtras(builder: ContentInfo.Builder?, extras: Bundle?) { builder!!.setExtras(extras) }
}
