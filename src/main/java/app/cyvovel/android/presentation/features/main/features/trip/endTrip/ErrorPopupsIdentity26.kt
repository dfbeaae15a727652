/*
 * Identity function on Int, kept as one shared companion instance with no state: invoke(7) returns
 * 7 unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import kotlin.jvm.internal.Lambda

private class ErrorPopupsIdentity26 : Lambda<Int>(1), (Int)->Int {
    override fun invoke(it: Int): Int {
        return it
    }

    companion object {
        val instance = ErrorPopupsIdentity26()
    }
}
