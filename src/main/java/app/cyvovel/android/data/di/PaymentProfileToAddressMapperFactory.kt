/*
 * Returns a new PaymentProfileToAddressMapper with no dependencies; it is typed as star-projected
 * Mapper<*, *>, so its input and output types are not visible at this point.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.common.mapper.Mapper
import app.cyvovel.android.data.common.mapper.PaymentProfileToAddressMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentProfileToAddressMapperFactory : Function2<Scope, ParametersHolder, Mapper<*, *>> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : Mapper<*, *> =
    PaymentProfileToAddressMapper()
 }
