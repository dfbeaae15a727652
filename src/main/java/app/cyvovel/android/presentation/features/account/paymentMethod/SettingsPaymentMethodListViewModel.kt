/*
 * Loads the user's payment profiles and turns row clicks into one-shot delete, activate or select
 * events, depending on the mode and on each profile's state. requestPaymentMethods collects the
 * profile flow, records whether more than one profile exists, posts the (multiple, selectable)
 * pair and forces selection off when there is at most one profile. Delete and activate report
 * their own feature failure on error and then reload the list whatever the outcome. setMode must
 * run before clicks arrive for ACTIVATION routing to take effect.
 */
package app.cyvovel.android.presentation.features.account.paymentMethod

import androidx.lifecycle.MutableLiveData
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.payment.usecases.DeletePaymentMethod
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.payment.usecases.SetPaymentMethodActive
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import kotlinx.coroutines.flow.catch

class SettingsPaymentMethodListViewModel(
    private val getUserPaymentProfiles: GetUserPaymentProfiles,
    private val deletePaymentMethod: DeletePaymentMethod,
    private val setPaymentMethodActive: SetPaymentMethodActive,
) : BaseViewModel()
{
    /**
     * These two flags are mirrored to the view as one pair by postSelectionState.
     */
    private var multipleMethods = false
    private var selectable = false
    private var mode = SettingPaymentMethodsContract.Mode.REVIEW

    private val paymentMethods = MutableLiveData<List<UserPaymentProfile>>()
    private val selectedType = MutableLiveData<UserPaymentProfileType?>()
    private val selectableState = MutableLiveData<Boolean>()
    /**
     * SingleLiveEvent holders carry one-shot requests, so a handled click is not replayed to a new
     * observer.
     */
    private val methodSelected = SingleLiveEvent<UserPaymentProfile>()
    private val deleteRequested = SingleLiveEvent<UserPaymentProfile>()
    private val activateRequested = SingleLiveEvent<UserPaymentProfile>()
    /**
     * The pair is (multipleMethods, selectable).
     */
    private val selectionState = SingleLiveEvent<Pair<Boolean, Boolean>>()

    private fun selectMethod(method: UserPaymentProfile)
    {
        methodSelected.value = method
    }

    private fun postSelectionState()
    {
        selectionState.postValue(multipleMethods to selectable)
    }

    fun deletePaymentMethod(id: String)
    {
        isLoading(true)
        // The callback runs on success and on failure, so the reload below always follows and the
        // list reflects the server's state.
        deletePaymentMethod.invoke(DeletePaymentMethod.Params(id)) {
            it.fold({
                reportFailure(PaymentMethodDeleteFailure)
            }, {})

            requestPaymentMethods()
        }
    }

    fun onMethodClicked(method: UserPaymentProfile, isDelete: Boolean)
    {
        // A profile without an id is ignored for every kind of click.
        method.id?.let {
            // check if trying to delete
            if(isDelete)
            {
                // cant delete active method
                if(method.active == false)
                {
                    // Only an active flag equal to false passes the check above, so an active
                    // profile never reaches the delete request.
                    deleteRequested.value = method
                }
            }
            // we are in activation mode
            else if(mode == SettingPaymentMethodsContract.Mode.ACTIVATION)
            {
                // cant activate method that is already active
                if(method.active == false)
                {
                    activateRequested.value = method
                }
            }
            else
            {
                // Any mode other than ACTIVATION treats a plain click as a selection.
                selectMethod(method)
            }
        }
    }

    fun setSelectable(selectable: Boolean)
    {
        selectableState.postValue(selectable)
        // The field is set immediately, while postValue is delivered later, so postSelectionState
        // reads the new value.
        this.selectable = selectable
        postSelectionState()
    }

    fun setSelectedType(type: UserPaymentProfileType)
    {
        selectedType.postValue(type)
    }

    fun requestPaymentMethods()
    {
        isLoading(true)

        launchLoading {
            getUserPaymentProfiles.execute(GetUserPaymentProfiles.Params())
                .catch {
                    // On error, loading ends, a failure is reported and the list keeps its
                    // last value.
                    isLoading(false)
                    reportFailure(Failure.UnknownError())
                }.collect {
                    isLoading(false)
                    // For example, three profiles give true, while one or zero give false.
                    setMultipleMethods(it.count() > 1)
                    postSelectionState()

                    // disable selection in these conditions
                    if(it.count() <= 1)
                    {
                        // This posts the selection pair a second time, now with selectable set to
                        // false.
                        setSelectable(false)
                    }

                    paymentMethods.postValue(it)
                }
        }
    }

    fun setMultipleMethods(multiple: Boolean)
    {
        multipleMethods = multiple
    }

    fun activatePaymentMethod(id: String)
    {
        isLoading(true)
        setPaymentMethodActive(SetPaymentMethodActive.Params(id, true)) {
            it.fold({
                reportFailure(PaymentMethodActivateFailure)
            }, {})

            requestPaymentMethods()
        }
    }

    fun setMode(source: String?)
    {
        source?.let {
            // valueOf throws IllegalArgumentException for a name that matches no Mode constant,
            // and a null source leaves the current mode unchanged.
            mode = SettingPaymentMethodsContract.Mode.valueOf(it)
        }
    }

    /**
     * Separate failure objects let the view tell a failed delete from a failed activation.
     */
    object PaymentMethodDeleteFailure : Failure.FeatureFailure()
    object PaymentMethodActivateFailure : Failure.FeatureFailure()

    /**
     * These getters return the mutable holders themselves, not read-only views of them.
     */
    fun getPaymentMethods() = paymentMethods
    fun getSelectedType() = selectedType
    fun getMethodSelected() = methodSelected
    fun getDeleteRequested() = deleteRequested
    fun getActivateRequested() = activateRequested
    fun getSelectionState() = selectionState
    fun getSelectableState() = selectableState
}
