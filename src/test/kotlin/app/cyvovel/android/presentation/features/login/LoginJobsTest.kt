/*
 * Tests the login view models directly, without screens, against a CognitoAuthRepositoryImpl
 * running on Amplify with StandInAuthPlugin. setUp repeats the app's start-up. Each test builds
 * its view models with their use cases over the same repository and reads their LiveData through
 * await. The tests chain two flows, login then second-factor code, and reset request then reset
 * confirmation. Each flow is tried first with the refused code "000000", then with
 * StandInAuth.lastCode.
 */
package app.cyvovel.android.presentation.features.login

import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.features.auth.CognitoAuthRepositoryImpl
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.auth.usecases.ConfirmPasswordReset
import app.cyvovel.android.domain.features.auth.usecases.ConfirmSignIn
import app.cyvovel.android.domain.features.auth.usecases.DoLogin
import app.cyvovel.android.domain.features.auth.usecases.RequestPasswordReset
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.login.confirmForgotPassword.ConfirmForgotPasswordViewModel
import app.cyvovel.android.presentation.features.login.mfaVerification.MFAVerificationViewModel
import app.cyvovel.stubs.auth.StandInAuth
import app.cyvovel.stubs.auth.StandInAuthPlugin
import com.amplifyframework.AmplifyException
import com.amplifyframework.core.Amplify
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The login screens' view models against the sign-in stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginJobsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A private preferences file shared by LoginViewModel and the password-reset use cases.
     */
    private val prefs = context.getSharedPreferences("login-test", Context.MODE_PRIVATE)
    private lateinit var repository: CognitoAuthRepositoryImpl

    @Before
    fun setUp() {
        // As the app's start does: Firebase, Amplify with the sign-in stand-in, Koin.
        FirebaseApp.initializeApp(context)
        // Amplify can be configured only once per process and throws AmplifyException on a repeat.
        // Ignoring that exception lets later tests reuse the first setup.
        try {
            Amplify.addPlugin(StandInAuthPlugin())
            Amplify.configure(context)
        } catch (alreadyConfigured: AmplifyException) {
        }
        // startKoin fails while a Koin instance is still running, so any earlier one is stopped
        // first.
        stopKoin()
        startKoin {
            androidContext(context)
            modules(module {
                single { Tracking() }
                single(named("APPLICATION_LIVEDATA_NETWORK_BLOCKED")) { MutableLiveData<Boolean>() }
            })
        }
        // Sets the device id that the code check reads, as LoginFromStartTest does.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        repository = CognitoAuthRepositoryImpl(context, Gson())
    }

    @After
    fun tearDown() = stopKoin()

    /** The use cases answer on a background thread and post to the main looper. */
    private fun <T> await(liveData: LiveData<T>): T? {
        // Polls for up to 5000 ms. Each round runs the main looper's pending tasks, returns the
        // first non-null value, or sleeps 20 ms. After the deadline it returns whatever is there,
        // possibly null, for the caller's cast or assertion to report. A LiveData that already
        // holds a value returns at once, so each call awaits a LiveData not read before.
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            liveData.value?.let { return it }
            Thread.sleep(20)
        }
        return liveData.value
    }

    @Test
    fun `a wrong second-factor code gives the code's own failure, the right one signs in`() {
        StandInAuth.addUser("two.step@example.com", "Secret-1234", mfa = true)
        val login = LoginViewModel(DoLogin(repository), RequestPasswordReset(repository, prefs), prefs)

        login.login("two.step@example.com", "Secret-1234")
        // With mfa set, the right password still yields an AuthorizationError of type
        // UNCONFIRMED_USER_SIGN_IN. This marks the second factor as pending. The cast fails the
        // test on null or on any other failure.
        val pending = await(login.failureEvent) as Failure.AuthorizationError
        assertEquals(Failure.AuthorizationErrorType.UNCONFIRMED_USER_SIGN_IN, pending.authorizationErrorType)

        // A separate view model that shares only the repository with the login above. The test
        // relies on that shared repository to carry the pending sign-in.
        val mfa = MFAVerificationViewModel(ConfirmSignIn(repository))
        mfa.verifyCode("000000")
        // A refused code gives the CodeVerificationFailure object, not an AuthorizationError.
        assertEquals(MFAVerificationViewModel.CodeVerificationFailure, await(mfa.failureEvent))

        mfa.verifyCode(StandInAuth.lastCode("two.step@example.com")!!)
        assertEquals(true, await(mfa.codeVerifiedEvent))
    }

    @Test
    fun `a reset code sets the new password and signs in with it`() {
        StandInAuth.addUser("forgot@example.com", "Old-secret-1")
        val login = LoginViewModel(DoLogin(repository), RequestPasswordReset(repository, prefs), prefs)

        login.requestPasswordReset("forgot@example.com")
        // A successful reset request shows up on loginEvents, carrying the e-mail it was made for.
        assertEquals("forgot@example.com", await(login.loginEvents)?.email)

        val confirm = ConfirmForgotPasswordViewModel(ConfirmPasswordReset(repository, prefs))
        confirm.providePasswordConfirmationDetails("forgot@example.com", "000000", "New-secret-2")
        // The refused code gives an AuthorizationError of type INCORRECT_VERIFICATION_CODE. The
        // cast fails on null or on any other failure.
        val wrongCode = await(confirm.failureEvent) as Failure.AuthorizationError
        assertEquals(Failure.AuthorizationErrorType.INCORRECT_VERIFICATION_CODE, wrongCode.authorizationErrorType)

        // The code issued by the reset request above. !! fails if no code was issued for the
        // address.
        val code = StandInAuth.lastCode("forgot@example.com")!!
        confirm.providePasswordConfirmationDetails("forgot@example.com", code, "New-secret-2")
        assertEquals(true, await(confirm.confirmationEvent))
    }
}
