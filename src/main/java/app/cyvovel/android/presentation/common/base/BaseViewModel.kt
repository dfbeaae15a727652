/*
 * Shared ViewModel state for loading and failure reporting. Subclasses call isLoading(true, trace)
 * and isLoading(false, trace) in matched pairs around each piece of work, and call reportFailure
 * for errors. Errors are always sent to tracking and then published as one-shot failureEvent
 * values, unless they are suppressed.
 */
package app.cyvovel.android.presentation.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * ViewModel base class which provide livedata for events and helper methods.
 */
open class BaseViewModel : ViewModel(), KoinComponent {

    protected val tracking: Tracking by inject()

    private val networkBlockedLiveData: MutableLiveData<Boolean> by inject(named("APPLICATION_LIVEDATA_NETWORK_BLOCKED"))

    val failureEvent = SingleLiveEvent<Failure>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val busyLiveData = MutableLiveData<Boolean>()
    val activeTracesLiveData = MutableLiveData<ArrayList<String?>>()

    protected open val traces = ArrayList<String?>()
    protected open var loadingCount = 0

    protected open fun reportFailure(failure: Failure) {
        tracking.error(failure)
        // Network-connection failures are dropped while the injected network-blocked flag is true;
        // every other failure is always posted.
        if (failure !is Failure.NetworkConnection || networkBlockedLiveData.value != true) {
            failureEvent.postValue(failure)
        }
    }

    protected open fun isLoading(value: Boolean, trace: String? = null) {
        loadingLiveData.postValue(value)
        if (value) {
            traces.add(trace)
            loadingCount++
        } else {
            // remove drops only the first equal entry, so a trace added twice needs two false
            // calls before it leaves the list.
            traces.remove(trace)
            loadingCount--
        }
        activeTracesLiveData.postValue(traces)
        // Busy turns false only when the counter returns to zero. For example, after two starts
        // and one finish the count is 1: loadingLiveData already says false, but busyLiveData
        // stays true.
        if (value || loadingCount == 0) {
            busyLiveData.postValue(value)
        }
    }

    /**
     * Unlike reportFailure, this records the failure without posting any event to the UI.
     */
    protected open fun logFailure(failure: Failure) {
        tracking.error(failure)
    }
}
