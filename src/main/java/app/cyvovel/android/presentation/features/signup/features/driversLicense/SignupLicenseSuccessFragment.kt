/*
 * Shows the success screen after a driver's license check and keeps its Continue button disabled
 * and loading until the shared view model confirms the verification. The view model is obtained
 * through sharedViewModel, so this fragment reacts to loadingState, verificationSuccess and
 * failureEvent values produced by that shared instance. A confirmation error disables the button
 * and shows an indefinite snackbar whose retry asks the view model for the status again. Other
 * failures go to the activity's generic failure display. Continue logs an event and opens
 * MainActivity in a fresh task.
 */
package app.cyvovel.android.presentation.features.signup.features.driversLicense

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutSignupInfoBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.animateIn
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.features.main.MainActivity
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignupLicenseSuccessFragment : BaseFragment() {
    private val viewModel: DrivingLicenseViewModel by sharedViewModel()
    /**
     * Every handler reaches the binding through safe calls, so a null binding makes them do
     * nothing instead of crashing.
     */
    private var binding: LayoutSignupInfoBinding? by autoClearOnDestroyValue()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutSignupInfoBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()

        // Logged in onResume, so the viewed event fires again each time the screen returns to the
        // foreground.
        analytics.trackEvent(TrackingEvent.licenseVerificationSuccessViewed())
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.titleView?.text = localizedString(R.string.signup_license_verification_success_title)
        binding?.titleView?.let { animateIn(it) }
        binding?.descriptionView?.text = localizedString(R.string.signup_license_verification_success_description)

        // Continue stays disabled and loading until the verification is confirmed
        binding?.actionButton?.text = localizedString(R.string.signup_license_verification_success_continue_button)
        binding?.actionButton?.isEnabled = false
        binding?.actionButton?.setLoading(true)
        binding?.actionButton?.setOnClickListener { onContinueClicked() }

        // The defaults above are set before subscribing, so any value the observers deliver
        // afterwards overrides them.
        observe(viewModel.loadingState, ::handleLoadingState)
        observe(viewModel.verificationSuccess, ::handleVerificationConfirm)
        observeFailure(viewModel.failureEvent, ::handleFailure)
    }

    private fun onContinueClicked() {
        analytics.trackEvent(TrackingEvent.licenseVerificationContinueClicked())
        navigateToMain()
    }

    private fun handleLoadingState(
        loading: Boolean?,
    ) {
        // A null loading value is ignored and leaves the spinner as it was.
        loading?.let {
            binding?.actionButton?.setLoading(it)
        }
    }

    private fun handleVerificationConfirm(
        confirmed: Boolean?,
    ) {
        // Only an explicit true unlocks Continue; false or null leaves the button disabled.
        if (confirmed == true) {
            binding?.actionButton?.isEnabled = true
            binding?.actionButton?.setLoading(false)
        }
    }

    private fun handleFailure(
        failure: Failure,
    ) {
        when (failure) {
            DrivingLicenseViewModel.VerificationConfirmationError -> {
                // The loading indicator is not touched here; loadingState still controls it.
                binding?.actionButton?.isEnabled = false
                baseActivity.showSnackbar(
                    localizedString(R.string.signup_license_verification_submit_failed),
                    localizedString(R.string.general_try_again),
                    {
                        // Retry asks the shared view model again, and the outcome returns through
                        // the same observers registered in onViewCreated.
                        viewModel.provideDriverLicenseVerificationStatus(null, true)
                    },
                    Snackbar.LENGTH_INDEFINITE,
                )
            }

            else -> {
                baseActivity.showFailure(failure)
            }
        }
    }

    private fun navigateToMain() {
        Intent(
            requireActivity(),
            MainActivity::class.java,
        ).apply {
            // Together with NEW_TASK, CLEAR_TASK removes every activity in the existing task,
            // including the signup screens, so Back cannot return here.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }.also {
            startActivity(it)
        }
    }
}
