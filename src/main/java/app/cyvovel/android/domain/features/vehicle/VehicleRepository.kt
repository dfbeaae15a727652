package app.cyvovel.android.domain.features.vehicle

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage

/**
 * Every member is suspend, so it must be called from a coroutine. Each returns Any?, so callers
 * cast the result themselves and the compiler checks no result type. In getVehicles, modalities
 * has no default yet follows defaulted parameters, so a caller that skips cityId, fromCloud or
 * locationBounds must pass modalities by name.
 */
interface VehicleRepository : BaseRepository {

    /**
     * Both the reservation and the package id are required to look up the vehicle.
     */
    suspend fun getReservationVehicle(
        reservationId: String,
        packageId: String
    ): Any?

    suspend fun getTripDetails(tripId: String): Any?

    suspend fun getVehicleForTrip(tripId: String): Any?

    suspend fun isVehicleInTheServiceArea(vehicleId: String): Any?

    suspend fun assignPackage(
        vehicleId: String,
        packageId: String
    ): Any?

    suspend fun setVehicleFeedback(vehicleId: String, positive: Boolean): Any?

    suspend fun reportParking(trip: Trip, positive: Boolean):
            Any?

    suspend fun getVehicleReportSubjects(provider: String, fromCloud: Boolean = true):
            Any?

    suspend fun getVehicleDetails(
        vehicleId: String, fromCloud: Boolean
    ): Any?

    suspend fun addDamage(vehicleId: String, damage: VehicleDamage):
            Any?

    suspend fun getCarAvailability(vehicleId: String):
            Any?

    suspend fun getVehicles(
        cityId: String? = null,
        fromCloud: Boolean = true,
        locationBounds: LocationBounds? = null,
        modalities: List<String>?
    ): Any?

    suspend fun getDamageTypes(): Any?

    suspend fun uploadReportImage(
        vehicleId: String,
        reportId: String,
        imgUrl: String
    ): Any?

    suspend fun updateDamageImage(
        vehicleId: String,
        damageId: String,
        imgUrl: String
    ): Any?

    suspend fun getVehicle(id: String): Any?

    suspend fun sendCommand(
        vehicleId: String,
        vehicleCommand: VehicleCommand
    ): Any?

    suspend fun searchVehicles(
        query: String?,
        latitude: Double?,
        longitude: Double?
    ): Any?

    suspend fun getCarSector(vehicleId: String):
            Any?

    suspend fun getVehiclesByModality(
        cityId: String?,
        modality: String,
        fromCloud: Boolean
    ): Any?
}
