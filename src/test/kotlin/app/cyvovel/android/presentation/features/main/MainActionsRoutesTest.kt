/*
 * Builds a bare NavHostController with three destinations registered under MainActions' route
 * patterns, then navigates through MainActions and reads the arguments of the back-stack entry.
 * Every argument is declared as a nullable string, so a value left out of a link reads back as
 * null instead of breaking the match. The graph is built in @Before after MainActions is created,
 * because the route patterns come from that instance.
 */
package app.cyvovel.android.presentation.features.main

import android.app.Application
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The main graph registers each destination under MainActions' *Route pattern and navigates with
 * the matching *Uri, so a link that the shell builds must land on its destination with its values.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActionsRoutesTest {

    /**
     * Created again for each test in graph(); its navController is the one the assertions read.
     */
    private lateinit var actions: MainActions

    @Before
    fun graph() {
        val navController = NavHostController(ApplicationProvider.getApplicationContext())
        // Without ComposeNavigator the provider has no navigator for the composable destinations
        // declared below.
        navController.navigatorProvider.addNavigator(ComposeNavigator())
        actions = MainActions(navController)
        // The home route is the start destination, so the back stack already holds a home entry
        // before any test navigates.
        navController.graph = navController.createGraph(startDestination = actions.homeRoute().toString()) {
            composable(
                actions.homeRoute().toString(),
                arguments = listOf(navArgument("socialSource") { type = NavType.StringType; nullable = true }),
            ) {}
            // The argument names must match the placeholders in the route pattern for their values
            // to be parsed from a URI.
            composable(
                actions.mapRoute().toString(),
                arguments = listOf("vehicleId", "source", "withStatus", "passId").map { name ->
                    navArgument(name) { type = NavType.StringType; nullable = true }
                },
            ) {}
            composable(
                actions.supportScreenRoute().toString(),
                arguments = listOf("source", "vehicleId", "tripId", "vehicleType").map { name ->
                    navArgument(name) { type = NavType.StringType; nullable = true }
                },
            ) {}
        }
    }

    /**
     * Arguments of the top back-stack entry, or null when there is no entry.
     */
    private fun current() = actions.navController.currentBackStackEntry?.arguments

    @Test
    fun supportLinkLeavesAnEmptyTripOut() {
        // Passes an empty tripId. The assertions expect it to be left out of the URI, so tripId
        // reads back as null while source arrives as given.
        actions.navigateTo(actions.supportScreenUri(source = "NAVIGATION", tripId = ""))

        assertTrue(actions.isCurrentRoute(actions.supportScreenRoute()))
        assertEquals("NAVIGATION", current()?.getString("source"))
        assertNull(current()?.getString("tripId"))
    }

    @Test
    fun supportRouteOpensSupportWithNoValues() {
        // Navigating to the bare route pattern rather than a built URI must still land on support,
        // with every value absent.
        actions.navigateTo(actions.supportScreenRoute())

        assertTrue(actions.isCurrentRoute(actions.supportScreenRoute()))
        assertNull(current()?.getString("source"))
        assertNull(current()?.getString("vehicleId"))
    }
}
