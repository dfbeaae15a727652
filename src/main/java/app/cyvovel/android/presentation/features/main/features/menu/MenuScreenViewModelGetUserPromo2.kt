/*
 * Reports a failure by handing it to the view model's showError; invoke delegates to onError
 * unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.common.Failure

internal class MenuScreenViewModelGetUserPromo2(
    private val viewModel: MenuScreenViewModel
) : (Failure) -> Unit {
    override fun invoke(p1: Failure) = onError(p1)

    fun onError(failure: Failure) = viewModel.showError(failure)
}
