/*
 * Declares an empty singleton object with no members.
 */
package app.cyvovel.android.data.common

object PrepaymentType
