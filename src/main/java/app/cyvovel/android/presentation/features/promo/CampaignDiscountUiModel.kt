/*
 * Holds the display-ready fields of one campaign discount, passed on as a PromotionalUi. Its title
 * is a string resource id with placeholder values, and its icon is a drawable resource.
 */
package app.cyvovel.android.presentation.features.promo

import androidx.annotation.DrawableRes
import app.cyvovel.android.domain.features.promo.models.PromotionalUi
import java.util.Date

data class CampaignDiscountUiModel(
    val id: String?,
    val title: Pair<Int, Map<String, String>>?,
    val description: String,
    @DrawableRes val icon: Int,
    val usesLeft: String?,
    val cities: String,
    val modalities: List<String>,
    val amount: String,
    val fulfilled: Boolean,
    val valid: Boolean,
    val validTo: Date?,
    val validForDays: String,
    val validToShort: String,
    val code: String?,
) : PromotionalUi
