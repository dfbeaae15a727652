/*
 * Declares an empty singleton object that has no members.
 */
package app.cyvovel.android.presentation.features.support

object SupportEvents
