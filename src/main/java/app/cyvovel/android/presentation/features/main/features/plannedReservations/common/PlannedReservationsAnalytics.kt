/*
 * Declares an analytics object for planned reservations that has no members.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.common

object PlannedReservationsAnalytics{

}
