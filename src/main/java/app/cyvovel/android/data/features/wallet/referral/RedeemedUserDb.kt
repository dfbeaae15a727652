/*
 * Same fields as RedeemedUser, but encoded with kotlinx.serialization rather than Gson.
 */
package app.cyvovel.android.data.features.wallet.referral

import kotlinx.serialization.Serializable

@Serializable
data class RedeemedUserDb(val id: String, val firstName: String)
