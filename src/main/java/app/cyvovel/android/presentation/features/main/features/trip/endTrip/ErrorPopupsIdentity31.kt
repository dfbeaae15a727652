/*
 * Identity mapping for Int values: invoke(42) yields 42, and the stateless companion instance can
 * be reused by every caller.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import kotlin.jvm.internal.Lambda

private class ErrorPopupsIdentity31 : Lambda<Int>(1), (Int)->Int {
    override fun invoke(it: Int): Int {
        return it
    }

    companion object {
        val instance = ErrorPopupsIdentity31()
    }
}
