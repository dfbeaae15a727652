/*
 * Hosts the trips navigation graph and drives a custom toolbar from it: on each destination change
 * the toolbar is reset, then its icon, click action and title are adapted to that destination. The
 * toolbar title and the Y range over which it fades out arrive as one-shot events from
 * TripsViewModel. If the activity was started with a trip id, it jumps from the past trips list
 * straight to that trip's details.
 */
package app.cyvovel.android.presentation.features.trips

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.cyvovel.android.R
import app.cyvovel.android.databinding.ActivityTripsBinding
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseActivity
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.observeEvent
import app.cyvovel.android.presentation.common.ext.safeNavArgs
import app.cyvovel.android.presentation.features.trips.pastTrips.PastTripsFragmentDirections

class TripsActivity : BaseActivity() {

    /**
     * Source of the toolbar title and title fade range events observed in onCreate.
     */
    private val viewModel: TripsViewModel by viewModel()
    private val navArgs by safeNavArgs<TripsActivityArgs>()

    /**
     * Assigned in onCreate before anything else reads it, and the two overrides below read it, so
     * they must not be called earlier.
     */
    private lateinit var tripsBinding : ActivityTripsBinding

    override fun getCoordinatorLayout(): CoordinatorLayout = tripsBinding.tripsRootView
    override fun getScrollView(): NestedScrollView? = tripsBinding.tripsFragmentContainer

    override fun onBackPressed() {
        super.onBackPressed()
        // super runs first, so the destination read here is the one current after the back press
        // has been handled, and the close event is tracked only when that is pastTripsFragment.
        val currentDestination = findNavController(R.id.trips_nav_host_fragment).currentDestination
        if(currentDestination?.id == R.id.pastTripsFragment) {
            tracking.trackEvent(TrackingEvent.myRidesOverviewCloseCTA)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before findNavController, which looks the nav host up among
        // the activity's views.
        tripsBinding = ActivityTripsBinding.inflate(layoutInflater)
        setContentView(tripsBinding.root)
        val navController = findNavController(R.id.trips_nav_host_fragment)
        // Only the graph's start destination counts as top level, there is no drawer, and
        // navigating up past the graph reports failure instead of being handled.
        val appBarConfiguration = AppBarConfiguration
            .Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        with(tripsBinding.tripsToolbar) {
            setupWithNavController(navController, appBarConfiguration)
            setContainerView(tripsBinding.tripsFragmentContainer)
            // Runs on every destination change, so each branch starts from the same reset state: a
            // back arrow, no framework navigation icon or title, a visible toolbar, and an
            // up-navigation click.
            navController.addOnDestinationChangedListener { _, destination, _ ->
                binding.navigationIcon.setImageResource(R.drawable.ic_arrow_left)
                tripsBinding.tripsToolbar.navigationIcon = null
                tripsBinding.tripsToolbar.visibility = View.VISIBLE
                tripsBinding.tripsToolbar.title = null
                binding.navigationIcon.setOnClickListener {
                    navController.navigateUp()
                    // finish the activity once nothing is left on the back stack
                    if(navController.currentBackStack.value.isEmpty()) {
                        finish()
                    }
                }
                // on pastTripsFragment close the activity instead of popping up the navigation stack
                if(destination.id == R.id.pastTripsFragment) {
                    binding.toolbarDefaultTitle.visibility = View.INVISIBLE
                    binding.toolbarDefaultTitle.text = localizedStringById(R.string.past_trips_toolbar_title)
                    binding.navigationIcon.setImageResource(R.drawable.ic_close)
                    binding.navigationIcon.setOnClickListener {
                        finish()
                    }
                } else if(destination.id == R.id.pastTripDetailFragment) {
                    // Only the detail screen sets up the scroll-driven title, and other
                    // destinations keep the cleared title.
                    tripsBinding.tripsToolbar.setupScrollTitle()
                }

            }
        }

        // The Pair holds the start and end Y positions posted through
        // TripsViewModel.postTitleDisappearPosition.
        observeEvent(
            viewModel.titleDisappearPositionEvent
        ) {
            tripsBinding.tripsToolbar.setToolbarTitleDissapearPosition(it)
        }

        observeEvent(
            viewModel.toolbarTitleEvent
        ) {
            tripsBinding.tripsToolbar.setToolbarTitle(it)
        }

        // This acts only while pastTripsFragment is current, so the trip id has no effect once
        // another destination is shown, and the detail screen is opened through the
        // pastTripDetailFragmentNoBackstack action.
        navArgs.tripId?.let { tripId ->
            val currentDestination = navController.currentDestination

            if(currentDestination?.id == R.id.pastTripsFragment) {
                navController.navigate(
                    PastTripsFragmentDirections.pastTripDetailFragmentNoBackstack(tripId)
                )
            }
        }
    }


}
