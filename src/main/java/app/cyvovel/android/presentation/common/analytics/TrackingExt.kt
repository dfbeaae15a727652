/*
 * Sends one user-data key and value to Notificare without waiting for the result. Success is
 * ignored. Errors from the callback or thrown at once both go to tracking.logException.
 */
package app.cyvovel.android.presentation.common.analytics

import re.notifica.Notificare
import re.notifica.NotificareCallback
import re.notifica.NotificareError
import re.notifica.model.NotificareUserData

fun Notificare.updateUserDataValue(key: String, value: String?) {
    try {
        val data = NotificareUserData()
        data.setValue(key, value)
        updateUserData(data,
                object : NotificareCallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        // no op
                    }

                    override fun onError(e: NotificareError?) {
                        // fillInStackTrace returns the same error with a fresh trace, so a null
                        // error logs nothing.
                        e?.fillInStackTrace()?.let { tracking.logException(it) }
                    }
                }
        )
    } catch (e: Exception) {
        tracking.logException(e)
    }
}
