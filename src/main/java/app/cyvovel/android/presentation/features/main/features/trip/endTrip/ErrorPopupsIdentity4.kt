/*
 * Returns its Int argument as is, so invoke(2) gives 2; the companion holds one shared, stateless
 * instance.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import kotlin.jvm.internal.Lambda

private class ErrorPopupsIdentity4 : Lambda<Int>(1), (Int)->Int {
    override fun invoke(it: Int): Int {
        return it
    }

    companion object {
        val instance = ErrorPopupsIdentity4()
    }
}
