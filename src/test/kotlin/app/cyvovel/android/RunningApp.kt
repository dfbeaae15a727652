package app.cyvovel.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.cyvovel.android.data.features.trip.datasource.CreateTripEndIntentBody
import app.cyvovel.android.data.features.trip.datasource.TripApi
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.trips.end_trip.PhoneLocation
import app.cyvovel.android.presentation.common.ext.DateFormat
import app.cyvovel.stubs.auth.StandInAuth
import app.cyvovel.stubs.backend.StandInBackend
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * The app as a user meets it: the backend stand-in up on this machine, the real Application (which
 * Robolectric creates from the manifest, with Koin and the sign-in stand-in), and the manifest's
 * launcher activity started as Android would.
 */
class RunningApp : ExternalResource() {

    lateinit var backend: StandInBackend
    private var scenario: ActivityScenario<Activity>? = null
    private var crash: Throwable? = null

    override fun before() {
        // An exception that no code catches ends the app on a device; here it fails the test with its trace
        // (the crash reporter, with no platform handler behind it, would end the test JVM).
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = crash ?: e }
        StandInAuth.reset()
        // FileProvider keeps each authority's folders for the process; each test's app has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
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
        checkNoCrash()
    }

    private fun checkNoCrash() = crash?.let { throw AssertionError("the app crashed", it) }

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
        // Android creates the manifest's content providers when the process starts (ML Kit initialises
        // in one, once for the process).
        if (!providersStarted) context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers
            ?.forEach { context.contentResolver.acquireContentProviderClient(it.authority)?.close() }
        providersStarted = true
        return ActivityScenario.launch<Activity>(intent).also { scenario = it; idle() }
    }

    /** Opens a link while the app runs, as Android hands it to the running single-task activity. */
    fun openLink(link: String, seconds: Long = 5) {
        scenario!!.onActivity {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
        idle(seconds)
    }

    /** The device's position, as the location services would report it. */
    fun standAt(lat: Double, lon: Double) {
        val application = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location("gps").apply { latitude = lat; longitude = lon; accuracy = 5f; time = System.currentTimeMillis() }
        val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { proxy, method, args ->
            when {
                method.name == "requestLocationUpdates" && args?.getOrNull(1) is LocationCallback -> {
                    val callback = args[1] as LocationCallback
                    Handler(Looper.getMainLooper()).post { callback.onLocationResult(LocationResult.create(listOf(fix))) }
                    Tasks.forResult<Void>(null)
                }
                method.name == "getLastLocation" -> Tasks.forResult(fix)
                method.name == "hashCode" -> System.identityHashCode(proxy)
                method.name == "equals" -> proxy === args?.get(0)
                method.name == "toString" -> "device location"
                Task::class.java.isAssignableFrom(method.returnType) -> Tasks.forResult<Any>(null)
                else -> null
            }
        } as FusedLocationProviderClient
        loadKoinModules(module { factory<FusedLocationProviderClient> { device } })
    }

    /** Lets the main looper and the app's background calls to the stand-ins run, for [seconds] or until [done]. */
    fun idle(seconds: Long = 3, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            checkNoCrash()
        }
    }

    /** A text of the app's resources, as the screens show it. */
    fun text(id: Int): String = ApplicationProvider.getApplicationContext<android.app.Application>().getString(id)

    /** Lets [compose] and the app's background calls settle for [seconds]. */
    fun settle(compose: ComposeTestRule, seconds: Long = 3) {
        compose.waitForIdle(); idle(seconds); compose.waitForIdle()
    }

    /** Signs in, starts the app on the map and opens the menu with its button (the map's first control). */
    fun openMenu(compose: ComposeTestRule): ActivityScenario<Activity> {
        signIn()
        return launch().also { compose.onAllNodes(hasClickAction())[0].performClick(); idle() }
    }

    /** Signs Anna in, starts the app and opens vehicle [id] by its link, until its reserve button shows. */
    fun openVehicle(compose: ComposeTestRule, id: String): ActivityScenario<Activity> {
        signIn()
        return launch().also { settle(compose, 2); openLink("check://scooter/$id"); waitFor(compose, text(R.string.vehicle_detail_reserve)) }
    }

    /** Taps the node showing [label] (scrolled to where it can be), as a finger would. */
    fun tap(compose: ComposeTestRule, label: String) {
        compose.onNodeWithText(label, ignoreCase = true).apply { runCatching { performScrollTo() } }.performClick()
        idle()
    }

    /** Waits until [shown] is on the screen, in any case (at most 20 seconds). */
    fun waitFor(compose: ComposeTestRule, shown: String) =
        idle(20) { runCatching { compose.onAllNodesWithText(shown, ignoreCase = true).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false) }

    /**
     * Anna holds a verified document of [type] (a driving licence is a mature one), with the risk state
     * [risk] when given.
     */
    fun verifiedDocument(type: String = "driving_licence", risk: String? = null) = backend.withState { db ->
        val user = db.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("email").asString == "anna@example.com" }
        if (risk != null) user.getAsJsonObject("_risk").addProperty("state", risk)
        val documents = db.getAsJsonArray("documents") ?: JsonArray().also { db.add("documents", it) }
        documents.add(JsonObject().apply {
            addProperty("id", "doc-$type"); addProperty("_user_id", user.get("id").asString)
            addProperty("document_type", type); addProperty("status", "verified"); addProperty("is_clear", true)
            if (type == "driving_licence") addProperty("mature_b_licence", true)
        })
    }

    /** Anna's ten-minute moped trip `trip-past`, ended at the backend as the app ends a trip. */
    fun pastTrip(): JsonObject {
        backend.withState { db ->
            db.getAsJsonArray("trips").add(JsonObject().apply {
                addProperty("id", "trip-past"); addProperty("_user_id", "u-anna"); addProperty("user_id", "u-anna")
                addProperty("vehicle_id", "v-m1"); addProperty("license_plate", "HM-201-Z"); addProperty("modality_type", "moped")
                addProperty("city_id", "havenstad"); addProperty("active", true); addProperty("status", "active")
                addProperty("start_time", DateTimeFormatter.ofPattern(DateFormat.TIMEZONE_AWARE.format).withZone(ZoneOffset.UTC).format(Instant.now().minusSeconds(600).truncatedTo(ChronoUnit.SECONDS))); addProperty("costs", 0)
                add("start_location", JsonObject().apply { addProperty("latitude", 52.375); addProperty("longitude", 4.895) })
                add("park_actions", JsonArray()); add("discounts", JsonArray())
            })
        }
        runBlocking { get<TripApi>().createTripEndIntent("trip-past", CreateTripEndIntentBody(PhoneLocation(52.375, 4.895))) }
        return backend.state("trips").single().asJsonObject
    }

    /** The views under [view], itself first. */
    fun views(view: View): Sequence<View> =
        sequenceOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    private companion object {
        var providersStarted = false
    }
}
