/*
 * Sets the shared code reference from a user's promo credit, then asks the signup model to post
 * promo messages for the code and promo references.
 */
package app.cyvovel.android.presentation.features.signup

import app.cyvovel.android.domain.features.promo.models.UserPromo
import app.cyvovel.android.domain.features.users.models.User

import kotlin.jvm.internal.Ref

class RedeemedUserHandler(
    private val codeRef: Ref.ObjectRef<String?>,
    private val promosRef: Ref.ObjectRef<List<UserPromo>>,
    private val model: SignupViewModel,
) : (User) -> Unit {
    fun handleRedeemedUser(user: User) {
        // A null credit counts as 0, so null, 0 or negative credit clears codeRef; a credit of 5
        // stores formattedPromoCredit() instead.
        if ((user.promoCredit ?: 0) > 0) codeRef.element = user.formattedPromoCredit()
        else codeRef.element = null
        model.postPromoMessagesFor(codeRef, promosRef)
    }

    override fun invoke(user: User) {
        handleRedeemedUser(user)
    }
}
