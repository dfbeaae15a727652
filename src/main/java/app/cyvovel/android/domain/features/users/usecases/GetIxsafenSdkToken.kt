/*
 * Wraps a single repository call: the applicant id from Params goes to the user repository's
 * getApplicantStatus, and the string it returns is passed back unchanged.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository

class GetIxsafenSdkToken(
    private val userRepository: UserRepository
) : UseCase<String, GetIxsafenSdkToken.Params>() {

    override suspend fun execute(params: Params): String {
        return userRepository.getApplicantStatus(params.applicantId)
    }

    class Params(val applicantId: String)
}
