/*
 * Returns the payment methods allowed for a country by asking the user repository for that
 * country's rules.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod

class GetSupportedPaymentMethods(
    private val userRepository: UserRepository
) : UseCase<List<SupportedPaymentMethod>, GetSupportedPaymentMethods.Params>() {

    override suspend fun execute(params: Params): List<SupportedPaymentMethod> {
        return userRepository.getCountryRules(params.countryIsoCode)
    }

    /**
     * The ISO code may be null; it is forwarded unchanged, so the repository decides what a null
     * country yields.
     */
    class Params(val countryIsoCode: String?)
}
