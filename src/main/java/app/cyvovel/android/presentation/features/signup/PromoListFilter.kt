/*
 * Keeps only the promos whose isRedeemed is true in a shared list reference, then asks the signup
 * model to post promo messages for that reference and the shared code reference.
 */
package app.cyvovel.android.presentation.features.signup

import app.cyvovel.android.domain.features.promo.models.UserPromo

import kotlin.jvm.internal.Ref

class PromoListFilter(
    private val promosRef: Ref.ObjectRef<List<UserPromo>>,
    private val codeRef: Ref.ObjectRef<String?>,
    private val model: SignupViewModel,
) : (List<UserPromo>) -> Unit {
    fun filterRedeemablePromos(promos: List<UserPromo>) {
        // This overwrites the shared list, so any later reader of promosRef sees only the filtered
        // promos.
        promosRef.element = promos.filter { it.isRedeemed }
        model.postPromoMessagesFor(codeRef, promosRef)
    }

    override fun invoke(promos: List<UserPromo>) {
        filterRedeemablePromos(promos)
    }
}
