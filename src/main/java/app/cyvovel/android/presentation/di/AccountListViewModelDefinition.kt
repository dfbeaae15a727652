/*
 * Builds an AccountListViewModel for Koin by resolving GetUserAddress, GetUser and
 * CheckProRepository from the scope, with no qualifier, in constructor order. The ParametersHolder
 * passed in is never read.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.domain.features.users.usecases.GetUserAddress
import app.cyvovel.android.presentation.features.account.accountList.AccountListViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AccountListViewModelDefinition : (Scope, ParametersHolder) -> AccountListViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder): AccountListViewModel {
		// Arguments are evaluated left to right, so the first class with no matching definition in
		// the scope makes Koin throw before the view model is created.
		return AccountListViewModel(scope.get(GetUserAddress::class, null, null), scope.get(GetUser::class, null, null), scope.get(CheckProRepository::class, null, null))
	}
}
