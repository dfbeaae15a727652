/*
 * Lists map feature kinds and resolves them from loosely cased strings.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

enum class FeatureType {

    CHARGING_STATION,
    VEHICLE,
    SECTOR,
    CITY;

    companion object {

        /**
         * Matching ignores case, so "vehicle" gives VEHICLE; null or unknown input gives null.
         */
        fun fromName(type: String?): FeatureType? {
            return entries.find { it.name.equals(type, ignoreCase = true) }
        }

    }

}
