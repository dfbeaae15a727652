/*
 * Accepts a Failure and discards it without any effect; the companion instance lets callers share
 * one object that holds no state.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import app.cyvovel.android.domain.common.Failure
import kotlin.jvm.internal.Lambda

private class ErrorPopupsFailureIgnore36 : Lambda<Unit>(1), (Failure)->Unit {
    override fun invoke(it: Failure) {
        // no action needed
    }

    companion object {
        val instance = ErrorPopupsFailureIgnore36()
    }
}
