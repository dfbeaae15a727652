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
import app.cyvovel.android.presentation.features.signup.screen.IxsafenResultHandler
import app.cyvovel.android.presentation.features.signup.screen.SignupScreenViewModel
import app.cyvovel.android.presentation.features.signup.screen.SignupStep
import app.cyvovel.stubs.auth.StandInAuth
import app.cyvovel.stubs.auth.StandInAuthPlugin
import app.cyvovel.stubs.backend.StandInBackend
import com.amplifyframework.AmplifyException
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.upload.Captures
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import com.amplifyframework.core.Amplify
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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

/** J6: a new account through the name, e-mail and password, e-mail code and terms steps. */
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

    @Test
    fun `the names, the e-mail code and the accepted terms reach the new account`() {
        val model = koin.get<SignupScreenViewModel>()
        // As the sign-up graph does: it shows each step the model emits and reports it back.
        val graph = CoroutineScope(Dispatchers.Main).launch {
            model.stepEvents.collect { step -> step?.let { model.navigateToStep(it.signupStep) } }
        }
        shadowOf(Looper.getMainLooper()).idle()
        model.startFrom(SignupStep.START)
        // Once the graph collects, the user is loaded; with no account yet the flow starts at the name step.
        model.refreshUserData(false)
        awaitState(model) { it.currentStep == SignupStep.NAME }

        // The name step hands over the first name, then the last name, which moves the flow on.
        model.receiveCardHolderName("Anna")
        model.receivePhoneNumber("Visser")
        model.receiveEmail("anna.visser@example.com")
        model.receivePassword("Secret-1234")
        awaitState(model) { it.currentStep == SignupStep.EMAIL_VERIFICATION_CODE }
        val account = StandInAuth.user("anna.visser@example.com")!!
        assertEquals("Anna", account.attributes["given_name"])
        assertEquals("Visser", account.attributes["family_name"])

        // A wrong code shows the code's own message and leaves the step open for another try.
        model.receiveFirstName("000000")
        awaitState(model) { it.error != null && !it.verifyingVerificationCode }
        assertEquals(Failure.ResolvedFailure(R.string.resetpassword_incorrect_code_error), model.uiState.value.error)
        assertEquals(SignupStep.EMAIL_VERIFICATION_CODE, model.uiState.value.currentStep)
        model.clearError()

        // The code of the sign-in service's mail confirms the account and signs in.
        model.receiveFirstName(StandInAuth.lastCode("anna.visser@example.com")!!)
        awaitState(model) { it.currentStep == SignupStep.TERMS_CONDITIONS && !it.verifyingVerificationCode }
        assertEquals(null, model.uiState.value.error)

        // Accepting the terms saves them on the profile and reloads the user.
        model.onNextClicked()
        awaitState(model) { it.user?.isAcceptedGeneralTerms == true }
        val profile = backend.state("users").map { it.asJsonObject }
            .first { it.get("email").asString == "anna.visser@example.com" }
        assertTrue(profile.get("accepted_terms").asBoolean)
        assertEquals("Visser", profile.get("last_name").asString)
        awaitState(model) { it.currentStep == SignupStep.MODALITIES }
        graph.cancel()
    }

    /** J6: an e-mail that has an account already is told in use, and the e-mail step stays open. */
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

    /** J8: the licence capture gets its token and steps, and a completed capture is submitted for checking. */
    @Test
    fun `choosing the licence starts its capture, and a completed capture submits the licence`() {
        runBlocking { koin.get<AuthRepository>().signIn("anna@example.com", "Ride-2026!") }
        // The rider already has an applicant at the identity service.
        backend.withState { db ->
            db.getAsJsonArray("users").map { it.asJsonObject }
                .first { it.get("email").asString == "anna@example.com" }
                .addProperty("ixsafen_applicant_id", "applicant-1")
        }
        val model = koin.get<SignupScreenViewModel>()
        model.navigateToStep(SignupStep.LICENSE)
        model.reloadUserData()
        awaitState(model) { it.user?.applicantId == "applicant-1" }

        model.onBackClicked()
        awaitState(model) { it.startIxsafenFlowSteps.isNotEmpty() }
        assertTrue(model.uiState.value.applicantSdkToken!!.isNotEmpty())
        assertEquals(DocumentType.DRIVING_LICENCE, model.uiState.value.startIxsafenFlowSteps.first().documentType)

        // As the screen hands the capture's result to the model.
        IxsafenResultHandler(model).userCompleted(
            Captures(Captures.Document("doc-1", DocumentType.DRIVING_LICENCE), Captures.Face("face-1", true)),
        )
        awaitState(model) { it.ixsafenFlowSuccess }
        val documents = backend.state("documents").map { it.asJsonObject }
        assertEquals(listOf("driving_licence"), documents.map { it.get("document_type").asString })
    }

    /** J30: a referral code at the promo step; an unknown code is told apart from other failures. */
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

