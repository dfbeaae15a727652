/*
 * Describes one stored payment profile that Room persists as a table row and kotlinx.serialization
 * can read and write, with card, billing-address and setup details together.
 */
package app.cyvovel.android.data.features.payment

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileMethod
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so payloads that omit keys still decode. Apart from id, every
 * column is nullable and stays null when absent. id is the only primary key, so profiles sharing
 * an id map to the same row.
 */
@Serializable
@Immutable
@Entity(primaryKeys = ["id"])
data class PaymentProfileDb(
    val id: String = "",
    val brand: String? = null,
    val active: Boolean? = null,
    val chargeable: Boolean? = null,
    val status: String? = null,
    val expirationMonth: Int? = null,
    val expirationYear: Int? = null,
    val createdAt: Long? = null,
    val last4: String? = null,
    val email: String? = null,
    val referenceId: String? = null,
    var setupUrl: String? = null,
    val method: UserPaymentProfileMethod? = null,
    val type: UserPaymentProfileType? = null,
    val companyName: String? = null,
    val zipCode: String? = null,
    val houseNumber: String? = null,
    val addition: String? = null,
    val street: String? = null,
    val city: String? = null,
    val country: String? = null,
    val countryCode: String? = null
)
