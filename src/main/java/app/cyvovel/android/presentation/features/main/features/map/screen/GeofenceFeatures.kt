/*
 * Declares an empty singleton object with no members of its own.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

object GeofenceFeatures
