/*
 * Groups active zones under an id and title, all private and nullable, with value equality.
 * activeZones uses list equality, so two areas match only if their zones are equal pairwise and in
 * the same order, by ServiceAreaZone's own equals.
 */
package app.cyvovel.android.domain.features.city.models

class ServiceArea(
    private var activeZones: List<ServiceAreaZone>? = null,
    private var id: String? = null,
    private var title: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceArea) return false

        if (activeZones != other.activeZones) return false
        if (id != other.id) return false
        if (title != other.title) return false

        return true
    }

    override fun toString(): String {
        return "ServiceArea(activeZones=$activeZones, id=$id, title=$title)"
    }

    override fun hashCode(): Int {
        var result = activeZones?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }
}
