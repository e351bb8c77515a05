package app.ids

/** Maps ids to the ids they are known by elsewhere; an id without a mapping stays as it is. */
class IdMapper {
    private val ids = HashMap<Long, Long>()

    @Synchronized
    fun put(id: Long, mapped: Long) {
        ids[id] = mapped
    }

    @Synchronized
    fun remap(id: Long): Long = ids[id] ?: id
}
