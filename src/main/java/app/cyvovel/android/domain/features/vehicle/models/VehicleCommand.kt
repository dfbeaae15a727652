/*
 * Names the commands a vehicle accepts, with a case-insensitive lookup by name.
 */
package app.cyvovel.android.domain.features.vehicle.models

enum class VehicleCommand {UNLOCK, LOCK, LOCATE, SADDLE_OPEN;

    companion object {
        /**
         * Null or unknown names give null, and "lock" gives LOCK.
         */
        infix fun findByName(value: String?): VehicleCommand? {
            entries.forEach { currentEnum ->
                if (currentEnum.name.equals(value, ignoreCase = true)) return currentEnum
            }
            return null
        }
    }
}
