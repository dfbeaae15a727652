/*
 * Runs the login flows through the real screens. openLogin taps through the welcome screen's
 * e-mail sheet and takes the LoginActivity intent from Robolectric's queue of started activities.
 * It then launches that intent itself, because a recorded start does not run the activity.
 * screen() finds the fragment the navigation host currently shows, and each step binds that
 * fragment's view with its binding class to type into fields and press buttons.
 * StandInAuth.lastCode gives the code issued for an address, and StandInAuth's users show the
 * outcome.
 */
package app.cyvovel.android.presentation.features.login

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.databinding.FragmentLoginBinding
import app.cyvovel.android.databinding.LayoutConfirmationCodeBinding
import app.cyvovel.android.databinding.LayoutSingleInputBinding
import app.cyvovel.android.presentation.features.login.confirmForgotPassword.ConfirmForgotPasswordFragment
import app.cyvovel.android.presentation.features.login.forgotPassword.ForgotPasswordFragment
import app.cyvovel.android.presentation.features.login.mfaVerification.MFAVerificationFragment
import app.cyvovel.stubs.auth.StandInAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the welcome screen's e-mail sheet into the login screens, as a user goes. */
@RunWith(RobolectricTestRunner::class)
class LoginFromStartTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun text(id: Int) = context.getString(id)

    /** Welcome screen → "via e-mail" → "log in here", which starts the login activity. */
    private fun openLogin(): ActivityScenario<AppCompatActivity> {
        app.launch()
        compose.onNodeWithText(text(R.string.welcome_via_email_handle)).performClick()
        app.idle(1)
        compose.onNodeWithText(text(R.string.welcome_via_email_login_here)).performClick()
        val started: Intent = shadowOf(context).nextStartedActivity
        // Fails early, naming the class, if the tap started something other than LoginActivity.
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        // Idles once so the first fragment exists before the caller binds its view.
        return ActivityScenario.launch<AppCompatActivity>(started).also { app.idle(1) }
    }

    /**
     * The navigation host's child fragment manager holds the destinations, and its primary
     * navigation fragment is the one on screen. The value leaves the onActivity block through a
     * local var. The !! on the host fails if the activity has no nav_host_fragment, and the !! on
     * return fails if the host shows no fragment.
     */
    private fun ActivityScenario<AppCompatActivity>.screen(): Fragment {
        var shown: Fragment? = null
        onActivity {
            shown = it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                .childFragmentManager.primaryNavigationFragment
        }
        return shown!!
    }

    @Test
    fun `e-mail, password and the texted code sign in and close the login`() {
        // A device has an id, which the code check reads.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val login = openLogin()
        FragmentLoginBinding.bind(login.screen().requireView()).apply {
            // The e-mail field lies inside the window, where a finger can reach it.
            val top = IntArray(2).also(loginUsername.edittext::getLocationInWindow)[1]
            assertTrue("e-mail field at $top", loginUsername.edittext.height > 0 && top + loginUsername.edittext.height <= root.rootView.height)
            loginUsername.edittext.setText("bram@example.com")
            loginPassword.edittext.setText("Ride-2026!")
            loginConfirmButton.performClick()
        }
        app.idle()
        val mfa = login.screen()
        // A correct e-mail and password lead to the second-factor screen, not straight to a
        // signed-in state.
        assertTrue(mfa is MFAVerificationFragment)

        LayoutSingleInputBinding.bind(mfa.requireView()).apply {
            // This code is expected to be refused, and no user must be signed in after it.
            field.edittext.setText("000000")
            continueButton.performClick()
            app.idle()
            assertNull("a wrong code signs no one in", StandInAuth.currentUser())
            // The code last issued for this address, so the second try succeeds.
            field.edittext.setText(StandInAuth.lastCode("bram@example.com"))
            continueButton.performClick()
        }
        app.idle()
        assertEquals("bram@example.com", StandInAuth.currentUser()?.username)
        // isFinishing shows that the login activity closed itself after the sign-in.
        login.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun `a forgotten password is reset with the mailed code and the new one signs in`() {
        StandInAuth.addUser("forgot@example.com", "Old-secret-1")
        val login = openLogin()
        FragmentLoginBinding.bind(login.screen().requireView()).loginPasswordForgot.performClick()
        app.idle(1)
        val forgot = login.screen()
        assertTrue(forgot is ForgotPasswordFragment)
        LayoutSingleInputBinding.bind(forgot.requireView()).apply {
            field.edittext.setText("forgot@example.com")
            continueButton.performClick()
        }
        app.idle()
        val confirm = login.screen()
        assertTrue(confirm is ConfirmForgotPasswordFragment)
        LayoutConfirmationCodeBinding.bind(confirm.requireView()).apply {
            // The code mailed for the reset, read from StandInAuth, together with the new
            // password.
            confirmationCodeValue.edittext.setText(StandInAuth.lastCode("forgot@example.com"))
            confirmationCodePassword.edittext.setText("New-secret-2")
            confirmationCodeConfirmButton.performClick()
        }
        app.idle()
        // Reading the stored password confirms the reset reached StandInAuth before signIn uses
        // the new pair.
        assertEquals("New-secret-2", StandInAuth.user("forgot@example.com")?.password)
        app.signIn("forgot@example.com", "New-secret-2")
    }
}
