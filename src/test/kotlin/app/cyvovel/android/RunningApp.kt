package app.cyvovel.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.CompositionLocal
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.stubs.auth.StandInAuth
import app.cyvovel.stubs.backend.StandInBackend
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app as a user meets it: the backend stand-in up on this machine, the real Application (which
 * Robolectric creates from the manifest, with Koin and the sign-in stand-in), and the manifest's
 * launcher activity started as Android would.
 */
class RunningApp : ExternalResource() {

    lateinit var backend: StandInBackend
    private var scenario: ActivityScenario<Activity>? = null

    override fun before() {
        StandInAuth.reset()
        backend = StandInBackend()
        backend.start()
        pointComposeAtThisKoin()
    }

    /**
     * Koin's compose locals keep, as their default, the Koin of the first test of the process; each
     * test's Application starts its own, so they are pointed at the current one.
     */
    @OptIn(KoinInternalApi::class)
    private fun pointComposeAtThisKoin() {
        val default = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
        val holder = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java)
        default.set(LocalKoinApplication, holder.newInstance({ GlobalContext.get() }))
        default.set(LocalKoinScope, holder.newInstance({ GlobalContext.get().scopeRegistry.rootScope }))
    }

    override fun after() {
        scenario?.close()
        runBlocking { runCatching { get<AuthRepository>().signOut() } }
        stopKoin()
        backend.stop()
        StandInAuth.reset()
    }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Signs in with a user of the backend's data, as the login screen does. */
    fun signIn(email: String = "anna@example.com", password: String = "Ride-2026!") {
        check(runBlocking { get<AuthRepository>().signIn(email, password) })
    }

    /** Starts the launcher activity; [data] makes it a link into the app. */
    fun launch(data: Uri? = null): ActivityScenario<Activity> {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        intent.setClassName(context, info.targetActivity ?: info.name)
        if (data != null) intent.setAction(Intent.ACTION_VIEW).setData(data)
        return ActivityScenario.launch<Activity>(intent).also { scenario = it; idle() }
    }

    /** Lets the main looper and the app's background calls to the stand-ins run. */
    fun idle(seconds: Long = 3) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
