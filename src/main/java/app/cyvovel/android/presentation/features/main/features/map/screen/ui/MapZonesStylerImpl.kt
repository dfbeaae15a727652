/*
 * Converts service-area and sector data into Mapbox Features whose properties (hex colours,
 * opacities, ids, type flags) drive map layer styling. Both public builders serialise the input
 * with Gson into GeoJSON FeatureCollection text and parse it with Mapbox. They style each parsed
 * feature with a private helper and flatten the results into one list. Zone styling also takes the
 * zoom level, which decides whether micro-hub features get an overview flag. The helpers change
 * the parsed features in place and keep nothing between calls.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen.ui

import app.cyvovel.android.data.features.reservations.SectorAvailabilityInfo
import app.cyvovel.android.data.features.vehicle.datasource.entities.GeoFeature
import app.cyvovel.android.data.features.vehicle.datasource.entities.ServiceAreaFeatures
import app.cyvovel.android.presentation.common.ext.toHexColor
import app.cyvovel.android.presentation.features.main.features.map.screen.ZoomLevel
import app.cyvovel.android.presentation.features.main.features.map.screen.toGeoProperty
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.blueLightAlt
import app.cyvovel.common.ui.blueSky
import app.cyvovel.common.ui.gray
import app.cyvovel.common.ui.tealGreen

import com.google.gson.Gson
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection

class MapZonesStylerImpl : MapZonesStyler {
    /**
     * Colours follow availability: available sectors use blueSky for fill and line at line opacity
     * 1.0, and others use tealGreen at 0.5. Fill opacity marks selection: the sector whose id
     * equals selectedSectorId gets 0.3 and every other sector gets 0.12. A null selectedSectorId
     * matches none.
     */
    private fun styleSectorFeature(feature: Feature, sector: SectorAvailabilityInfo, selectedSectorId: String?): FeatureCollection {
        val featureCollection = FeatureCollection.fromFeature(feature)

        featureCollection.features()?.forEach { sectorFeature ->
            sectorFeature.addStringProperty("id", sector.id)
            sectorFeature.addStringProperty("fill-color-hex", if (sector.available) blueSky.toHexColor() else tealGreen.toHexColor())
            sectorFeature.addStringProperty("feature-type", "SECTOR")
            sectorFeature.addBooleanProperty("is_sector_available", sector.available)
            sectorFeature.addStringProperty("line-color-hex", if (sector.available) blueSky.toHexColor() else tealGreen.toHexColor())
            sectorFeature.addNumberProperty("fill-opacity", if (sector.id == selectedSectorId) 0.3 else 0.12)
            sectorFeature.addNumberProperty("line-opacity", if (sector.available) 1.0 else 0.5)
        }

        return featureCollection
    }

    /**
     * Wraps the feature and may tag a micro-hub feature with an overview flag depending on zoom.
     * It then sets id, colours and opacities on every feature in the collection. Values are read
     * through toGeoProperty() of the original feature, so all output features get that feature's
     * values.
     */
    private fun styleZoneFeature(feature: Feature, zoom: Double): FeatureCollection {
        var featureCollection = FeatureCollection.fromFeature(feature)
        val isParentFeature = feature.toGeoProperty().isOverview

        // Non-overview micro-hub zone below the micro-hub zoom level: features flagged as not overview
        if (
            !isParentFeature &&
            feature.toGeoProperty().isMicroHub &&
            zoom < ZoomLevel.microhubZoomLevel
        ) {
            // Both loops walk the same single feature, so after distinct() the rebuilt collection
            // is just that feature carrying overview=false. Micro-hub features that match neither
            // zoom case get no overview property here.
            val sumFeatureCollections = buildList {
                FeatureCollection.fromFeature(feature)
                    ?.features()
                    .orEmpty()
                    .forEach {
                        it.addBooleanProperty("overview", false)
                        add(it)
                    }

                featureCollection
                    .features()
                    .orEmpty()
                    .forEach {
                        it.addBooleanProperty("overview", false)
                        add(it)
                    }
            }

            featureCollection = FeatureCollection.fromFeatures(sumFeatureCollections.distinct().toTypedArray())
        }

        // Overview micro-hub zone at or above the micro-hub zoom level: features flagged as overview
        if (
            feature.toGeoProperty().isOverview &&
            feature.toGeoProperty().isMicroHub &&
            zoom >= ZoomLevel.microhubZoomLevel
        ) {
            // This is the mirror case: at zoom >= ZoomLevel.microhubZoomLevel, an overview
            // micro-hub feature is tagged overview=true.
            val sumFeatureCollections = buildList {
                FeatureCollection.fromFeature(feature)
                    ?.features()
                    .orEmpty()
                    .forEach {
                        it.addBooleanProperty("overview", true)
                        add(it)
                    }
                featureCollection
                    .features()
                    .orEmpty()
                    .forEach {
                        it.addBooleanProperty("overview", true)
                        add(it)
                    }
            }

            featureCollection = FeatureCollection.fromFeatures(sumFeatureCollections.distinct().toTypedArray())
        }

        // noPark zones get a black fill at 0.12 opacity and a gray outline. Other zones use
        // blueLightAlt for both at fill opacity 0.05. The id is the zone's serviceAreaId.
        featureCollection.features()?.forEach {
            it.addStringProperty("id", feature.toGeoProperty().serviceAreaId)
            it.addStringProperty("fill-color-hex", if (feature.toGeoProperty().noPark) black.toHexColor() else blueLightAlt.toHexColor())
            it.addStringProperty("line-color-hex", if (feature.toGeoProperty().noPark) gray.toHexColor() else blueLightAlt.toHexColor())
            it.addNumberProperty("fill-opacity", if (feature.toGeoProperty().noPark) 0.12 else 0.05)
            it.addNumberProperty("line-opacity", if (feature.toGeoProperty().noPark) 1.0 else 1.0)
        }

        return featureCollection
    }

    override fun buildZoneFeatures(geoFeatures: List<GeoFeature>, zoom: Double): List<Feature> {
        // Wrapping the list in ServiceAreaFeatures with type "FeatureCollection" gives GeoJSON
        // text that Mapbox can parse, turning GeoFeature entities into Feature objects.
        val featureCollection = Gson()
            .toJson(ServiceAreaFeatures(geoFeatures, "FeatureCollection"))
            .let { FeatureCollection.fromJson(it) }

        val features = featureCollection?.features()
        // A missing collection or feature list yields an empty result.
        if (featureCollection == null || features == null) {
            return emptyList()
        }

        return buildList {
            features.forEach { feature ->
                val styledFeatures = styleZoneFeature(feature, zoom).features() ?: emptyList()
                // Each feature's styled list is added as one element, and flatten() joins them in
                // input order.
                add(styledFeatures)
            }
        }.flatten()
    }

    override fun buildSectorFeatures(sectors: List<SectorAvailabilityInfo>, selectedSectorId: String?): List<Feature> {
        return buildList {
            // Each sector is parsed on its own as a one-feature collection, so its own
            // availability and id are applied. A sector whose parse gives no features adds
            // nothing.
            sectors.forEach { sector ->
                val styledFeatures = Gson()
                    .toJson(ServiceAreaFeatures(listOf(sector.feature), "FeatureCollection"))
                    .let { FeatureCollection.fromJson(it) }
                    ?.features()
                    ?.let { features ->
                        buildList {
                            features.forEach { feature ->
                                val styledFeatures = styleSectorFeature(feature, sector, selectedSectorId).features() ?: emptyList()
                                add(styledFeatures)
                            }
                        }.flatten()
                    }
                    .orEmpty()
                add(styledFeatures)
            }
        }.flatten()
    }
}
