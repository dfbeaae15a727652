/*
 * Logs a Braze custom event named after the caller's asset group, with one property,
 * "current_time", set to epoch milliseconds.
 */
package app.cyvovel.android.presentation.features.onboarding

import android.content.Context
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties

class Onboarding {

    companion object {

        fun logEvent (context: Context,
                    forAssetGroup: String) {
            // Each call logs a separate event, and the event name is forAssetGroup exactly as
            // passed.
            Braze.getInstance(context).logCustomEvent(
                forAssetGroup, BrazeProperties(mapOf(
                    "current_time" to System.currentTimeMillis(), // milliseconds (long)
                ))
            )
        }
    }
}
