/*
 * Launches work in viewModelScope on BaseViewModel.dispatcher. It reports loading state and turns
 * any thrown exception into a Failure for the caller.
 */
package app.cyvovel.android.presentation.common.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

fun ViewModel.launchLoading(
    onLoading: (Boolean) -> Unit = {},
    onError: (Failure) -> Unit = {},
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Loading is signalled synchronously, before the coroutine is scheduled.
    onLoading(true)
    return viewModelScope.launch(BaseViewModel.dispatcher) {
        val result = kotlin.runCatching { block() }
        // A cancelled job ends here; a cancellation from inside a job that still runs is an error.
        if (result.exceptionOrNull() is CancellationException) ensureActive()
        result.exceptionOrNull()?.run {
            tracking.logException(this)
            logWarn("${this.message}\n${this.stackTraceToString()}")
            // Data-layer exceptions carry their own Failure, and anything else becomes
            // UnknownError with the exception message.
            if (this is DataModuleException) {
                onError(failure)
            } else {
                onError(Failure.UnknownError(message))
            }
        }
        // Also reached after an error, but not when ensureActive throws for a cancelled job, so
        // onLoading(false) is then skipped.
        onLoading(false)
    }
}
