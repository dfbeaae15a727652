/*
 * Builds an onboarding key string from a vehicle's type, vendor type and speed.
 */
package app.cyvovel.android.domain.features.vehicle.models

/**
 * A null speed is written as 0, so a MOPED with no speed gives "onboarding_moped_<vendor type>_0".
 */
fun Vehicle.onboardingKey(): String =
    "onboarding_${type.name.lowercase()}_${vendor.type}_${speed ?: 0}"
