/*
 * Wires up MenuScreenViewModel for Koin, the largest definition here, with sixteen dependencies.
 * They cover analytics, clearing user info, SharedPreferences, user lookups and pricing, planned
 * reservations, trips, vehicles, promos, cities, unread support items, the campaign discount
 * mapper, pro checks, coin-meter settings and the wallet. Each is looked up by class with no
 * qualifier and passed positionally, so the order here must follow the constructor exactly.
 */
package app.cyvovel.android.presentation.di

import android.content.SharedPreferences

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.support.usecases.GetUnreadSupportItemCount
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.ClearUserInfo
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.domain.features.users.usecases.GetUserAndPricing
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.menu.MenuScreenViewModel
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MenuScreenViewModelDefinition : (Scope, ParametersHolder) -> MenuScreenViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder): MenuScreenViewModel {
		// SharedPreferences is taken without a name, so the scope must hold an unnamed
		// SharedPreferences definition, and that binding decides which preferences file the menu
		// reads and writes. All sixteen lookups run left to right on every invocation, and the
		// first missing binding throws before the view model exists.
		return MenuScreenViewModel(scope.get(Tracking::class, null, null), scope.get(ClearUserInfo::class, null, null), scope.get(SharedPreferences::class, null, null), scope.get(GetUser::class, null, null), scope.get(PlannedReservationsRepository::class, null, null), scope.get(TripRepository::class, null, null), scope.get(VehicleRepository::class, null, null), scope.get(UserRepository::class, null, null), scope.get(GetUserAndPricing::class, null, null), scope.get(PromoRepository::class, null, null), scope.get(CityRepository::class, null, null), scope.get(GetUnreadSupportItemCount::class, null, null), scope.get(CampaignDiscountMapper::class, null, null), scope.get(CheckProRepository::class, null, null), scope.get(GetCoinMeterSettingsUseCase::class, null, null), scope.get(WalletRepository::class, null, null))
	}
}
