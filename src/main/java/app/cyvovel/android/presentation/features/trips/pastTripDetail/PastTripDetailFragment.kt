/*
 * Hosts the past-trip detail screen as Compose content inside a fragment. The trip id comes from
 * the navigation arguments and goes to the screen together with a detail view model scoped to this
 * fragment. A view model shared beyond this fragment receives the toolbar title, which is rebuilt
 * from the trip's start time whenever the loaded trip changes. Feedback clicks open a support URI
 * carrying the same trip id, and failures are shown through the host activity.
 */
package app.cyvovel.android.presentation.features.trips.pastTripDetail

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.navArgs
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.openInBrowser
import app.cyvovel.android.presentation.features.trips.TripsViewModel
import app.cyvovel.common.ui.CheckDefaultTheme
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PastTripDetailFragment : BaseFragment() {

    /**
     * Obtained through Koin's sharedViewModel, so the title posted here reaches a toolbar owned
     * outside this fragment.
     */
    val tripsViewModel: TripsViewModel by sharedViewModel()

    private val pastTripDetailViewModel by viewModel<PastTripDetailViewModel>()
    private val args: PastTripDetailFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal to the fragment's view lifecycle, so the composition is released
            // whenever the view is destroyed, even if the fragment instance is kept.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val uiState by pastTripDetailViewModel.uiState.collectAsState()
                // Keyed on the trip, so the title is posted again only when the trip value
                // changes, not on every recomposition.
                LaunchedEffect(uiState.trip) {
                    val tripTitle =
                        uiState.trip?.startTime.formatDateWithLabel(localizedStringById(R.string.past_trips_at_label))
                            ?: localizedStringById(R.string.past_trips_no_data)
                    tripsViewModel.postToolbarTitle(tripTitle)
                }

                CheckDefaultTheme {
                    Box {
                        PastTripDetailScreen(
                            tripId = args.tripId,
                            null,
                            viewModel = pastTripDetailViewModel,
                            onApplyFeedbackClick = {
                                val uri = Uri.parse("check://support/view?tripId=${args.tripId}")
                                context.openInBrowser(uri, true)
                            },
                            onFailure = { failure ->
                                activity?.let { activity -> activity.showFailure(failure) }
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the feedback browser, so one visit can
        // record the event more than once.
        tracking.trackEvent(TrackingEvent.myRidesTripDetailScreen)
    }
}
