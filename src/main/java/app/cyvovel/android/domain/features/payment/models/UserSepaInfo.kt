/*
 * Declares an empty model class with no fields or methods.
 */
package app.cyvovel.android.domain.features.payment.models

class UserSepaInfo {
}
