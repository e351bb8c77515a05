package audio.config

/** The AAC object types an encoder may be asked for. */
enum class AacType { AacLc, AacEld, AacHe }
