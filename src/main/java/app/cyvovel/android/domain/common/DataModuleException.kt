/*
 * Wraps a Failure in an exception, using its message or, failing that, its class name, and passing
 * its cause.
 */
package app.cyvovel.android.domain.common

import androidx.annotation.Keep

@Keep
class DataModuleException(val failure: Failure) :
    Exception(failure.message ?: failure.javaClass.simpleName, failure.cause)
