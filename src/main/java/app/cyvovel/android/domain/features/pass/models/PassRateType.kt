/*
 * Marks whether a pass type is priced as a regular rate or as a pass.
 */
package app.cyvovel.android.domain.features.pass.models

enum class PassRateType {
    REGULAR,
    PASS
}
