/*
 * Shows the app's main menu as a dialog pinned to the top of the screen, with one row per
 * destination plus a logout button. Each tap either opens a screen or dialog directly or calls
 * MenuViewModel. MenuViewModel's LiveData flags and user data are observed in onViewCreated and
 * turned into navigation, badges and support requests. Every resume reloads the conditional rows
 * and the unread count, so the badges are refreshed each time the menu comes back. Logout spans
 * both view models: MainViewModel is prepared and MenuViewModel logs out. When MenuViewModel's
 * loading flag turns true, the session is cleared and the app restarted.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentMenuBinding
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.autoClearedOnDestroy
import app.cyvovel.android.presentation.common.base.BaseDialogFragment
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.openSupportRequest
import app.cyvovel.android.presentation.common.ext.popIn
import app.cyvovel.android.presentation.common.ext.resourceString
import app.cyvovel.android.presentation.common.ext.restartApp
import app.cyvovel.android.presentation.common.ext.show
import app.cyvovel.android.presentation.common.ext.showAlertDialog
import app.cyvovel.android.presentation.common.ext.tint
import app.cyvovel.android.presentation.features.main.MainViewModel
import app.cyvovel.android.presentation.features.signup.SignupArgs
import app.cyvovel.android.presentation.features.signup.SignupStep
import pg.a_2
import pg.b_2
import zendesk.support.guide.HelpCenterActivity

class MenuFragment : BaseDialogFragment() {

    /**
     * Both view models are created on first access; SYNCHRONIZED locks that first creation, while
     * NONE does not.
     */
    private val menuViewModel: MenuViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { b_2.a(this, null, MenuViewModel::class, null) }
    private val mainViewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) { a_2.a(this, null, MainViewModel::class, null) }

    /**
     * The binding is nullable, so every access below uses safe calls, and any update made while it
     * is null is silently skipped.
     */
    private var binding: FragmentMenuBinding? by autoClearedOnDestroy()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the dialog title bar and applies the dimmable dark dialog theme; it is set in
        // onCreate because the style must be in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DimmableDarkDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMenuBinding.inflate(inflater, container, false)
        // requireNotNull throws at once if binding were null here, instead of returning a null
        // root view.
        return requireNotNull(binding).root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The dismissal is tracked before super.onDismiss tears the dialog down.
        tracking.track(TrackingEvent.menuDismissed())
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so coming back to the menu tracks the view
        // again and reloads the conditional rows and the unread badge.
        tracking.track(TrackingEvent.menuViewed())
        menuViewModel.loadConditionalMenuItems()
        menuViewModel.loadUnreadCount()
    }

    override fun onStart() {
        super.onStart()
        // After super.onStart the dialog window exists. It is stretched to full width, sized to
        // its content in height and anchored to the top edge.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.TOP)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup button click listeners:

        binding?.logoutButton?.text = resourceString(R.string.general_logout)
        binding?.logoutButton?.setOnClickListener { onLogoutClicked(it) }

        binding?.faqItem?.titleText?.text = resourceString(R.string.menu_faq)
        binding?.faqItem?.root?.setOnClickListener { onFaqClicked(it) }

        binding?.contactItem?.titleText?.text = resourceString(R.string.menu_contact)
        binding?.contactItem?.root?.setOnClickListener { onContactClicked(it) }

        binding?.completeSignupItem?.titleText?.text = resourceString(R.string.menu_finishregistration)
        // The finish-registration row gets its own text colour; it is made visible by the
        // conditionalMenuItems observer below.
        binding?.completeSignupItem?.titleText?.setTextColor(resources.getColor(R.color.orangeJuice, null))
        binding?.completeSignupItem?.root?.setOnClickListener { onFinishRegistrationClicked(it) }

        binding?.tripsItem?.titleText?.text = resourceString(R.string.menu_trips)
        binding?.tripsItem?.root?.setOnClickListener { onTripsClicked(it) }

        binding?.promocodesItem?.titleText?.text = resourceString(R.string.menu_promocodes)
        binding?.promocodesItem?.root?.setOnClickListener { onPromoCodesClicked(it) }

        binding?.settingsItem?.titleText?.text = resourceString(R.string.menu_account)
        binding?.settingsItem?.root?.setOnClickListener { onAccountClicked(it) }

        binding?.paymentItem?.titleText?.text = resourceString(R.string.menu_payment)
        binding?.paymentItem?.root?.setOnClickListener { onPaymentClicked(it) }

        binding?.accountItem?.titleText?.text = resourceString(R.string.menu_account)
        binding?.accountItem?.root?.setOnClickListener { onSettingsClicked(it) }

        binding?.feedbackItem?.titleText?.text = resourceString(R.string.menu_app_feedback)
        binding?.feedbackItem?.root?.setOnClickListener { onAppFeedbackClicked(it) }

        // The parking row gets only a title here. Its click listener is attached once profileUser
        // delivers a user, so taps before that do nothing.
        binding?.parkingItem?.titleText?.text = resourceString(R.string.menu_report)

        // Setup LiveData listeners:

        observe(menuViewModel.logoutLoading) {
            if (it == true) {
                // Only a true value acts. restartApp runs as clearSession's callback and is
                // skipped if the fragment has no context by then.
                mainViewModel.clearSession({ context?.restartApp() })
            }
        }
        observe(menuViewModel.startPastTrips) {
            // Each navigation flag acts only on true; false or null leave the menu as it is.
            if (it == true) findNavController().navigate(R.id.action_menuFragment_to_tripsActivity)
        }
        observe(menuViewModel.startSignupCompletion) {
            if (it == true) findNavController().navigate(MenuFragmentDirections.actionToSignupActivity(SignupArgs(step = SignupStep.LICENSE)))
        }
        observe(menuViewModel.startSupport) {
            if (it == true) findNavController().navigate(R.id.action_menuFragment_to_supportActivity)
        }
        observe(menuViewModel.startPromo) {
            if (it == true) findNavController().navigate(R.id.action_menuFragment_to_promoActivity)
        }
        observe(menuViewModel.startSettings) {
            if (it == true) findNavController().navigate(R.id.action_menuFragment_to_settingsActivity)
        }
        observe(menuViewModel.conditionalMenuItems) {
            // Rows and badges are only ever switched on here, never hidden again, so a later false
            // value leaves them visible.
            if (it?.completeSignup == true) binding?.completeSignupItem?.root?.visibility = View.VISIBLE
            if (it?.missingAddress == true) {
                binding?.settingsItem?.badgeText?.text = "!"
                // A missing address marks the settings row with a "!" badge tinted in the accent
                // colour.
                binding?.settingsItem?.badgeText?.background?.tint(resources.getColor(R.color.colorAccent, null))
                binding?.settingsItem?.badgeText?.visibility = View.VISIBLE
            }
        }
        observe(menuViewModel.userState) { user ->
            if (user == null) return@observe
            // Each non-null user rewrites the credit badge text and calls popIn again on it.
            binding?.promocodesItem?.badgeText?.text = user.formattedCredit(false)
            binding?.promocodesItem?.badgeText?.visibility = View.VISIBLE
            binding?.promocodesItem?.badgeText?.popIn()
        }
        observe(menuViewModel.profileUser) { user ->
            if (user == null) return@observe
            binding?.userEmailText?.text = user.email
            binding?.userEmailText?.show()

            // Each new profile replaces the listener, so a parking report carries the account
            // number of the latest user.
            binding?.parkingItem?.root?.setOnClickListener {
                requireContext().showAlertDialog(
                    title = resourceString(R.string.report_parking_issue_title),
                    message = resourceString(R.string.report_parking_issue_description),
                    negativeString = resourceString(R.string.report_parking_issue_cancel),
                    positiveString = resourceString(R.string.report_parking_issue_continue),
                    positiveCallback = {
                        requireActivity().openSupportRequest(
                            tracking,
                            subject = resourceString(R.string.support_report_parking_issue),
                            accountNumber = user.accountNumber
                        )
                    },
                    negativeCallback = {},
                    cancelable = true
                )
            }
        }
        observe(menuViewModel.unreadCount) {
            // Null and zero both hide the badge; for example, a count of 3 shows "3" on an
            // accent-tinted badge.
            if (it != null && it != 0) {
                binding?.contactItem?.badgeText?.text = it.toString()
                binding?.contactItem?.badgeText?.background?.tint(resources.getColor(R.color.colorAccent, null))
                binding?.contactItem?.badgeText?.visibility = View.VISIBLE
            } else {
                binding?.contactItem?.badgeText?.visibility = View.GONE
            }
        }
        observe(menuViewModel.feedbackUser) {
            // Fires for every emission, null included; a null user still opens the request, only
            // without an account number.
            requireActivity().openSupportRequest(
                tracking,
                subject = resourceString(R.string.support_question_app_feedback_title),
                accountNumber = it?.accountNumber
            )
        }
    }

    // Click listeners:

    private fun onLogoutClicked(view: View) {
        performLogout()
    }

    private fun onFaqClicked(view: View) {
        // The FAQ row opens the help center activity directly, without going through the view
        // model.
        HelpCenterActivity.builder().show(requireContext())

        tracking.track(TrackingEvent.menuFaqClicked())
    }

    private fun onContactClicked(view: View) {
        menuViewModel.showLegal()

        tracking.track(TrackingEvent.menuContactClicked())
    }

    private fun onFinishRegistrationClicked(view: View) {
        menuViewModel.showHelp()

        tracking.track(TrackingEvent.menuFinishRegistrationClicked())
    }

    private fun onTripsClicked(view: View) {
        menuViewModel.showFeedback()

        tracking.track(TrackingEvent.menuTripsClicked())
    }

    private fun onPromoCodesClicked(view: View) {
        menuViewModel.showSupport()

        tracking.track(TrackingEvent.menuPromoCodesClicked())
    }

    private fun onAccountClicked(view: View) {
        // Unlike the other rows, this tap sends no tracking event.
        menuViewModel.showAbout()
    }

    private fun onPaymentClicked(view: View) {
        menuViewModel.refresh()

        tracking.track(TrackingEvent.menuPaymentClicked())
    }

    private fun onSettingsClicked(view: View) {
        menuViewModel.reset()

        tracking.track(TrackingEvent.menuAccountClicked())
    }

    private fun onAppFeedbackClicked(view: View) {
        // The dialog is not cancelable, so the user must choose. Continue loads app feedback, and
        // the result is handled by the feedbackUser observer. The highlighted negative button
        // opens the support screen.
        requireContext().showAlertDialog(
            title = resourceString(R.string.app_feedback_title),
            message = resourceString(R.string.app_feedback_description),
            negativeString = resourceString(R.string.app_feedback_support_button),
            positiveString = resourceString(R.string.app_feedback_continue),
            positiveCallback = {
                menuViewModel.loadAppFeedback()
            },
            negativeCallback = {
                findNavController().navigate(MenuFragmentDirections.actionToSupportActivity())
            },
            highlightNegative = true,
            cancelable = false
        )
    }

    // Helpers:

    private fun performLogout() {
        // MainViewModel is prepared first, then MenuViewModel logs out. Clearing the session waits
        // until logoutLoading reports true in the observer above.
        mainViewModel.prepareLogout()
        menuViewModel.logout()

        tracking.track(TrackingEvent.menuLogoutClicked())
    }
}
