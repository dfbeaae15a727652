/*
 * Produces a new WalletEntriesDbMapper for Koin on each invoke; it needs nothing from the scope or
 * the ParametersHolder.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.wallet.database.WalletEntriesDbMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WalletEntriesDbMapperFactory : Function2<Scope, ParametersHolder, WalletEntriesDbMapper> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : WalletEntriesDbMapper =
    WalletEntriesDbMapper()
 }
