/*
 * Sealed base class with an empty companion object for extension members.
 */
package app.cyvovel.android.presentation.common.ext

sealed class ZendeskCustomField {
    companion object
}
