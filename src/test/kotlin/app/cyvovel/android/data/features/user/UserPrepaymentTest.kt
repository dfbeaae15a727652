/*
 * Drives UserRepositoryImpl against a CannedBackend, which is built from a map of "METHOD path"
 * keys to a status and a JSON body. Each test checks the parsed results and also the request
 * bodies the repository sent. Every test gets a fresh repository from repository(), which wires
 * real shared preferences, an in-memory Room database and the Cognito-backed auth repository
 * around the canned UserApi. The first test follows a prepayment from the charge, through its pay
 * link, to validation. The second checks how account documents are filtered and mapped, and what a
 * document confirmation posts.
 */
package app.cyvovel.android.data.features.user

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.trip.CannedBackend
import app.cyvovel.android.data.features.auth.CognitoAuthRepositoryImpl
import app.cyvovel.android.domain.features.auth.AuthRepositoryImpl
import app.cyvovel.android.data.features.user.database.UserEntityToDBMapper
import app.cyvovel.android.data.features.user.datasource.UserApi
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.UserDocumentType
import app.cyvovel.android.domain.features.users.models.UserLicenseVerificationStatus
import app.cyvovel.android.presentation.common.analytics.Tracking
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import zendesk.core.Zendesk

/** A prepayment as the wallet top-up and planned-reservation popups run it, and the licence states. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserPrepaymentTest {

    /**
     * Only the UserApi comes from the canned backend; every other collaborator is a real object on
     * the Robolectric application context. allowMainThreadQueries is needed because runBlocking
     * runs on the test's main thread, and Room rejects database access there without it.
     */
    private fun repository(backend: CannedBackend): UserRepositoryImpl {
        val context = ApplicationProvider.getApplicationContext<Context>()
        return UserRepositoryImpl(
            context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE),
            backend.api(UserApi::class.java),
            NetworkHandler(context, Gson()),
            Zendesk.INSTANCE,
            Tracking(),
            Room.inMemoryDatabaseBuilder(context, CheckDatabase::class.java).allowMainThreadQueries().build(),
            UserEntityToDBMapper(),
            AuthRepositoryImpl(CognitoAuthRepositoryImpl(context, Gson())),
        )
    }

    @Test
    fun aPrepaymentIsChargedPaidThroughItsLinkAndPolledUntilPaid() = runBlocking {
        // One canned answer per step. The charge creates pp-1 as open, paying it returns the
        // checkout URL, and validating it reports paid.
        val backend = CannedBackend(mapOf(
            "POST prepayments" to (200 to """{"id":"pp-1","type":"wallet_top_up","amount":1500,"status":"open"}"""),
            "POST prepayments/pp-1/pay" to (200 to """{"id":"pp-1","checkoutUrl":"https://pay.example/pp-1","status":"open"}"""),
            "GET prepayments/pp-1/validate" to (200 to """{"id":"pp-1","status":"paid"}"""),
        ))
        val repository = repository(backend)

        val prepayment = repository.chargePayment("profile-1", 1500, "wallet_top_up")
        assertEquals("pp-1", prepayment.id)
        // The redirect URL goes out as the pay request's redirect_url (checked below), and the
        // link handed back is the backend's checkoutUrl.
        val link = repository.startVerificationSession(prepayment.id!!, "check://payment-transactions/pp-1/verify")
        assertEquals("https://pay.example/pp-1", link.link)
        // Polling is exercised through getUserById with the prepayment id. The only GET route
        // canned here is the validate one, and its "paid" status must come back as
        // PaymentStatus.PAID.
        assertEquals(PaymentStatus.PAID, repository.getUserById("pp-1").paymentStatus)

        // bodies lists the sent request bodies in order, so destructuring takes the charge body
        // first and the pay body second.
        val (charge, pay) = backend.bodies
        // Gson reads every JSON number into an untyped Map as a Double, so the sent amount 1500
        // compares as 1500.0.
        assertEquals(mapOf("type" to "wallet_top_up", "amount" to 1500.0), Gson().fromJson(charge, Map::class.java))
        assertEquals(mapOf("redirect_url" to "check://payment-transactions/pp-1/verify"), Gson().fromJson(pay, Map::class.java))
    }

    @Test
    fun documentsOfUnknownTypeAreSkippedAndUnknownStatesCountAsNone() = runBlocking {
        // Three documents: a verified driving licence, a type the app does not know (library_card)
        // and a passport in a state it does not know (in_review).
        val backend = CannedBackend(mapOf(
            "GET documents" to (200 to """[{"document_type":"driving_licence","status":"verified","mature_b_licence":true},
                {"document_type":"library_card","status":"verified"},{"document_type":"passport","status":"in_review"}]"""),
            "POST documents" to (200 to """{"status":"pending"}"""),
        ))
        val repository = repository(backend)

        val documents = repository.getAccountStatus(true)
        // The library_card entry is dropped rather than failing the whole list, and the other two
        // keep the backend's order.
        assertEquals(listOf(UserDocumentType.DRIVING_LICENCE, UserDocumentType.PASSPORT), documents.map { it.documentType })
        // The passport's in_review state has no match and falls back to NONE.
        assertEquals(listOf(UserLicenseVerificationStatus.VERIFIED, UserLicenseVerificationStatus.NONE), documents.map { it.status })
        // Confirmation takes the enum-style name but posts the backend's lowercase type, and the
        // canned "pending" reply maps to PENDING.
        assertEquals(UserLicenseVerificationStatus.PENDING, repository.confirmDocumentVerification("DRIVING_LICENCE"))
        // The body is compared as a raw string, so the key name, its casing and the absence of any
        // other field all count.
        assertEquals("""{"document_type":"driving_licence"}""", backend.bodies.last())
    }
}
