/*
 * Reports two GPS locations as unchanged only when latitude and longitude are exactly equal.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.domain.features.location.models.GpsLocation

object LocationChangeComparator : (GpsLocation, GpsLocation) -> Boolean {
    override fun invoke(old: GpsLocation, new: GpsLocation): Boolean {
        // No tolerance is applied, so any difference counts as a change.
        return old.lat == new.lat && old.lon == new.lon
    }
}
