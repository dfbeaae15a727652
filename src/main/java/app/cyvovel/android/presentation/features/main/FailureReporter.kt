/*
 * Exposes the view model's reportFailure as a (Failure) -> Unit function value.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.common.Failure

class FailureReporter(
    private val model: MainViewModel,
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = model.reportFailure(failure)
}
