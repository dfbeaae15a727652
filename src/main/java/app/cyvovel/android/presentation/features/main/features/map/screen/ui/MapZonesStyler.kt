/*
 * Contract for turning service-area geometry and sector availability data into Mapbox GeoJSON
 * features that carry their own styling properties.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen.ui

import app.cyvovel.android.data.features.reservations.SectorAvailabilityInfo
import app.cyvovel.android.data.features.vehicle.datasource.entities.GeoFeature
import com.mapbox.geojson.Feature

interface MapZonesStyler {
    fun buildZoneFeatures(geoFeatures: List<GeoFeature>, zoom: Double): List<Feature>
    fun buildSectorFeatures(sectors: List<SectorAvailabilityInfo>, selectedSectorId: String?): List<Feature>
}
