/*
 * Returns the active coins straight from the user repository; the use case takes no parameters and
 * does no filtering.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.common.UseCase.None
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.Coin

class GetActiveCoins(private val userRepository: UserRepository) : UseCase<List<Coin>, None>() {

    override suspend fun execute(params: None) = userRepository.getActiveCoins()

}
