/*
 * Keeps the state of a planned reservation flow as Gson JSON in SharedPreferences and talks to
 * ReservationApi for the server side. The save methods each write one piece under its own key, and
 * getReservationsSummary reads them all back together. updateReservationsInfo rebuilds those
 * pieces from a server reservation, or clears them when the reservation is null. Calls that read a
 * response body directly throw IllegalStateException with the response text when the body is null.
 * createPassReservation and bookReservation instead go through request with the NetworkHandler and
 * a default result.
 */
package app.cyvovel.android.domain.features.plannedReservations

import android.content.SharedPreferences
import app.cyvovel.android.data.common.ConfigurationWrapper
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.common.request
import app.cyvovel.android.data.features.reservations.CreateReservationBody
import app.cyvovel.android.data.features.reservations.ReservationApi
import app.cyvovel.android.data.features.reservations.ReservationUpdateBody
import app.cyvovel.android.data.features.reservations.ReservationsInfo
import app.cyvovel.android.data.features.reservations.SectorAvailabilityInfo
import app.cyvovel.android.data.features.vehicle.datasource.entities.VendorEntity
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation.AssignedCarInfo
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation.PassInfo
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation.PrepaymentInfo
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation.ReservationsSummary
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation.SectorInfo
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation.StartTimeInfo
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.features.main.features.packages.PassDefaults
import com.google.gson.Gson

