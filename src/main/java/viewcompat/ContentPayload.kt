package viewcompat

/** Content received by a view (a wrapped ContentInfo). */
class ContentPayload(@JvmField val wrapper: Any)
