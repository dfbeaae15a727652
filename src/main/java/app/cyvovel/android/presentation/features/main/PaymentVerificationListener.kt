/*
 * Handles a payment status result by storing a successful status in the shared reference and, when
 * that status is PAID, refreshing the user's blocked state. The refresh runs in a coroutine on the
 * given scope: it reloads the user from the view model's repository, copies only the reloaded
 * isBlocked onto the current user, publishes that user to the UI state and then calls
 * checkIfUserBlocked. The failure branch only builds the message string and changes no state.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PaymentVerificationListener(
    private val paymentStatusRef: Ref.ObjectRef<PaymentStatus>,
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel
) : (Either<Failure, PaymentStatus>) -> Unit {

    override fun invoke(result: Either<Failure, PaymentStatus>) {
        result.fold({ error ->
            error.message.toString()
        }, { response ->
            paymentStatusRef.element = response
            if (response == PaymentStatus.PAID) {
                // Once paid, reload the user and refresh its blocked state
                scope.launch {
                    val user = viewModel.userRepository.getUser(reset = true)
                    // If currentUser is null the safe call leaves it null, so the UI state gets a
                    // null user.
                    viewModel.currentUser = viewModel.currentUser?.copy(
                        isBlocked = user.isBlocked
                    )
                    viewModel.mutableUiState.update {
                        it.copy(user = viewModel.currentUser)
                    }
                    // Called last, so it runs after currentUser and the UI state already hold the
                    // reloaded isBlocked.
                    viewModel.checkIfUserBlocked()
                }

            }
        })
    }
}
