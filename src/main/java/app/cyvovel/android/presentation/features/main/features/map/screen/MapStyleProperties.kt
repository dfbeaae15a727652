/*
 * Declares a named object with no members, state or behavior.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

object MapStyleProperties
