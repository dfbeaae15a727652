package app.cyvovel.android.domain.common

import app.cyvovel.android.presentation.common.analytics.Tracking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException
import java.net.ConnectException

/**
 * Base use case running its work with Coroutines.
 * @param Type - output of the use case
 * @param Params - parameters
 *
 * 1. Wrap blocking operation into Deferred (main usage is to all blocking calls in Data Repository
 * Android must not wait!!!)
 * 2. Execute async operation
 * 3. Calling async-await pair gives a suspending function that awaits the completion of the Deferred
 * without blocking
 * 4. Pass the result or a Failure to onResult.
 */
abstract class UseCase<out Type, in Params> : KoinComponent {
    var stateListener: ((Boolean) -> Unit)? = null
        private set
    open val tracking: Tracking by inject()

    abstract suspend fun execute(params: Params): Type?

    operator fun invoke(
        params: Params,
        stateListener: ((Boolean) -> Unit)? = null,
        onResult: (Either<Failure, Type?>) -> Unit = {}
    ) {
        // Stored as the most recent listener; the completion step uses the listener of its own run.
        this.stateListener = stateListener
        stateListener?.invoke(true)
        val deferred = GlobalScope.async(Dispatchers.IO) { execute(params) }
        GlobalScope.launch(Dispatchers.IO) {
            val output = try {
                // A null result from execute becomes Failure.EmptyResultError, so Right never
                // holds null here.
                deferred.await()?.let {
                    Either.Right(it)
                } ?: run {
                    Either.Left(Failure.EmptyResultError)
                }
            } catch (exception: DataModuleException) {
                tracking.logException(exception)
                Either.Left(exception.failure)
            } catch (exception: ConnectException) {
                tracking.logException(exception)
                Either.Left(Failure.NetworkConnection(exception.message))
            } catch (exception: IOException) {
                tracking.logException(exception)
                Either.Left(Failure.ServerError(0, exception = exception))
            }
            // Reads the argument passed to this invoke, not the listener stored on the instance.
            stateListener?.invoke(false)
            // Runs on Dispatchers.IO, so callers that touch the UI must switch threads themselves.
            onResult(output)
        }
    }

    class None
}
