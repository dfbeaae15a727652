/*
 * Builds a FinancialTrustRepositoryImpl for Koin by resolving its FinancialTrustApi and WalletApi
 * from the scope passed to invoke; the ParametersHolder is not read.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.financialTrust.FinancialTrustApi
import app.cyvovel.android.data.features.financialTrust.FinancialTrustRepository
import app.cyvovel.android.data.features.financialTrust.FinancialTrustRepositoryImpl
import app.cyvovel.android.data.features.wallet.WalletApi
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FinancialTrustRepositoryImplFactory : Function2<Scope, ParametersHolder, FinancialTrustRepository> {
   /**
    * The result is typed as the FinancialTrustRepository interface, so callers never see the
    * implementation; if either API has no definition, scope.get throws.
    */
   override fun invoke(scope: Scope, parameters: ParametersHolder) : FinancialTrustRepository =
    FinancialTrustRepositoryImpl(
        api = scope.get<FinancialTrustApi>(),
        walletApi = scope.get<WalletApi>(),
    )
 }
