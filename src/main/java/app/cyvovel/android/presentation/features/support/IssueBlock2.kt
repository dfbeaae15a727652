/*
 * Lists eleven support issue options; constants sharing names with other IssueBlock enums are
 * still separate types.
 */
package app.cyvovel.android.presentation.features.support

enum class IssueBlock2 {
    CANT_FIND_VEHICLE,
    CAR_PACKAGE,
    PAYMENT_METHOD,
    HELMET_IS_MISSING,
    PARKING_ISSUE,
    CHARGING_ISSUE,
    MANAGE_SETTINGS,
    CHECK_PRO,
    INCORRECT_TRIP_PRICE,
    PROMO,
    NOT_APPLICABLE;
}
