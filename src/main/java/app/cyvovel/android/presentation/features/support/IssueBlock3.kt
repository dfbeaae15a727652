/*
 * Lists ten support issue options, including PARKING_ISSUE, REPORT_DAMAGE and PAYMENT_METHOD, also
 * named elsewhere.
 */
package app.cyvovel.android.presentation.features.support

enum class IssueBlock3 {
    PARKING_ISSUE,
    CANT_START_THE_TRIP,
    SERVICE_AREA,
    REPORT_DAMAGE,
    PAYMENT_METHOD,
    INCORRECT_ADDRESS,
    FORGOT_USERNAME,
    COEO,
    FINE,
    NOT_APPLICABLE,;
}
