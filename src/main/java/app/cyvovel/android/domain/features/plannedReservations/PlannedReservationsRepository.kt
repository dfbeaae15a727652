package app.cyvovel.android.domain.features.plannedReservations

import app.cyvovel.android.data.features.reservations.ReservationsInfo

interface PlannedReservationsRepository {
    suspend fun fetchReservations(): EmptyApiResponse

    suspend fun getProviderInfo(providerId: String): GetProviderInfo

    suspend fun getReservation(reservationId: String): ReservationApiModelResponse

    suspend fun getCurrentReservations(): GetCurrentReservationsResponse

    fun saveStartTime(startTimeInfo: PlannedReservation.StartTimeInfo)

    fun saveAssignedCarInfo(assignedCarInfo: PlannedReservation.AssignedCarInfo)

    fun getAssignedCarInfo(): PlannedReservation.AssignedCarInfo?

    suspend fun getSectorInfo(id: String): GetSectorInfo

    fun saveSector(sectorInfo: PlannedReservation.SectorInfo)

    fun savePass(passReservationInfo: PlannedReservation.PassInfo)

    /**
     * The result's fields are all nullable, so callers must handle a partially filled summary.
     */
    fun getReservationsSummary(): PlannedReservation.ReservationsSummary

    /**
     * amountToPay is an Int, the same type as PrepaymentInfo.amount.
     */
    suspend fun requestPrepayment(amountToPay: Int, reason: String, activePaymentProfileId: String): PrepaymentResponse

    suspend fun bookReservation(
        sectorId: String,
        paymentProfileId: String,
        packageTypeId: String,
        startTime: String
    ): CreateReservationResponse

    suspend fun cancelReservation(reservationId: String): CancelReservationResponse

    /**
     * startTimeInUtc is a string, like StartTimeInfo.startTimeInUtc, which getStartCalendar parses
     * as UTC.
     */
    suspend fun createPassReservation(packageId: String, cityId: String, startTimeInUtc: String): CreatePassReservationResponse

    suspend fun createReservation(reservation: ReservationsInfo): CreateReservationFromPassResponse
}
