/*
 * Lists nine support issue options, ending with NOT_APPLICABLE like the other IssueBlock enums.
 */
package app.cyvovel.android.presentation.features.support

enum class IssueBlock4 {
    NOISE_NUANCE,
    PARKING_ISSUE,
    RESERVATION,
    CANT_FIND_VEHICLE,
    CANT_END_THE_TRIP,
    MANAGE_SETTINGS,
    PROMO,
    VERIFY_PHONE_NUMBER,
    NOT_APPLICABLE;
}
