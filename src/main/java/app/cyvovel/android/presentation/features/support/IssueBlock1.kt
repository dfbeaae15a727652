/*
 * Lists six support issue options, with NOT_APPLICABLE as the last constant.
 */
package app.cyvovel.android.presentation.features.support

enum class IssueBlock1 {
    REPORT_DAMAGE,
    INVOICE_ISSUE,
    CANT_START_THE_TRIP,
    UPLOAD_DRIVER_LICENSE,
    INCORRECT_PASSWORD,
    NOT_APPLICABLE,;
}
