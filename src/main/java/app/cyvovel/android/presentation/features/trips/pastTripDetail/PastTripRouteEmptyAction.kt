/*
 * A no-argument lambda that does nothing, usable as a placeholder callback.
 */
package app.cyvovel.android.presentation.features.trips.pastTripDetail

private val EMPTY_ACTION = {}
