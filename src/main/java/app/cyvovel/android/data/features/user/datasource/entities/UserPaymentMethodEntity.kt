/*
 * Holds one saved payment method as Gson reads it from JSON, with card details such as brand, last
 * four digits and expiry month and year, plus status, type and flags.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The stripeId property is bound to the "reference_id" JSON key, not to a key of its own name.
 * Every property is nullable with a null default, so any subset of keys can be parsed.
 */
data class UserPaymentMethodEntity(
    @field:JsonName(value = "client_secret")
    val clientSecret: String? = null,
    @field:JsonName(value = "created_at")
    val createdAt: String? = null,
    @field:JsonName(value = "status")
    val status: String? = null,
    @field:JsonName(value = "reference_id")
    val stripeId: String? = null,
    @field:JsonName(value = "brand")
    val brand: String? = null,
    @field:JsonName(value = "chargeable")
    val chargeable: Boolean? = null,
    @field:JsonName(value = "expiration_month")
    val expirationMonth: Int? = null,
    @field:JsonName(value = "expiration_year")
    val expirationYear: Int? = null,
    @field:JsonName(value = "id")
    val id: String? = null,
    @field:JsonName(value = "last4")
    val last4: String? = null,
    @field:JsonName(value = "type")
    val type: String? = null,
    @field:JsonName(value = "active")
    val active: Boolean? = null,
)
