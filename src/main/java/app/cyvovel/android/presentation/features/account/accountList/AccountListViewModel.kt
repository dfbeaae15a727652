/*
 * Supplies the account list screen with three one-shot Boolean events: membership status, whether
 * the conditional items apply, and the outcome of an account-deletion request. Each public method
 * starts its own asynchronous job and publishes its result only through these events. Deletion
 * runs in two steps: the user is loaded first, and then a support ticket is filed through the
 * Zendesk SDK, whose callback sets the result and clears the loading state.
 */
package app.cyvovel.android.presentation.features.account.accountList

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.domain.features.users.usecases.GetUserAddress
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.createSupportRequest
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import zendesk.support.Request
import zendesk.support.Support

class AccountListViewModel(
    private val getUserAddress: GetUserAddress,
    private val getUser: GetUser,
    private val checkProRepository: CheckProRepository
) :
    BaseViewModel() {

    val proStatus = SingleLiveEvent<Boolean>()
    val conditionalItems = SingleLiveEvent<Boolean>()
    val deleteResult = SingleLiveEvent<Boolean>()

    fun fetchUserDetails() {
        launchLoading {
            // Errors in the stream are swallowed, so collection simply stops, and repeated values
            // are dropped; an input of true, true, false publishes only true and then false.
            checkProRepository.observeMembership().catch { }.distinctUntilChanged().collect {
                // LiveData.setValue must run on the main thread
                launch(Dispatchers.Main) { proStatus.value = it }
            }
        }
    }

    fun requestConditionalItems() {
        // A failure publishes false and is also reported through reportFailure, while any success
        // publishes true whatever it contains.
        getUserAddress(GetUserAddress.Params(true)) {
            it.fold(
                { error ->
                    conditionalItems.postValue(false)
                    reportFailure(error)
                },
                {
                    conditionalItems.postValue(true)
                }
            )
        }
    }

    fun requestUserDelete() {
        // Loading is switched on here but switched off only inside the Zendesk callbacks below.
        isLoading(true)
        getUser(GetUser.Params()) {
            it.fold(
                { reportFailure(it) },
                { user ->
                    // A success always carries the user; UseCase turns a null result into a failure.
                    user ?: return@fold
                    // Both lookups use safe calls, so if either yields null no ticket is created
                    // and deleteResult is never posted.
                    val requestProvider = Support.INSTANCE.provider()?.requestProvider()
                    // The title contains the email, and the description contains the first and
                    // last names joined by one space plus the email. A missing email becomes an
                    // empty string, the ticket is tagged "delete_account", and the user id is
                    // attached.
                    val request = createSupportRequest(tracking, localizedStringById(R.string.delete_account_ticket_title, mapOf("email" to user.email.orEmpty())), localizedStringById(R.string.delete_account_ticket_description, mapOf("fullname" to "${user.firstName} ${user.lastName}", "email" to user.email.orEmpty())), arrayListOf("delete_account"), user.id)
                    requestProvider?.createRequest(
                        request,
                        object : ZendeskCallback<Request>() {
                            // postValue is used because LiveData accepts it from any thread, which
                            // matters for a callback from the SDK.
                            override fun onError(errorResponse: ErrorResponse) {
                                isLoading(false)
                                deleteResult.postValue(false)
                            }

                            override fun onSuccess(result: Request) {
                                isLoading(false)
                                deleteResult.postValue(true)
                            }
                        }
                    )
                }
            )
        }
    }
}
