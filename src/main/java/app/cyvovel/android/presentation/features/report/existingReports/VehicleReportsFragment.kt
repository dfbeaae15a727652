package app.cyvovel.android.presentation.features.report.existingReports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentVehicleReportsBinding
import app.cyvovel.android.databinding.LayoutSupportTopicItemBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showMessage
import app.cyvovel.android.presentation.common.ext.formatText
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.resString
import app.cyvovel.android.presentation.common.ext.startZendeskRequest
import app.cyvovel.android.presentation.features.report.ReportViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class VehicleReportsFragment : BaseFragment() {

    private val vehicleReportsViewModel by viewModel<VehicleReportsViewModel>()
    private val reportViewModel by sharedViewModel<ReportViewModel>()

    private val navArgs by navArgs<VehicleReportsFragmentArgs>()

    private var binding by autoClearOnDestroyValue<FragmentVehicleReportsBinding>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVehicleReportsBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen reloads the list. With no vehicleId
        // nothing is requested and the empty state stays.
        navArgs.vehicleId?.let { vehicleReportsViewModel.requestVehicleReports(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The empty state is set up before any data arrives, since an EmptyReportsError only
        // toggles visibility.
        binding?.reportVehicleEmptyState?.emptyStateMessage?.text =
            R.string.reports_empty_description.resString()
        binding?.reportVehicleEmptyState?.emptyStateIcon?.setImageResource(R.drawable.ic_damage)
        binding?.reportVehicleEmptyState?.reportVehicleButton?.text =
            R.string.reports_empty_button.resString()
        binding?.reportVehicleEmptyState?.reportVehicleButton?.visibility = View.VISIBLE

        observe(vehicleReportsViewModel.reports, ::handleVehicleReportsData)
        observeFailure(vehicleReportsViewModel.failureEvent, ::handleFailure)

        observe(reportViewModel.tripAndVehicleEvent, ::handleTripAndVehicleData)
        observeFailure(reportViewModel.failureEvent, ::handleFailure)

        // Called after the observers above are registered so the posted trip and vehicle reach
        // handleTripAndVehicleData.
        reportViewModel.postCurrentTripAndVehicle()
    }

    private fun handleTripAndVehicleData(tripAndVehicle: ReportViewModel.TripAndVehicle?) {
        tripAndVehicle ?: return

        // Until this data arrives, the empty-state button is visible but has no click action.
        binding?.reportVehicleEmptyState?.reportVehicleButton?.setOnClickListener {
            startZendeskRequest(
                requireActivity(),
                tracking,
                R.string.support_question_scooter_title.resString(),
                userId = tripAndVehicle.userId,
                tripId = tripAndVehicle.tripId,
                tripStart = tripAndVehicle.tripStart,
                tripEnd = tripAndVehicle.tripEnd,
                city = tripAndVehicle.city,
                vehicleId = tripAndVehicle.vehicleId,
                vehicleLicensePlate = tripAndVehicle.licensePlate
            )
        }
    }

    private fun handleVehicleReportsData(reports: List<String>?) {
        reports ?: return

        // The first non-null list swaps the empty state for the list container.
        if (binding?.vehicleReportsWrapper?.visibility != View.VISIBLE) {
            binding?.vehicleReportsWrapper?.visibility = View.VISIBLE
            binding?.reportVehicleEmptyState?.root?.visibility = View.GONE
        }

        // Cleared before rebuilding, because reports are requested again on every onStart and
        // would otherwise be appended a second time.
        binding?.vehicleReportsWrapper?.removeAllViews()

        reports.forEach { report ->
            val reportItemBinding = LayoutSupportTopicItemBinding.inflate(
                layoutInflater,
                binding?.vehicleReportsWrapper,
                false
            )

            reportItemBinding.topicTitle.text = report.formatText()
            // The support topic row is reused, and its unread bubble does not apply to reports.
            reportItemBinding.newContentBubble.visibility = View.GONE

            binding?.vehicleReportsWrapper?.addView(reportItemBinding.root)
        }
    }

    private fun handleFailure(failure: Failure) {

        // Other failure types are not shown to the user here.
        when (failure) {
            is VehicleReportsViewModel.ReportError -> {
                showMessage(
                    messageText = R.string.report_issue_reports_error.resString(),
                    activity = requireActivity()
                )
            }
            is VehicleReportsViewModel.EmptyReportsError -> {
                // An empty list arrives as a failure, so this undoes the switch to the list made
                // in handleVehicleReportsData.
                binding?.vehicleReportsWrapper?.visibility = View.GONE
                binding?.reportVehicleEmptyState?.root?.visibility = View.VISIBLE
            }
        }
    }
}
