/*
 * Splits a pricing result: the failure side goes to MenuPricingFailureIgnorer and is dropped,
 * while a success side is applied through a fresh MenuPricingApplier.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.usecases.GetUserAndPricing.UserAndPricing

internal class MenuPricingResultHandler(
    private val viewModel: MenuScreenViewModel
) : (Either<Failure, UserAndPricing?>) -> Unit {
    override fun invoke(userAndPricingResult: Either<Failure, UserAndPricing?>) = userAndPricingResult.fold(
        fnL = MenuPricingFailureIgnorer,
        fnR = { result -> result?.let(MenuPricingApplier(viewModel)) ?: Unit }
    )
}
