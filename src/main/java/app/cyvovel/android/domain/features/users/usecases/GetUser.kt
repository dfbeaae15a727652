/*
 * Builds the signed-in user by refreshing the session, loading the user record and adding account
 * documents, payment approval, reminder invoices, address and risk profile, then copying it into
 * preferences, Braze, Crashlytics, Zendesk and tracking. Params picks the source and depth:
 * fromCloud or onlyUserFromCloud sends the user read to the cloud, but only fromCloud is passed to
 * the later reads. With detailedUser false, everything after the payment status is skipped except
 * the preference writes and the Crashlytics id. Most optional steps share one error rule: a
 * DataModuleException with a NetworkConnection failure is rethrown, other data failures are
 * ignored, and any other exception is logged while the build goes on.
 */
package app.cyvovel.android.domain.features.users.usecases

import android.content.Context
import android.content.SharedPreferences

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.StatusUpdate
import app.cyvovel.android.domain.features.users.models.TransactionStatus
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserPaymentStatus
import app.cyvovel.android.presentation.common.ext.countryForLanguage

import com.braze.Braze
import com.google.firebase.crashlytics.FirebaseCrashlytics

import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk

import java.util.Locale

class GetUser(
    private val paymentRepository: PaymentRepository,
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val prefs: SharedPreferences,
    private val context: Context
) : UseCase<User, GetUser.Params>() {

    /**
     * Read-only options. For example, Params(onlyUserFromCloud = true) reads the user record from
     * the cloud, but documents, payment profiles and address are read with fromCloud false.
     */
    class Params(
        private val fromCloud: Boolean = false,
        private val onlyUserFromCloud: Boolean = false,
        private val includeAddress: Boolean = false,
        private val detailedUser: Boolean = true
    ) {
        fun getFromCloud(): Boolean = fromCloud
        fun getOnlyUserFromCloud(): Boolean = onlyUserFromCloud
        fun getIncludeAddress(): Boolean = includeAddress
        fun getDetailedUser(): Boolean = detailedUser
    }

    @Suppress("GenericExceptionCaught")
    override suspend fun execute(params: Params): User? {
        // A failed refresh yields null before any repository read or preference write.
        val authSuccess = authRepository.refreshSession()
        if (!authSuccess) return null

        var userEntity = try {
            userRepository.getUser(params.getFromCloud() || params.getOnlyUserFromCloud())
        } catch (e: DataModuleException) {
            // No remote user yet: fall back to the user known to the auth layer
            if ((e.failure as? Failure.ServerError)?.statusCode == 404) {
                // This early return skips all later steps, so the returned user gets no documents
                // or payment status and nothing is stored.
                return authRepository.getCurrentUser()
            } else {
                throw e
            }
        }

        // The documents are fetched before any detail step runs.
        userEntity.documents = userRepository.getAccountStatus(params.getFromCloud())

        val paymentProfiles = paymentRepository.getPaymentProfiles(params.getFromCloud())
        // Approval needs a profile whose chargeable is exactly true; a null chargeable counts as
        // not approved.
        val isPaymentApproved = paymentProfiles.firstOrNull() { it.chargeable == true } != null
        userEntity.userStatus.updatePaymentStatus(StatusUpdate(UserPaymentStatus.fromBoolean(isPaymentApproved)))

        if (params.getDetailedUser()) {
            paymentRepository.getInvoices()
                .firstOrNull { it.transactionStatus == TransactionStatus.REMINDER_SENT }?.let {
                    // Only the first invoice with REMINDER_SENT is kept as the reminder list.
                    userEntity.userStatus.updateReminderTransactions(StatusUpdate(listOf(it)))
                }
            if (userEntity.blocked == false) {
                // Runs after the reminder is set, so the reminder survives only when blocked is
                // true or null.
                userEntity.userStatus.updateReminderTransactions(null)
            }

            // Address is only fetched when asked for or when Braze still tracks another user
            if (!(!params.getIncludeAddress() && Braze.getInstance(context).currentUser?.userId == userEntity.id)) {
                try {
                    // Set before the read, so it stays true even when the address read fails.
                    userEntity.shouldIncludeAddress = true
                    userEntity.address = userRepository.getUserAddress(params.getFromCloud())
                } catch (e: DataModuleException) {
                    when (e.failure) {
                        is Failure.NetworkConnection -> throw e
                        else -> {}
                    }
                } catch (anyException: Exception) {
                    tracking.logException(anyException)
                }
            }
        }

        // These two keys are written for both detailed and plain loads.
        prefs.edit().putString("LAST_KNOWN_AUTHORIZATION_EMAIL", userEntity.email).apply()

        prefs.edit().putString("LAST_KNOWN_USER_NAME", userEntity.firstName).apply()

        if (params.getDetailedUser()) {
            try {
                // Stored only when the auth layer reports a provider; a null provider leaves the
                // earlier value in place.
                authRepository.getCurrentUser().authProvider?.let {
                    prefs.edit().putString("LAST_KNOWN_AUTHORIZATION_PROVIDER", it).apply()
                }
            } catch (e: DataModuleException) {
                when (e.failure) {
                    is Failure.NetworkConnection -> throw e
                    else -> {}
                }
            } catch (anyException: Exception) {
                tracking.logException(anyException)
            }
        }

        if (params.getDetailedUser()) {
            try {
                val braze = Braze.getInstance(context)
                // The profile is pushed only when Braze tracks a different id, so repeated loads
                // of the same user do not resend it.
                if (braze.currentUser?.userId != userEntity.id) {
                    braze.changeUser(userEntity.id)
                    braze.currentUser?.apply {
                        setFirstName(userEntity.firstName)
                        setLastName(userEntity.lastName)
                        setCountry(userEntity.address?.countryIsoCode)
                        setEmail(userEntity.email)
                        setHomeCity(userEntity.address?.city)
                        userEntity.language?.let {
                            val locale = Locale(it, countryForLanguage(it))
                            // The custom attribute gets the three-letter ISO 639 code, while
                            // setLanguage gets the locale's language code.
                            setCustomAttribute("app_language", locale.isO3Language)
                            setLanguage(locale.language)
                        }
                        setPhoneNumber(userEntity.phoneNumber)
                    }
                }
            } catch (e: DataModuleException) {
                when (e.failure) {
                    is Failure.NetworkConnection -> throw e
                    else -> {}
                }
            } catch (anyException: Exception) {
                tracking.logException(anyException)
            }
        }

        if (params.getDetailedUser()) {
            tracking.log("finished_personal_details")
            if (userEntity.hasSubmittedDocuments == true) {
                tracking.log("finished_license_details")
            }
            if (userEntity.isPaymentApproved == true) {
                tracking.log("finished_payment_details")
            }
            // A second chance for the address when the first read was skipped or failed; this call
            // passes no fromCloud argument.
            if (userEntity.address == null) {
                try {
                    userEntity.shouldIncludeAddress = true
                    userEntity.address = userRepository.getUserAddress()
                } catch (e: DataModuleException) {
                    when (e.failure) {
                        is Failure.NetworkConnection -> throw e
                        else -> {}
                    }
                } catch (anyException: Exception) {
                    tracking.logException(anyException)
                }
            }
            // The address event depends on hasAddress() rather than on the address object being
            // present.
            if (userEntity.hasAddress() == true) {
                tracking.log("finished_address_details")
            }
            if (userEntity.phoneNumber.isNullOrEmpty().not()) {
                tracking.log("finished_phone_details")
            }
        }

        FirebaseCrashlytics.getInstance().apply {
            setUserId(userEntity.email ?: "")
        }

        // Plain loads stop here, so Zendesk identity, token registration and the risk profile are
        // skipped.
        if (!params.getDetailedUser()) {
            tracking.setUser(userEntity)
            return userEntity
        }

        val identity = AnonymousIdentity.Builder()
            .withNameIdentifier("${userEntity.firstName ?: ""} ${userEntity.lastName ?: ""}")
            .withEmailIdentifier(userEntity.email)
            .build()
        Zendesk.INSTANCE.setIdentity(identity)

        // Each token is registered only once; the flags persist the successful registration
        try {
            val paymentProfile = userRepository.getPaymentProfile()
            // The first registration is tried only while its flag is unset and a payment profile
            // exists.
            if (!prefs.getBoolean("FCM_TOKEN_REGISTERED", false) && paymentProfile != null) {
                try {
                    if (userRepository.confirmPasswordReset(paymentProfile)) {
                        prefs.edit().putBoolean("FCM_TOKEN_REGISTERED", true).apply()
                    }
                } catch (e: Exception) {
                    // Any failure here is only printed, so the second registration below still
                    // runs.
                    e.printStackTrace()
                }
            }
            if (!prefs.getBoolean("ZENDESK_TOKEN_REGISTERED", false) && paymentProfile != null) {
                // Failures here fall through to the outer catches, which apply the shared error
                // rule.
                if (userRepository.confirmEmailToken(paymentProfile)) {
                    prefs.edit().putBoolean("ZENDESK_TOKEN_REGISTERED", true).apply()
                }
            }
        } catch (e: DataModuleException) {
            when (e.failure) {
                is Failure.NetworkConnection -> throw e
                else -> {}
            }
        } catch (anyException: Exception) {
            tracking.logException(anyException)
        }

        try {
            // This read comes last, so a failure only leaves the user without a risk profile.
            val riskProfile = userRepository.refreshToken()
            // copy makes a new instance, which is why userEntity is a var and why the copy, not
            // the earlier object, is passed to tracking and returned.
            userEntity = userEntity.copy(userRiskProfile = riskProfile)
        } catch (e: DataModuleException) {
            when (e.failure) {
                is Failure.NetworkConnection -> throw e
                else -> {}
            }
        } catch (anyException: Exception) {
            tracking.logException(anyException)
        }

        tracking.setUser(userEntity)
        return userEntity
    }
}
