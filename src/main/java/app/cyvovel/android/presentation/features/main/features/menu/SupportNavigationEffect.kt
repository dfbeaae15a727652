/*
 * Builds a ShowSupport effect with source NAVIGATION and with the vehicle id, trip id and vehicle
 * type all null. Use it to open support when there is no trip context.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.presentation.features.support.Source

internal object SupportNavigationEffect : () -> MenuContract.Effect {
    override fun invoke(): MenuContract.Effect {
        return MenuContract.Effect.ShowSupport(
            source = Source.NAVIGATION,
            vehicleId = null,
            tripId = null,
            vehicleType = null,
        )
    }
}
