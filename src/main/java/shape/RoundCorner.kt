package shape

import com.bumptech.glide.d_2

/** A rounded corner treatment (corner family 0). */
class RoundCorner : d_2()
