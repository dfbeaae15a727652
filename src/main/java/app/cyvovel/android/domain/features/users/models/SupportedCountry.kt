/*
 * Country option whose private name and selection flag still count in data-class equality.
 */
package app.cyvovel.android.domain.features.users.models

data class SupportedCountry(val code: String, private val name: String, private var selected: Boolean)
