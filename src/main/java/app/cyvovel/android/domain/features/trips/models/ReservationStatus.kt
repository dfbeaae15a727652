/*
 * Lists the states a reservation can report; CANCELED is the only value declared.
 */
package app.cyvovel.android.domain.features.trips.models

enum class ReservationStatus {
    CANCELED
}
