package app.cyvovel.android.domain.features.vehicle.models

/**
 * The helmets the vehicle detects in their places at the end of a trip, out of all it carries.
 */
data class HelmetCount(
    val numberOfDetectedHelmets: Int,
    val totalNumberOfHelmets: Int
)
