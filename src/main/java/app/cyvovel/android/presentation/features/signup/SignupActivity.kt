/*
 * Runs a multi-screen signup flow inside one navigation host. When the view model emits the
 * signed-up user, it builds an ordered list of destination ids from the user's missing data, the
 * launch arguments and two remote config flags, then navigates to the first of them. A
 * destination-changed listener restyles the shared toolbar (title, back or close button, progress
 * segment) for each screen and hides the start-up loader once that first screen appears. Deep
 * links are forwarded to the view model, activity results go to the Ixsafen client for license
 * verification, and view model events finish the activity, restart the app or refresh the support
 * action.
 */
package app.cyvovel.android.presentation.features.signup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.findNavController
import androidx.navigation.navOptions
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.cyvovel.android.R
import app.cyvovel.android.databinding.ActivitySignupBinding
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseActivity
import app.cyvovel.android.presentation.common.ext.hideKeyboard
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.showHelpCenter
import app.cyvovel.android.presentation.common.ext.showNewRequestForm
import app.cyvovel.android.presentation.common.ext.restartApp
import app.cyvovel.android.presentation.common.ext.safeNavArgs
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.ixsafen.android.sdk.capture.ExitCode
import com.ixsafen.android.sdk.capture.Ixsafen
import com.ixsafen.android.sdk.capture.IxsafenFactory
import com.ixsafen.android.sdk.capture.errors.IxsafenException
import com.ixsafen.android.sdk.capture.upload.Captures
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignupActivity : BaseActivity(), PopupMenu.OnMenuItemClickListener {

    private lateinit var binding: ActivitySignupBinding
    private val viewModel: BaseSignupViewModel by viewModel()
    private val navArgs by safeNavArgs<SignupActivityArgs>()
    /**
     * Lazily created, so the Ixsafen client is only built the first time an activity result
     * arrives.
     */
    private val ixsafen by lazy {
        IxsafenFactory.create(this).client
    }

    /**
     * Ordered destination ids for this signup run, rebuilt from scratch each time signedUpUser
     * emits. The toolbar listener reads it to pick the license progress segment, and
     * handleUserHasFullAccessData compares its size with stepIndex.
     */
    val fragmentIds: ArrayList<Int> = ArrayList()
    @IdRes
    var currentDestinationId: Int? = 0
    /**
     * Compared against the last index of fragmentIds to decide whether a finished event may close
     * the flow.
     */
    var stepIndex = 0
    /**
     * The default opens a support request with no customer. It is replaced once user data
     * arrives so the user's customer id is filled in.
     */
    private var zendeskAction: (() -> Unit) = {
        showNewRequestForm(
            tracking,
            localizedString(R.string.support_question_title),
            customerId = null
        )
    }

    /**
     * Called both for the initial user and for later userUpdateEvent emissions. It only swaps the
     * support action, so the contact menu item sends the latest user id, or null when the user is
     * null.
     */
    private fun handleCloudUserInfoData(user: User?) {
        zendeskAction = {
            showNewRequestForm(
                tracking,
                localizedString(R.string.support_question_title),
                customerId = user?.id
            )
        }
    }

    /**
     * Builds the step list and then navigates, so it must not run before onCreate has inflated
     * binding. Example trace with step null, verifyPhoneNumber true, needsAddress false, skipPromo
     * false and a user who has names, email and accepted terms but no phone, unapproved payment, a
     * non-business profile and no documents: phone, verification code, referral code, payment
     * method, license start, license success. Navigation then goes to the phone screen.
     */
    private fun handleInitialUserInfoData(user: User?) {
        handleCloudUserInfoData(user)
        fragmentIds.clear()

        val args = navArgs.args ?: SignupArgs()
        // An explicit step in the args wins. Otherwise the textual step is looked up by name, and
        // a null result means the full flow is built from the user's missing data.
        val step = args.step ?: SignupStep.findByName(navArgs.textualStep)
        val verifyPhoneNumber = Firebase.remoteConfig
            .getBoolean("verifyPhoneNumber")

        // These name, email and phone screens are only considered for the full flow. With a null
        // user every null check passes, so first name, last name, email and password are all
        // queued.
        if (step == null) {
            // A user who has not accepted the terms is asked for the names again even if they are
            // already set.
            if (user?.firstName == null || !user.isAcceptedGeneralTerms) {
                fragmentIds.add(R.id.signupFirstNameFragment)
            }

            if (user?.lastName == null || !user.isAcceptedGeneralTerms) {
                fragmentIds.add(R.id.signupLastNameFragment)
            }

            // Users who came from an identity provider skip email and password. When phone
            // verification is off, the code screen verifies the email instead.
            if (user?.email == null && user?.fromIDP != true) {
                fragmentIds.add(R.id.signupEmailFragment)
                fragmentIds.add(R.id.signupPasswordFragment)
                if (!verifyPhoneNumber) {
                    fragmentIds.add(R.id.signupVerificationCodeFragment)
                }
            }

            // This branch and the verification add inside the email branch depend on opposite
            // values of verifyPhoneNumber, so the full flow gets at most one verification code
            // screen.
            if (user?.phoneNumber == null && verifyPhoneNumber) {
                fragmentIds.add(R.id.signupPhoneFragment)
                fragmentIds.add(R.id.signupVerificationCodeFragment)
            }
        }

        // Unlike the blocks above, this and the following checks also apply when an explicit step
        // is given. They combine that step with the user's state.
        if (step == SignupStep.VERIFICATION && !verifyPhoneNumber) {
            fragmentIds.add(R.id.signupVerificationCodeFragment)
        }

        if (step == SignupStep.TERMS_CONDITIONS || user?.isAcceptedGeneralTerms != true) {
            fragmentIds.add(R.id.signupTermsFragment)
        }

        // The referral screen is left out when the args ask to skip the promo or payment is
        // already approved.
        if (!args.skipPromo && user?.isPaymentApproved != true) {
            fragmentIds.add(R.id.signupReferralCodeFragment)
        }

        if (step == SignupStep.PAYMENT || user?.isPaymentApproved != true) {
            fragmentIds.add(R.id.signupPaymentMethodFragment)
            // Business profiles get an extra invoicing address screen right after the payment
            // method.
            if (args.registrationInfo?.paymentProfileType == UserPaymentProfileType.BUSINESS) {
                fragmentIds.add(R.id.signupInvoicingAddressFragment)
            }
        }

        val needsAddress = Firebase.remoteConfig.getBoolean("needsAddress")

        // A null hasAddress() result counts as having no address. The needsAddress flag only
        // matters in the full flow, while an explicit ADDRESS step always adds the screen.
        if (step == SignupStep.ADDRESS || (needsAddress && (user?.hasAddress() != true && step == null))) {
            fragmentIds.add(R.id.signupAddressFragment)

            if (args.showProgress) {
                // Reveals the fourth progress segment only when the address screen is part of this
                // run.
                binding.signupToolbar.progressStep4.visibility = View.VISIBLE
            }
        }

        if (step == SignupStep.LICENSE || user?.hasSubmittedDocuments != true) {
            fragmentIds.add(R.id.signupLicenseStartFragment)
            fragmentIds.add(R.id.signupLicenseSuccessFragment)
        }

        val navController = findNavController(R.id.nav_host_fragment)
        // An empty list navigates nowhere, leaving the loader visible. currentDestinationId is set
        // before navigating so the destination listener recognises this screen and hides the
        // loader.
        fragmentIds.firstOrNull()?.also {
            currentDestinationId = it
            navController.navigate(it, null, navOptions {
                // Pops the back stack down to the signup graph root, so the graph's start screen
                // does not stay beneath the first chosen step.
                popUpTo = R.id.signup_nav
            })
        }
    }

    /**
     * Handles deep links from onCreate and onNewIntent. An intent without a data URI is ignored.
     */
    private fun handleIntent(intent: Intent?) {
        val data: Uri = intent?.data ?: return

        if (data.host == "payment-profiles") {
            // The last path segment is taken as the public payment profile id. A link with no path
            // segments requests nothing.
            data.lastPathSegment?.also { publicPaymentProfileId ->
                viewModel.requestPaymentProfileValidation(
                    publicPaymentProfileId
                )
            }
        }

        // A verification link passes its code query parameter to submitCompanyName. A link without
        // that parameter does nothing.
        if (data.host == "signup" && data.lastPathSegment == "verification") {
            data.getQueryParameter("code")?.also { code ->
                viewModel.submitCompanyName(code)
            }
        }
    }

    /**
     * Acts only once stepIndex has reached the last index of fragmentIds: with six ids it needs
     * stepIndex of at least 5. With an empty list the check is -1 > stepIndex, which fails for any
     * non-negative stepIndex, so the event is handled. A false or null value keeps the activity
     * open.
     */
    private fun handleUserHasFullAccessData(b: Boolean?) {
        if ((fragmentIds.size - 1) > stepIndex) return
        val args = navArgs.args ?: SignupArgs()
        if (b == true) {
            if (args.restartWhenDone) {
                restartApp()
            } else {
                finish()
            }
        }
    }

    /**
     * Only a true value restarts the app. False and null are ignored.
     */
    private fun handleUserInfoClearedData(b: Boolean?) {
        if (b == true) {
            restartApp()
        }
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return binding.rootCoordinator
    }

    /**
     * Forwards the activity result to Ixsafen and reports the license verification outcome
     * to the view model.
     *
     * @param resultCode result code for the activity result.
     * @param data intent result data.
     * @param requestCode request code for the activity result.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The Ixsafen client interprets the result. The request code is not checked, so every
        // activity result is passed to it.
        super.onActivityResult(requestCode, resultCode, data)

        // Exactly one listener callback maps the outcome to the view model: true on completion,
        // false on error and null when the user exits the capture.
        ixsafen.handleActivityResult(
            resultCode,
            data,
            object : Ixsafen.IxsafenResultListener {
                override fun userCompleted(captures: Captures) {
                    viewModel.onLicenseVerificationResult(true)
                }

                override fun onError(exception: IxsafenException) {
                    viewModel.onLicenseVerificationResult(false)
                }

                override fun userExited(exitCode: ExitCode) {
                    viewModel.onLicenseVerificationResult(null)
                    tracking.trackEvent(TrackingEvent.driversLicenseInfoReturnCta)
                }
            })
    }

    /**
     * The back navigation runs first, so the destination read below is the screen being returned
     * to, and its return event is tracked. Other destinations track nothing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val navController = findNavController(R.id.nav_host_fragment)

        when (navController.currentDestination?.id) {
            R.id.signupFirstNameFragment -> {
                tracking.trackEvent(
                    TrackingEvent.signupFirstNameReturn
                )
            }
            R.id.signupLastNameFragment -> {
                tracking.trackEvent(
                    TrackingEvent.signupLastNameReturn
                )
            }
            R.id.signupEmailFragment -> {
                tracking.trackEvent(
                    TrackingEvent.signupEmailReturn
                )
            }
            R.id.signupPasswordFragment -> {
                tracking.trackEvent(
                    TrackingEvent.signupPasswordReturn
                )
            }
            R.id.signupPhoneFragment -> {
                tracking.trackEvent(
                    TrackingEvent.signupPhoneNumberReturn
                )
            }
            R.id.signupVerificationCodeFragment -> {
                tracking.trackEvent(
                    TrackingEvent.signupVerificationCodeReturn
                )
            }
            R.id.signupTermsFragment -> {
                tracking.trackEvent(
                    TrackingEvent.signupTermsReturn
                )
            }
            R.id.signupSepaConsentFragment -> {
                tracking.trackEvent(TrackingEvent.paymentSepaBankReturn)
            }
            R.id.signupPaymentMethodFragment -> {
                tracking.trackEvent(TrackingEvent.paymentScreenReturnCta)
            }
            R.id.signupAddressFragment -> {
                tracking.trackEvent(TrackingEvent.paymentSepaAddressReturn)
            }
        }
    }

    /**
     * Clears all four segments and then enables at most one. A value outside 1 to 4 leaves every
     * segment disabled.
     */
    fun applyStepProgress(step: Int) {
        binding.signupToolbar.progressStep1.isEnabled = false
        binding.signupToolbar.progressStep2.isEnabled = false
        binding.signupToolbar.progressStep3.isEnabled = false
        binding.signupToolbar.progressStep4.isEnabled = false

        when (step) {
            1 -> {
                binding.signupToolbar.progressStep1.isEnabled = true
            }
            2 -> {
                binding.signupToolbar.progressStep2.isEnabled = true
            }
            3 -> {
                binding.signupToolbar.progressStep3.isEnabled = true
            }
            4 -> {
                binding.signupToolbar.progressStep4.isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navController = findNavController(R.id.nav_host_fragment)
        // With no top-level destinations, every screen is treated as a child for up navigation.
        // The fallback listener returns false when there is nothing left to navigate up to.
        val appBarConfiguration =
            AppBarConfiguration.Builder(
                emptySet<Int>()
            ).setOpenableLayout(null).setFallbackOnNavigateUpListener { false }.build()

        binding.signupToolbar.root.setupWithNavController(navController, appBarConfiguration)

        val signupArgs = navArgs.args ?: SignupArgs()
        // With progress shown, the menu button, progress bar and progress title replace the
        // centred title. Both titles still receive the same text from the destination listener.
        if (signupArgs.showProgress) {
            binding.signupToolbar.menuButton.visibility = View.VISIBLE
            binding.signupToolbar.progressIndicator.visibility = View.VISIBLE
            binding.signupToolbar.progressTitle.visibility = View.VISIBLE
            binding.signupToolbar.centeredTitle.visibility = View.GONE
        } else {
            binding.signupToolbar.menuButton.visibility = View.GONE
            binding.signupToolbar.progressIndicator.visibility = View.GONE
            binding.signupToolbar.progressTitle.visibility = View.GONE
            binding.signupToolbar.centeredTitle.visibility = View.VISIBLE
        }

        // Each destination change first resets the toolbar to its defaults: visible, back arrow
        // navigating up, account title. The per-screen branch below then overrides these, so the
        // reset must come first or one screen's settings would carry over to the next.
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            val isLoaderVisible = currentDestinationId == destination.id
            if (isLoaderVisible) {
                binding.loader.visibility = View.GONE
            }

            binding.signupToolbar.root.navigationIcon = null
            binding.signupToolbar.root.visibility = View.VISIBLE
            binding.signupToolbar.root.title = null
            binding.signupToolbar.navigationButton.setImageResource(R.drawable.ic_arrow_left)
            var toolbarTitle = localizedString(R.string.signup_account_toolbar_title)
            binding.signupToolbar.navigationButton.setOnClickListener {
                controller.navigateUp()
            }

            when (destination.id) {
                R.id.signupEmailFragment,
                R.id.signupPhoneFragment,
                R.id.signupTermsFragment,
                R.id.signupPasswordFragment,
                R.id.signupLastNameFragment -> {
                    applyStepProgress(1)
                }
                // The first name screen opens the flow, so its button is a close icon that
                // finishes the activity instead of navigating up.
                R.id.signupFirstNameFragment -> {
                    binding.signupToolbar.navigationButton.setImageResource(R.drawable.ic_close)
                    binding.signupToolbar.navigationButton.setOnClickListener {
                        finish()
                    }
                    applyStepProgress(1)
                }
                R.id.signupPaymentMethodFragment -> {
                    applyStepProgress(2)
                    toolbarTitle = localizedString(R.string.signup_payment_toolbar_title)
                    binding.signupToolbar.navigationButton.setOnClickListener {
                        // When the activity was opened directly at the payment step with the promo
                        // skipped, there is no earlier screen to return to, so the button finishes
                        // the activity.
                        if (signupArgs.step == SignupStep.PAYMENT && signupArgs.skipPromo) {
                            finish()
                        } else {
                            controller.navigateUp()
                        }
                    }
                }
                R.id.signupSepaConsentFragment -> {
                    applyStepProgress(2)
                    toolbarTitle = localizedString(R.string.signup_payment_toolbar_title)
                }
                // These screens, like address, verification code and license below, clear the icon
                // and click listener so the user cannot step back from them through the toolbar
                // button.
                R.id.signupInvoicingAddressFragment,
                R.id.signupReferralCodeFragment -> {
                    applyStepProgress(2)
                    binding.signupToolbar.navigationButton.setImageDrawable(null)
                    binding.signupToolbar.navigationButton.setOnClickListener(null)
                    toolbarTitle = localizedString(R.string.signup_payment_toolbar_title)
                }
                R.id.signupAddressFragment -> {
                    binding.signupToolbar.navigationButton.setImageDrawable(null)
                    binding.signupToolbar.navigationButton.setOnClickListener(null)
                    applyStepProgress(3)
                    toolbarTitle = localizedString(R.string.signup_address_toolbar_title)
                }
                // The referral success screen hides the whole toolbar. Its visibility is restored
                // on the next destination change by the reset above.
                R.id.signupReferralSuccessFragment -> {
                    binding.signupToolbar.root.visibility = View.GONE
                }
                R.id.signupVerificationCodeFragment -> {
                    applyStepProgress(1)
                    binding.signupToolbar.navigationButton.setImageDrawable(null)
                    binding.signupToolbar.navigationButton.setOnClickListener(null)
                }
                R.id.signupLicenseStartFragment,
                R.id.signupLicenseSuccessFragment -> {
                    binding.signupToolbar.navigationButton.setImageDrawable(null)
                    binding.signupToolbar.navigationButton.setOnClickListener(null)
                    val isAddressFragmentIncluded =
                        fragmentIds.contains(R.id.signupAddressFragment)
                    // The license screens use segment 4 when an address step exists and segment 3
                    // otherwise, matching progressStep4 being revealed only for the address step.
                    applyStepProgress(if (isAddressFragmentIncluded) 4 else 3)
                    toolbarTitle =
                        localizedString(R.string.signup_license_verification_toolbar_title)
                }
            }

            binding.signupToolbar.progressTitle.text = toolbarTitle
            binding.signupToolbar.centeredTitle.text = toolbarTitle
        }

        // The toolbar divider shows only while the content is scrolled away from the top.
        binding.fragmentContainer.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY <= 0) {
                binding.signupToolbar.divider.visibility = View.GONE
            } else {
                binding.signupToolbar.divider.visibility = View.VISIBLE
            }
        }

        // The loader covers the screen until the first computed destination is reached.
        binding.loader.setLoading(true)
        binding.loader.visibility = View.VISIBLE

        binding.signupToolbar.menuButton.setOnClickListener { v ->
            val popup = PopupMenu(this, v)
            popup.inflate(R.menu.signup_menu)
            popup.setOnMenuItemClickListener(this)
            popup.show()
        }

        // finishedEvent may close or restart the app, dismissEvent restarts it, and
        // userUpdateEvent only refreshes the support action. Only signedUpUser rebuilds the step
        // list.
        observe(viewModel.finishedEvent) {
            handleUserHasFullAccessData(it)
        }

        observe(viewModel.signedUpUser) {
            handleInitialUserInfoData(it)
        }

        observe(viewModel.dismissEvent) {
            handleUserInfoClearedData(it)
        }

        observe(viewModel.userUpdateEvent) {
            handleCloudUserInfoData(it)
        }

        // Registration info passed in the args is submitted once on every creation.
        navArgs.args?.registrationInfo?.also {
            viewModel.submitRegistrationInfo(it)
        }

        handleIntent(intent)
    }

    /**
     * Returns true for the three handled items and false for any other item, including a null
     * item.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_signup_faq -> {
                showHelpCenter()
            }
            R.id.menu_signup_contact -> {
                // Runs whichever support action was stored last, so the customer id is null until
                // user data has arrived.
                zendeskAction()
            }
            R.id.menu_signup_login -> {
                viewModel.startSignup()
            }
            else -> {
                return false
            }
        }

        return true
    }

    /**
     * getIntent() is not replaced here because setIntent is not called, so onResume keeps checking
     * the intent that launched the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * An activity launched without a deep link URI asks the view model to finish signup on every
     * resume. Launches through a link skip this.
     */
    override fun onResume() {
        super.onResume()

        val intent = getIntent()
        if (intent?.data == null) {
            viewModel.finishSignup()
        }
    }

    /**
     * The keyboard is hidden before the superclass stop handling runs.
     */
    override fun onStop() {
        hideKeyboard(binding.root)
        super.onStop()
    }
}
