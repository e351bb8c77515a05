package mediacommon

/** The frames of a decoded tag, by id. */
class TagMetadata(@JvmField val frameIds: List<String>)
