/*
 * Serializable payload holding a project id, a filter value and hashes; the secondary constructor
 * fixes filter at 2.
 */
package app.srm

import kotlinx.serialization.Serializable

@Serializable
data class SrmPayload(val projectId: Int, val filter: Int, val hashes: List<String>) {
    constructor(projectId: Int, hashes: ArrayList<String>) : this(projectId, 2, hashes)

    override fun toString(): String = "Payload(projectId=$projectId, filter=$filter, hashes=$hashes)"
}
