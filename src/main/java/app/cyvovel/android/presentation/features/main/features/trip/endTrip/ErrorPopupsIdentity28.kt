/*
 * Returns its Int argument unchanged, so invoke(0) gives 0; the companion holds the single shared
 * instance.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import kotlin.jvm.internal.Lambda

private class ErrorPopupsIdentity28 : Lambda<Int>(1), (Int)->Int {
    override fun invoke(it: Int): Int {
        return it
    }

    companion object {
        val instance = ErrorPopupsIdentity28()
    }
}
