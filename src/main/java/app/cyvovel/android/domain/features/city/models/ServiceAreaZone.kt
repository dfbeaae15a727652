/*
 * Describes one zone of a service area: its geometry string, an optional overview geometry, an id,
 * no-park and microhub flags, and a title. Only geometry is required. All six private fields take
 * part in equals, hashCode and toString, so ServiceArea's list comparison depends on every one of
 * them.
 */
package app.cyvovel.android.domain.features.city.models

class ServiceAreaZone(
    private var geometry: String,
    private var overviewGeometry: String? = null,
    private var id: String? = null,
    private var noPark: Boolean? = null,
    private var isMicrohub: Boolean? = null,
    private var title: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceAreaZone) return false

        if (geometry != other.geometry) return false
        if (overviewGeometry != other.overviewGeometry) return false
        if (id != other.id) return false
        if (noPark != other.noPark) return false
        if (isMicrohub != other.isMicrohub) return false
        if (title != other.title) return false

        return true
    }

    override fun toString(): String {
        return "ServiceAreaZone(geometry=$geometry, overviewGeometry=$overviewGeometry, id=$id, noPark=$noPark, isMicrohub=$isMicrohub, title=$title)"
    }

    override fun hashCode(): Int {
        // geometry is non-null, so its hash starts the result directly. Each of the five nullable
        // fields is then added after multiplying by 31, counting 0 when null.
        var result = geometry.hashCode()
        result = 31 * result + (overviewGeometry?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (noPark?.hashCode() ?: 0)
        result = 31 * result + (isMicrohub?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }
}
