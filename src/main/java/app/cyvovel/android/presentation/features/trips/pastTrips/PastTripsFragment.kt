/*
 * Shows the user's past trips as a paged list inside the hosting activity's scroll view, and opens
 * a trip's detail when one is tapped. onViewCreated wires the adapter, asks PastTripsViewModel for
 * the first page and observes its trips, loading state, effects and failures. The scroll listener
 * set in onStart asks for more pages near the bottom. Taps go to the view model, which answers
 * with effects to navigate, go back or set the header. The scroll position is saved in onPause and
 * restored in onResume.
 */
package app.cyvovel.android.presentation.features.trips.pastTrips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutBasicRecyclerBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.presentation.common.adapters.BasicRecyclerRowAdapter
import app.cyvovel.android.presentation.common.adapters.BasicRecyclerRowAdapter.ItemViewModel
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseActivity
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.fadeIn
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.features.trips.TripsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PastTripsFragment : BaseFragment(), BasicRecyclerRowAdapter.ItemAdapterCallbacks<Trip> {

    /**
     * Set once in onViewCreated, which runs before onStart, so the scroll listener always finds it
     * initialized.
     */
    private lateinit var adapter: BasicRecyclerRowAdapter<Trip>

    /**
     * Koin's sharedViewModel scopes this to the activity, so the title bounds posted below reach
     * other screens of the same activity.
     */
    val tripsViewModel: TripsViewModel by sharedViewModel()
    val pastTripsViewModel: PastTripsViewModel by viewModel()

    /**
     * Cleared when the view is destroyed, which is why every access below is null-safe.
     */
    private var binding by autoClearOnDestroyValue<LayoutBasicRecyclerBinding>()

    /**
     * Holds scrollX and scrollY of the activity's scroll view; it stays null until the first
     * pause, so the first resume restores nothing.
     */
    private var scrollPosition: IntArray? = null

    private fun effectHandler(effect: PastTripContract.Effect) {
        when (effect) {
            is PastTripContract.Effect.OpenPastTrip -> {
                findNavController()
                    .navigate(PastTripsFragmentDirections.pastTripDetailFragment(effect.trip.tripId))
            }

            is PastTripContract.Effect.SelectTheTrip -> {
                // Leaves this screen through the activity's back handling instead of navigating to
                // a destination.
                activity?.onBackPressed()
            }

            is PastTripContract.Effect.SetHeader -> {
                when (effect.mode) {
                    PastTripContract.PastTripScreenMode.DEFAULT -> {
                        binding?.basicRecyclerTitle?.text =
                            localizedStringById(R.string.past_trips_title)
                    }

                    PastTripContract.PastTripScreenMode.TRIP_SELECT -> {
                        // Strips every "~" from the localized title before showing it.
                        binding?.basicRecyclerTitle?.text =
                            localizedStringById(R.string.support_trips_title).replace("~", "")
                    }

                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutBasicRecyclerBinding.inflate(inflater, container, false)
        // The binding was assigned on the previous line, so this cannot throw here.
        return requireNotNull(binding).root
    }

    override fun onPause() {
        super.onPause()
        (activity as? BaseActivity)?.getScrollView()?.let {
            scrollPosition = intArrayOf(it.scrollX, it.scrollY)
        }
    }

    override fun onResume() {
        super.onResume()
        tracking.trackEvent(TrackingEvent.myRidesOverviewScreen)

        (activity as? BaseActivity)?.getScrollView()?.post {
            scrollPosition?.let {
                (activity as? BaseActivity)?.getScrollView()?.scrollTo(it[0], it[1])
                (activity as? BaseActivity)?.getScrollView()?.smoothScrollBy(0, 1)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        val displayMetrics = requireContext().resources.displayMetrics
        val height: Int = displayMetrics.heightPixels
        (activity as? BaseActivity)?.getScrollView()?.apply {
            // A page is requested once scrollY comes within half a screen height of the bottom.
            // For example, with content 5000 px, viewport 2000 px and screen 2400 px, the
            // threshold is 5000 − 2000 − 1200 = 1800. Every scroll change past that point calls
            // loadPage again with the current item count.
            setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                    if (scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight - height / 2) {
                        pastTripsViewModel.loadPage(adapter.getItemCount())
                    }
                },
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter outlives the view (back from a trip's detail), so it keeps the trips loaded so
        // far and the next load goes on from them.
        if (!::adapter.isInitialized) adapter = BasicRecyclerRowAdapter(requireContext(), this)

        val layoutManager = LinearLayoutManager(requireContext())
        binding?.basicRecycler?.adapter = adapter
        binding?.basicRecycler?.layoutManager = layoutManager
        // The recycler does not scroll by itself; the activity's scroll view scrolls it, and that
        // is what the listener above watches.
        binding?.basicRecycler?.isNestedScrollingEnabled = false

        binding?.basicRecyclerEmptyState?.emptyStateText?.text =
            localizedStringById(R.string.past_trips_empty_label)

        binding?.basicRecyclerEmptyState?.emptyStateButton?.text =
            localizedStringById(R.string.past_trips_search_button)

        binding?.basicRecyclerEmptyState?.emptyStateButton?.visibility = View.VISIBLE

        binding?.basicRecyclerEmptyState?.emptyStateButton?.setOnClickListener {
            tracking.trackEvent(TrackingEvent.myRideSearchScooterCTA)
            // Closes the hosting activity rather than navigating within it.
            requireActivity().finish()
        }

        binding?.basicRecyclerTitle?.fadeIn()

        // On the first view the adapter holds no items, so this first load starts at offset 0.
        pastTripsViewModel.loadPage(adapter.itemCount)

        // Report the title's vertical bounds once it has been laid out.
        binding?.basicRecyclerTitle?.post {
            // top is relative to the parent. The reported range covers only the text, without
            // padding. For example, top 40, paddingTop 8, height 60 and paddingBottom 8 give start
            // 48 and end 92.
            val top = binding?.basicRecyclerTitle?.top ?: return@post
            val start = top + (binding?.basicRecyclerTitle?.paddingTop ?: 0)
            val end =
                top + (binding?.basicRecyclerTitle?.height ?: 0) - (binding?.basicRecyclerTitle?.paddingBottom ?: 0)
            tripsViewModel.postTitleDisappearPosition(start, end)
        }

        with(pastTripsViewModel) {
            // Tying observers to viewLifecycleOwner removes them when the view is destroyed, so
            // they are not doubled when the view is recreated.
            viewLifecycleOwner.observe(pastTrips, ::handlePastTripsData)
            viewLifecycleOwner.observe(loadingLiveData, ::handleLoadingState)
            viewLifecycleOwner.observe(effects) { effect -> effect?.let(::effectHandler) }
            viewLifecycleOwner.observeFailure(failureEvent) { failure -> failure?.let(::handleFailure) }
        }
    }

    private fun handleFailure(failure: Failure) {
        when {
            // This failure shows the empty state with its button instead of the list.
            failure is PastTripsViewModel.NoTripsError -> {
                binding?.basicRecycler?.visibility = View.GONE
                binding?.basicRecyclerEmptyState?.root?.visibility = View.VISIBLE
            }

            failure is Failure.ServerError -> {
                activity?.showSnackbar(localizedStringById(R.string.past_trips_error))
            }

            else -> {
                activity?.showFailure(failure = failure)
            }
        }
    }

    private fun handleLoadingState(isLoading: Boolean?) {
        // A null loading value leaves the loader as it is.
        isLoading?.let {
            binding?.basicRecyclerListLoader?.visibility = if (it) View.VISIBLE else View.GONE
            binding?.basicRecyclerListLoader?.setLoading(isLoading == true)
        }
    }

    private fun handlePastTripsData(trips: List<Trip>?) {
        if (trips == null) {
            return
        }

        // Data that arrives after the empty state was shown brings the list back.
        if (binding?.basicRecycler?.visibility != View.VISIBLE) {
            binding?.basicRecycler?.visibility = View.VISIBLE

            binding?.basicRecyclerEmptyState?.root?.visibility = View.GONE
        }

        try {
            // Each trip becomes one row. A missing tripId gives an empty id, and an unformattable
            // start time gives the no-data label. The city label is appended after a comma when
            // present, so "Main St" with city "Springfield" gives "Main St, Springfield".
            adapter.addItems(
                newList = trips.map { trip ->
                    ItemViewModel<Trip>(
                        id = trip.tripId ?: "",
                        title = trip
                            .startTime
                            .formatDateWithLabel(localizedStringById(R.string.past_trips_at_label))
                            ?: localizedStringById(R.string.past_trips_no_data),
                        description = trip
                            .startAddress
                            .plus(
                                "${(trip.city.label?.let { ", $it" }
                                    ?: "")}"
                            ),
                        value = trip.charge.formatCosts(),
                        modalityType = trip.modalityType,
                        clickable = true,
                        item = trip,
                    )
                },
            )
        } catch (e: Exception) {
            // On any exception the whole batch is dropped, and only the stack trace is printed.
            e.printStackTrace()
        }
    }

    override fun onItemClick(model: ItemViewModel<*>) {
        try {
            // A click is ignored unless this fragment is the current destination, so a second tap
            // during a transition cannot navigate twice. If the lookup throws, the click goes
            // through.
            if (findNavController().currentDestination?.id != R.id.pastTripsFragment) {
                return
            }
        } catch (e: Exception) {
            // Do nothing
        }

        (model.item as? Trip)?.let {
            pastTripsViewModel.onTripClicked(trip = it)
        }

        // Tracked on every click that passes the check above, even when the row's item is not a
        // Trip.
        tracking.trackEvent(TrackingEvent.myRidesTripDetailScreen)
    }
}
