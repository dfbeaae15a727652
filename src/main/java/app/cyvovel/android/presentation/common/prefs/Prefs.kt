/*
 * Keeps reservation and vehicle-promo choices in SharedPreferences. The companion holds the
 * private key names and mostly extension functions on SharedPreferences, so callers bring their
 * own preferences instance.
 */
package app.cyvovel.android.presentation.common.prefs

import android.content.SharedPreferences

class Prefs {
    companion object {
        /**
         * Preference keys
         */
        private const val RESERVATION_PACKAGE_PREFERENCE = "RESERVATION_PACKAGE_PREFERENCE"
        private const val VEHICLE_PROMO_PREFERENCE = "VEHICLE_PROMO_PREFERENCE"
        private const val LAST_SELECTED_CAR_PREFERENCE = "LAST_SELECTED_CAR_PREFERENCE"

        /**
         * The stored value has the form "discountId|vehicleId". The discount is returned only when
         * the vehicle part matches, so "D1|V9" gives "D1" for "V9" and null for any other id or a
         * missing key.
         */
        fun SharedPreferences.getVehiclePromoDiscountId(vehicleId: String) = getString(VEHICLE_PROMO_PREFERENCE, null)?.split("|")?.let {
            return@let if (it.getOrNull(1) == vehicleId) it.getOrNull(0) else null
        }

        fun SharedPreferences.getReservationPackage() = getString(RESERVATION_PACKAGE_PREFERENCE, null)

        fun SharedPreferences.setVehiclePromo(discountId: String?, vehicleId: String) {
            // A null discountId becomes an empty prefix before the separator, so the vehicle id
            // still stays in the second field.
            edit().putString(VEHICLE_PROMO_PREFERENCE, (discountId ?: "") + "|" + vehicleId).apply()
        }

        fun SharedPreferences.setReservationPackage(packageId: String?) {
            edit().putString(RESERVATION_PACKAGE_PREFERENCE, packageId).apply()
        }

        /**
         * This is a plain function that takes the preferences as a parameter, unlike the extension
         * functions above.
         */
        fun setLastSelectedCar(prefs: SharedPreferences, vehicleId: String?) {
            prefs.edit().putString(LAST_SELECTED_CAR_PREFERENCE, vehicleId).apply()
        }
    }
}
