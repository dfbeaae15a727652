/*
 * Builds a stream of coin-meter settings by pairing loyalty settings with a free-trip flag, each
 * turned from a callback into a flow. The last values received are kept in instance fields, so a
 * later execution can first emit the cached pair before it combines live updates.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.promo.usecases.GetUserHasFreeTrip
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import java.util.concurrent.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class GetCoinMeterSettingsUseCase(
    private val getLoyaltySettings: GetLoyaltySettings,
    private val userHasFreeTrip: GetUserHasFreeTrip
) : UseCase<Flow<CoinMeterSettings>, GetCoinMeterSettingsUseCase.Params>() {
    /**
     * Cached across executions: the loyalty callback writes it, and each new flow reads it at
     * start.
     */
    private var loyaltySettings: LoyaltySettings? = null

    private var hasFreeTrip: Boolean? = null

    override suspend fun execute(params: Params) = flow {
        val loyaltySettingsFlow = callbackFlow<LoyaltySettings> {
            loyaltySettings?.let { trySend(it) }
            getLoyaltySettings.invoke(
                GetLoyaltySettings.Params(true, true)
            ) {
                // A failure cancels this producer with the failure's message instead of sending a
                // value.
                it.fold({ failure ->
                    cancel(CancellationException(failure.message))
                }, { settings ->
                    loyaltySettings = settings
                    trySend(settings!!)
                })
            }
            awaitClose {}
        }
        val userHasFreeTripFlow = callbackFlow<Boolean> {
            hasFreeTrip?.let { trySend(it) }
            userHasFreeTrip.invoke(UseCase.None()) {
                // A failed free-trip lookup counts as no free trip, so the stream still gets a
                // value.
                it.fold({
                    hasFreeTrip = false
                    trySend(false)
                }, { hasFreeTrip = true; trySend(true) })
            }
            awaitClose {}
        }
        // Emits at once only when both fields were filled by an earlier run; otherwise the first
        // value waits for both callbacks.
        loyaltySettings?.let { loyaltySettings ->
            hasFreeTrip?.let { hasFreeTrip ->
                emit(
                    CoinMeterSettings(
                        loyaltySettings, hasFreeTrip
                    )
                )
            }
        }
        // combine waits until each flow has produced a value, then emits again whenever either one
        // changes.
        combine(
            loyaltySettingsFlow,
            userHasFreeTripFlow
        ) { loyaltySettings: LoyaltySettings, hasFreeTrip: Boolean ->
            CoinMeterSettings(loyaltySettings, hasFreeTrip)
        }.collect { emit(it) }
    }

    class Params
}
