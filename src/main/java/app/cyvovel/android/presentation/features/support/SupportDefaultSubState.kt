/*
 * Wraps the reservation, trips and chat into a SupportViewModel.SubState without any other work.
 */
package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.data.features.support.ChatDetails
import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.trips.models.Trip

internal suspend inline fun SupportViewModel.defaultSubState(
    currentReservation: Reservation?,
    currentTrip: Trip?,
    selectedTrip: Trip?,
    currentChat: ChatDetails?,
) = SupportViewModel.SubState(currentReservation, selectedTrip, currentTrip, currentChat)
