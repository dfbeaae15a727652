/*
 * Backs the vehicle detail settings with two stores: SharedPreferences for per-user state and
 * Firebase Remote Config for tuning values. The distance limits, the address flag and the locate
 * interval are copied into fields at construction, so remote config values activated later are
 * only seen by a new instance. The onboarding list is fetched from remote config on every call.
 * setSelectedPackageId, getSelectedPackageId and clearSelectedPackageId all go through the Prefs
 * reservation-package helpers, so they share one stored value.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.content.SharedPreferences
import app.cyvovel.android.presentation.common.ext.getStringList
import app.cyvovel.android.presentation.common.prefs.Prefs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class VehicleDetailsSettingsHelperImpl(
    private val prefs: SharedPreferences,
    private val remoteConfig: FirebaseRemoteConfig,
) : VehicleDetailsSettingsHelper {
    // Remote config values are read once when the helper is created
    private val maxScooterDistance = remoteConfig.getDouble("maxScooterDistance")
    private val maxScooterLocatingDistance = remoteConfig.getDouble("maxScooterLocatingDistance")
    private val maxScooterRatingDistance = remoteConfig.getDouble("maxScooterRatingDistance")
    private val missingAddressPreventsTripEnabled = remoteConfig.getBoolean("missingAddressPreventsTripEnabled")
    private val locateScooterInterval = remoteConfig.getLong("locateScooterInterval")

    override fun getSelectedPackageId(): String? =
        with(Prefs) { prefs.getReservationPackage() }

    override fun getVehicleSpecificOnboardings(vehicleId: String): List<String> {
        return remoteConfig.getStringList("vehicleSpecificOnboardings")
    }

    override fun getMaxScooterDistance() =
        maxScooterDistance

    override fun getMaxScooterLocatingDistance() =
        maxScooterLocatingDistance

    override fun getMaxScooterRatingDistance() =
        maxScooterRatingDistance

    override fun isMissingAddressPreventsTripEnabled(): Boolean {
        return missingAddressPreventsTripEnabled
    }

    /**
     * apply() writes to disk in the background, but the in-memory preferences change at once, so
     * an immediate isSuggestionScrollable call already returns false.
     */
    override fun disableIsSuggestionScrollable() {
        prefs.edit()
            .putBoolean("SUGGESTION_VEHICLE_DETAIL_IS_SCROLLABLE", false)
            .apply()
    }

    /**
     * Defaults to true, so suggestions stay scrollable until disableIsSuggestionScrollable has
     * been called once.
     */
    override fun isSuggestionScrollable(): Boolean =
        prefs.getBoolean("SUGGESTION_VEHICLE_DETAIL_IS_SCROLLABLE", true)

    override fun clearSelectedPackageId() {
        with(Prefs) { prefs.setReservationPackage(null) }
    }

    /**
     * Reads the per-vehicle promo discount id, which is a separate stored entry from the selected
     * reservation package.
     */
    override fun getPackageIdForVehicle(vehicleId: String) =
        with(Prefs) { prefs.getVehiclePromoDiscountId(vehicleId) }

    override fun setSelectedPackageId(packageId: String) {
        with(Prefs) { prefs.setReservationPackage(packageId) }
    }

    override fun getLocateScooterInterval() =
        locateScooterInterval

    /**
     * The key is built per vehicle, so vehicle 42 uses RATED_PARKING_POSITIONS_42, and a missing
     * entry yields an empty set rather than null.
     */
    override fun getRatedParkingPositions(vehicleId: String): Set<String> =
        prefs.getStringSet("RATED_PARKING_POSITIONS_$vehicleId", null).orEmpty()
}
