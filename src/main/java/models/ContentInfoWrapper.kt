package models

import android.view.ContentInfo

/** A platform ContentInfo, wrapped. */
class ContentInfoWrapper(@JvmField val info: ContentInfo)
