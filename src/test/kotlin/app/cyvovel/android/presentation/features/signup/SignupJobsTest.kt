package app.cyvovel.android.presentation.features.signup

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.data.di.getModules
import app.cyvovel.android.data.di.targetDataModule
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.users.models.UserCredit
import app.cyvovel.android.presentation.di.SignupScreenViewModelDefinition
import app.cyvovel.android.presentation.di.presentationModuleDefinition
import app.cyvovel.android.presentation.di.targetPresentationModule
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import app.cyvovel.android.presentation.features.signup.screen.SignupScreenViewModel
import app.cyvovel.android.presentation.features.signup.screen.SignupStep
import app.cyvovel.stubs.auth.StandInAuth
import app.cyvovel.stubs.auth.StandInAuthPlugin
import app.cyvovel.stubs.backend.StandInBackend
import com.amplifyframework.AmplifyException
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import com.amplifyframework.core.Amplify
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sign-up view model refuses an e-mail in use and tells an unknown referral code apart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignupJobsTest {

    private val backend = StandInBackend()
    private lateinit var koin: Koin

    @Before
    fun start() {
        backend.start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // As the app's start does: Firebase, the sign-in plugin, then Koin.
        FirebaseApp.initializeApp(context)
        try {
            Amplify.addPlugin(StandInAuthPlugin())
            Amplify.configure(context)
        } catch (alreadyConfigured: AmplifyException) {
        }
        // The location module's places client needs the SDK set up with the app's key first.
        Places.initializeWithNewPlacesApiEnabled(context, context.getString(R.string.google_api_key))
        koin = startKoin {
            androidContext(context)
            modules(
                getModules() + targetDataModule + targetPresentationModule + module {
                    // As the presentation module registers them.
                    presentationModuleDefinition()
                    single { CampaignDiscountMapper() }
                    viewModel { SignupScreenViewModelDefinition(this, it) }
                },
            )
        }.koin
    }

    @After
    fun stop() {
        StandInAuth.reset()
        stopKoin()
        backend.stop()
    }

    /** The use cases answer on a background thread; the view model's own work runs on the main looper. */
    private fun awaitState(model: SignupScreenViewModel, condition: (SignupScreenViewModel.SignupUiState) -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition(model.uiState.value)) return
            Thread.sleep(20)
        }
        throw AssertionError("state not reached: ${model.uiState.value}")
    }

    /** An e-mail that has an account already is told in use, and the e-mail step stays open. */
    @Test
    fun `an e-mail with an account is told in use and no new account is made`() {
        val model = koin.get<SignupScreenViewModel>()
        model.navigateToStep(SignupStep.EMAIL_PASSWORD)
        model.receiveEmail("anna@example.com")
        model.receivePassword("Another-1234")
        awaitState(model) { it.error != null && !it.isLoading }
        assertEquals(Failure.ResolvedFailure(R.string.signup_account_email_inuse_error), model.uiState.value.error)
        assertEquals(SignupStep.EMAIL_PASSWORD, model.uiState.value.currentStep)
        assertEquals("Ride-2026!", StandInAuth.user("anna@example.com")!!.password)
    }

    /** A referral code at the promo step; an unknown code is told apart from other failures. */
    @Test
    fun `an unknown code is an invalid referral, a friend's code gives the credit sheet`() {
        runBlocking { koin.get<AuthRepository>().signIn("anna@example.com", "Ride-2026!") }
        val model = koin.get<SignupScreenViewModel>()
        model.navigateToStep(SignupStep.PROMO)

        model.receiveExpiryDate("NOPE00")
        awaitState(model) { it.error != null && !it.isLoading }
        assertEquals(Failure.ResolvedFailure(R.string.signup_referral_invalid_error), model.uiState.value.error)
        model.clearError()

        model.receiveExpiryDate("BRAM77")
        awaitState(model) { it.promotional != null }
        assertTrue(model.uiState.value.promotional is UserCredit)
        assertEquals(null, model.uiState.value.error)
    }
}

