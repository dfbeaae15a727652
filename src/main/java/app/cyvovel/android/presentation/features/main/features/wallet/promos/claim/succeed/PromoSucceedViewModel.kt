/*
 * Drives the screen shown after a promo is claimed. A caller seeds the state with
 * provideInitialState, and screen-start and close events are logged through Tracking. Closing also
 * emits a one-off Close effect.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.succeed

import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.architecture.BaseViewModel

class PromoSucceedViewModel(
    private val tracking: Tracking
) : BaseViewModel<PromoSucceedContract.Event, PromoSucceedContract.State, PromoSucceedContract.Effect>() {

    override fun createInitialState(): PromoSucceedContract.State {
        return PromoSucceedContract.State()
    }

    override fun handleEvent(event: PromoSucceedContract.Event) {
        when (event) {
            is PromoSucceedContract.Event.OnClosePressed -> {
                // The tracking call comes first, so the close tap is logged before the Close
                // effect goes out.
                tracking.trackEvent(TrackingEvent.promocodesSuccessCTA)
                sendEffect { PromoSucceedContract.Effect.Close }
            }

            is PromoSucceedContract.Event.OnScreenStarted -> {
                tracking.trackEvent(TrackingEvent.promocodesSuccessScreen)
            }
        }
    }

    /**
     * Overwrites the four text fields on the current state. validUntil is stored as expiresAt, and
     * a null ridesLeft or validUntil is kept as null.
     */
    fun provideInitialState(
        title: String,
        description: String,
        ridesLeft: String?,
        validUntil: String?
    ) {
        reduceState {
            copy(
                title = title,
                description = description,
                ridesLeft = ridesLeft,
                expiresAt = validUntil
            )
        }
    }
}
