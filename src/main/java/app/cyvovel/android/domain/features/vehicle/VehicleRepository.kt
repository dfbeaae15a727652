/*
 * Declares the vehicle operations the domain layer calls, covering fleet lookup, pre-checks,
 * damage and cleanliness reports, commands, pricing and vendors. Several results are data-layer
 * entity types, so this domain interface depends on those classes.
 */
package app.cyvovel.android.domain.features.vehicle

import app.cyvovel.android.data.features.user.datasource.entities.PreCheckModel
import app.cyvovel.android.data.features.user.datasource.entities.WalletPreCheckResult
import app.cyvovel.android.data.features.vehicle.datasource.entities.CarAvailabilityInfo
import app.cyvovel.android.data.features.vehicle.datasource.entities.ServiceAreaFeatures
import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.HelmetCount
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage
import app.cyvovel.android.domain.features.vehicle.models.VehicleReportType
import app.cyvovel.android.domain.features.vehicle.models.VehicleReview
import app.cyvovel.android.domain.features.vehicle.models.Vendor

/**
 * Every member is suspend, so it must be called from a coroutine. In getVehicles, modalities
 * has no default yet follows defaulted parameters, so a caller that skips cityId, fromCloud or
 * locationBounds must pass modalities by name.
 */
interface VehicleRepository : BaseRepository {

    /**
     * Both the reservation and the package id are sent to check the wallet for a planned
     * reservation.
     */
    suspend fun preCheckWallet(
        reservationId: String?,
        packageId: String?
    ): WalletPreCheckResult

    suspend fun getHelmetCount(tripId: String): HelmetCount

    suspend fun getCleanlinessRatings(tripId: String): List<VehicleReview>

    suspend fun isVehicleInTheServiceArea(vehicleId: String): Boolean

    /**
     * A vehicle id is required here, while packageId may be null, as in preCheckWallet.
     */
    suspend fun preCheck(
        vehicleId: String,
        packageId: String?
    ): PreCheckModel

    suspend fun addParkingReview(vehicleId: String, positive: Boolean): VehicleReview

    /**
     * Unlike addParkingReview, which takes a vehicle id, this takes the whole Trip.
     */
    suspend fun sendCleanlinessRating(trip: Trip, positive: Boolean):
            VehicleReview

    /**
     * fromCloud defaults to true here, unlike getDamages, where every caller must pass it.
     */
    suspend fun getVehicleReportTypes(provider: String?, fromCloud: Boolean = true):
            List<VehicleReportType>

    suspend fun getDamages(
        vehicleId: String, fromCloud: Boolean
    ): List<VehicleDamage>

    suspend fun verifyDamage(vehicleId: String, damage: VehicleDamage):
            VehicleDamage

    suspend fun getCarAvailability(vehicleId: String?):
            CarAvailabilityInfo

    suspend fun getVehicles(
        cityId: String? = null,
        fromCloud: Boolean = true,
        locationBounds: LocationBounds? = null,
        modalities: List<String>?
    ): List<Vehicle>

    suspend fun getDamageTypes(): List<VehicleReportType>

    /**
     * This returns nothing and accepts a null image URL, while uploadDamageImage needs a URL and
     * returns a VehicleDamage.
     */
    suspend fun uploadReportImage(
        vehicleId: String,
        reportId: String,
        imgUrl: String?
    )

    suspend fun uploadDamageImage(
        vehicleId: String,
        damageId: String,
        imgUrl: String
    ): VehicleDamage

    suspend fun getVehicle(id: String): Vehicle

    /**
     * vehicleId is nullable here, while getVehicle requires an id.
     */
    suspend fun sendCommand(
        vehicleId: String?,
        vehicleCommand: VehicleCommand
    ): Boolean

    /**
     * Every argument is nullable, yet the result is a single non-null Vehicle rather than a list.
     */
    suspend fun searchVehicles(
        query: String?,
        latitude: Double?,
        longitude: Double?
    ): Vehicle

    suspend fun getCarSector(vehicleId: String?):
            ServiceAreaFeatures

    /**
     * This takes one modality and a required fromCloud, unlike getVehicles with its optional list
     * of modalities and a default fromCloud.
     */
    suspend fun getVehiclesByModality(
        cityId: String?,
        modality: String,
        fromCloud: Boolean
    ): List<Vehicle>

    /**
     * refresh has no default, so every caller must pass it.
     */
    suspend fun getPricing(cityId: String, type: String, refresh: Boolean): Pricing

    suspend fun getVendors(): List<Vendor>

    /**
     * The result is nullable, so callers must handle a missing vendor, while getVehicle always
     * returns a Vehicle.
     */
    suspend fun getVendor(id: String): Vendor?
}
