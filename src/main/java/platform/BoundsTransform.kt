package platform

/**
 * Widens [bounds] ([minX, maxX, minY, maxY]) by points transformed by a column-major 4x4 [matrix]; without
 * perspective ([affine]) no division by w is needed.
 */
class BoundsTransform(private val affine: Boolean, private val matrix: DoubleArray, private val bounds: DoubleArray) {
    fun include(x: Double, y: Double) {
        val w = if (affine) 1.0 else matrix[3] * x + matrix[7] * y + matrix[15]
        val tx = (matrix[0] * x + matrix[4] * y + matrix[12]) / w
        val ty = (matrix[1] * x + matrix[5] * y + matrix[13]) / w
        bounds[0] = minOf(bounds[0], tx)
        bounds[1] = maxOf(bounds[1], tx)
        bounds[2] = minOf(bounds[2], ty)
        bounds[3] = maxOf(bounds[3], ty)
    }
}
