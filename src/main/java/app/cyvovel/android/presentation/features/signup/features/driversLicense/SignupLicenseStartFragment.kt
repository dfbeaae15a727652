/*
 * Shows the driver's-license verification intro screen and launches the Ixsafen capture flow,
 * which takes a driving-licence document capture and then a video face capture. Two
 * activity-shared view models drive it. The signup view model supplies the token that wires the
 * start button, plus a license status that is passed on to the license view model. Tapping start
 * asks the license view model to begin verification. When it then emits an applicant with an SDK
 * token, the SDK activity is launched. Its loading, success and failure streams update the button,
 * navigate onward or show errors.
 */
package app.cyvovel.android.presentation.features.signup.features.driversLicense

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutSignupInfoBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.fadeIn
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel
import com.ixsafen.android.sdk.capture.IxsafenConfig
import com.ixsafen.android.sdk.capture.IxsafenFactory
import com.ixsafen.android.sdk.capture.ui.camera.face.stepbuilder.FaceCaptureStepBuilder
import com.ixsafen.android.sdk.capture.ui.options.FlowStep
import com.ixsafen.android.sdk.capture.ui.options.stepbuilder.DocumentCaptureStepBuilder
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignupLicenseStartFragment : BaseSignupFragment() {

    /**
     * Cleared when the view is destroyed, so the safe calls below turn late callbacks into no-ops
     * instead of touching a dead view.
     */
    private var binding by autoClearOnDestroyValue<LayoutSignupInfoBinding?>()

    /**
     * Koin's sharedViewModel scopes both view models to the host activity, so this state is shared
     * with the other signup screens.
     */
    private val licenseViewModel by sharedViewModel<DrivingLicenseViewModel>()
    private val signupViewModel by sharedViewModel<BaseSignupViewModel>()

    /**
     * Lazy, so requireContext is only called once the fragment is attached, on the first launch of
     * the flow.
     */
    private val ixsafen by lazy { IxsafenFactory.create(context = requireContext()).client }
    /**
     * Order matters: the SDK runs these steps in array order, document first and face video
     * second.
     */
    private val ixsafenSteps by lazy {
        arrayOf<FlowStep>(
            DocumentCaptureStepBuilder.forDrivingLicence().build(),
            FaceCaptureStepBuilder.forVideo().build()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutSignupInfoBinding.inflate(inflater, container, false)
        // Safe here because binding was assigned on the previous line.
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including the return from the Ixsafen activity.
        tracking.trackEvent(TrackingEvent.driversLicenseInfoScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.title?.text = localizedString(R.string.signup_license_verification_start_title)
        binding?.title?.fadeIn()

        binding?.description?.text = localizedString(R.string.signup_license_verification_start_description)

        binding?.loadingView?.text = localizedString(R.string.signup_license_verification_start_button)

        signupViewModel.apply {
            // The value emitted by errorMessage is handed to handleApplicantData and used as the
            // verification token.
            observe(errorMessage, ::handleApplicantData)
            observe(loadingLiveData, ::handleLoadingState)
            observe(licenseStatusEvent) {
                // Only the success flag is forwarded, and a null event forwards null.
                licenseViewModel.provideDriverLicenseVerificationStatus(it?.success)
            }
        }

        licenseViewModel.apply {
            observe(applicant, ::handleApplicantStartData)
            observe(loading, ::handleLoadingState)
            observe(verificationSuccess, ::handleVerificationSuccess)
            observeFailure(failureEvent, ::handleFailure)
        }

        tracking.log("finished_payment_details")
        signupViewModel.finishSignup()
    }

    private fun handleApplicantData(token: String?) {
        // Each emission replaces the listener, so a tap always uses the most recently received
        // token.
        binding?.loadingView?.setOnClickListener { onStartClicked(token, it) }
    }

    private fun onStartClicked(token: String?, view: View) {
        licenseViewModel.requestStartVerfication(token)
        tracking.trackEvent(TrackingEvent.driversLicenseInfoCta)
    }

    private fun handleApplicantStartData(applicant: DrivingLicenseViewModel.Applicant?) {
        // A null applicant, such as before any request has completed, launches nothing.
        applicant ?: return

        val config = IxsafenConfig.builder(requireContext())
            .withSDKToken(applicant.sdkToken)
            .withCustomFlow(ixsafenSteps)
            .build()

        // The result goes to the host activity's onActivityResult under IXSAFEN_REQUEST_CODE, not
        // to this fragment, because the activity is passed in.
        ixsafen.startActivityForResult(requireActivity(), IXSAFEN_REQUEST_CODE, config)
    }

    private fun handleFailure(failure: Failure?) {
        when (failure) {
            // This failure gets a localized snackbar rather than the generic failure display.
            DrivingLicenseViewModel.VerificationFlowUnfinishedError -> {
                activity?.showSnackbar(
                    localizedString(R.string.signup_license_verification_error_message)
                )
            }
            // A null failure means there is nothing to report.
            null -> Unit
            else -> activity?.showFailure(failure)
        }

    }

    private fun handleLoadingState(isLoading: Boolean?) {
        // Null loading values are ignored, so the button keeps its last state.
        isLoading ?: return
        binding?.loadingView?.setLoading(isLoading)
    }

    private fun handleVerificationSuccess(success: Boolean?) {
        // Only an explicit true advances the signup; false and null leave the user on this screen.
        if (success == true) {
            tracking.log("finished_license_details")
            navigateToNextStep(true)
        }
    }

    companion object {
        /**
         * Identifies the Ixsafen result when it comes back to the host activity's
         * onActivityResult.
         */
        private const val IXSAFEN_REQUEST_CODE = 5483
    }

}
