/*
 * Contract for reading the wallet trust rules and for computing the prepayment a given pass still
 * needs.
 */
package app.cyvovel.android.data.features.financialTrust

import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.presentation.features.main.features.packages.overview.TrustDetails

interface FinancialTrustRepository {

    suspend fun getTrustDetails(): TrustDetails

    suspend fun getNeededPrepayment(pass: PassType): Int
}
