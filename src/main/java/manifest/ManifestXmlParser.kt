package manifest

import org.xmlpull.v1.XmlPullParser

/** Parses a manifest document: the attributes of its first element. */
class ManifestXmlParser(private val uri: String) {
    fun parseDocument(parser: XmlPullParser): Any {
        while (parser.next() != XmlPullParser.START_TAG) {
            if (parser.eventType == XmlPullParser.END_DOCUMENT) throw org.xmlpull.v1.XmlPullParserException("No root element")
        }
        val attributes = (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) }
        return Manifest(uri, attributes)
    }
}
