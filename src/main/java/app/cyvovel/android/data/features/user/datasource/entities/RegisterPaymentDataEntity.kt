/*
 * Gson-mapped payment registration body holding card fields, an iban, a name and an AddressEntity
 * under the snake_case keys shown; every field is nullable and defaults to null, so a caller can
 * fill any subset.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import app.cyvovel.android.data.common.entities.AddressEntity
import com.google.gson.annotations.SerializedName

data class RegisterPaymentDataEntity(
    @SerializedName("address")
    val address: AddressEntity? = null,
    @SerializedName("creditcard_number")
    val creditcardNumber: String? = null,
    @SerializedName("cvc")
    val cvc: String? = null,
    @SerializedName("iban")
    val iban: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("valid_thru")
    val validThru: String? = null,
)
