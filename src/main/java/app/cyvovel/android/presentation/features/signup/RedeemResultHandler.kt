/*
 * Resolves a promo-redeem result. A Failure is ignored, and a User goes to a RedeemedUserHandler
 * that is built with this handler's code reference, promo reference and model.
 */
package app.cyvovel.android.presentation.features.signup

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.promo.models.UserPromo
import app.cyvovel.android.domain.features.users.models.User

import kotlin.jvm.internal.Ref

class RedeemResultHandler(
    private val codeRef: Ref.ObjectRef<String?>,
    private val promosRef: Ref.ObjectRef<List<UserPromo>>,
    private val model: SignupViewModel,
) : (Either<Failure, User>) -> Unit {
    fun handleRedeemResult(either: Either<Failure, User>) {
        // Each call builds a new RedeemedUserHandler. It is given the same Ref objects, so its
        // write to codeRef is visible to every other holder of that reference.
        either.fold(
            fnL = RedeemFailureIgnorer,
            fnR = RedeemedUserHandler(
                codeRef = codeRef,
                promosRef = promosRef,
                model = model,
            )
        )
    }

    override fun invoke(either: Either<Failure, User>) {
        handleRedeemResult(either)
    }
}
