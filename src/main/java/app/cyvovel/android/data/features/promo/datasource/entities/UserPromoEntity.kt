/*
 * Holds one promo code record as Gson reads it from JSON, with each property bound to its
 * snake_case key through the aliased SerializedName annotation on the backing field.
 */
package app.cyvovel.android.data.features.promo.datasource.entities

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null; the description comes as three separate per-language strings.
 */
data class UserPromoEntity(
    @field:JsonName(value = "amount")
    val amount: Int? = null,
    @field:JsonName(value = "expiration")
    val expiration: String? = null,
    @field:JsonName(value = "id")
    val id: String? = null,
    @field:JsonName(value = "max_uses")
    val maxUses: Int? = null,
    @field:JsonName(value = "promocode_text")
    val promocodeText: String? = null,
    @field:JsonName(value = "uses")
    val uses: Int? = null,
    @field:JsonName(value = "description_nl")
    val descriptionNl: String? = null,
    @field:JsonName(value = "description_de")
    val descriptionDe: String? = null,
    @field:JsonName(value = "description_en")
    val descriptionEn: String? = null,
    @field:JsonName(value = "cities")
    val cities: List<String>? = null
)
