package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.User

/**
 * Folds the result: failures go to the ignoring handler, and users are applied without
 * notification checks.
 */
internal class MenuScreenViewModelGetUser14(
    private val viewModel: MenuScreenViewModel
) : (Either<Failure, User?>) -> Unit {
    override fun invoke(p1: Either<Failure, User?>) = p1.fold(
        fnL = MenuScreenViewModelGetUser141,
        fnR = { user -> user?.let(MenuScreenViewModelGetUser142(viewModel)) ?: Unit }
    )
}
