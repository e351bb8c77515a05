package result

/** A posted activity result (DispatchTask kind 7): the answer it carries. */
class PostResponseCallback(@JvmField val response: Any?)
