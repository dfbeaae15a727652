package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.mapbox.geojson.FeatureCollection

/**
 * Wrapper of a FeatureCollection.
 */

data class GeofencePresentation(val features: FeatureCollection)
