// Stand-in for the place directories behind the map search and address search services, which are not reachable here: the places a run adds, found by their words.
package app.cyvovel.stubs.places

import kotlin.math.cos
import kotlin.math.sqrt

object StandInPlaces {

    class Place(val id: String, val name: String, val address: String, val latitude: Double, val longitude: Double)

    private val places = mutableListOf<Place>()

    fun add(name: String, address: String, latitude: Double, longitude: Double): Place = synchronized(places) {
        Place("place-${places.size + 1}", name, address, latitude, longitude).also { places += it }
    }

    fun reset() = synchronized(places) { places.clear() }

    fun byId(id: String?): Place? = synchronized(places) { places.firstOrNull { it.id == id } }

    /**
     * The places whose name or address holds every word of [query] (ignoring case), inside the
     * box south-west to north-east when one is given, nearest to ([nearLat], [nearLon]) first.
     */
    fun search(
        query: String,
        nearLat: Double? = null,
        nearLon: Double? = null,
        southWest: Pair<Double, Double>? = null,
        northEast: Pair<Double, Double>? = null,
    ): List<Place> {
        val words = query.lowercase().split(Regex("[\\s,]+")).filter { it.isNotBlank() }
        if (words.isEmpty()) return emptyList()
        val found = synchronized(places) { places.toList() }.filter { place ->
            val text = "${place.name} ${place.address}".lowercase()
            words.all { it in text } &&
                (southWest == null || northEast == null ||
                    place.latitude in southWest.first..northEast.first && place.longitude in southWest.second..northEast.second)
        }
        if (nearLat == null || nearLon == null) return found
        return found.sortedBy { place ->
            val dLat = place.latitude - nearLat
            val dLon = (place.longitude - nearLon) * cos(Math.toRadians(nearLat))
            sqrt(dLat * dLat + dLon * dLon)
        }
    }
}
