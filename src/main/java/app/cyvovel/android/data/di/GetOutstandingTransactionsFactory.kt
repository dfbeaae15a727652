/*
 * Assembles GetOutstandingTransactions for Koin from a PaymentRepository and a UserRepository
 * resolved in the calling scope. Nothing is read from the ParametersHolder, and every invoke
 * constructs a new use case.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.payment.usecases.GetOutstandingTransactions
import app.cyvovel.android.domain.features.users.UserRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetOutstandingTransactionsFactory : Function2<Scope, ParametersHolder, GetOutstandingTransactions> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : GetOutstandingTransactions =
    GetOutstandingTransactions(
        paymentRepository = scope.get<PaymentRepository>(),
        userRepository = scope.get<UserRepository>(),
    )
 }
