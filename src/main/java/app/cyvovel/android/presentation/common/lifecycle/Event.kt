package app.cyvovel.android.presentation.common.lifecycle

/** A value handed to observers through LiveData that is to be handled once. */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /** The content the first time, null after it has been handled. */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}
