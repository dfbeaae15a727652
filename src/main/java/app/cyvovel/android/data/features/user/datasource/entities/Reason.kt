/*
 * Enumerates three reasons, each paired with the string key it stands for.
 */
package app.cyvovel.android.data.features.user.datasource.entities

enum class Reason(val key: String) {
    FIRST_TRIP("medium_risk_user_first_trip"),
    PACKAGE_PAY_REQUIRED("package_price_in_wallet_required"),
    WALLET_TO_LOW_FOR_PER_MINUTE_TRIP("wallet_too_low_for_ppm_trips")
}
