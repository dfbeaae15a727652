/*
 * Returns the supported countries by delegating to the user repository's support-contacts loader;
 * it takes no parameters.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.SupportedCountry

class GetSupportedCountries(
    private val userRepository: UserRepository
) : UseCase<List<SupportedCountry>, UseCase.None>() {

    /**
     * The return type is inferred from the repository call and must match the
     * List<SupportedCountry> declared on the use case.
     */
    override suspend fun execute(params: None) = userRepository.loadSupportContacts()
}
