/*
 * Drives the screen for a trip in progress: a bottom sheet with a ticking duration and park,
 * open-saddle, end-trip and help controls. Data comes from two view models, the activity-scoped
 * MainViewModel and the fragment's own CurrentTripViewModel. onViewCreated wires the buttons and
 * subscribes handlers to their streams, and both currentTrip streams feed one handler that either
 * refreshes the controls or leaves the screen when no unfinished trip exists. onResume marks the
 * trip screen visible and refetches the trip, while onPause and onDestroy undo that shared state.
 * An address picked in AutocompleteActivity goes to selectPlace, and a confirmed destination path
 * comes back to start navigation.
 */
package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.presentation.common.ext.localizedStringById
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController

import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentCurrentTripBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.location.models.PlaceDescription
import app.cyvovel.android.domain.features.trips.models.Park
import app.cyvovel.android.domain.features.trips.usecases.TripWithVehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearedOnDestroy
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showMessage
import app.cyvovel.android.presentation.common.ext.hideKeyboard
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.common.views.helper.SecondTick
import app.cyvovel.android.presentation.features.autocomplete.AutocompleteActivity
import app.cyvovel.android.presentation.features.main.MainViewModel
import app.cyvovel.android.presentation.features.report.ReportArgs

import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CurrentTripFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so state set here (bottom bar,
     * search bar, trip visibility) is seen by other screens.
     */
    val mainViewModel: MainViewModel by sharedViewModel()
    val currentTripViewModel: CurrentTripViewModel by viewModel()
    /**
     * Ticker whose callback rewrites durationText; it is started in onViewCreated and in
     * handleCurrentTripData, and stopped in onDestroy.
     */
    private val secondTick = SecondTick()
    /**
     * Nullable, so every view access below goes through safe calls and does nothing while it is
     * null.
     */
    private var binding: FragmentCurrentTripBinding? by autoClearedOnDestroy()
    /**
     * Assigned in onViewCreated only when the layout has a bottomSheet view; reading it before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    // Registered up front: activity result callers must exist before the fragment is started
    private val autocompleteLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK && result.data?.hasExtra(
                    AutocompleteActivity.EXTRA_PLACE
                ) == true
            ) {
                // The extra may still come back null; selectedPlace accepts a null place and
                // forwards it unchanged.
                val place =
                    result.data?.getParcelableExtra<PlaceDescription?>(AutocompleteActivity.EXTRA_PLACE)
                selectedPlace(place)
            }
        }

    /**
     * Updates the UI with current trip information
     */
    private fun handleCurrentTripData(currentTripWithVehicle: TripWithVehicle?) {
        // A null or finished trip clears the shared trip and leaves the screen; the early return
        // keeps the rest from arming buttons for a trip that is over.
        if (currentTripWithVehicle == null || currentTripWithVehicle.trip.isFinished) {
            mainViewModel.clearCurrentTrip()
            findNavController().popBackStack()
            return
        }

        val now = SystemClock.elapsedRealtime()
        // Turns the trip's duration in seconds into an elapsedRealtime baseline, e.g. duration 125
        // and now 1,000,000 ms give 875,000, so the ticker shows "2:05". A null duration counts
        // from now.
        val startTimeElapsed = now - ((currentTripWithVehicle.trip.duration ?: 0L) * 1000)
        // Restarts the ticker against the trip's own duration instead of the provisional baseline
        // taken when the view was created.
        secondTick.start {
            binding?.durationText?.text = formatElapsed(startTimeElapsed)
        }

        // start location updates and enable the end trip button
        mainViewModel.startLocationUpdates()
        binding?.endTripButton?.isEnabled = true

        // report damage
        val reportClickListener = View.OnClickListener {
            findNavController().navigate(
                CurrentTripFragmentDirections.actionCurrentTripFragmentToReportFragment(
                    ReportArgs(
                        currentTripWithVehicle.trip.id,
                        currentTripWithVehicle.vehicle?.name,
                        currentTripWithVehicle.vehicle?.id,
                        currentTripWithVehicle.trip.provider.id,
                        currentTripWithVehicle.vehicle?.id,
                        currentTripWithVehicle.trip.startDate,
                        currentTripWithVehicle.trip.reference,
                        currentTripWithVehicle.trip.endDate
                    )
                )
            )
            tracker.track(
                TrackingEvent.helpClicked()
            )
        }
        binding?.helpText?.setOnClickListener(reportClickListener)
        binding?.helpIcon?.setOnClickListener(reportClickListener)

        // display navigation to vendor destination
        if (currentTripWithVehicle.vehicle?.vendor?.navigationEnabled == true) {
            mainViewModel.updateSearchBar(
                searchText = "",
                navigationMenuTitle = localizedStringById(R.string.navigation_search)
            )
        }

        // open saddle
        if (currentTripWithVehicle.vehicle?.commands
                ?.contains(VehicleCommand.SADDLE_OPEN) == true
        ) {
            binding?.openSaddleButton?.visibility = View.VISIBLE
        }
        // The click listener is attached even while the button is hidden; the vehicle passed may
        // be null.
        binding?.openSaddleButton?.setOnClickListener {
            currentTripViewModel.openSaddle(currentTripWithVehicle.vehicle)
            tracker.track(
                TrackingEvent.openSaddleClicked()
            )
        }
    }

    /**
     * Displays a loading indicator in place of the button
     * while loading
     */
    private fun handleLoadingStateData(event: Boolean?) {
        // Fed by both view models' loading streams: the end-trip button shows the spinner and the
        // other two are disabled; null counts as not loading.
        binding?.endTripButton?.setLoading(event == true)
        binding?.openSaddleButton?.isEnabled = event != true
        binding?.parkButton?.isEnabled = event != true
    }

    /**
     * Displays a loading indicator in place of the button
     * while loading
     */
    private fun handleLoadingStateStartData(event: Boolean?) {
        // Same pattern as above, with the spinner on the park button.
        binding?.endTripButton?.isEnabled = event != true
        binding?.openSaddleButton?.isEnabled = event != true
        binding?.parkButton?.setLoading(event == true)
    }

    /**
     * Displays a loading indicator in place of the button
     * while loading
     */
    private fun handleLoadingStateSaddleData(event: Boolean?) {
        // Same pattern again, with the spinner on the open-saddle button.
        binding?.endTripButton?.isEnabled = event != true
        binding?.parkButton?.isEnabled = event != true
        binding?.openSaddleButton?.setLoading(event == true)
    }

    /**
     * Opens the address search screen
     */
    private fun handleSearchBarInteractionData(event: Boolean?) {
        // Only a true event opens the search screen; false or null is ignored.
        if (event == true) {
            autocompleteLauncher.launch(Intent(requireContext(), AutocompleteActivity::class.java))
            tracker.track(
                TrackingEvent.searchBarClicked()
            )
        }
    }

    /**
     * Asks for the helmet check before ending the trip
     */
    private fun handleEndTripDialogData(event: Boolean?) {
        // Yes reports the helmet as checked to the main view model; No and cancelling do nothing,
        // so the trip is not ended from here.
        if (event == true) {
            requireContext().showDialog(
                title = localizedStringById(R.string.end_trip_helmet_check_title),
                message = localizedStringById(R.string.end_trip_helmet_check_description),
                positiveTitle = localizedStringById(R.string.general_yes),
                onPositive = { mainViewModel.setHelmetChecked(true) },
                negativeTitle = localizedStringById(R.string.general_no),
                onNegative = { },
                cancelable = true
            )
        }
    }

    /**
     * Notifies the main view model that parking has started
     */
    private fun handleHasParkStartedData(park: Park?) {
        // The emitted park is not used; every emission, null included, notifies the main view
        // model.
        mainViewModel.onParkStarted()
    }

    /**
     * Resets the main view model state and stops the duration ticker
     */
    override fun onDestroy() {
        // Reverses what onResume set on the shared view model: bottom bar shown, trip cleared,
        // search bar hidden, then the ticker is stopped.
        super.onDestroy()
        mainViewModel.setBottomBarVisible(true)
        mainViewModel.clearCurrentTrip()
        mainViewModel.updateSearchBar(visibility = View.GONE)
        secondTick.stop()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with setCurrentTripVisible(true) in onResume.
        mainViewModel.setCurrentTripVisible(false)
    }

    override fun onResume() {
        super.onResume()
        mainViewModel.updateMapState(isTripActive = true)
        mainViewModel.refreshUserLocation()
        mainViewModel.setCurrentTripVisible(true)
        mainViewModel.setBottomBarVisible(false)
        // Refetching on every resume lets handleCurrentTripData close the screen if the trip ended
        // while the screen was paused.
        currentTripViewModel.fetchCurrentTrip(true)
        updateNavigationButton()
    }

    /**
     * Displays a specific failure/error message
     *
     * @param failure the specific error message
     */
    private fun handleFailure(failure: Failure?) {
        // Branches are tested in order: the two view model errors are matched by equality, a
        // ServerError gets a dialog only when forceReason is set, and anything else, null
        // included, goes to showFailure.
        when {
            failure == CurrentTripViewModel.EndTripError -> {
                baseActivity.showMessage(
                    localizedStringById(R.string.current_ride_lock_error)
                )
            }

            failure == CurrentTripViewModel.CreateParkError -> {
                baseActivity.showMessage(
                    localizedStringById(R.string.current_ride_park_error)
                )
            }

            failure is Failure.ServerError && failure.forceReason -> {
                // The server's title is used when present, otherwise the generic failure title.
                requireContext().showDialog(
                    title = failure.title
                        ?.localized() ?: localizedStringById(R.string.general_error_title_failure),
                    message = failure.reason.localized(),
                    positiveTitle = localizedStringById(R.string.general_ok),
                    onPositive = { }
                )
            }

            else -> {
                baseActivity.showFailure(failure)
            }
        }
    }

    /**
     * Inflates the current trip layout
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCurrentTripBinding.inflate(inflater, container, false)
        // requireNotNull is needed because the binding property is nullable; it throws if the
        // binding was not set.
        return requireNotNull(binding).root
    }

    /**
     * Sets up the trip views, the bottom sheet and the observers
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Title labels
        binding?.durationLabel?.text = localizedStringById(R.string.current_ride_duration_label)

        // Duration ticker
        val tickStartElapsed = SystemClock.elapsedRealtime()
        secondTick.start {
            binding?.durationText?.text = formatElapsed(tickStartElapsed)
        }

        // Park button
        binding?.parkButton?.text = localizedStringById(R.string.current_ride_park_button)
        binding?.parkButton?.isEnabled = true
        binding?.parkButton?.setOnClickListener {
            it.hideKeyboard()
            currentTripViewModel.startPark()
            tracker.track(
                TrackingEvent.parkClicked()
            )
        }

        // open saddle button
        binding?.openSaddleButton?.text = localizedStringById(R.string.current_trip_open_saddle_button)
        binding?.openSaddleButton?.isEnabled = true

        // End trip button
        binding?.endTripButton?.text = localizedStringById(R.string.current_ride_lock_button)
        binding?.endTripButton?.isEnabled = true
        // Ending goes through the main view model, whose loading stream then puts the spinner on
        // this button.
        binding?.endTripButton?.setOnClickListener {
            it.hideKeyboard()
            mainViewModel.endTrip()
            binding?.chronometer?.stop()
            tracker.track(TrackingEvent.endTripClicked())
        }

        // Help button
        binding?.helpText?.text = localizedStringById(R.string.vehicle_detail_help)

        // Bottom sheet
        binding?.bottomSheet?.let {
            bottomSheetBehavior = BottomSheetBehavior.from(it)
        }
        // Hidden is set before the callback is attached, so this initial state cannot trigger the
        // popBackStack below.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback(
        ) {
            // Every state change refreshes the reported offset and tells the main view model
            // whether the sheet is showing.
            override fun onStateChanged(bottomsheet: View, newState: Int) {
                updateNavigationButton()
                mainViewModel.setBottomSheetVisible(newState != BottomSheetBehavior.STATE_HIDDEN)
                // the sheet snaps back open when dragged; hiding it closes the screen
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        // Forcing EXPANDED on drag stops the user from leaving the sheet
                        // half-open.
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Hiding the sheet, e.g. by swiping it down, closes the whole screen.
                        findNavController().popBackStack()
                    }
                }
            }

            override fun onSlide(bottomsheet: View, p1: Float) {
                updateNavigationButton()
            }
        })

        // expand the sheet once it has been laid out
        Handler(Looper.getMainLooper()).post {
            // This expansion passes through the callback above, which then reports the sheet as
            // visible.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // observe data
        mainViewModel.run {
            // Both view models feed the same loading and trip handlers, so whichever emits last
            // decides the button states.
            observe(loading, ::handleLoadingStateData)
            observe(searchBarInteraction, ::handleSearchBarInteractionData)
            observe(endTripDialog, ::handleEndTripDialogData)
            observe(currentTrip, ::handleCurrentTripData)
        }
        currentTripViewModel.run {
            observe(loading, ::handleLoadingStateData)
            observe(loadingStart, ::handleLoadingStateStartData)
            observe(loadingSaddle, ::handleLoadingStateSaddleData)
            observe(currentTrip, ::handleCurrentTripData)
            observe(parkStarted, ::handleHasParkStartedData)
            observe(
                navigationDestinationConfirmed,
                ::handleNavigationDestinationConfirmed
            )
            observeFailure(failure, ::handleFailure)
        }
    }

    /**
     * Passes the current offset of the bottom sheet to the main view model
     */
    private fun updateNavigationButton() {
        // Offset is the sheet's top plus its header height, e.g. y 1200 and header 150 give 1350;
        // with no binding it is 0.
        val sheetPeek = (binding?.bottomSheet?.y ?: 0f) + (binding?.bottomSheetHeader?.height ?: 0)
        mainViewModel.updateBottomSheetOffset(sheetPeek)
    }

    /**
     * Formats elapsed time
     */
    private fun formatElapsed(startElapsedRealtime: Long): String {
        // Splits the elapsed milliseconds into parts, e.g. 3,725,000 gives 1 hour, 2 minutes, 5
        // seconds, so "1:02:05"; 65,000 gives "1:05".
        var duration: Long = SystemClock.elapsedRealtime() - startElapsedRealtime

        val hours: Int = (duration / 3600000).toInt()
        duration -= hours * 3600000

        val minutes: Int = duration.toInt() / 60000
        duration -= minutes * 60000

        val seconds: Int = duration.toInt() / 1000

        var durationStr = if (hours > 0) {
            "$hours:"
        } else {
            ""
        }
        // Minutes are zero-padded only when an hour part precedes them, so under an hour the
        // output starts with unpadded minutes.
        if (minutes < 10 && hours > 0) {
            durationStr += "0$minutes"
        } else {
            durationStr += "$minutes"
        }
        durationStr += ":"
        if (seconds < 10) {
            durationStr += "0$seconds"
        } else {
            durationStr += "$seconds"
        }
        return durationStr
    }

    /**
     * Callback for the address search result screen
     *
     * @param place selected location details
     */
    private fun selectedPlace(place: PlaceDescription?) {
        // Hands the picked place, possibly null, to the trip view model, which answers through
        // navigationDestinationConfirmed.
        currentTripViewModel.selectPlace(place)
    }

    /**
     * Starts navigation to the confirmed destination
     *
     * @param path the requested navigation path
     */
    private fun handleNavigationDestinationConfirmed(path: String?) {
        // A null path is ignored; otherwise it is passed unchanged to startNavigation.
        path?.let { uri ->
            mainViewModel.startNavigation(uri)
        }
    }

    companion object
}
