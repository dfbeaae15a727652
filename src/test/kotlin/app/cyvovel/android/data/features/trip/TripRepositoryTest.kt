/*
 * CannedBackend stands in for the network behind Retrofit: an interceptor records each request and
 * its body, then answers from a map keyed by method and path, with a 404 for any other key.
 * TripRepositoryTest builds TripRepositoryImpl on it, with a LocationRepository that fails on any
 * call. The tests check the paging query parameters, the three outcomes of a stop intent, and how
 * reserving and cancelling change the published trip update.
 */
package app.cyvovel.android.data.features.trip

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.trip.datasource.TripApi
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatusMapper
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Proxy

/** Backend answers for the API's paths ("GET trips"), and the requests the repository sent. */
class CannedBackend(private val answers: Map<String, Pair<Int, String>>) {
    /**
     * Requests are added in the order they are sent. Every API made by one CannedBackend shares
     * this list, and bodies stays index-aligned with it.
     */
    val requests = mutableListOf<Request>()
    val bodies = mutableListOf<String>()

    /**
     * Each call builds its own Retrofit and OkHttpClient; the Gson converter turns the canned JSON
     * into the API's types.
     */
    fun <T> api(type: Class<T>): T = Retrofit.Builder()
        .baseUrl("http://backend.test/2.6/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            requests += request
            // The body is written into a Buffer to read it as text; a request without a body
            // records "" so the indices still match requests.
            bodies += request.body?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() } ?: ""
            val key = request.method + " " + request.url.encodedPath.removePrefix("/2.6/")
            // A key with no canned answer gets a 404 whose reason is not_found.
            val (code, json) = answers[key] ?: (404 to """{"reason":"not_found"}""")
            // The interceptor builds the response itself and never calls chain.proceed, so no
            // connection is opened.
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(json.toResponseBody("application/json".toMediaType())).build()
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(type)
}

/** Trips, reservations and the end of a trip as the ride screens get them from the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripRepositoryTest {
    /**
     * A dynamic proxy whose every method call throws IllegalStateException, so any test path that
     * reaches the location repository fails.
     */
    private val noLocation = Proxy.newProxyInstance(
        LocationRepository::class.java.classLoader, arrayOf(LocationRepository::class.java)
    ) { _, _, _ -> error("not used") } as LocationRepository

    /**
     * The rating API comes from the same backend, so its requests land in the same list as the
     * trip requests.
     */
    private fun repository(backend: CannedBackend) = TripRepositoryImpl(
        backend.api(TripApi::class.java), backend.api(app.cyvovel.android.data.features.rating.RatingApi::class.java),
        NetworkHandler(ApplicationProvider.getApplicationContext(), Gson()),
        ApplicationProvider.getApplicationContext(), noLocation, EndTripStatusMapper(),
    )

    @Test
    fun pastTripsAndParkingReviewsArePagedByPageAndLimit() = runBlocking {
        val backend = CannedBackend(mapOf(
            "GET trips" to (200 to """{"result":[{"id":"t-1","costs":250},{"id":"t-2"}]}"""),
            "GET parking-reviews" to (200 to """{"result":[{"id":"r-1","positive":true,"trip":{"id":"t-1"}}]}"""),
        ))
        val repository = repository(backend)

        // The assertion below expects this call to send active=false, page=3 and limit=10.
        val trips = repository.getTrips(limit = 10, page = 3)
        assertEquals(listOf("t-1", "t-2"), trips.map { it.tripId })
        assertEquals(250, trips.first().charge.costs)
        // The arguments are the limit and then the page: 5 and 2 are expected to be sent as
        // limit=5 and page=2.
        val reviews = repository.getPastTrips(5, 2)
        assertEquals("t-1", reviews.single().trip?.tripId)

        // The destructuring takes the first two recorded requests, in the order the two calls were
        // made.
        val (tripsUrl, reviewsUrl) = backend.requests.map { it.url }
        assertEquals(listOf("false", "3", "10"), listOf("active", "page", "limit").map { tripsUrl.queryParameter(it) })
        assertEquals(listOf("2", "5"), listOf("page", "limit").map { reviewsUrl.queryParameter(it) })
    }

    @Test
    fun aStopIntentOnATripThatAlreadyEndedCountsAsStopped() = runBlocking {
        val path = "GET trips/t-1/stop-intents/s-1"
        // A 422 with the trip_not_active reason is treated as an already ended trip: the result
        // passes both checks and carries the trip id that was asked for.
        val ended = repository(CannedBackend(mapOf(path to (422 to """{"reason":"trip_stop_intent.create.trip_not_active"}"""))))
            .requestStop("t-1", "s-1")
        assertEquals(listOf(true, true, "t-1"), listOf(ended.passedProviderChecks, ended.passedServiceAreaChecks, ended.tripId))

        // A 200 answer that carries an error_key comes back as a result holding that key, not as a
        // failure.
        val pending = repository(CannedBackend(mapOf(path to (200 to """{"id":"s-1","error_key":"in_no_park_zone"}"""))))
            .requestStop("t-1", "s-1")
        assertEquals("in_no_park_zone", pending.errorKey)

        // A 422 with any other reason must escape as an IllegalStateException, which runCatching
        // captures.
        val refused = runCatching {
            repository(CannedBackend(mapOf(path to (422 to """{"reason":"vehicle_offline"}""")))).requestStop("t-1", "s-1")
        }
        assertTrue(refused.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun reservingPublishesTheReservationAndCancellingClearsIt() = runBlocking {
        val backend = CannedBackend(mapOf(
            "POST reservations" to (200 to """{"id":"res-1","vehicle_id":"v-1","time_left":900.0}"""),
            "PUT reservations/res-1" to (200 to """{"id":"res-1","canceled":true}"""),
        ))
        val repository = repository(backend)

        // The pass id is expected in the request body as package_type_id (bodies[0]).
        repository.reserveVehicle("v-1", "pass-1", Location(52.1, 4.3))
        // first() reads the flow's current value, so the reservation must already be published
        // when reserveVehicle returns; a time_left of 900.0 becomes 900L.
        val reserved = repository.observeTripUpdates().first()
        assertEquals(listOf<Any?>("res-1", "v-1", 900L), listOf(reserved?.reservationId, reserved?.vehicleId, reserved?.remainingSeconds))
        assertTrue(backend.bodies[0].contains("\"package_type_id\":\"pass-1\""))

        // The PUT body must be exactly {"canceled":true}, and the published value then becomes
        // null.
        repository.cancelReservation("res-1", true)
        assertNull(repository.observeTripUpdates().first())
        assertEquals("""{"canceled":true}""", backend.bodies[1])
    }
}
