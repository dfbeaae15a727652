/*
 * Reducer holding one CoinMeterSettings value, fixed when it is built, that returns a copy of the
 * menu state with coinMeterSettings replaced and every other field kept.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.features.users.usecases.CoinMeterSettings

internal class CoinMeterSettingsReducer(
    private val settings: CoinMeterSettings,
) : (MenuContract.State) -> MenuContract.State {
    override fun invoke(state: MenuContract.State): MenuContract.State {
        return state.copy(coinMeterSettings = settings)
    }
}
