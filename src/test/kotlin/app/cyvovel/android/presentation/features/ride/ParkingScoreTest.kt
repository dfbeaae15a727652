/*
 * Opens the rider's parking-score history in two ways and checks one paging edge case. seedReview
 * writes one positive parking review for the seeded user before the app starts. The tests then
 * reach the history through a deep link, or through the wallet-balance row in the menu. The last
 * test loads the first page of ParkingReviewPagingSource directly.
 */
package app.cyvovel.android.presentation.features.ride

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.paging.PagingSource
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.data.features.wallet.WalletApi
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.features.main.features.parkingScore.ParkingReviewPagingSource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The parking-review link opens the rider's parking-score history with the reviews of their parkings. */
@RunWith(RobolectricTestRunner::class)
class ParkingScoreTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Creates the reviews array when the seed has none; _subject_id ties the review to the user's
     * id.
     */
    private fun seedReview() = app.backend.withState { db ->
        val user = db.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("email").asString == "anna@example.com" }
        val reviews = db.getAsJsonArray("reviews") ?: JsonArray().also { db.add("reviews", it) }
        reviews.add(JsonObject().apply {
            addProperty("id", "rev-1"); addProperty("_kind", "parking"); addProperty("_subject_id", user.get("id").asString)
            addProperty("vehicle_id", "v-s1"); addProperty("positive", true); addProperty("_created_at", "2026-12-01T10:00:00.000000+0000")
        })
    }

    @Test
    fun `the parking-review link lists the reviews of the rider's parkings`() {
        seedReview()
        app.signIn()
        app.launch()
        // Lets the launch finish before the link is opened.
        compose.waitForIdle(); app.idle(2); compose.waitForIdle()
        app.openLink("check://parking-review/overview", 5)

        compose.onNodeWithText(app.text(R.string.parking_reviews_parked_on_title)).assertExists()
    }

    @Test
    fun `the menu's parking-score row, with the wallet's balance, opens the reviews`() {
        seedReview()
        app.openMenu(compose)
        // The expected label comes from the same wallet API the app calls, so no balance is
        // hard-coded; cash plus credit is formatted the way the row shows it.
        val wallet = runBlocking { app.get<WalletApi>().getWalletValue().body()!! }
        val label = (wallet.cash + wallet.credit).formatPrice()
        app.waitFor(compose, label)
        app.tap(compose, label)
        app.waitFor(compose, app.text(R.string.parking_reviews_parked_on_title))
        compose.onNodeWithText(app.text(R.string.parking_reviews_parked_on_title)).assertExists()
    }

    @Test
    fun `the first page of reviews has none before it`() {
        app.signIn()
        val source = ParkingReviewPagingSource(app.get<TripRepository>(), 20) {}
        // A Refresh with key 1 and load size 20 asks for the first page; the cast fails the test
        // if load returns anything but a Page.
        val first = runBlocking { source.load(PagingSource.LoadParams.Refresh(1, 20, false)) } as PagingSource.LoadResult.Page
        // No page comes before the first, so prevKey must be null.
        assertNull(first.prevKey)
    }
}
