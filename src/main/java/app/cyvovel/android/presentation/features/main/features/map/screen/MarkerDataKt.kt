/*
 * Turns map marker data into Mapbox GeoJSON point features and into MarkerUiState values. The
 * public toFeature and toUiState functions pick a private builder from the runtime subclass, and
 * return null for any other subclass. Each feature builder writes a type tag, the id, the
 * selection flag, the z-index and two icon keys. The icon keys are the hashCodeText of the compact
 * and the detailed MarkerUiState made by the matching UiState function, so features and UI states
 * built from the same data carry matching keys.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.common.ui.white
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point

/**
 * Callers must handle null, because a MarkerData subclass other than these three produces no
 * feature.
 */
fun MarkerData.toFeature(
    zIndex: Int
): Feature? = when {
    this is VehicleMarkerData -> this.vehicleFeature(zIndex)

    this is ChargingPointMarkerData -> this.chargingPointFeature(zIndex)

    this is SectorMarker -> this.sectorFeature(zIndex)
    else -> null
}

private fun SectorMarker.sectorFeature(zIndex: Int): Feature {
    // Point.fromLngLat takes longitude first and latitude second.
    val feature = Feature.fromGeometry(Point.fromLngLat(longitude, lat))
    feature.addStringProperty("feature-type", "SECTOR")
    feature.addStringProperty("id", id)
    // A sector's id is written under both "id" and "zone_id".
    feature.addStringProperty("zone_id", id)
    feature.addBooleanProperty("is_sector_available", isAvailable)
    feature.addBooleanProperty("selected", selected)
    feature.addNumberProperty("color-hex", colorHex)
    feature.addNumberProperty("z-index", zIndex)
    // Both icon variants are built here just to obtain their keys; detailed changes only the
    // padding, 3dp against 5dp.
    feature.addStringProperty("default-icon", this.sectorUiState(detailed = false).hashCodeText)
    feature.addStringProperty("detail-icon", this.sectorUiState(detailed = true).hashCodeText)
    return feature
}

private fun VehicleMarkerData.vehicleFeature(zIndex: Int): Feature {
    val feature = Feature.fromGeometry(Point.fromLngLat(longitude, lat))
    feature.addStringProperty("feature-type", "VEHICLE")
    feature.addStringProperty("id", id)
    feature.addBooleanProperty("selected", isSelected)
    feature.addNumberProperty("color-hex", colorHex)
    feature.addNumberProperty("z-index", zIndex)
    // A null or blank image falls back to generated marker keys; otherwise the image string serves
    // as both the compact and the detailed icon key.
    if (image.isNullOrBlank()) {
        feature.addStringProperty("default-icon", vehicleUiState(detailed = false).hashCodeText)
        feature.addStringProperty("detail-icon", vehicleUiState(detailed = true).hashCodeText)

    } else {
        feature.addStringProperty("default-icon", image)
        feature.addStringProperty("detail-icon", image)
    }
    return feature
}

private fun ChargingPointMarkerData.chargingPointFeature(zIndex: Int): Feature {
    val feature = Feature.fromGeometry(Point.fromLngLat(longitude, latitude))
    feature.addStringProperty("feature-type", "CHARGING_STATION")
    feature.addStringProperty("id", id)
    feature.addBooleanProperty("selected", isSelected)
    // Unlike sectors and vehicles, charging points carry no "color-hex" property.
    feature.addNumberProperty("z-index", zIndex)
    feature.addStringProperty("default-icon", this.chargingPointUiState(detailed = false).hashCodeText)
    feature.addStringProperty("detail-icon", this.chargingPointUiState(detailed = true).hashCodeText)
    return feature
}

private fun ChargingPointMarkerData.chargingPointUiState(detailed: Boolean): MarkerUiState =
    run {
        // Selection takes priority over availability, so a selected but unavailable point still
        // gets the first color.
        val backgroundColor = when {
            this.isSelected -> 0xFF000000
            this.isAvailable -> 0xFF34A86B
            else -> 0xFFB3B3B3
        }
        val centerPadding = if (detailed) 3.dp else 5.dp
        // The charge icon appears only in the detailed variant; the compact one has no center
        // icon.
        val centerIcon = if (detailed) R.drawable.ic_charge else null
        MarkerUiState(
            backgroundColor = backgroundColor,
            showCoins = false,
            showSpeedLimit = false,
            selected = this.isSelected,
            centerIcon = centerIcon,
            centerIconTint = white,
            centerPadding = centerPadding,
            centerIconHeightFraction = 0.8f,
            statusTint = if (this.isSelected) Color(backgroundColor) else null,
            size = 32.dp,
        )
    }

fun MarkerData.toUiState(detailed: Boolean): MarkerUiState? = when {
    this is VehicleMarkerData -> this.vehicleUiState(detailed)
    this is ChargingPointMarkerData -> this.chargingPointUiState(detailed)
    this is SectorMarker -> this.sectorUiState(detailed)
    else -> null
}

private fun SectorMarker.sectorUiState(detailed: Boolean): MarkerUiState {
    // A highlighted sector gets the calendar icon in both variants and grows from 42dp to 74dp.
    val centerIcon = if (isHighlighted) R.drawable.ic_calendar else null
    val centerPadding = if (detailed) 3.dp else 5.dp
    return MarkerUiState(
        backgroundColor = colorHex,
        backgroundBrush = null,
        selected = selected,
        topIcon = null,
        showCoins = false,
        showSpeedLimit = false,
        centerIcon = centerIcon,
        centerIconTint = white,
        centerPadding = centerPadding,
        size = (if (this.isHighlighted) 74 else 42).dp
    )
}

/**
 * Each extra is shown only when detailed is true. Coins need a count above 0. The speed limit
 * needs a MOPED with maxSpeed exactly 45 and isSpeedLimitHidden false, so a detailed moped with
 * maxSpeed 25 shows none.
 */
private fun VehicleMarkerData.vehicleUiState(detailed: Boolean): MarkerUiState =
    MarkerUiState(
        backgroundColor = colorHex,
        backgroundBrush = null,
        selected = isSelected,
        topIcon = if (detailed && isCrown) R.drawable.ic_user_crown else null,
        showCoins = detailed && coins > 0,
        showSpeedLimit = detailed && vehicleType == VehicleType.MOPED && maxSpeed == 45 && !this@vehicleUiState.isSpeedLimitHidden,
        centerIcon = when {
            detailed && vehicleType == VehicleType.MOPED -> R.drawable.ic_moped
            detailed && vehicleType == VehicleType.CAR -> R.drawable.ic_car
            else -> null
        },
        centerIconTint = white,
        centerPadding = if (detailed) 3.dp else 5.dp
    )
