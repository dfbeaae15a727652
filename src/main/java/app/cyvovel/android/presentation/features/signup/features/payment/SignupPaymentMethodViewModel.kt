/*
 * Fetches the supported payment methods for an optional code and publishes them to one of two
 * LiveData holders, chosen by the refreshed flag, so a first load and a later refresh can be
 * observed apart. The use case gets the params, a reference to isLoading and a callback that folds
 * the result.
 */
package app.cyvovel.android.presentation.features.signup.features.payment

import androidx.lifecycle.MutableLiveData
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod
import app.cyvovel.android.domain.features.users.usecases.GetSupportedPaymentMethods
import app.cyvovel.android.presentation.common.base.BaseViewModel

class SignupPaymentMethodViewModel(
    private val getSupportedPaymentMethods: GetSupportedPaymentMethods,
) : BaseViewModel() {

    private val paymentMethods = MutableLiveData<List<SupportedPaymentMethod>>()
    private val refreshedPaymentMethods = MutableLiveData<List<SupportedPaymentMethod>>()

    fun requestSupportedPaymentMethod(code: String?, refreshed: Boolean = false) {
        getSupportedPaymentMethods(
            GetSupportedPaymentMethods.Params(code),
            ::isLoading,
        ) {
            // Failures go through reportFailure, and successes are routed by the refreshed flag.
            it.fold({ failure -> reportFailure(failure) }) { methods ->
                if (refreshed) getRefreshedPaymentMethods().postValue(methods)
                else getPaymentMethods().postValue(methods)
            }
        }
    }

    /**
     * These return the mutable holders themselves, so callers can both observe them and post to
     * them.
     */
    fun getRefreshedPaymentMethods() = refreshedPaymentMethods
    fun getPaymentMethods() = paymentMethods
}
