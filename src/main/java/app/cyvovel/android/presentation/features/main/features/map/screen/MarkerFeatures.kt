/*
 * Empty singleton object; it declares no members or behaviour.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

object MarkerFeatures
