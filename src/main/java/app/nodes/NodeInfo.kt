package app.nodes

/** A node of a view tree by its id and name (what the tree mappers print of it). */
class NodeInfo(val id: String?, val name: String?)

/** A view's value as the tree mappers print it. */
class ViewInfo(val value: Any?)
