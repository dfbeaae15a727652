package app.cyvovel.android.domain.features.users.models

import app.cyvovel.android.domain.features.promo.models.Promotional
import app.cyvovel.android.domain.features.promo.models.PromotionalUi

/**
 * A null amount formats as an empty string; 1250 cents gives "€ 12,50".
 */
class UserCredit(
    val amount: Int?,
    val createdAt: String?,
    val id: String?,
    val name: String?
) : Promotional, PromotionalUi {
    // Amount is stored in cents; shown as euros with a decimal comma.
    val formattedAmount: String
        get() = amount?.run {
            "€ %.2f".format(this / 100.0F).replace(".", ",")
        } ?: ""
}
