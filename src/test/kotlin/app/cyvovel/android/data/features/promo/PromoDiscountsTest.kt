/*
 * Builds PromoRepositoryImpl on a CannedBackend that answers campaign-discounts, with a real
 * NetworkHandler, an in-memory CheckDatabase and a ReferralsMapper. The test runs
 * GetUserHasFreeTrip through it and checks that the result is the first coins discount and that
 * the use case sent valid=true and source=coins as query parameters. A second fetch must not reach
 * the backend.
 */
package app.cyvovel.android.data.features.promo

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.promo.datasource.PromoApi
import app.cyvovel.android.data.features.trip.CannedBackend
import app.cyvovel.android.data.features.wallet.referral.ReferralsMapper
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.promo.models.CampaignDiscountSourceType
import app.cyvovel.android.domain.features.promo.usecases.GetUserHasFreeTrip
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The coin meter: the free ride a user holds is the first available coins discount. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PromoDiscountsTest {

    @Test
    fun theFreeRideIsTheFirstAvailableCoinsDiscountAndRepeatsComeFromTheCache() = runBlocking {
        // Two coins discounts let "first" be told apart: d-1 is expected. Neither entry carries a
        // valid field, yet the result must report valid as true.
        val backend = CannedBackend(mapOf(
            "GET campaign-discounts" to (200 to """{"result":[
                {"id":"d-1","source_type":"coins"},{"id":"d-2","source_type":"coins"}]}"""),
        ))
        val context = ApplicationProvider.getApplicationContext<Context>()
        val repository = PromoRepositoryImpl(
            backend.api(PromoApi::class.java),
            NetworkHandler(context, Gson()),
            Room.inMemoryDatabaseBuilder(context, CheckDatabase::class.java).allowMainThreadQueries().build(),
            ReferralsMapper(),
        )

        val freeRide = GetUserHasFreeTrip(repository).execute(UseCase.None())
        assertEquals("d-1", freeRide?.id)
        assertEquals(CampaignDiscountSourceType.COINS, freeRide?.source)
        assertEquals(true, freeRide?.valid)
        // single() also fails the test unless exactly one request was sent.
        val url = backend.requests.single().url
        assertEquals(listOf("true", "coins"), listOf("valid", "source").map { url.queryParameter(it) })

        // The same question within ten seconds is answered without asking the backend again.
        repository.fetchDiscounts(isAvailable = true, type = CampaignDiscountSourceType.COINS)
        // The request count stays at one because this fetch asks for the same availability and
        // type as the use case did.
        assertEquals(1, backend.requests.size)
    }
}
