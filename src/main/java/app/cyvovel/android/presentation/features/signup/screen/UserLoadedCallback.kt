/*
 * Copies a loaded user into the signup UI state together with a formatted wallet credit. It then
 * advances the step when asked and initialises the supported countries. The wallet flow is
 * collected inside launchLoading, and each emission rewrites registrationInfo, user and
 * creditPromo.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.launchLoading
import kotlinx.coroutines.flow.update
import java.util.Locale

class UserLoadedCallback(
    private val viewModel: SignupScreenViewModel,
    private val closeSignup: Boolean,
) : (User) -> Unit {
    override fun invoke(user: User) {
        onUserLoaded(user)
    }

    private fun onUserLoaded(user: User) {
        viewModel.launchLoading {
            viewModel.walletRepository.getWalletValue().collect { promo ->
                val userPromo = if (promo.total > 0) {
                    promo.total.formatPrice()
                } else {
                    null
                }
                // The country ISO code serves as both language and region, so nl becomes
                // Locale(nl, NL). invoicingAddress is updated only if it already exists.
                viewModel.mutableUiState.update {
                    it.copy(
                        registrationInfo = it.registrationInfo.copy(
                            id = user.id,
                            firstName = user.firstName,
                            lastName = user.lastName,
                            email = user.email,
                            phonenumber = user.phoneNumber,
                            isSocialUser = user.isSocialUser,
                            addressCountry = user.address?.countryIsoCode?.let { Locale(it, it.uppercase()) },
                            invoicingAddress = it.registrationInfo.invoicingAddress?.copy(
                                country = user.address?.country
                            )
                        ),
                        user = user,
                        creditPromo = userPromo
                    )
                }
            }
        }

        // closeSignup is fixed when the callback is built; when it is true, the callback also
        // moves the signup forward.
        if (closeSignup) {
            viewModel.continueToNextStep()
        }

        viewModel.initSupportedCountries()
    }
}
