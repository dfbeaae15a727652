/*
 * Hosts OpeningHoursFragment in a plain AppCompatActivity and starts its dependencies by hand in
 * @Before. These are a StandInBackend, Firebase, Amplify with StandInAuthPlugin, and Koin with the
 * app's modules plus a network-blocked LiveData and the opening-hours view model. The rider signs
 * in through AuthRepository before any fragment is created. Each test polls the main looper until
 * the list fills or the failure text shows, then reads what the fragment renders. @After resets
 * the auth users, stops Koin and stops the backend, because startKoin fails while a Koin context
 * is still running.
 */
package app.cyvovel.android.presentation.features.main.features.openingHours

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.data.di.getModules
import app.cyvovel.android.data.di.targetDataModule
import app.cyvovel.android.presentation.di.MutableLiveDataFactory
import app.cyvovel.android.presentation.di.OpeningHoursViewModelDefinition
import app.cyvovel.android.presentation.di.targetPresentationModule
import app.cyvovel.stubs.backend.StandInBackend
import app.cyvovel.stubs.auth.StandInAuth
import app.cyvovel.stubs.auth.StandInAuthPlugin
import app.cyvovel.android.domain.features.auth.AuthRepository
import com.amplifyframework.AmplifyException
import com.amplifyframework.core.Amplify
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.DateFormatSymbols
import java.time.Duration
import java.util.Locale

/** The opening hours of a city, one header a day from Monday, with the day's hours below. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpeningHoursTest {

    private val backend = StandInBackend()

    @Before
    fun start() {
        backend.start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // As the app's start does: Firebase, the sign-in plugin, then Koin; the rider is signed in.
        FirebaseApp.initializeApp(context)
        // Amplify can be configured only once per process, so in a later test addPlugin or
        // configure throws AmplifyException; it is ignored, and the configuration from the first
        // run stays in place.
        try {
            Amplify.addPlugin(StandInAuthPlugin())
            Amplify.configure(context)
        } catch (alreadyConfigured: AmplifyException) {
        }
        // The user must exist before the sign-in below; StandInAuth.reset() in stop() removes it
        // again.
        StandInAuth.addUser("rider@example.com", "Secret-1234")
        val koin = startKoin {
            androidContext(context)
            modules(
                getModules() + targetDataModule + targetPresentationModule + module {
                    single(named("APPLICATION_LIVEDATA_NETWORK_BLOCKED")) { MutableLiveDataFactory.instance(this, it) }
                    viewModel { OpeningHoursViewModelDefinition(this, it) }
                },
            )
        }.koin
        // runBlocking waits for the suspend sign-in, so the rider is signed in before any test
        // opens a fragment.
        runBlocking { koin.get<AuthRepository>().signIn("rider@example.com", "Secret-1234") }
    }

    @After
    fun stop() {
        StandInAuth.reset()
        stopKoin()
        backend.stop()
    }

    /** Shows the opening hours of a city in a plain activity, as its screen is opened. */
    private fun open(cityId: String, label: String): Pair<AppCompatActivity, OpeningHoursFragment> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity, so the fragment's views inflate
        // against AppTheme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val fragment = OpeningHoursFragment().apply {
            // Arguments are built with the generated Args class, as navigation would pass them to
            // the fragment.
            arguments = OpeningHoursFragmentArgs(cityId = cityId, label = label).toBundle()
        }
        // commitNow attaches the fragment synchronously, so requireView() works as soon as open
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    /**
     * Polls for up to 10 seconds of wall time. Each round advances the main looper's clock by 50
     * ms and sleeps 50 ms so background work can post its result. On timeout it returns quietly
     * and leaves the failure to the caller's assertion.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    @Test
    fun `the city's hours show under its days, Monday first and Sunday last`() {
        val (_, fragment) = open("havenstad", "Havenstad")

        val recycler: RecyclerView = fragment.requireView().findViewById(R.id.basic_recycler)!!
        waitFor { (recycler.adapter?.itemCount ?: 0) > 0 }
        // Each row as the list shows it: its holder, bound to the row's position.
        val adapter = recycler.adapter!!
        // Creates and binds a fresh holder for each position, so every row is read, attached or
        // not. A row carries either a row title or a header title, and blank texts are dropped.
        val texts = (0 until adapter.itemCount).flatMap { position ->
            val holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            listOf(R.id.basic_recycler_row_title, R.id.basic_recycler_header_title)
                .mapNotNull { holder.itemView.findViewById<TextView>(it)?.text?.toString() }
        }.filter { it.isNotBlank() }
        // DateFormatSymbols.weekdays holds an empty string at index 0, then Sunday at 1 through
        // Saturday at 7.
        val weekdays = DateFormatSymbols(Locale.getDefault()).weekdays
        // Indices 2 to 7 give Monday to Saturday, and index 1 appends Sunday last.
        val mondayFirst = (2..7).map { weekdays[it] } + weekdays[1]
        // Only the texts that are weekday names are compared, so the hour rows do not interfere
        // with the day order.
        assertEquals(mondayFirst, texts.filter { it in weekdays })
        // At least one day shows the hours 00:00 - 23:59.
        assertTrue(texts.contains("00:00 - 23:59"))
    }

    @Test
    fun `hours that cannot be loaded show the failure`() {
        // A city ID for which loading the hours fails.
        val (activity, _) = open("nowhere", "Nowhere")

        val message = activity.getString(R.string.general_error_message_failure)
        // Recursively collects the text of every TextView under the given view.
        fun texts(view: android.view.View): List<String> = listOfNotNull((view as? TextView)?.text?.toString()) +
            ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())
        // Searches the whole window, not only the fragment's list.
        fun shown() = message in texts(activity.window.decorView)
        waitFor { shown() }
        assertTrue(shown())
    }
}
