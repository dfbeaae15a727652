/*
 * Builds WalletRepositoryImpl for Koin from a WalletApi, a CheckDatabase and the two wallet
 * database mappers, all resolved from the scope passed to invoke. The result is exposed only as
 * the WalletRepository interface.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.features.wallet.WalletApi
import app.cyvovel.android.data.features.wallet.database.WalletEntriesDbMapper
import app.cyvovel.android.data.features.wallet.database.WalletValueDbMapper
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.domain.features.wallet.WalletRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WalletRepositoryImplFactory : Function2<Scope, ParametersHolder, WalletRepository> {
   /**
    * The two mappers are taken from the scope rather than constructed here, so they need their own
    * definitions, such as the mapper factories in this package; if any of the four is missing,
    * scope.get throws.
    */
   override fun invoke(scope: Scope, parameters: ParametersHolder) : WalletRepository =
    WalletRepositoryImpl(
        walletApi = scope.get<WalletApi>(),
        checkDatabase = scope.get<CheckDatabase>(),
        walletValueDbMapper = scope.get<WalletValueDbMapper>(),
        walletEntriesDbMapper = scope.get<WalletEntriesDbMapper>(),
    )
 }