class PlannedReservationsRepositoryImpl(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    private val reservationApi: ReservationApi,
    private val configurationWrapper: ConfigurationWrapper,
    private val networkHandler: NetworkHandler,
    private val userRepository: UserRepository
) : PlannedReservationsRepository {

    /**
     * The answer comes only from the feature flag held by ConfigurationWrapper; no call is made to
     * the reservation API.
     */
    override suspend fun getCurrentReservations(): Boolean {
        val plannedReservationEnabled = configurationWrapper.getFeatureFlag(
            PLANNED_RESERVATION_FLAG,
            PLANNED_RESERVATION_FLAG_KEY
        )
        // The result is true only when the flag is enabled and isOn is true.
        return plannedReservationEnabled.enabled && plannedReservationEnabled.isOn
    }

    /**
     * A null body throws IllegalStateException carrying the response text, so callers must catch
     * it. A body without an id yields null, which updateReservationsInfo treats as a signal to
     * clear the stored state.
     */
    override suspend fun fetchReservations(): ReservationsInfo? {
        val response = reservationApi.getPlannedReservations()
        if (response.body() == null) {
            throw IllegalStateException(response.toString())
        }
        // Only a reservation that carries an id counts as an existing one
        if (response.body()?.id != null) {
            return response.body()
        } else {
            return null
        }
    }

    /**
     * Each stored value is JSON text parsed back into its type. A key never written reads as null,
     * and Gson returns null for null input, so any field of the summary may be null. The
     * reservation id is stored as plain text, not JSON, and is returned as read.
     */
    override fun getReservationsSummary(): ReservationsSummary {
        val startTime = sharedPreferences.getString(PLANNED_RESERVATIONS_START_TIME, null)
        val pass = sharedPreferences.getString(PLANNED_RESERVATIONS_PASS_INFO, null)
        val sector = sharedPreferences.getString(PLANNED_RESERVATIONS_SECTOR_INFO, null)
        val paymentProfileId = sharedPreferences.getString(PLANNED_RESERVATIONS_PREPAYMENT_INFO, null)
        val reservationId = sharedPreferences.getString(PLANNED_RESERVATIONS_RESERVATION_ID, null)
        return ReservationsSummary(
            startTime = gson.fromJson(startTime, StartTimeInfo::class.java),
            pass = gson.fromJson(pass, PassInfo::class.java),
            sector = gson.fromJson(sector, SectorInfo::class.java),
            prepaymentInfo = gson.fromJson(paymentProfileId, PrepaymentInfo::class.java),
            reservationId = reservationId
        )
    }

    /**
     * apply makes the value visible in memory at once and writes it to disk in the background; the
     * other save methods work the same way.
     */
    override fun saveSector(sectorInfo: SectorInfo) {
        sharedPreferences.edit().putString(PLANNED_RESERVATIONS_SECTOR_INFO, gson.toJson(sectorInfo))
            .apply()
    }

    override fun savePass(passReservationInfo: PassInfo) {
        sharedPreferences.edit()
            .putString(PLANNED_RESERVATIONS_PASS_INFO, gson.toJson(passReservationInfo)).apply()
    }

    /**
     * A null argument is stored as the JSON text "null", so the key exists afterwards;
     * getAssignedCarInfo then parses that text back to null.
     */
    override fun saveAssignedCarInfo(assignedCarInfo: AssignedCarInfo?) {
        sharedPreferences.edit().putString(ASSIGNED_CAR_INFO, gson.toJson(assignedCarInfo)).apply()
    }

    /**
     * Only a key that was written is parsed; an absent key returns null without touching Gson.
     */
    override fun getAssignedCarInfo(): AssignedCarInfo? {
        if (sharedPreferences.contains(ASSIGNED_CAR_INFO)) {
            return gson.fromJson(
                sharedPreferences.getString(ASSIGNED_CAR_INFO, null),
                AssignedCarInfo::class.java
            )
        }
        return null
    }

    override fun saveStartTime(startTimeInfo: StartTimeInfo) {
        sharedPreferences.edit()
            .putString(PLANNED_RESERVATIONS_START_TIME, gson.toJson(startTimeInfo)).apply()
    }

    /**
     * A null reservation clears the five flow keys but leaves ASSIGNED_CAR_INFO untouched.
     * Otherwise the start time, pass, sector and id are written in that order. A failing network
     * call throws partway through, after the earlier saves have already been applied.
     */
    override suspend fun updateReservationsInfo(reservation: ReservationsInfo?) {
        if (reservation == null) {
            clearStoredReservations()
            return
        }
        // A null sector id is sent to the API as an empty string.
        val sectorInfo = getSector(reservation.sectorId ?: "")
        // Only the start time is known here, so the city is left empty.
        saveStartTime(
            StartTimeInfo(
                cityId = "",
                startTimeInUtc = reservation.startTime.toString()
            )
        )
        // Minutes become whole hours through div(60), so 150 minutes gives 2 hours. A missing
        // package gives 0 hours and empty id and name.
        savePass(
            PassInfo(
                id = reservation.packageInfo?.id ?: "",
                name = reservation.packageInfo?.name ?: "",
                duration = reservation.packageInfo?.coverageInMinutes?.div(60) ?: 0,
                kmIncluded = reservation.packageInfo?.includedKilometers,
                price = PassDefaults.formatPrice(reservation.packageInfo?.price)
            )
        )
        // The sector is fetched again; only its provider is used for the car model
        val sectorInfoResponse = getSector(reservation.sectorId ?: "")
        // The sector centre must hold at least two coordinates, or indexing throws. The model is
        // empty when the provider has none.
        saveSector(
            SectorInfo(
                sectorInfo.id,
                sectorInfo.district,
                listOf(
                    sectorInfo.center.coordinates[0],
                    sectorInfo.center.coordinates[1]
                ),
                sectorInfo.feature,
                getProviderInfo(sectorInfoResponse.mainProviderId).model ?: ""
            )
        )
        // Stores the reservation id under the reservation id key, where getReservationsSummary
        // reads it back.
        getSectorInfo(
            reservation.id
        )
    }

    /**
     * Sends status "confirmed" for the id; a null body throws instead of returning.
     */
    override suspend fun confirmReservation(reservationId: String): ReservationsInfo {
        val response = reservationApi.updatePlannedReservation(
            reservationId,
            ReservationUpdateBody(status = "confirmed")
        )
        return response.body() ?: throw IllegalStateException(response.toString())
    }

    /**
     * A null id is sent as an empty string. Because a null body throws, this never returns null
     * despite the nullable type.
     */
    override suspend fun cancelReservation(reservationId: String?): ReservationsInfo? {
        val response = reservationApi.updatePlannedReservation(
            reservationId ?: "",
            ReservationUpdateBody(status = "canceled")
        )
        return response.body() ?: throw IllegalStateException(response.toString())
    }

    /**
     * Not part of the repository interface. A null body throws with the response text.
     */
    suspend fun getSector(sectorId: String): SectorAvailabilityInfo {
        val response = reservationApi.getSectorInfo(
            sectorId
        )
        return response.body() ?: throw IllegalStateException(response.toString())
    }

    /**
     * Looks up a provider by id; used by updateReservationsInfo to take the car model. A null body
     * throws.
     */
    override suspend fun getProviderInfo(providerId: String): VendorEntity {
        val response = reservationApi.getProviderInfo(
            providerId
        )
        return response.body() ?: throw IllegalStateException(response.toString())
    }


    /**
     * Only queries sector availability for the package, city and start time; nothing is booked
     * here. The API result passes through the identity mapper, and an empty list is given as the
     * default result.
     */
    override suspend fun createPassReservation(
        packageId: String,
        cityId: String,
        startTimeInUtc: String
    ): List<SectorAvailabilityInfo> {
        return request(
            networkHandler = networkHandler,
            apiResponse = { reservationApi.getSectorAvailability(packageId, cityId, startTimeInUtc) },
            mapper = { it },
            defaultResult = emptyList()
        )
    }

    /**
     * Nothing is sent over the network; the prepayment details are only stored, and
     * getReservationsSummary returns them as prepaymentInfo.
     */
    override suspend fun requestPrepayment(amountToPay: Int, reason: String, activePaymentProfileId: String) {
        sharedPreferences.edit().putString(
            PLANNED_RESERVATIONS_PREPAYMENT_INFO,
            gson.toJson(
                PrepaymentInfo(
                    amount = amountToPay,
                    reason = reason,
                    activePaymentProfileId = activePaymentProfileId
                )
            )
        ).apply()
    }

    private fun clearStoredReservations() {
        // Putting null for a key removes it from SharedPreferences.
        with(sharedPreferences.edit()) {
            putString(PLANNED_RESERVATIONS_START_TIME, null)
            putString(PLANNED_RESERVATIONS_PASS_INFO, null)
            putString(PLANNED_RESERVATIONS_SECTOR_INFO, null)
            putString(PLANNED_RESERVATIONS_PREPAYMENT_INFO, null)
            putString(PLANNED_RESERVATIONS_RESERVATION_ID, null)
            // commit writes synchronously, so the keys are gone before updateReservationsInfo
            // returns.
            commit()
        }
    }

    /**
     * Writes the given id under the reservation id key; a null id removes that key.
     */
    override suspend fun getSectorInfo(id: String?) {
        sharedPreferences.edit().putString(PLANNED_RESERVATIONS_RESERVATION_ID, id).apply()
    }

    /**
     * ReservationsInfo() is the default value given to request.
     */
    override suspend fun bookReservation(
        sectorId: String,
        paymentProfileId: String,
        packageTypeId: String,
        startTime: String
    ): ReservationsInfo {
        // The body is built straight from the four arguments, and the API result is passed on
        // unchanged by the identity mapper.
        return request(
            networkHandler = networkHandler,
            apiResponse = {
                reservationApi.createPlannedReservations(
                    CreateReservationBody(
                        sectorId = sectorId,
                        paymentProfileId = paymentProfileId,
                        packageTypeId = packageTypeId,
                        startTime = startTime
                    )
                )
            },
            mapper = { it },
            defaultResult = ReservationsInfo()
        )
    }

    /**
     * The storage keys carry the package path as a prefix. The last two constants are the flag
     * name and key passed to getFeatureFlag.
     */
    private companion object {
        const val PLANNED_RESERVATIONS_START_TIME =
            "app.cyvovel.android.domain.features.plannedReservations.PLANNED_RESERVATIONS_START_TIME"
        const val PLANNED_RESERVATIONS_PASS_INFO =
            "app.cyvovel.android.domain.features.plannedReservations.PLANNED_RESERVATIONS_PASS_INFO"
        const val PLANNED_RESERVATIONS_SECTOR_INFO =
            "app.cyvovel.android.domain.features.plannedReservations.PLANNED_RESERVATIONS_SECTOR_INFO"
        const val PLANNED_RESERVATIONS_PREPAYMENT_INFO =
            "app.cyvovel.android.domain.features.plannedReservations.PLANNED_RESERVATIONS_PREPAYMENT_INFO"
        const val PLANNED_RESERVATIONS_RESERVATION_ID =
            "app.cyvovel.android.domain.features.plannedReservations.PLANNED_RESERVATIONS_RESERVATION_ID"
        const val ASSIGNED_CAR_INFO =
            "app.cyvovel.android.domain.features.plannedReservations.ASSIGNED_CAR_INFO"
        const val PLANNED_RESERVATION_FLAG = "planned_reservations"
        const val PLANNED_RESERVATION_FLAG_KEY = "planned_reservation_allowed"
    }
}
