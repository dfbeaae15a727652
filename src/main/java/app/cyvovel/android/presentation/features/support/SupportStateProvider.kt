/*
 * Declares the factory for support-screen state. Five vehicle or trip contexts, plus one chat,
 * each yield a reducer that maps the previous State to the next one. Two further methods turn
 * support issues and options into display presentations.
 */
package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.data.features.support.ChatDetails
import app.cyvovel.android.data.features.support.SupportIssue
import app.cyvovel.android.data.features.support.SupportOption
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

interface SupportStateProvider {

    /**
     * Only a vehicle is given, so the resulting state carries no trip data.
     */
    fun selectedVehicleState(vehicle: Vehicle): (SupportContract.State) -> SupportContract.State

    fun activeReservationState(vehicle: Vehicle): (SupportContract.State) -> SupportContract.State

    fun recentRideState(trip: Trip, vehicle: Vehicle): (SupportContract.State) -> SupportContract.State

    fun issuePresentations(options: List<SupportIssue>): List<SupportContract.SupportIssuePresentation>

    fun selectedRideState(trip: Trip, vehicle: Vehicle): (SupportContract.State) -> SupportContract.State

    fun activeTripState(trip: Trip, vehicle: Vehicle): (SupportContract.State) -> SupportContract.State

    fun optionPresentations(options: List<SupportOption>): List<SupportContract.SupportOptionPresentation>

    fun chatState(chat: ChatDetails): (SupportContract.State) -> SupportContract.State
}
