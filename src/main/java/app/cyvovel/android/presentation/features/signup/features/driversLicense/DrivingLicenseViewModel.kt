/*
 * Runs a driving-licence verification step in two phases. requestStartVerfication fetches an SDK
 * token for the applicant and posts an Applicant that the view can use to start verification.
 * provideDriverLicenseVerificationStatus later confirms the licence document, posting loading and
 * success events or reporting failures. The verificationRequested flag records that a start was
 * requested, so a false status counts as an unfinished flow only after that.
 */
package app.cyvovel.android.presentation.features.signup.features.driversLicense

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.models.UserDocumentType
import app.cyvovel.android.domain.features.users.usecases.ConfirmLicenseVerfication
import app.cyvovel.android.domain.features.users.usecases.GetIxsafenSdkToken
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class DrivingLicenseViewModel(
  private val confirmLicenseVerfication: ConfirmLicenseVerfication,
  private val getIxsafenSdkToken: GetIxsafenSdkToken
) : BaseViewModel() {

  val applicant = SingleLiveEvent<Applicant>()
  val loading = SingleLiveEvent<Boolean>()
  val verificationSuccess = SingleLiveEvent<Boolean>()

  private var verificationRequested = false

  /**
   * A true status or force runs the confirmation. False reports an unfinished flow only once a
   * start was requested. Null, or false before any request, does nothing.
   */
  fun provideDriverLicenseVerificationStatus(status: Boolean?, force: Boolean = false) {
    if (status == true || force) {
      isLoading(true)
      loading.postValue(true)

      confirmLicenseVerfication(ConfirmLicenseVerfication.Params(UserDocumentType.DRIVING_LICENCE)) { result ->
        isLoading(false)
        result.fold(
          {
            loading.postValue(false)
            reportFailure(VerificationConfirmationError)
          },
          { verificationSuccess.postValue(true) }
        )
      }
    } else if (status != null && verificationRequested) {
      reportFailure(VerificationFlowUnfinishedError)
    }
  }

  fun requestStartVerfication(applicantId: String?) {
    verificationRequested = true

    when (applicantId) {
      null -> { reportFailure(VerificationFlowUnfinishedError) }
      else -> {
        getIxsafenSdkToken(
          GetIxsafenSdkToken.Params(applicantId),
          ::isLoading,
          {
            it.fold(
              ::reportFailure,
              { sdkToken -> sdkToken?.let { applicant.postValue(Applicant(applicantId, it)) } }
            )
          }
        )
      }
    }
  }

  /**
   * applicantId is a plain constructor parameter, not a property, so only sdkToken is readable
   * afterwards.
   */
  class Applicant(applicantId: String, val sdkToken: String)

  object VerificationFlowUnfinishedError : Failure.FeatureFailure()
  object VerificationConfirmationError : Failure.FeatureFailure()
}
