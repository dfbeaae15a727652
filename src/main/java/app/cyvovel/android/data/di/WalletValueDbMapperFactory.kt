/*
 * Creates a new WalletValueDbMapper for Koin on every invoke, with no dependencies taken from the
 * scope and no use of the ParametersHolder.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.wallet.database.WalletValueDbMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WalletValueDbMapperFactory : Function2<Scope, ParametersHolder, WalletValueDbMapper> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : WalletValueDbMapper =
    WalletValueDbMapper()
 }
