/*
 * Checks the closed-service notice on the main map. The test backend's clock is shifted to a
 * chosen time of day, and in the closed case the first city's opening time is moved to six. The
 * notice is the classic bottom dialog view, and its button opens an opening-hours list. That
 * list's RecyclerView rows are created and bound by hand through the adapter, so their texts can
 * be read without depending on layout. Back must close the list and leave the activity, the map
 * and the notice in place.
 */
package app.cyvovel.android.presentation.features.main.shell

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * At night the map says the service is closed, and its button lists the city's opening hours,
 * which back closes.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceClosedTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    private fun settle() = repeat(3) { compose.waitForIdle(); app.idle(1) }

    @Test
    fun `a closed city shows the closed notice, whose button opens its opening hours`() {
        // Three at night (UTC) today, in a city that opens at six.
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        // The offset is the signed gap from now to 03:00 today in UTC. For example, when the test
        // runs at 14:30 it is minus 11 h 30 min.
        app.backend.clockOffset = Duration.between(now, now.with(LocalTime.of(3, 0)))
        // Every opening-hours entry of the first city gets an opening of 06:00, so 03:00 falls
        // before opening whatever the day.
        app.backend.withState { db ->
            db.getAsJsonArray("cities")[0].asJsonObject.getAsJsonArray("_opening_hours").forEach { it.asJsonObject.addProperty("opening", "06:00") }
        }
        app.signIn()
        val scenario = app.launch()
        settle()

        scenario.onActivity { activity ->
            val notice = activity.findViewById<View>(R.id.main_bottom_dialog)!!
            assertTrue(notice.isShown)
            assertEquals(text(R.string.general_opening_hours_message), notice.findViewById<TextView>(R.id.bottom_dialog_text)!!.text.toString())
            val button = notice.findViewById<TextView>(R.id.bottom_dialog_button)!!
            assertEquals(text(R.string.general_openings_hours_button), button.text.toString())
            button.performClick()
        }
        settle()

        scenario.onActivity { activity ->
            val list = activity.findViewById<RecyclerView>(R.id.basic_recycler)!!
            val adapter = list.adapter!!
            // Creates and binds a holder for each position, then reads whichever of the row title
            // or header title views exist. mapNotNull skips holders that have neither.
            val rows = (0 until adapter.itemCount).flatMap { position ->
                val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
                adapter.bindViewHolder(holder, position)
                listOf(R.id.basic_recycler_row_title, R.id.basic_recycler_header_title)
                    .mapNotNull { holder.itemView.findViewById<TextView>(it)?.text?.toString() }
            }
            // The row pairs the changed opening time with the city's existing closing time.
            assertTrue(rows.toString(), "06:00 - 23:59" in rows)
            // They cover the map whole, on a background of their own, so no map button shows through their title.
            val screen = activity.findViewById<View>(R.id.opening_hours_button)!!.parent as View
            // The list's parent must be as tall as the decor view, which means it covers the whole
            // window.
            assertEquals(activity.window.decorView.height, screen.height)
            assertNotNull(screen.background)
            // Back closes the opening hours, as their button does, and the map stays.
            activity.onBackPressed()
        }
        settle()

        scenario.onActivity { activity ->
            assertFalse(activity.isFinishing)
            assertFalse(activity.findViewById<View>(R.id.basic_recycler)?.isShown == true)
            assertTrue(activity.findViewById<View>(R.id.main_bottom_dialog)!!.isShown)
        }
    }

    @Test
    fun `an open city shows no closed notice`() {
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        // Noon UTC, with no change to the city's hours.
        app.backend.clockOffset = Duration.between(now, now.with(LocalTime.of(12, 0)))
        app.signIn()
        val scenario = app.launch()
        settle()
        scenario.onActivity { activity ->
            assertFalse(activity.findViewById<View>(R.id.main_bottom_dialog)!!.isShown)
        }
    }
}
