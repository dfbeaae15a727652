package app.cyvovel.android.domain.features.plannedReservations

import app.cyvovel.android.data.features.reservations.ReservationsInfo
import app.cyvovel.android.data.features.reservations.SectorAvailabilityInfo
import app.cyvovel.android.data.features.vehicle.datasource.entities.VendorEntity

interface PlannedReservationsRepository {
    /**
     * The user's planned reservation, or null when there is none.
     */
    suspend fun fetchReservations(): ReservationsInfo?

    suspend fun getProviderInfo(providerId: String): VendorEntity

    /**
     * Whether planned reservations are switched on for this user.
     */
    suspend fun getCurrentReservations(): Boolean

    fun saveStartTime(startTimeInfo: PlannedReservation.StartTimeInfo)

    fun saveAssignedCarInfo(assignedCarInfo: PlannedReservation.AssignedCarInfo?)

    fun getAssignedCarInfo(): PlannedReservation.AssignedCarInfo?

    /**
     * Keeps id as the reservation id of the summary.
     */
    suspend fun getSectorInfo(id: String?)

    fun saveSector(sectorInfo: PlannedReservation.SectorInfo)

    fun savePass(passReservationInfo: PlannedReservation.PassInfo)

    /**
     * The result's fields are all nullable, so callers must handle a partially filled summary.
     */
    fun getReservationsSummary(): PlannedReservation.ReservationsSummary

    /**
     * amountToPay is an Int, the same type as PrepaymentInfo.amount.
     */
    suspend fun requestPrepayment(amountToPay: Int, reason: String, activePaymentProfileId: String)

    suspend fun bookReservation(
        sectorId: String,
        paymentProfileId: String,
        packageTypeId: String,
        startTime: String
    ): ReservationsInfo

    suspend fun cancelReservation(reservationId: String?): ReservationsInfo?

    suspend fun confirmReservation(reservationId: String): ReservationsInfo

    /**
     * The sectors with a car free for the package in the city at startTimeInUtc, a string like
     * StartTimeInfo.startTimeInUtc.
     */
    suspend fun createPassReservation(packageId: String, cityId: String, startTimeInUtc: String): List<SectorAvailabilityInfo>

    /**
     * Stores the start time, pass and sector of the reservation for the summary, or clears them
     * when it is null.
     */
    suspend fun updateReservationsInfo(reservation: ReservationsInfo?)
}
