/*
 * Creates a DamageSubmissionResultViewModel from a support repository and a user repository looked
 * up in the given Koin scope, and ignores any parameters passed to the definition.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.data.features.support.SupportRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.features.support.damage_result.DamageSubmissionResultViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DamageSubmissionResultViewModelFactory :
    Function2<Scope, ParametersHolder, DamageSubmissionResultViewModel> {
    /**
     * Arguments are positional, so their order must follow the view model's constructor.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): DamageSubmissionResultViewModel =
        DamageSubmissionResultViewModel(
            scope.get<SupportRepository>(),
            scope.get<UserRepository>(),
        )
}
