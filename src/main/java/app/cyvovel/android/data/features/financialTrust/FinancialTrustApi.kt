/*
 * Retrofit endpoint that fetches the list of trust measure entries with a GET request.
 */
package app.cyvovel.android.data.features.financialTrust

import retrofit2.Response
import retrofit2.http.GET

interface FinancialTrustApi {

    @GET("trust-measures")
    suspend fun getTrustMeasures(): Response<List<TrustEntry>>
}
