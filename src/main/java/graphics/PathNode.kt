package graphics

/** One command of SVG path data ('M', 'l', 'z', ...) with its numbers. */
class PathNode(@JvmField val type: Char, @JvmField val params: FloatArray) {
    constructor(other: PathNode) : this(other.type, other.params.copyOf())
}
