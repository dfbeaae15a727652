/*
 * Declares a singleton object that has no properties or functions.
 */
package app.cyvovel.android.data.common

object ErrorReason
