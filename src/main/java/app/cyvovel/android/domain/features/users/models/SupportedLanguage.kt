/*
 * Language option whose mutable selected flag changes its equality and hash when toggled.
 */
package app.cyvovel.android.domain.features.users.models

data class SupportedLanguage(val code: String, val language: String, var selected: Boolean)
