package app.cyvovel.android.data.features.auth

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.stubs.auth.StandInAuth
import app.cyvovel.stubs.auth.StandInAuthPlugin
import com.amplifyframework.AmplifyException
import com.amplifyframework.core.Amplify
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J4: the sign-in rules that the login screens branch on, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CognitoAuthRepositoryTest {

    private fun failureOf(block: suspend () -> Any?): Failure =
        (runCatching { runBlocking { block() } }.exceptionOrNull().let { it as? DataModuleException ?: throw AssertionError(it) }).failure

    @Test
    fun `a second factor keeps the sign-in pending until its code is confirmed`() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // As the app's start does: Amplify with the sign-in stand-in as its auth plugin.
        try {
            Amplify.addPlugin(StandInAuthPlugin())
            Amplify.configure(context)
        } catch (alreadyConfigured: AmplifyException) {
        }
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        StandInAuth.addUser("two.step@example.com", "Secret-1234", mfa = true)
        val repository = CognitoAuthRepositoryImpl(context, Gson())

        val pending = failureOf { repository.signIn("two.step@example.com", "Secret-1234") }
        assertEquals(
            Failure.AuthorizationErrorType.UNCONFIRMED_USER_SIGN_IN,
            (pending as Failure.AuthorizationError).authorizationErrorType,
        )

        val wrongCode = failureOf { repository.verifyCode("000000") }
        assertEquals(
            Failure.AuthorizationErrorType.INCORRECT_VERIFICATION_CODE,
            (wrongCode as Failure.AuthorizationError).authorizationErrorType,
        )

        assertTrue(repository.verifyCode(StandInAuth.lastCode("two.step@example.com")!!))
        assertEquals("device-1", repository.getAccessToken())
        assertEquals("two.step@example.com", StandInAuth.userForToken(repository.getToken(true)))
    }
}
