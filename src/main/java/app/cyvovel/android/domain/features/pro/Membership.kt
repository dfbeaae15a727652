/*
 * Declares an empty marker type that the membership data classes implement.
 */
package app.cyvovel.android.domain.features.pro

interface Membership {
}
