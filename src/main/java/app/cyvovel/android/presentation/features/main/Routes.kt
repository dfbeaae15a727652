/*
 * Declares Routes, a singleton object that has no members.
 */
package app.cyvovel.android.presentation.features.main

object Routes {

}
