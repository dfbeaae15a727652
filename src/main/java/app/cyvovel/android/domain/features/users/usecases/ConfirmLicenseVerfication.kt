/*
 * Confirms verification of one user document by passing the enum constant's name to the
 * repository, then clears the user repository.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.common.UseCase.None
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.UserDocumentType

class ConfirmLicenseVerfication(
    private val userRepository: UserRepository
) : UseCase<None, ConfirmLicenseVerfication.Params>() {

    class Params(val documentType: UserDocumentType)

    override suspend fun execute(params: Params): None {
        /**
         * The clear runs only if the confirmation returns normally. If it throws, the repository
         * is left as it was.
         */
        userRepository.confirmDocumentVerification(params.documentType.name).also {
            userRepository.clear()
        }
        return None()
    }

}
