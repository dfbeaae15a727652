/*
 * Sort keys for a vehicle list: distance, battery or name.
 */
package app.cyvovel.android.domain.features.filter

enum class VehicleListSort {
    DISTANCE, BATTERY, NAME
}
