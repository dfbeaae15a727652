/*
 * Shows snackbars and failures from any Activity, using the CoordinatorLayout that a BaseActivity
 * supplies; other activities pass null to the shared showSnackbarIn and showFailureIn helpers.
 */
package app.cyvovel.android.presentation.common.base

import android.app.Activity
import android.view.View
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.showFailureIn
import app.cyvovel.android.presentation.common.ext.showSnackbarIn
import com.google.android.material.snackbar.Snackbar

fun Activity.showSnackbar(
    errorMessage: String,
    btn: String? = null,
    onClick: View.OnClickListener? = null,
    length: Int = Snackbar.LENGTH_LONG,
): Snackbar {
    // The safe cast gives null for activities that do not extend BaseActivity, so it does not
    // throw.
    val coordinatorLayout = (this as? BaseActivity)?.getCoordinatorLayout()
    return showSnackbarIn(coordinatorLayout, errorMessage, btn, onClick, length)
}

fun Activity.showFailure(
    failure: Failure,
    useReason: Boolean = false,
) {
    val coordinatorLayout = (this as? BaseActivity)?.getCoordinatorLayout()
    showFailureIn(coordinatorLayout, failure, useReason)
}
