/*
 * Drives the support start screen by filling its labels and click handlers once, then updating
 * parts of it from the values SupportStartViewModel publishes. Those values are the recent trip,
 * loading flag, question details, unread count, emergency phone and user. onResume asks the view
 * model to reload most of these each time the screen returns, so every handle method can run many
 * times and replaces earlier state or listeners rather than adding to them. Clicks navigate within
 * the nav graph, open the support messenger, dial a number or open a link, and most of them log an
 * analytics event. The binding is nullable, so every view access uses a safe call that does
 * nothing when no view exists.
 */
package app.cyvovel.android.presentation.features.support.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import analytics.AnalyticsEvents
import analytics.analyticsTracker

import app.cyvovel.android.databinding.FragmentSupportStartBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.SerializableClickListener
import app.cyvovel.android.presentation.common.base.autoClearedOnDestroy
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.features.report.ReportArgs
import app.cyvovel.android.presentation.features.support.info.SupportInfoArgs

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

import extensions.applyHeaderStyle
import extensions.dialPhoneNumber
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.observe
import extensions.observeLatest
import app.cyvovel.android.presentation.common.ext.openLink
import extensions.openSupportMessenger
import extensions.setTintColor
import extensions.showInputDialog
import extensions.startSupportConversation

import app.cyvovel.android.presentation.features.main.MainViewModel

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SupportStartFragment : BaseFragment() {

    /**
     * Fragment-scoped view model whose observable values are bound in onViewCreated and refreshed
     * by the load calls in onResume.
     */
    val viewModel by viewModel<SupportStartViewModel>()
    private val infoViewModel by activityViewModel<MainViewModel>()


    /**
     * Created in onCreateView and declared through autoClearedOnDestroy, which is why callers
     * reach it through safe calls.
     */
    private var binding: FragmentSupportStartBinding? by autoClearedOnDestroy()

    /**
     * A null number hides the row and a non-null one shows it. The listener is installed in both
     * cases, and each call replaces the previous one, so a click always dials the latest emitted
     * number.
     */
    private fun handleEmergencyPhoneData(emergencyPhone: String?) {
        if (emergencyPhone != null) {
            binding?.emergencyContact?.root?.visibility = View.VISIBLE
        } else {
            binding?.emergencyContact?.root?.visibility = View.GONE
        }

        binding?.emergencyContact?.root?.setOnClickListener {
            callEmergencyPhone(emergencyPhone, it)
        }
    }

    /**
     * A null number makes this a no-op, which covers a click that still reaches a hidden row.
     */
    private fun callEmergencyPhone(emergencyPhone: String?, it: View) {
        if (emergencyPhone != null) {
            requireActivity().dialPhoneNumber(emergencyPhone)
        }
    }

    /**
     * Forwards the failure, null included, to showFailure on the current activity, which may
     * itself be null when the fragment is detached.
     */
    private fun handleFailure(failure: Failure?) {
        activity.showFailure(failure)
    }

    /**
     * Null is treated as no value yet and leaves the loading view untouched. True makes the view
     * visible and passes true to setLoading, and false hides it.
     */
    private fun handleLoadingState(show: Boolean?) {
        show?.let {
            binding?.loadingView?.visibility = if (it) View.VISIBLE else View.GONE
            binding?.loadingView?.setLoading(it)
        }
    }

    /**
     * A null trip returns early, so the section keeps whatever an earlier trip put there. The trip
     * views are made visible only here.
     */
    private fun handleRecentTripData(trip: Trip?) {
        trip ?: return
        // When formatDateWithLabel gives null for startedAt, the alternative localized string is
        // shown instead.
        binding?.recentTrip?.date?.text = trip.startedAt.formatDateWithLabel(
            localizedStringById(2132018422)
        ) ?: localizedStringById(2132018425)
        binding?.recentTrip?.address?.text = trip.address
        binding?.recentTrip?.vehicle?.text = trip.vehicle.name
        binding?.recentTrip?.arrow?.visibility = View.VISIBLE
        binding?.recentTripLabel?.visibility = View.VISIBLE
        binding?.recentTripGroup?.visibility = View.VISIBLE

        // The lambda captures this trip, so a later emission replaces the listener and the report
        // opens for the newest trip.
        binding?.recentTrip?.root?.setOnClickListener {
            openReport(trip, it)
        }
    }

    /**
     * Builds ReportArgs from the clicked trip's fields, with startedAt passed as the document
     * group id, and hands them to the generated navigation action.
     */
    private fun openReport(trip: Trip, view: View) {
        findNavController().navigate(
            SupportStartFragmentDirections.actionSupportStartFragmentToReportFragment(
                ReportArgs(
                    hasExpiryAndChatDocuments = true,
                    titleText = localizedStringById(2132019085),
                    plateNumberText = trip.plateNumber,
                    locationText = trip.location,
                    tripTimeText = trip.tripTime,
                    needToPurchaseReport = trip.report.needsPurchase,
                    message = localizedStringById(2132018670),
                    reportId = trip.reportId,
                    documentGroupId = trip.startedAt,
                    preAuthId = trip.preAuthId
                )
            )
        )

        // Logged only after navigate returns, so a navigation that throws records no click.
        analytics.log(AnalyticsEvents.recentTripClicked())
    }

    /**
     * Every non-null emission starts a support conversation. A null description is sent as an
     * empty message.
     */
    private fun handleSupportQuestionDetailsData(supportQuestionDetails: SupportStartViewModel.SupportQuestionDetails?) {
        supportQuestionDetails ?: return

        requireActivity().startSupportConversation(
            analytics,
            subject = supportQuestionDetails.title,
            message = supportQuestionDetails.description ?: ""
        )
    }

    /**
     * Both null and 0 hide the badge. For example, 3 sets the text to "3", tints the badge
     * background and shows it.
     */
    private fun handleUnreadSupportItemsData(unreadItems: Int?) {
        if (unreadItems != null && unreadItems != 0) {
            binding?.chat?.badge?.text = unreadItems.toString()
            binding?.chat?.badge?.background?.setTintColor(resources.getColor(2131099720, null))
            binding?.chat?.badge?.visibility = View.VISIBLE
        } else {
            binding?.chat?.badge?.visibility = View.GONE
        }
    }

    /**
     * Only installs the two click listeners. The user is captured at emission time and may be
     * null, and then the conversations started from the dialogs get a null subject.
     */
    private fun handleUserData(user: User?) {
        binding?.changeEmail?.root?.setOnClickListener {
            showConfirmEmailDialog(user, it)
        }

        binding?.changePhone?.root?.setOnClickListener {
            showConfirmPhoneDialog(user, it)
        }
    }

    /**
     * Does nothing when the fragment has no context. On confirm it starts a support conversation
     * whose subject is the user id. Cancelling does nothing.
     */
    private fun showConfirmEmailDialog(user: User?, view: View) {
        context?.let {
            it.showInputDialog(
                title = localizedStringById(2132018664),
                description = localizedStringById(2132018662),
                hint = localizedStringById(2132018660),
                buttonText = localizedStringById(
                    2132018661
                ),
                onPositiveClicked = {
                    activity?.startSupportConversation(
                        analyticsTracker(),
                        localizedStringById(2132019088),
                        subject = user?.id
                    )
                },
                onNegativeClicked = { },
                isEmail = true
            )
        }
    }

    /**
     * Same flow as the email dialog, but with phone texts, showErrorMessage on and isEmail false.
     */
    private fun showConfirmPhoneDialog(user: User?, view: View) {
        context?.let {
            it.showInputDialog(
                title = localizedStringById(2132017238),
                description = localizedStringById(2132017236),
                hint = localizedStringById(2132017237),
                buttonText = localizedStringById(
                    2132017235
                ),
                onPositiveClicked = {
                    activity?.startSupportConversation(
                        analyticsTracker(),
                        localizedStringById(2132019082),
                        subject = user?.id
                    )
                },
                onNegativeClicked = { },
                showErrorMessage = true,
                isEmail = false
            )
        }
    }

    /**
     * Sends the question row title's current text, as set in onViewCreated, to the view model as
     * the question to load.
     */
    private fun clearText() {
        viewModel.loadSupportQuestionDetails((binding?.supportQuestion?.title?.text).toString())
    }

    private fun openHelpTopic(it: View) {
        analytics.log(AnalyticsEvents.helpTopicClicked())
        // Navigates by destination id, not through a generated direction, so no arguments are
        // passed.
        findNavController().navigate(2131361892)
    }

    /**
     * Starts an asynchronous load. The conversation is opened later by
     * handleSupportQuestionDetailsData when the details arrive.
     */
    private fun submitSupportText(it: View) {
        viewModel.loadSupportQuestionDetails((binding?.supportQuestion?.title?.text).toString())
        analytics.log(AnalyticsEvents.supportQuestionClicked())
    }

    private fun openFaq(it: View) {
        analytics.log(AnalyticsEvents.faqClicked())
        findNavController().navigate(2131361894)
    }

    /**
     * Leaves the app's navigation and opens the messenger through the activity, so requireActivity
     * throws if the fragment is detached.
     */
    private fun openSupportChat(it: View) {
        analytics.log(AnalyticsEvents.chatClicked())
        requireActivity().openSupportMessenger()
    }

    /**
     * Passes title, message and duration texts plus a click listener to the info screen.
     */
    private fun openSupportInfo(it: View) {
        analytics.log(AnalyticsEvents.supportPromoClicked())
        findNavController()
            .navigate(
                SupportStartFragmentDirections.actionSupportStartFragmentToSupportInfoFragment(
                    SupportInfoArgs(
                        title = localizedStringById(
                            2132019079
                        ),
                        message = localizedStringById(
                            2132019078
                        ),
                        duration = localizedStringById(
                            2132019077
                        ),
                        clickListener = object : SerializableClickListener {
                            // Runs later from the info screen but uses this fragment's
                            // requireContext and localizedStringById, so it needs this fragment to
                            // still be attached.
                            override fun onClick() {
                                requireContext().openLink(
                                    localizedStringById(2132019081)
                                )
                                analytics.log(AnalyticsEvents.supportInfoContactClicked())
                            }
                        }
                    )
                )
            )

        // Logs the shown event after the navigate call, beside the click event logged before it.
        analytics.log(AnalyticsEvents.supportInfoShown())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to the container, as a fragment's view is attached by the
        // fragment manager.
        binding = FragmentSupportStartBinding.inflate(inflater, container, false)

        // The binding was assigned on the line before, so requireNotNull only guards the nullable
        // type.
        return requireNotNull(binding).root
    }

    /**
     * Runs on every return to the screen, so trip, user, unread count and emergency phone are
     * refetched each time. The observers bound in onViewCreated render the results, and the
     * screen-view event is logged once per resume.
     */
    override fun onResume() {
        super.onResume()

        viewModel.loadRecentTrip()
        viewModel.loadUser()
        analytics.log(AnalyticsEvents.supportScreenViewed())

        viewModel.loadUnreadSupportItems()
        viewModel.loadEmergencyPhone()
    }

    /**
     * Sets static texts and listeners first, then applies the remote promo flag, and only then
     * binds the view model observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.title?.text = localizedStringById(2132019092)
        binding?.title?.applyHeaderStyle()
        binding?.subtitle?.text = localizedStringById(2132019072)
        binding?.recentTripLabel?.text = localizedStringById(
            2132019076
        )
        binding?.supportQuestion?.title?.text = localizedStringById(2132019084)
        binding?.faq?.title?.text = localizedStringById(
            2132019085
        )
        binding?.chat?.title?.text = localizedStringById(
            2132019073
        )
        // The help topics row is hidden here, and the shown code never makes it visible again, so
        // its listener fires only if something else shows the row.
        binding?.helpTopics?.root?.visibility = View.GONE
        binding?.changeEmail?.title?.text = localizedStringById(2132019089)
        binding?.changePhone?.title?.text = localizedStringById(2132019068)
        binding?.helpTopics?.root?.setOnClickListener {
            openHelpTopic(it)
        }
        binding?.supportPromo?.title?.text = localizedStringById(2132019080)
        binding?.supportQuestion?.root?.setOnClickListener {
            submitSupportText(it)
        }
        binding?.faq?.root?.setOnClickListener {
            openFaq(it)
        }
        binding?.chat?.root?.setOnClickListener {
            openSupportChat(it)
        }
        binding?.emergencyContact?.title?.text = localizedStringById(2132019064)

        val firebaseRemoteConfig = Firebase.remoteConfig

        // The promo row stays hidden unless it is switched on remotely.
        if (firebaseRemoteConfig.getBoolean("supportPromoEnabled")) {
            binding?.supportPromo?.root?.visibility = View.VISIBLE
        }

        // The listener is set whatever the flag says, but a click can reach it only when the row
        // is visible.
        binding?.supportPromo?.root?.setOnClickListener {
            openSupportInfo(it)
        }

        // Every observer is bound to viewLifecycleOwner, so updates stop with the view, which is
        // the same lifetime as the binding the handlers write to.
        viewModel.apply {
            observe(viewLifecycleOwner, failure, ::handleFailure)
            observeLatest(viewLifecycleOwner, recentTrip, ::handleRecentTripData)
            observeLatest(viewLifecycleOwner, isLoading, ::handleLoadingState)
            observeLatest(viewLifecycleOwner, supportQuestionDetails, ::handleSupportQuestionDetailsData)
            observeLatest(viewLifecycleOwner, unreadSupportItems, ::handleUnreadSupportItemsData)
            observeLatest(viewLifecycleOwner, emergencyPhone, ::handleEmergencyPhoneData)
            observeLatest(viewLifecycleOwner, user, ::handleUserData)
        }
    }
}
