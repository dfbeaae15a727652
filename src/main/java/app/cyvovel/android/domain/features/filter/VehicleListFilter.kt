/*
 * Mutable sort setting for a vehicle list: sort direction and sort key.
 */
package app.cyvovel.android.domain.features.filter

data class VehicleListFilter(var descending: Boolean, var order: VehicleListSort)
