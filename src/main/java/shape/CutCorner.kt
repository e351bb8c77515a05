package shape

import com.bumptech.glide.d_2

/** A cut corner treatment (corner family 1). */
class CutCorner : d_2()
