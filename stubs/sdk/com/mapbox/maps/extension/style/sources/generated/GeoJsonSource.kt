// Stand-in for the Mapbox Maps GeoJSON source: holds the features the app hands it.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.extension.style.sources.Source

class GeoJsonSource(sourceId: String) : Source(sourceId) {
    var data: FeatureCollection? = null
        private set

    fun featureCollection(value: FeatureCollection) = apply { data = value }

    fun feature(value: Feature) = apply { data = FeatureCollection.fromFeature(value) }

    fun features(): List<Feature> = data?.features().orEmpty()
}

fun geoJsonSource(id: String, block: GeoJsonSource.() -> Unit = {}): GeoJsonSource = GeoJsonSource(id).apply(block)
