/*
 * Robolectric tests that host SignupScreen in a bare ComponentActivity, wired with the app's Koin
 * modules, and check which step the flow opens and what pressing back reports through
 * onCloseSignup. Before each test, start() brings up a local HTTP backend, Firebase, Amplify with
 * StandInAuthPlugin, the Places client and Koin, in that order; stop() clears StandInAuth, Koin
 * and the backend afterwards. show() must run after start(), because it takes the
 * SignupScreenViewModel from Koin's global context, and it stores the close callback's arguments
 * in closed. awaitUntil pumps the main looper until a condition holds, and texts() gathers every
 * displayed string from views and Compose semantics.
 */
package app.cyvovel.android.presentation.features.signup

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.di.getModules
import app.cyvovel.android.data.di.targetDataModule
import app.cyvovel.android.presentation.di.targetPresentationModule
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.signup.screen.SignupScreen
import app.cyvovel.android.presentation.features.signup.screen.SignupScreenViewModel
import app.cyvovel.android.presentation.features.signup.screen.SignupStep
import app.cyvovel.stubs.auth.StandInAuth
import app.cyvovel.stubs.auth.StandInAuthPlugin
import com.amplifyframework.AmplifyException
import com.amplifyframework.core.Amplify
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import app.cyvovel.stubs.backend.StandInBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The sign-up screen's step graph, as the main graph's sign-up destination shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignupNavTest {

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * server whose state is read afresh from the data file.
     */
    private val backend = StandInBackend()

    @Before
    fun start() {
        // start() binds a free loopback port and sets the system property cyvovel.api.url to that
        // server's URL. It runs before startKoin, so the property is already set when the modules
        // are created.
        backend.start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // As the app's start does: Firebase, the sign-in plugin, the places client, Koin with
        // the app's module lists.
        FirebaseApp.initializeApp(context)
        // Amplify is process-wide. An AmplifyException from addPlugin or configure is swallowed,
        // so a later test in the same process goes on with whatever configuration an earlier test
        // left.
        try {
            Amplify.addPlugin(StandInAuthPlugin())
            Amplify.configure(context)
        } catch (alreadyConfigured: AmplifyException) {
        }
        // The Places client is initialised with the key from the app's string resources, as the
        // app's start does; nothing here checks that the key is valid.
        Places.initializeWithNewPlacesApiEnabled(context, context.getString(R.string.google_api_key))
        startKoin {
            androidContext(context)
            // The app's own module list plus the target data and presentation modules. The
            // screen's view model and everything it needs resolve from this graph.
            modules(getModules() + targetDataModule + targetPresentationModule)
        }
    }

    @After
    fun stop() {
        // StandInAuth is an object shared by every test, and each StandInBackend adds its seeded
        // users to it in its constructor. Resetting after every test keeps one test's sign-in
        // state away from the next.
        StandInAuth.reset()
        // startKoin fails when a Koin application is already running, so Koin must be stopped here
        // for the next test's start() to succeed.
        stopKoin()
        backend.stop()
    }

    /**
     * Polls for up to 10 seconds of real time. Each round advances Robolectric's main looper clock
     * by 50 ms, which runs posted and delayed work, then tests the condition. The 20 ms real sleep
     * lets work on other threads, such as HTTP calls to the backend, make progress. A condition
     * that is already true still costs one 50 ms advance. On timeout it throws AssertionError,
     * which fails the test.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    /**
     * Walks the whole view tree depth-first and appends to the one list out, which it also
     * returns. A Compose host view implements ViewRootForTest, so its semantics tree is read as
     * well as its child views.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        // The unmerged tree is used, so each Text node adds its own string and nothing is combined
        // with its parent's. This lets a test look up a single title by exact equality.
        if (view is ViewRootForTest) texts(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    private fun texts(node: SemanticsNode, out: MutableList<String>) {
        // A node's Text property is a list of annotated strings, and each one is added as plain
        // text. Nodes without text add nothing but are still descended into.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.children.forEach { texts(it, out) }
    }

    /**
     * Stays null until the screen calls onCloseSignup; it then holds the step and the autoClose
     * flag from that call. Tests read it to tell whether the flow closed and how.
     */
    private var closed: Pair<SignupStep?, Boolean>? = null

    /** The sign-up screen as the main graph's sign-up destination shows it. */
    private fun show(startupStep: SignupStep?): Pair<ComponentActivity, SignupScreenViewModel> {
        // setup() takes the activity through its lifecycle up to resumed, so setContent composes
        // right away. The screen gets a fresh nav controller, every prefill argument is null, and
        // only the close callback has an effect.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The view model comes from Koin, so show() must run after start(), or GlobalContext.get()
        // fails.
        val model = GlobalContext.get().get<SignupScreenViewModel>()
        activity.setContent {
            SignupScreen(
                model = model,
                onGeneralError = {},
                mainActions = MainActions(rememberNavController()),
                startupStep = startupStep,
                email = null,
                firstName = null,
                phone = null,
                paymentReferrer = null,
                paymentReferenceNumber = null,
                paymentProfileType = null,
                onAuthRefresh = {},
                onCloseSignup = { step, autoClose -> closed = step to autoClose },
            )
        }
        return activity to model
    }

    @Test
    fun `a new user starts at the name step, and backing out of it closes the sign-up`() {
        val (activity, model) = show(startupStep = null)

        // No one is signed in: the graph's readiness loads no user and the flow opens the name step.
        awaitUntil { model.uiState.value.currentStep == SignupStep.NAME }
        // The step titles are shown in capitals.
        awaitUntil { activity.getString(R.string.signup_account_name).uppercase() in texts(activity.window.decorView) }
        // Reaching the name step must not close the flow by itself.
        assertEquals(null, closed)

        // The name step replaced the empty start, so back has nothing to return to and closes.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitUntil { closed != null }
        // A flow opened without a startup step reports a null step, and false for autoClose
        // because the close came from back.
        assertEquals(null to false, closed)
        // Closing by back leaves no error in the view model's state.
        assertTrue(model.uiState.value.error == null)
    }

    @Test
    fun `a sign-up link's step opens that step directly`() {
        // Opening with a startup step, as a sign-up link does, goes straight to that step and
        // skips the name step.
        val (activity, model) = show(startupStep = SignupStep.PAYMENT)

        awaitUntil { model.uiState.value.currentStep == SignupStep.PAYMENT }
        awaitUntil {
            // Unlike the first test, this compares ignoring case instead of upper-casing the
            // resource. It accepts the title in any capitalisation.
            texts(activity.window.decorView).any { it.equals(activity.getString(R.string.signup_payment_method_title), ignoreCase = true) }
        }
        // Backing out of the linked step hands the step back to the caller.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitUntil { closed != null }
        // The caller gets back the linked step, PAYMENT, with autoClose false, unlike the null
        // step of a flow started without a link.
        assertEquals(SignupStep.PAYMENT to false, closed)
    }
}
