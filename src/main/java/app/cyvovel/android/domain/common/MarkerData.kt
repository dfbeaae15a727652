/*
 * Declares an empty abstract base class with no members or behavior.
 */
package app.cyvovel.android.domain.common

abstract class MarkerData
