/*
 * Area given by northeast and southwest corners, either of which may be null.
 */
package app.cyvovel.android.domain.features.location.models

data class LocationBounds(val northeast: Location?, val southwest: Location?)
