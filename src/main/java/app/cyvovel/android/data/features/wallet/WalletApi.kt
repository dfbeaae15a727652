/*
 * Declares the Retrofit wallet endpoints as suspend calls. They return Response wrappers, so
 * callers check the HTTP status and body themselves.
 */
package app.cyvovel.android.data.features.wallet

import app.cyvovel.android.data.features.wallet.entries.WalletEntriesResponse
import app.cyvovel.android.data.features.wallet.entries.WalletValue
import retrofit2.Response
import retrofit2.http.GET

interface WalletApi {

    @GET("wallet-entries")
    suspend fun getWalletEntries(): Response<WalletEntriesResponse>

    @GET("wallet-value")
    suspend fun getWalletValue(): Response<WalletValue>
}
