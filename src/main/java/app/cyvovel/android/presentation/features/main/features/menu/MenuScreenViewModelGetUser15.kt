package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.usecases.GetUserAndPricing.UserAndPricing

/**
 * Folds the user-and-pricing result; failures are ignored, and success changes only the inviter
 * reward label.
 */
internal class MenuScreenViewModelGetUser15(
    private val viewModel: MenuScreenViewModel
) : (Either<Failure, UserAndPricing?>) -> Unit {
    override fun invoke(p1: Either<Failure, UserAndPricing?>) = p1.fold(
        fnL = MenuScreenViewModelGetUser151,
        fnR = { result -> result?.let(MenuScreenViewModelGetUser152(viewModel)) ?: Unit }
    )
}
