/*
 * Splits a user result: the failure side goes to MenuUserFailureIgnorer and is dropped, while a
 * success is applied through MenuUserApplier.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.User

internal class MenuUserResultHandler(
    private val viewModel: MenuScreenViewModel
) : (Either<Failure, User?>) -> Unit {
    override fun invoke(result: Either<Failure, User?>) = result.fold(
        fnL = MenuUserFailureIgnorer,
        fnR = { user -> user?.let(MenuUserApplier(viewModel)) ?: Unit }
    )
}
