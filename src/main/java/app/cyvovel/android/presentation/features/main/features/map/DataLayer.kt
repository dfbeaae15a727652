/*
 * Declares an empty internal class with no members or behavior.
 */
package app.cyvovel.android.presentation.features.main.features.map

internal class DataLayer
