/*
 * Registers a new account from sign-up info and returns the string that the repository's signUp
 * produces.
 */
package app.cyvovel.android.domain.features.auth.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo

class RegisterUser(
    private val authRepository: AuthRepository
) :
    UseCase<String, RegisterUser.Params>() {

        data class Params(val user: SignupRegistrationInfo)

        override suspend fun execute(params: Params): String {
            /**
             * Null e-mail, password, name and phone fields are sent as empty strings, isSAO is
             * always false on this path, and the country is sent as deviceCountry's string form.
             */
            return authRepository.signUp(
                username = params.user.email ?: "",
                password = params.user.password ?: "",
                firstName = params.user.firstName ?: "",
                lastName = params.user.lastName ?: "",
                phoneNumber = params.user.phonenumber ?: "",
                isSAO = false,
                country = params.user.deviceCountry.toString()
            )
        }
    }
