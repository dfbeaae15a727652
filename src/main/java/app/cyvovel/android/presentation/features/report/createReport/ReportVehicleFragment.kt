/*
 * Shows the vehicle support menu: FAQ, the user's support requests with an unread badge, a general
 * issue form, known damages with a count badge, helmet info and an emergency phone row. Trip and
 * vehicle data can come from the shared ReportViewModel or from this screen's own view model, and
 * both feed handleTripAndVehicleData. That handler stores the value, wires the issue and damages
 * rows, and requests the damage count, whose result then updates the damages badge. The unread
 * count and emergency number are reloaded on every resume, and handlers reach views through the
 * nullable binding with safe calls.
 */
package app.cyvovel.android.presentation.features.report.createReport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentReportVehicleBinding
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearedOnDestroyValue
import app.cyvovel.android.presentation.common.ext.commonString
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.openLink
import app.cyvovel.android.presentation.common.ext.openZendesk
import app.cyvovel.android.presentation.common.ext.openZendeskRequests
import app.cyvovel.android.presentation.common.ext.tintDrawable
import app.cyvovel.android.presentation.features.report.ReportViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import zendesk.support.guide.HelpCenterActivity

class ReportVehicleFragment : BaseFragment() {

    private val vehicleViewModel by viewModel<ReportVehicleViewModel>()
    private val reportViewModel by sharedViewModel<ReportViewModel>()
    /**
     * Nullable binding, so every handler uses safe calls and does nothing when no binding is set.
     */
    private var binding by autoClearedOnDestroyValue<FragmentReportVehicleBinding>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentReportVehicleBinding.inflate(inflater, container, false)
        // Throws if the delegate gives back null straight after the assignment.
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        // Runs in onResume rather than onViewCreated, so the badge and the emergency row refresh
        // whenever the screen returns to the foreground, for example after leaving the Zendesk
        // requests screen.
        vehicleViewModel.requestUnreadItems()
        vehicleViewModel.loadEmergencyNumber()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.faq?.title?.text = commonString(R.string.report_issue_faq)
        binding?.faq?.root?.setOnClickListener { openFaq() }

        binding?.contact?.title?.text = commonString(R.string.support_my_questions_title)
        binding?.contact?.root?.setOnClickListener { openMyQuestions() }

        binding?.issue?.title?.text = commonString(R.string.report_issue_general)
        binding?.damages?.title?.text = commonString(R.string.report_issue_known_damages)
        binding?.helmet?.title?.text = commonString(R.string.report_issue_helmet)
        binding?.helmet?.root?.setOnClickListener { openHelmetInfo() }

        binding?.emergencyPhone?.title?.text = commonString(R.string.support_call_emergency_number)

        vehicleViewModel.run {
            observe(reportAmountEvent, ::handleVehicleReportAmountData)
            observe(tripAndVehicleEvent, ::handleTripAndVehicleData)
            observe(unreadItemCountEvent, ::handleUnreadSupportItemsData)
            observe(emergencyNumberEvent, ::handleEmergencyPhoneData)
        }

        // Both this shared source and the screen's own tripAndVehicleEvent use the same handler,
        // so either one can supply the trip.
        observe(reportViewModel.tripAndVehicleEvent, ::handleTripAndVehicleData)
        // Runs after all observers are registered, so the published value reaches
        // handleTripAndVehicleData.
        vehicleViewModel.publishTripAndVehicle()
    }

    private fun handleUnreadSupportItemsData(count: Int?) {
        // Null and zero both hide the badge; a count of 3 shows "3" on an accent-tinted
        // background.
        if (count == null || count == 0) {
            binding?.contact?.count?.visibility = View.GONE
        } else {
            binding?.contact?.count?.text = count.toString()
            binding?.contact?.count?.background?.tintDrawable(resources.getColor(R.color.colorAccent, null))
            binding?.contact?.count?.visibility = View.VISIBLE
        }
    }

    private fun handleTripAndVehicleData(vehicle: ReportViewModel.TripAndVehicle?) {
        // A null value is ignored, and the issue and damages rows keep no click listener until a
        // non-null value arrives.
        vehicle ?: return
        vehicleViewModel.setTripAndVehicle(vehicle)
        binding?.issue?.root?.setOnClickListener { openScooterSupport(vehicle) }
        binding?.damages?.root?.setOnClickListener { openVehicleReports(vehicle) }

        // The damage count is only requested when a vehicleId is present; otherwise the damages
        // badge keeps its current state.
        vehicle.vehicleId?.also {
            vehicleViewModel.requestVehicleReportAmount(it)
        }
    }

    private fun handleVehicleReportAmountData(count: Int?) {
        // A null count leaves the badge untouched, while 0 hides it and a positive count shows it.
        if (count != null) {
            if (count > 0) {
                binding?.damages?.count?.text = count.toString()
                binding?.damages?.count?.visibility = View.VISIBLE
            } else {
                binding?.damages?.count?.visibility = View.GONE
            }
        }
    }

    private fun handleEmergencyPhoneData(link: String?) {
        binding?.emergencyPhone?.root?.also {
            // A null link hides the row; the listener is still set but opens nothing for null.
            it.visibility = if (link != null) View.VISIBLE else View.GONE
            it.setOnClickListener {
                link?.let { openLink(requireActivity(), it) }
            }
        }
    }

    private fun openScooterSupport(vehicle: ReportViewModel.TripAndVehicle) {
        // Prefills the Zendesk form with the user, trip, city and vehicle fields from the current
        // trip.
        requireActivity().openZendesk(
            tracking,
            commonString(R.string.support_question_scooter_title),
            prefilledUserId = vehicle.userId,
            prefilledTripId = vehicle.tripId,
            prefilledTripStart = vehicle.tripStart,
            prefilledTripEnd = vehicle.tripEnd,
            prefilledCity = vehicle.city,
            prefilledScooter = vehicle.vehicleId,
            prefilledScooterLicensePlate = vehicle.licensePlate
        )
    }

    private fun openVehicleReports(vehicle: ReportViewModel.TripAndVehicle) {
        // vehicleId may be null here and is passed on as a nullable argument.
        findNavController().navigate(ReportVehicleFragmentDirections.toVehicleReportsFragment(vehicle.vehicleId))
        tracking.trackEvent(TrackingEvent.vehicleReports())
    }

    private fun openFaq() {
        HelpCenterActivity.builder().show(requireContext())
    }

    private fun openMyQuestions() {
        tracking.trackEvent(TrackingEvent.myQuestions())
        openZendeskRequests(requireActivity())
    }

    private fun openHelmetInfo() {
        // The helmet description text itself travels as the navigation argument.
        findNavController().navigate(ReportVehicleFragmentDirections.toReportInfoFragment(commonString(R.string.vehicle_detail_helmet_info_description)))
    }
}
