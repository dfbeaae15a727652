/*
 * Declares the settings the vehicle detail screen reads and writes. These cover the selected
 * reservation package, distance limits, a locate interval, a one-way suggestion scroll flag and
 * the parking positions already rated for each vehicle.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

/**
 * For vehicle detail
 */
interface VehicleDetailsSettingsHelper {
    fun setSelectedPackageId(packageId: String)
    fun getVehicleSpecificOnboardings(vehicleId: String): List<String>
    fun getSelectedPackageId(): String?
    fun getMaxScooterDistance(): Double
    fun getMaxScooterLocatingDistance(): Double
    fun getMaxScooterRatingDistance(): Double
    fun clearSelectedPackageId()
    fun getPackageIdForVehicle(vehicleId: String): String?
    fun isMissingAddressPreventsTripEnabled(): Boolean

    /**
     * Turns off the flag that isSuggestionScrollable reads, and no method here turns it back on.
     */
    fun disableIsSuggestionScrollable()
    fun isSuggestionScrollable(): Boolean

    fun getLocateScooterInterval(): Long

    /**
     * The parking positions (see parkingPositionKey) already rated for the vehicle.
     */
    fun getRatedParkingPositions(vehicleId: String): Set<String>
}
