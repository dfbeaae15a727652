/*
 * Builds support-screen state reducers and list presentations from domain and data models. Each
 * State method returns a function that the caller applies to the previous SupportContract.State.
 * The five vehicle and trip methods delegate to modalityState with a header string and an
 * ExtraMode, while chatState swaps in chat details. Localized strings inside those lambdas are
 * looked up when the returned function runs, not when it is created. The two presentation methods
 * map lists one-to-one and keep their order.
 */
package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.R
import app.cyvovel.android.data.features.support.ChatDetails
import app.cyvovel.android.data.features.support.SupportIssue
import app.cyvovel.android.data.features.support.SupportOption
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey

class SupportStateProviderImpl : SupportStateProvider {


    /**
     * Shows the license number as extra and passes no trip. The date is therefore whatever
     * formatting a null start time yields, and the address stays null.
     */
    override fun selectedVehicleState(
        vehicle: Vehicle
    ): (SupportContract.State) -> SupportContract.State {
        return { state ->
            state.modalityState(
                headerTitle = localizedStringById(R.string.support_title_selected_vehicle),
                extraMode = SupportContract.ExtraMode.NUMBER,
                vehicle = vehicle
            )
        }
    }

    override fun activeReservationState(
        vehicle: Vehicle
    ): (SupportContract.State) -> SupportContract.State {
        return { previousState ->
            previousState.modalityState(
                headerTitle = localizedStringById(R.string.support_title_active_reservation),
                extraMode = SupportContract.ExtraMode.NUMBER,
                vehicle = vehicle,
            )
        }
    }

    /**
     * Recent and selected rides use COST as extra, so the details show the trip charge instead of
     * a plate label.
     */
    override fun recentRideState(
        trip: Trip,
        vehicle: Vehicle
    ): (SupportContract.State) -> SupportContract.State {
        return { state ->
            state.modalityState(
                headerTitle = localizedStringById(R.string.support_title_recent_ride),
                extraMode = SupportContract.ExtraMode.COST,
                vehicle = vehicle,
                trip = trip
            )
        }
    }

    /**
     * Keeps each issue id unchanged and resolves the title through its lokaliseKey; an empty list
     * gives an empty list.
     */
    override fun issuePresentations(
        options: List<SupportIssue>
    ): List<SupportContract.SupportIssuePresentation> {
        return options.map { option ->
            SupportContract.SupportIssuePresentation(
                id = option.id,
                title = localizedStringByKey(option.lokaliseKey)
            )
        }
    }

    override fun selectedRideState(
        trip: Trip,
        vehicle: Vehicle
    ): (SupportContract.State) -> SupportContract.State {
        return { state ->
            state.modalityState(
                headerTitle = localizedStringById(R.string.support_title_selected_ride),
                extraMode = SupportContract.ExtraMode.COST,
                vehicle = vehicle,
                trip = trip
            )
        }
    }

    /**
     * Unlike the two ride variants, an active trip shows the plate label while still taking its
     * date and address from the trip.
     */
    override fun activeTripState(
        trip: Trip,
        vehicle: Vehicle
    ): (SupportContract.State) -> SupportContract.State {
        return { state ->
            state.modalityState(
                headerTitle = localizedStringById(R.string.support_title_active_ride),
                extraMode = SupportContract.ExtraMode.NUMBER,
                vehicle = vehicle,
                trip = trip
            )
        }
    }

    /**
     * Null option ids and icon URLs become empty strings, so every presentation has non-null
     * fields.
     */
    override fun optionPresentations(
        options: List<SupportOption>
    ): List<SupportContract.SupportOptionPresentation> {
        return options.map { option ->
            SupportContract.SupportOptionPresentation(
                id = option.id.orEmpty(),
                iconUrl = option.iconUrl.orEmpty(),
                title = localizedStringByKey(option.lokaliseKey)
            )
        }
    }

    /**
     * Maps status to title and isManyChats to areOtherChatsAvailable; the other fields are copied
     * under matching names.
     */
    override fun chatState(chat: ChatDetails): (SupportContract.State) -> SupportContract.State {
        // Replaces only chat.
        return { state ->
            state.copy(
                chat = SupportContract.Chat(
                    id = chat.id,
                    title = chat.status,
                    date = chat.date,
                    lastMessage = chat.lastMessage,
                    isNew = chat.isNew,
                    areOtherChatsAvailable = chat.isManyChats
                )
            )
        }
    }

    /**
     * Rebuilds only modalityDetails through copy and leaves every other State field as it was.
     */
    private fun SupportContract.State.modalityState(
        headerTitle: String,
        extraMode: SupportContract.ExtraMode,
        vehicle: Vehicle,
        trip: Trip? = null
    ): SupportContract.State {
        val vehicleType = vehicle.type
        // Any type other than CAR, not just mopeds, gets the moped icon; the license number branch
        // below follows the same split.
        val iconRes = if (vehicleType == VehicleType.CAR) {
            R.drawable.ic_car
        } else {
            R.drawable.ic_moped
        }
        val vehicleName = vehicle.name.orEmpty()
        // With no trip, the safe call passes null to formatDateWithLabel, and a null result
        // becomes an empty string.
        val timestamp = trip?.startTime
            .formatDateWithLabel(localizedStringById(R.string.past_trips_at_label)).orEmpty()
        val extra = when (extraMode) {
            SupportContract.ExtraMode.NUMBER -> {
                if (vehicleType == VehicleType.CAR) {
                    SupportContract.CarLicenseNumber(vehicle.plateLabel)
                } else {
                    SupportContract.MopedLicenseNumber(vehicle.plateLabel)
                }
            }
            SupportContract.ExtraMode.COST -> {
                // This is an empty string when either the trip or its charge is null. For example,
                // selectedRideState with a trip whose charge is null shows a blank cost.
                SupportContract.TripCost(cost = trip?.charge?.formatCosts().orEmpty())
            }
        }
        // The address stays null when no trip was given, whereas date and cost fall back to empty
        // strings.
        return copy(
            modalityDetails = SupportContract.ModalityDetails(
                header = headerTitle,
                vehicleIconRes = iconRes,
                name = vehicleName,
                date = timestamp,
                extra = extra,
                address = trip?.startAddress
            )
        )
    }
}
