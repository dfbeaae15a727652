/*
 * Pairs two read-only integers and has no behaviour of its own.
 */
package app.cyvovel.android.presentation.common.ext

class LineForText(val textOnLine: Int, val lineStartAt: Int)
